/*
 * Shows one wheel of orientation descriptions and reads the chosen entry back as a description or
 * id. The constructor inflates the single-wheel layout, fills the wheel from orientationList and
 * selects the entry whose description equals the given orientation, or position 1 when it is null.
 * Wheel positions map directly to list indexes, which toStringO and toStringOid rely on.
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

public class OrientationWheel {
	// 转向
	private WheelView orientationWheel;


	private View view;
	private LayoutInflater inflater;
	private List<HouseConfigureInfo.SecondTowards> orientationList;
	private HouseConfigureInfo.SecondTowards orientation;

	public OrientationWheel(Context context,
			List<HouseConfigureInfo.SecondTowards> orientationList,HouseConfigureInfo.SecondTowards orientation) {
		inflater = LayoutInflater.from(context);
		view = inflater.inflate(R.layout.wheel_house_layout, null);
		view.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		this.orientationList = orientationList;
		this.orientation = orientation;
		initWheel(orientation);
	}

	public View getView() {
		return view;
	}

	/**
	 * Compares by description; the first match wins and -1 is returned when none matches. Needs
	 * orientation and its description to be non-null.
	 */
	public int getProviceIndex() {
		int index = -1;
		for (int i = 0; i < orientationList.size(); i++) {
			if (orientation.getDescribe().equals(orientationList.get(i).getDescribe())) {
				index = i;
				break;
			}
		}
		return index;
	}


	/**
	 * Descriptions are kept in list order, so wheel position i is orientationList index i.
	 */
	private String[] getAllProvice() {
		List<String> retList = new ArrayList<String>();
		for (HouseConfigureInfo.SecondTowards provice : orientationList) {
			retList.add(provice.getDescribe());
		}
		return retList.toArray(new String[] {});
	}

	
	// 初始化转向
	private void initWheel(HouseConfigureInfo.SecondTowards orientation) {
		orientationWheel = (WheelView) view.findViewById(R.id.house_wheel);

		// Default used only when no orientation is passed; it requires at least two entries in the
		// list.
		int cpIndex = 1;
		if (orientation != null ) {
			cpIndex = getProviceIndex();
		}
		orientationWheel.setAdapter(new ArrayWheelAdapter<String>(
				getAllProvice()));
		orientationWheel.setCurrentItem(cpIndex);;
		setListener();
		
	}

	private void setListener() {

		OnWheelChangedListener listener = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {

			}
		};

		orientationWheel.addChangingListener(listener);
	}

	
	public String toStringO() {

		// Reads the entry at the wheel's current position; the position must be within
		// orientationList, or get throws IndexOutOfBoundsException.
		int cpIndex = orientationWheel.getCurrentItem();
		HouseConfigureInfo.SecondTowards p = orientationList.get(cpIndex);
		String str=p.getDescribe();
		return str;
	}
	
	public String toStringOid() {
		int cpIndex = orientationWheel.getCurrentItem();
		HouseConfigureInfo.SecondTowards o = orientationList.get(cpIndex);
		String str=o.getId();
		return str;
	}
}
