/*
 * Builds a three-wheel picker for province, city and district from a nested province list and
 * keeps the lower wheels in step with the upper ones. The constructor inflates the layout and
 * selects the entries named by lCity, or fixed default positions. Changing the province or city
 * wheel rebuilds the city and district adapters from the current selection. The cities field is
 * shared state: getCityIndex and getAllProviceCity set it, and the district methods read it, so a
 * district lookup uses whichever province was loaded last.
 */
package com.evranex.agent.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evranex.agent.R;
import com.evranex.agent.javabean.SecondLocateCity;
import com.evranex.agent.task.SecondHouseLocalTask;
import com.evranex.core.view.wheel.ArrayWheelAdapter;
import com.evranex.core.view.wheel.OnWheelChangedListener;
import com.evranex.core.view.wheel.WheelView;

import java.util.ArrayList;
import java.util.List;

public class LocalWheel {
	// 省
	private WheelView provinceWheel;
	// 市
	private WheelView cityWheel;
	// 地区
	private WheelView districtWhell;

	private View view;
	private LayoutInflater inflater;
	private List<SecondHouseLocalTask.Provices> proviceList;
	private List<SecondHouseLocalTask.Cities> cities;
	private SecondLocateCity lCity;

	public LocalWheel(Context context,
			List<SecondHouseLocalTask.Provices> proviceList,SecondLocateCity lCity) {
		inflater = LayoutInflater.from(context);
		view = inflater.inflate(R.layout.wheel_birthday_layout, null);
		view.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		this.proviceList = proviceList;
		this.lCity = lCity;
		initWheel(lCity);
	}

	public View getView() {
		return view;
	}

	/**
	 * Position of the first province whose name equals lCity's province, or -1; needs lCity and
	 * its province to be non-null.
	 */
	public int getProviceIndex() {
		int index = -1;
		for (int i = 0; i < proviceList.size(); i++) {
			if (lCity.getProvices().equals(proviceList.get(i).getName())) {
				index = i;
				break;
			}
		}
		return index;
	}

	//2.返回指定城市位置
    public int getCityIndex(int proviceIndex){
    	// Replaces the shared cities field as a side effect, so a later getDistrictIndex searches
    	// this province's cities. Returns -1 when no city name equals lCity's city.
    	cities=proviceList.get(proviceIndex).getCities();
   	 	int index = -1;
		for (int i = 0; i < cities.size(); i++) {
			if (lCity.getCities().equals(cities.get(i).getCname())) {
				index = i;
				break;
			}
		}
		return index;
    }
    //3.返回指定区位置
    public int getDistrictIndex(int cityIndex){
    	// The argument is a city index into the cities field as last set. lCity's district may be
    	// null, and then matches nothing.
    	List<SecondHouseLocalTask.Districts> district=cities.get(cityIndex).getDistrict();
    	int index = -1;
		for (int i = 0; i < district.size(); i++) {
			if (TextUtils.equals(lCity.getDistrict(), district.get(i).getDname())) {
				index = i;
				break;
			}
		}
		return index;
    }
	/**
	 * Names are kept in list order, so wheel position i matches proviceList index i, which the
	 * toString methods rely on.
	 */
	private String[] getAllProvice() {
		List<String> retList = new ArrayList<String>();
		for (SecondHouseLocalTask.Provices provice : proviceList) {
			retList.add(provice.getName());
		}
		return retList.toArray(new String[] {});
	}

	// 根据当前的省，更新市WheelView的信息
	private String[] getAllProviceCity(int cpIndex) {
		List<String> retList = new ArrayList<String>();
	    // Also replaces the shared cities field, which getAllProviceDistrict reads next; resetCity
	    // runs before resetDistrict so both use the same province.
	    cities = proviceList.get(cpIndex).getCities();
		for (SecondHouseLocalTask.Cities pcity : cities) {
			retList.add(pcity.getCname());
		}
		return retList.toArray(new String[] {});

	}
    //根据当前的市，更新区WheelView的信息
	private String[] getAllProviceDistrict(int cdIndex) {
		List<String> retList = new ArrayList<String>();
		// Reads the cities field as last set, so cdIndex is a position within the most recently
		// loaded province.
		List<SecondHouseLocalTask.Districts> distrcts = cities.get(cdIndex).getDistrict();
		for (SecondHouseLocalTask.Districts distrct : distrcts) {
			retList.add(distrct.getDname());
		}
		return retList.toArray(new String[] {});
	}

 // 初始化城市
	private void initWheel(SecondLocateCity lCity) {
		provinceWheel = (WheelView) view.findViewById(R.id.wheel1);
		cityWheel = (WheelView) view.findViewById(R.id.wheel2);
		districtWhell = (WheelView) view.findViewById(R.id.wheel3);
		
		// These defaults apply only when lCity lacks a province or city, or names one that the
		// list doesn't hold. They require at least
		// five provinces, and two cities and two districts at those positions.
		int cpIndex = 4;
		int ccIndex=1;
		int cdIndex=1;
		// Both names must be non-empty and found. The district is then looked up after
		// getCityIndex has loaded this province's cities, so the order of these three calls
		// matters.
		if (lCity != null && !TextUtils.isEmpty(lCity.getProvices())
				&& !TextUtils.isEmpty(lCity.getCities())
				&& getProviceIndex() >= 0 && getCityIndex(getProviceIndex()) >= 0) {
			cpIndex = getProviceIndex();
			ccIndex=getCityIndex(cpIndex);
			cdIndex=getDistrictIndex(ccIndex);
		}

		provinceWheel.setAdapter(new ArrayWheelAdapter<String>(
				getAllProvice()));
		// Loads cities for cpIndex, which the district adapter on the next line depends on.
		cityWheel.setAdapter(new ArrayWheelAdapter<String>(getAllProviceCity(cpIndex)));
		districtWhell.setAdapter(new ArrayWheelAdapter<String>(getAllProviceDistrict(ccIndex)));
		provinceWheel.setCurrentItem(cpIndex);
		cityWheel.setCurrentItem(ccIndex);
		districtWhell.setCurrentItem(cdIndex);
		setListener();
	}

	private void setListener() {

		// One listener serves both wheels; on any change the city list is rebuilt first, so the
		// district list comes from the current province's cities.
		OnWheelChangedListener listener = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				resetCity();
				resetDistrict();
			}
		};

		provinceWheel.addChangingListener(listener);
		cityWheel.addChangingListener(listener);
	}

	// 返回指定省的所有的市
	protected void resetCity() {
		int cpIndex = provinceWheel.getCurrentItem();
		String[] cityNames = getAllProviceCity(cpIndex);
		cityWheel.setAdapter(new ArrayWheelAdapter<String>(cityNames));
		// Clamps a stale position: moving from city 6 to a province with 3 cities selects position
		// 2. A position equal to the last index is also reset, to the same value.
		if (cityWheel.getCurrentItem() >= cityNames.length - 1) {
			cityWheel.setCurrentItem(cityNames.length - 1);
		}

	}
	//返回指定城市的所有的地区
	protected void resetDistrict(){
		int cdIndex = cityWheel.getCurrentItem();
		String[] destrictName= getAllProviceDistrict(cdIndex);
		districtWhell.setAdapter(new ArrayWheelAdapter<String>(destrictName));
		// Same clamp for districts: position 4 in a city with 2 districts becomes 1.
		if (districtWhell.getCurrentItem() >=destrictName.length - 1) {
			districtWhell.setCurrentItem(destrictName.length - 1);
		}
	}

	public String toStringP() {

		// Names and ids are read from proviceList at the wheel positions, not from the adapters'
		// strings.
		int cpIndex = provinceWheel.getCurrentItem();
		SecondHouseLocalTask.Provices p = proviceList.get(cpIndex);
		String str=p.getName();
		return str;
	}
	public String toStringPid() {

		int cpIndex = provinceWheel.getCurrentItem();
		SecondHouseLocalTask.Provices p = proviceList.get(cpIndex);
		String str=p.getPid();
		return str;
	}

	public String toStringC() {

		int cpIndex = provinceWheel.getCurrentItem();
		int ccIndex=cityWheel.getCurrentItem();
		SecondHouseLocalTask.Provices p = proviceList.get(cpIndex);
		// The city comes from this province's own list, not from the shared cities field.
		SecondHouseLocalTask.Cities c=p.getCities().get(ccIndex);
		String str=c.getCname();
		return str;
	}
	public String toStringCid() {

		int cpIndex = provinceWheel.getCurrentItem();
		int ccIndex=cityWheel.getCurrentItem();
		SecondHouseLocalTask.Provices p = proviceList.get(cpIndex);
		SecondHouseLocalTask.Cities c=p.getCities().get(ccIndex);
		String str=c.getCid();
		return str;
	}
	
	public String toStringD() {

		int cpIndex = provinceWheel.getCurrentItem();
		int ccIndex=cityWheel.getCurrentItem();
		int cdIndex=districtWhell.getCurrentItem();
		
		SecondHouseLocalTask.Provices p = proviceList.get(cpIndex);
		SecondHouseLocalTask.Cities c=p.getCities().get(ccIndex);
		// Needs all three positions to be valid for the current lists, or get throws
		// IndexOutOfBoundsException.
		SecondHouseLocalTask.Districts d=c.getDistrict().get(cdIndex);
		String str=d.getDname();
		return str;
	}
	public String toStringDid() {

		int cpIndex = provinceWheel.getCurrentItem();
		int ccIndex=cityWheel.getCurrentItem();
		int cdIndex=districtWhell.getCurrentItem();
		
		SecondHouseLocalTask.Provices p = proviceList.get(cpIndex);
		SecondHouseLocalTask.Cities c=p.getCities().get(ccIndex);
		SecondHouseLocalTask.Districts d=c.getDistrict().get(cdIndex);
		String str=d.getDid();
		return str;
	}
}
