/*
 * Shows a one-column picker with two fixed labels, "女" at position 0 and "男" at position 1, and
 * reports the chosen position as an int. The constructor's initSex is used directly as the
 * starting position, and getIntSex returns the current position unchanged, so callers use the same
 * 0/1 encoding in both directions.
 */
package com.evranex.agent.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evranex.agent.R;
import com.evranex.core.view.wheel.ArrayWheelAdapter;
import com.evranex.core.view.wheel.WheelView;

public class SexWheel
{
    private WheelView sexWheel;

    private LayoutInflater inflater;

    private View view;

    public SexWheel(Context context, int initSex)
    {
        inflater = LayoutInflater.from(context);
        view = inflater.inflate(R.layout.wheel_sex_layout, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        initWheel(initSex);
    }

    public View getView()
    {
        return view;
    }


    private void initWheel(int initSex)
    {
        sexWheel = (WheelView) view.findViewById(R.id.wv_sex);
        sexWheel.setAdapter(new ArrayWheelAdapter<String>(new String[]{"女", "男"}));
        sexWheel.setCurrentItem(initSex);
    }

    public int getIntSex()
    {
        return sexWheel.getCurrentItem();
    }
}
