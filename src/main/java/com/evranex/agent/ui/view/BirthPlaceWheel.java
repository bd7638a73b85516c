/*
 * Two linked wheels for picking a city and one of its districts from a caller-supplied list. The
 * constructor inflates the layout. initWheel then fills the city wheel with every city name and
 * the district wheel with the districts of the preselected city. Each change of the city wheel
 * rebuilds the district wheel through resetArea. getData reads both current positions back into a
 * new CityWithArea carrying the ids and names.
 */
package com.evranex.agent.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evranex.agent.R;
import com.evranex.agent.model.ModelWrapper;
import com.evranex.agent.model.ModelWrapper.City;
import com.evranex.agent.model.ModelWrapper.CityArea;
import com.evranex.agent.model.ModelWrapper.CityWithArea;
import com.evranex.core.view.wheel.ArrayWheelAdapter;
import com.evranex.core.view.wheel.OnWheelChangedListener;
import com.evranex.core.view.wheel.WheelView;

import java.util.ArrayList;
import java.util.List;

public class BirthPlaceWheel {
	/**
	 * 市data，区data
	 */
	private List<ModelWrapper.City> cityList;
	/**
	 * The saved selection used for preselection; getCityIndex and getCityAreaIndex compare against
	 * its names.
	 */
	private CityWithArea cityWithArea;
	private LayoutInflater inflater;
	private View view;

	private WheelView cityWheel;
	private WheelView areaWheel;

	public BirthPlaceWheel(Context context, List<ModelWrapper.City> cityList, CityWithArea cityWithArea) {
		inflater = LayoutInflater.from(context);
		view = inflater.inflate(R.layout.wheel_cityarea_layout, null);
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		this.cityList = cityList;
		this.cityWithArea = cityWithArea;
		initWheel(cityWithArea);
	}

	public View getView() {
		return view;
	}


	/**
	 * Linear search by city name that returns the first match's position, or -1 when no city
	 * matches. It reads cityWithArea, so it needs a non-null saved selection.
	 */
	public int getCityIndex() {
		int index = -1;
		for (int i = 0; i < cityList.size(); i++) {
			if (cityWithArea.cityName.equals(cityList.get(i).city_name)) {
				index = i;
				break;
			}
		}
		return index;
	}
	/**
	 * Same search over the districts of the city at cityIndex. It returns -1 when the saved
	 * district name is absent.
	 */
	public int getCityAreaIndex(int cityIndex) {
		List<CityArea> areaList = cityList.get(cityIndex).district;
		int index = -1;
		for (int i = 0; i < areaList.size(); i++) {
			if (cityWithArea.districtName.equals(areaList.get(i).district_name)) {
				index = i;
				break;
			}
		}
		return index;
	}

	private String[] getAllCity() {
		List<String> retList = new ArrayList<String>();
		for (City city : cityList) {
			retList.add(city.city_name);
		}
		return retList.toArray(new String[] {});

	}
	private String[] getAllCityArea(int cpIndex) {
		List<String> retList = new ArrayList<String>();
		List<CityArea> areaList = cityList.get(cpIndex).district;
		for (CityArea area : areaList) {
			retList.add(area.district_name);
		}
		return retList.toArray(new String[] {});
	}

	private void initWheel(CityWithArea cityWithArea) {
		cityWheel = (WheelView) view.findViewById(R.id.wv_city);
		areaWheel = (WheelView) view.findViewById(R.id.wv_area);
		
		// This fallback selection is used unless both a saved city name and a saved district name
		// are present and the city is in the list.
		int ccIndex = 1;
		int caIndex = 9;
		// getCityIndex is checked before its value is used, so a saved city missing from the list
		// keeps the fallback indices. A missing district still gets -1 from getCityAreaIndex.
		if(cityWithArea != null && !TextUtils.isEmpty(cityWithArea.cityName) && !TextUtils.isEmpty(cityWithArea.districtName) && getCityIndex() >= 0) {
			ccIndex = getCityIndex();
			caIndex = getCityAreaIndex(ccIndex);
		}
		
		cityWheel.setAdapter(new ArrayWheelAdapter<String>(getAllCity()));
		// The district names are built for the preselected city before the positions are set, so
		// both wheels start from the same city.
		areaWheel.setAdapter(new ArrayWheelAdapter<String>(getAllCityArea(ccIndex)));
		cityWheel.setCurrentItem(ccIndex);
		areaWheel.setCurrentItem(caIndex);

		setListener();
	}

	private void setListener() {
		OnWheelChangedListener listener = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				resetArea();
			}
		};
		// Only the city wheel is watched, because moving the district wheel needs no rebuild.
		cityWheel.addChangingListener(listener);


	}

	/** 重设区列表 */
	protected void resetArea() {
		int ccIndex = cityWheel.getCurrentItem();
		String[] areaNames = getAllCityArea(ccIndex);
		areaWheel.setAdapter(new ArrayWheelAdapter<String>(areaNames));
		// Keeps the district position inside the new list. For example, position 6 with a new list
		// of 4 names moves to 3, while position 2 is left as is.
		if (areaWheel.getCurrentItem() >= areaNames.length - 1) {
			areaWheel.setCurrentItem(areaNames.length - 1);
		}
	}

	public CityWithArea getData() {
		int ccIndex = cityWheel.getCurrentItem();
		int caIndex = areaWheel.getCurrentItem();

		// Positions map straight to list indices, so the adapters must have been built from this
		// same cityList in the same order.
		City city = cityList.get(ccIndex);
		CityArea cityArea = city.district.get(caIndex);
		
		CityWithArea cityWithArea = new CityWithArea();
		cityWithArea.city_id = city.city_id;
		cityWithArea.district_id = cityArea.district_id;
		cityWithArea.cityName = city.city_name;
		cityWithArea.districtName = cityArea.district_name;
		
		return cityWithArea;

	}
}
