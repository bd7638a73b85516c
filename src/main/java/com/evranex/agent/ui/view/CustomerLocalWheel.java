/*
 * Two linked wheels for choosing a province and one of its cities from a supplied province tree,
 * reusing the city/area layout. The cities field is shared state. getCityIndex and
 * getAllProviceCity both reassign it to the chosen province's cities, and getDistrictIndex reads
 * it, so getDistrictIndex only gives a meaningful result after one of those calls. Any change on
 * either wheel rebuilds the city wheel through resetCity. The toString methods read the current
 * positions back as names or ids.
 */
package com.evranex.agent.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evranex.agent.R;
import com.evranex.agent.javabean.SecondLocateCity;
import com.evranex.agent.task.SecondHouseLocalTask.Cities;
import com.evranex.agent.task.SecondHouseLocalTask.Districts;
import com.evranex.agent.task.SecondHouseLocalTask.Provices;
import com.evranex.core.view.wheel.ArrayWheelAdapter;
import com.evranex.core.view.wheel.OnWheelChangedListener;
import com.evranex.core.view.wheel.WheelView;

import java.util.ArrayList;
import java.util.List;

public class CustomerLocalWheel {
	/**
	 * 省data， 市data，区data
	 */
	private List<Provices> proviceList;
	private SecondLocateCity lCity;
	private LayoutInflater inflater;
	private View view;
	private WheelView provinceWheel;
	private WheelView cityWheel;
	/**
	 * Cities of the most recently looked-up province, written by getCityIndex and
	 * getAllProviceCity.
	 */
	private List<Cities> cities;
	public CustomerLocalWheel(Context context, List<Provices> proviceList,SecondLocateCity lCity) {
		inflater = LayoutInflater.from(context);
		view = inflater.inflate(R.layout.wheel_cityarea_layout, null);
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		this.proviceList = proviceList;
		this.lCity = lCity;
		initWheel(lCity);
	}

	public View getView() {
		return view;
	}
	/**
	 * Linear search by province name that returns the first match's position, or -1. It reads
	 * lCity, so it needs a non-null saved location.
	 */
	public int getProviceIndex() {
		int index = -1 ;
		for (int i = 0; i< proviceList.size();i++) {
			if(lCity.getProvices().equals(proviceList.get(i).getName())) {
				index = i;
				break;
			}
		}	
		return index;		
	}
	/**
	 * Besides returning the matching city position or -1, this replaces the shared cities list
	 * with the chosen province's cities.
	 */
	public int getCityIndex(int proviceIndex) {
		cities = proviceList.get(proviceIndex).getCities();
		int index = -1;
		for (int i = 0; i < cities.size(); i++) {
			if (lCity.getCities().equals(cities.get(i).getCname())) {
				index = i;
				break;
			}
		}
		return index;		
	}
	/**
	 * Looks in the shared cities list rather than a fresh lookup. cityIndex must therefore belong
	 * to the province last passed to getCityIndex or getAllProviceCity.
	 */
	public int getDistrictIndex(int cityIndex) {
		List<Districts> district = cities.get(cityIndex).getDistrict();
		int index = -1;
		for (int i = 0; i < district.size(); i++) {
			if (lCity.getDistrict().equals(district.get(i).getDname())) {
				index = i;
				break;
			}
		}
		return index;
	}
	private String[] getAllProvice() {
		List<String> retList = new ArrayList<String>();
		for (Provices provice : proviceList) {
			retList.add(provice.getName());
		}
		return retList.toArray(new String[] {});
	}
	private String[] getAllProviceCity(int cpIndex) {
		List<String> retList = new ArrayList<String>();
		cities = proviceList.get(cpIndex).getCities();
		for (Cities pcity : cities) {
			retList.add(pcity.getCname());
		}
		return retList.toArray(new String[] {});
	}

	private void initWheel(SecondLocateCity lCity) {
		provinceWheel = (WheelView) view.findViewById(R.id.wv_city);
		cityWheel = (WheelView) view.findViewById(R.id.wv_area);
		// This fallback selection is used unless both a saved province and a saved city name are
		// present and the province is in the list. The saved district plays no part here.
		int cpIndex = 4;
		int ccIndex = 1;
		// getProviceIndex runs twice: first as a guard, so an unknown province keeps the fallback,
		// then to take its value.
		if(lCity != null && !TextUtils.isEmpty(lCity.getProvices()) && !TextUtils.isEmpty(lCity.getCities()) && getProviceIndex() >= 0) {
			cpIndex = getProviceIndex();
			ccIndex = getCityIndex(cpIndex);
		}
		provinceWheel.setAdapter(new ArrayWheelAdapter<String>(getAllProvice()));
		// Building the city names here also sets the cities field to the preselected province.
		cityWheel.setAdapter(new ArrayWheelAdapter<String>(getAllProviceCity(cpIndex)));
		provinceWheel.setCurrentItem(cpIndex); 
		cityWheel.setCurrentItem(ccIndex); 
		setListener();
	}

	private void setListener() {
		OnWheelChangedListener listener = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				resetCity();
			}
		};
		provinceWheel.addChangingListener(listener);
		// The listener sits on both wheels, so moving the city wheel also rebuilds the city
		// adapter from the current province. The clamp in resetCity keeps the position.
		cityWheel.addChangingListener(listener);

	}
	protected void resetCity() {
		int cpIndex = provinceWheel.getCurrentItem();
		String[] cityNames = getAllProviceCity(cpIndex);
		cityWheel.setAdapter(new ArrayWheelAdapter<String>(cityNames));

		// Clamps to the last city. For example, position 7 in a province with 5 cities becomes 4.
		if (cityWheel.getCurrentItem() >= cityNames.length - 1) {
			cityWheel.setCurrentItem(cityNames.length - 1);
		}
	}
	public String toStringP() {
		int cpIndex = provinceWheel.getCurrentItem();
		Provices p = proviceList.get(cpIndex);
		String str = p.getName();
		return str;
	}
	public String toStringPid() {
		int cpIndex = provinceWheel.getCurrentItem();
		Provices p = proviceList.get(cpIndex);
		String str = p.getPid();
		return str;
	}
	public String toStringC() {
		int cpIndex = provinceWheel.getCurrentItem();
		int ccIndex = cityWheel.getCurrentItem();
		Provices p = proviceList.get(cpIndex);
		// The city is looked up again from proviceList rather than from the cities field, so the
		// result follows the wheel positions.
		Cities c = p.getCities().get(ccIndex);
		String str = c.getCname();
		return str;
	}
	public String toStringCid() {
		int cpIndex = provinceWheel.getCurrentItem();
		int ccIndex = cityWheel.getCurrentItem();
		Provices p = proviceList.get(cpIndex);
		Cities c = p.getCities().get(ccIndex);
		String str = c.getCid();
		return str;
	}
}
