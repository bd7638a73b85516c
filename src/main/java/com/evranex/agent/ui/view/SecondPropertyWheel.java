/*
 * Builds a single-wheel picker over dwelling types, showing each type's describe text and
 * optionally preselecting one. The constructor inflates the house wheel layout, stores the list
 * and the preselected type, and positions the wheel by matching that type's label. toStringP and
 * toStringPid then map the wheel's current position back into the list and return the label or the
 * id of the chosen type.
 */
package com.evranex.agent.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evranex.agent.R;
import com.evranex.agent.javabean.HouseConfigureInfo.SecondDwellingType;
import com.evranex.core.view.wheel.ArrayWheelAdapter;
import com.evranex.core.view.wheel.OnWheelChangedListener;
import com.evranex.core.view.wheel.WheelView;

import java.util.ArrayList;
import java.util.List;

public class SecondPropertyWheel
{
    private WheelView provinceWheel;

    private List<SecondDwellingType> proviceList;

    private LayoutInflater inflater;

    private View view;

    /**
     * Preselected dwelling type, which may be null. getProviceIndex reads it, so it is assigned
     * before initWheel runs.
     */
    private SecondDwellingType lCity;


    public SecondPropertyWheel(Context context, List<SecondDwellingType> proviceList, SecondDwellingType lCity)
    {
        inflater = LayoutInflater.from(context);
        view = inflater.inflate(R.layout.wheel_house_layout, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        this.proviceList = proviceList;
        this.lCity = lCity;
        initWheel(lCity);
    }

    public View getView()
    {
        return view;
    }

    /**
     * Returns the index of the first type whose describe matches lCity's, or -1 if none does. It
     * must only run when lCity is non-null.
     */
    public int getProviceIndex()
    {

        int index = -1;
        for (int i = 0; i < proviceList.size(); i++)
            if (lCity.getDescribe().equals(proviceList.get(i).getDescribe()))
            {
                index = i;
                break;
            }
        return index;
    }

    private String[] getAllProvice()
    {
        List<String> retList = new ArrayList<String>();
        for (SecondDwellingType provice : proviceList)
            retList.add(provice.getDescribe());
        return retList.toArray(new String[0]);
    }

    private void initWheel(SecondDwellingType lCity)
    {
        provinceWheel = (WheelView) view.findViewById(R.id.house_wheel);
        // Without a preselection the wheel starts at position 1, the second type in the list.
        int cpIndex = 1;

        if(lCity!=null){
            cpIndex = getProviceIndex();
        }

        // The labels are built from proviceList in order, so the current wheel position indexes
        // the same list that the accessors below read.
        provinceWheel.setAdapter(new ArrayWheelAdapter<String>(getAllProvice()));
        provinceWheel.setCurrentItem(cpIndex);

    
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

        provinceWheel.addChangingListener(listener);

    }

    public String toStringP()
    {
        int cpIndex = provinceWheel.getCurrentItem();
        SecondDwellingType p = proviceList.get(cpIndex);
		String str = p.getDescribe();
        return str;
    }
    /**
     * Returns the id rather than the label of the item at the wheel's current position.
     */
    public String toStringPid()
    {
        int cpIndex = provinceWheel.getCurrentItem();
        SecondDwellingType p = proviceList.get(cpIndex);
        String str = p.getId();
        return str;
    }

}
