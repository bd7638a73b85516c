/*
 * Builds a three-column picker for room, hall and toilet counts, with each wheel showing the
 * describe text of the items in its list. The constructor inflates the layout, stores the lists
 * and preselected items, and then positions each wheel by matching the preselected item's text
 * against its list. The caller adds getView() to a container and later reads the choices through
 * toStringR, toStringH and toStringT. Those methods map each wheel's current position back into
 * the list that filled it, so the lists must not change in between.
 */
package com.evranex.agent.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evranex.agent.R;
import com.evranex.agent.javabean.SecondHouseConfig.SecondHall;
import com.evranex.agent.javabean.SecondHouseConfig.SecondRoom;
import com.evranex.agent.javabean.SecondHouseConfig.SecondToilet;
import com.evranex.core.view.wheel.ArrayWheelAdapter;
import com.evranex.core.view.wheel.OnWheelChangedListener;
import com.evranex.core.view.wheel.WheelView;

import java.util.ArrayList;
import java.util.List;

public class RoomTypeWheel
{
    private WheelView roomWheel;

    private WheelView hallWheel;

    private WheelView toiletWheel;

    /**
     * Items for the first wheel. Their order defines the wheel positions, and toStringR indexes
     * into this list directly.
     */
    private List<SecondRoom> proviceList;

    private LayoutInflater inflater;

    private View view;

    /**
     * Item to preselect on the first wheel. It may be null, in which case initWheel uses position
     * 1.
     */
    private SecondRoom lCity;

    private SecondHall hall;

    private List<SecondHall> secondHalls;

    private List<SecondToilet> secondToilets;

    private SecondToilet toilet;

    public RoomTypeWheel(Context context, List<SecondRoom> proviceList, SecondRoom city,List<SecondHall> secondHalls, SecondHall hall , List<SecondToilet> secondToilets ,SecondToilet toilet )
    {
        inflater = LayoutInflater.from(context);
        // Inflated with no parent, so the caller must attach the view. The layout must contain
        // wheel1, wheel2 and wheel3.
        view = inflater.inflate(R.layout.wheel_birthday_layout, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        this.proviceList = proviceList;
        this.lCity = city;
        this.secondHalls=secondHalls;
        this.hall=hall;
        this.secondToilets=secondToilets;
        this.toilet=toilet;
        // Runs last, because the index lookups read the fields assigned above rather than these
        // parameters.
        initWheel(city, hall, toilet);
    }

    public View getView()
    {
        return view;
    }

    /**
     * Linear search that compares describe text, so items match by label rather than by identity.
     * It returns the first match, or -1 when no item has that label. It reads lCity without a null
     * check, so initWheel calls it only when lCity is non-null.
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
    public int getHallIndex()
    {

        int index = -1;
        for (int i = 0; i < secondHalls.size(); i++)
            if (hall.getDescribe().equals(secondHalls.get(i).getDescribe()))
            {
                index = i;
                break;
            }
        return index;
    }
    public int getToiletIndex()
    {

        int index = -1;
        for (int i = 0; i < secondToilets.size(); i++)
            if (toilet.getDescribe().equals(secondToilets.get(i).getDescribe()))
            {
                index = i;
                break;
            }
        return index;
    }

    private String[] getAllProvice()
    {
        List<String> retList = new ArrayList<String>();
        for (SecondRoom provice : proviceList)
            retList.add(provice.getDescribe());
        return retList.toArray(new String[0]);
    }

    private String[] getAllHoll()
    {
        List<String> retList = new ArrayList<String>();
        for (SecondHall hall : secondHalls)
            retList.add(hall.getDescribe());
        return retList.toArray(new String[0]);
    }
    private String[] getAllToilet()
    {
        List<String> retList = new ArrayList<String>();
        for (SecondToilet toilet : secondToilets)
            retList.add(toilet.getDescribe());
        return retList.toArray(new String[0]);
    }

    private void initWheel(SecondRoom lCity, SecondHall hall, SecondToilet toilet)
    {
        roomWheel = (WheelView) view.findViewById(R.id.wheel1);
        hallWheel= (WheelView) view.findViewById(R.id.wheel2);
        toiletWheel=(WheelView) view.findViewById(R.id.wheel3);
        // Without a preselection each wheel starts at position 1, which is the second item. With a
        // preselection whose label is absent, the lookup's -1 is what reaches setCurrentItem.
        int cpIndex = 1;
        int chIndex=1;
        int ctIndex=1;
        if(lCity!=null){
            cpIndex = getProviceIndex();
        }
        if(hall!=null){
            chIndex = getHallIndex();
        }
        if(toilet!=null){
            ctIndex=getToiletIndex();
        }
      
        // Each wheel's labels come from the same list, in the same order, that the index lookups
        // searched, so a found position lines up with the label shown.
        roomWheel.setAdapter(new ArrayWheelAdapter<String>(getAllProvice()));
        roomWheel.setCurrentItem(cpIndex);
        hallWheel.setAdapter(new ArrayWheelAdapter<String>(getAllHoll()));
        hallWheel.setCurrentItem(chIndex);
        toiletWheel.setAdapter(new ArrayWheelAdapter<String>(getAllToilet()));
        toiletWheel.setCurrentItem(ctIndex);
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

        roomWheel.addChangingListener(listener);
        hallWheel.addChangingListener(listener);
        toiletWheel.addChangingListener(listener);
    }

    /**
     * Takes the wheel's current position and returns that item's describe followed directly by its
     * id, with no separator. For example, describe "Two" and id 7 give "Two7".
     */
    public String toStringR()
    {
        int cpIndex = roomWheel.getCurrentItem();
        SecondRoom p = proviceList.get(cpIndex);
		String str = p.getDescribe()+p.getId();
        return str;
    }
    public String toStringH()
    {
        int chIndex = hallWheel.getCurrentItem();
        SecondHall p = secondHalls.get(chIndex);
		String str = p.getDescribe()+p.getId();
        return str;
    }
    public String toStringT()
    {
        int cpIndex = toiletWheel.getCurrentItem();
        SecondToilet p = secondToilets.get(cpIndex);
		String str = p.getDescribe()+p.getId();
        return str;
    }
}
