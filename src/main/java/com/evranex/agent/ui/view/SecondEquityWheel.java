/*
 * Builds a single-wheel picker over equity options, showing each option's describe text and
 * optionally preselecting one. The constructor inflates the house wheel layout and positions the
 * wheel by matching the preselected option's label. Afterwards, toStringE and toStringEid read the
 * wheel's current position and return the label and the id of the option at that index in the same
 * list.
 */
package com.evranex.agent.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evranex.agent.R;
import com.evranex.agent.javabean.HouseConfigureInfo.SecondEquities;
import com.evranex.core.view.wheel.ArrayWheelAdapter;
import com.evranex.core.view.wheel.OnWheelChangedListener;
import com.evranex.core.view.wheel.WheelView;

import java.util.ArrayList;
import java.util.List;

public class SecondEquityWheel
{
    private WheelView equityWheel;

    private List<SecondEquities> equityList;

    private LayoutInflater inflater;

    private View view;

    private SecondEquities Equity;

    public SecondEquityWheel(Context context, List<SecondEquities> equityList, SecondEquities equity)
    {
        inflater = LayoutInflater.from(context);
        view = inflater.inflate(R.layout.wheel_house_layout, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        this.equityList = equityList;
        this.Equity = equity;
        initWheel(equity);
    }

    public View getView()
    {
        return view;
    }

    /**
     * Returns the index of the first option whose describe equals Equity's, or -1 if none does.
     * Equity must be non-null, which is why initWheel checks for null before calling this.
     */
    public int getEquityIndex()
    {

        int index = -1;
        for (int i = 0; i < equityList.size(); i++)
            if (Equity.getDescribe().equals(equityList.get(i).getDescribe()))
            {
                index = i;
                break;
            }
        return index;
    }

    private String[] getAllEquity()
    {
        List<String> retList = new ArrayList<String>();
        for (SecondEquities equity : equityList)
            retList.add(equity.getDescribe());
        return retList.toArray(new String[0]);
    }

    private void initWheel(SecondEquities Equity)
    {
        equityWheel = (WheelView) view.findViewById(R.id.house_wheel);
        // Without a preselected option the wheel starts at position 1, the second entry.
        int cpIndex = 1;
        if(Equity!=null){
            cpIndex = getEquityIndex();
        }

        equityWheel.setAdapter(new ArrayWheelAdapter<String>(getAllEquity()));
        equityWheel.setCurrentItem(cpIndex);
        setListener();
    }

    private void setListener()
    {

        OnWheelChangedListener listener = new OnWheelChangedListener()
        {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue)
            {

            }
        };

        equityWheel.addChangingListener(listener);
    }

    public String toStringE()
    {
        int cpIndex = equityWheel.getCurrentItem();
        SecondEquities p = equityList.get(cpIndex);
		String str = p.getDescribe();
        return str;
    }
    /**
     * Uses the same position lookup as toStringE but returns the id instead of the label, so one
     * selection yields both values.
     */
    public String toStringEid()
    {
        int cpIndex = equityWheel.getCurrentItem();
        SecondEquities o = equityList.get(cpIndex);
        String str = o.getId();
        return str;
    }

}
