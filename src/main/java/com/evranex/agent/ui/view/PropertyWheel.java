/*
 * Shows one wheel of property descriptions and reads the chosen entry back as a description or id.
 * The constructor inflates the single-wheel layout, fills the wheel from propertyList and selects
 * the entry whose description equals lCity, or position 1 when lCity is null. Wheel positions map
 * directly to list indexes, which toStringP and toStringPid rely on.
 */
package com.evranex.agent.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evranex.agent.R;
import com.evranex.agent.javabean.HouseConfigureInfo;
import com.evranex.core.view.wheel.ArrayWheelAdapter;
import com.evranex.core.view.wheel.OnWheelChangedListener;
import com.evranex.core.view.wheel.WheelView;

import java.util.ArrayList;
import java.util.List;

public class PropertyWheel {
	// 产权
	private WheelView mPropertyWheel;


	private View view;
	private LayoutInflater inflater;
	private List<HouseConfigureInfo.PropertyInfo> propertyList;
	/**
	 * Preselected entry, matched by description only; may be null.
	 */
	private HouseConfigureInfo.PropertyInfo lCity;

	public PropertyWheel(Context context,
			List<HouseConfigureInfo.PropertyInfo> proviceList ,HouseConfigureInfo.PropertyInfo lCity) {
		inflater = LayoutInflater.from(context);
		view = inflater.inflate(R.layout.wheel_house_layout, null);
		view.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		this.propertyList = proviceList;
		this.lCity = lCity;
		initWheel(lCity);
	}

	public View getView() {
		return view;
	}

	/**
	 * First position whose description equals lCity's, or -1 when none does; needs lCity and its
	 * description to be non-null.
	 */
	public int getPropertyIndex() {
		int index = -1;
		for (int i = 0; i < propertyList.size(); i++) {
			if (lCity.getDescribe().equals(propertyList.get(i).getDescribe())) {
				index = i;
				break;
			}
		}
		return index;
	}


	private String[] getAllProperty() {
		List<String> retList = new ArrayList<String>();
		for (HouseConfigureInfo.PropertyInfo provice : propertyList) {
			retList.add(provice.getDescribe());
		}
		return retList.toArray(new String[] {});
	}

	
	// 初始化产权
	private void initWheel(HouseConfigureInfo.PropertyInfo lCity) {
		mPropertyWheel = (WheelView) view.findViewById(R.id.house_wheel);

		// Default used only when lCity is null; it requires at least two entries in the list.
		int cpIndex = 1;
		if (lCity != null ) {
			cpIndex = getPropertyIndex();
		}
		mPropertyWheel.setAdapter(new ArrayWheelAdapter<String>(
				getAllProperty()));
		mPropertyWheel.setCurrentItem(cpIndex);;
		setListener();
	}

	private void setListener() {

		OnWheelChangedListener listener = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {

			}
		};

		mPropertyWheel.addChangingListener(listener);
	}

	public String toStringP() {

		// Looks up by the wheel's current position, so the adapter must have been built from this
		// same propertyList.
		int cpIndex = mPropertyWheel.getCurrentItem();
		HouseConfigureInfo.PropertyInfo p = propertyList.get(cpIndex);
		String str=p.getDescribe();
		return str;
	}
	public String toStringPid() {

		int cpIndex = mPropertyWheel.getCurrentItem();
		HouseConfigureInfo.PropertyInfo p = propertyList.get(cpIndex);
		String str=p.getId();
		return str;
	}
}
