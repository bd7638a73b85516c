/*
 * One wheel listing decoration options by their description text, with an optional preselected
 * option. initWheel fills the wheel from the supplied list and moves to the option whose
 * description matches. toStringP and toStringPid return the description and id of whatever is
 * currently selected.
 */
package com.evranex.agent.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evranex.agent.R;
import com.evranex.agent.javabean.HouseConfigureInfo.SecondDecorate;
import com.evranex.core.view.wheel.ArrayWheelAdapter;
import com.evranex.core.view.wheel.OnWheelChangedListener;
import com.evranex.core.view.wheel.WheelView;

import java.util.ArrayList;
import java.util.List;

public class DecorateWheel {
	private List<SecondDecorate> decorateList;
	private SecondDecorate decorate;
	private LayoutInflater inflater;
	private View view;
	private WheelView decorateWheel;
	public DecorateWheel(Context context, List<SecondDecorate> decorateList,SecondDecorate decorate) {
		inflater = LayoutInflater.from(context);
		view = inflater.inflate(R.layout.wheel_house_layout, null);	
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		this.decorateList = decorateList;
		this.decorate = decorate;
		initWheel(decorate);
	}

	public View getView() {
		return view;
	}
	/**
	 * Matches on description only. It returns the first equal entry's position, or -1 when none
	 * matches.
	 */
	public int getProviceIndex() {
		int index = -1 ;
		for (int i = 0; i< decorateList.size();i++) {
			if(decorate.getDescribe().equals(decorateList.get(i).getDescribe())) {
				index = i;
				break;
			}
		}	
		return index;		
	}
	private String[] getAllProvice() {
		List<String> retList = new ArrayList<String>();
		for (SecondDecorate provice : decorateList) {

			retList.add(provice.getDescribe());
		}
		return retList.toArray(new String[] {});
	}
	private void initWheel(SecondDecorate decorate) {
		decorateWheel = (WheelView) view.findViewById(R.id.house_wheel);
		// Position 1 is used only when no option is passed. A passed option that is not in the
		// list gets -1 from getProviceIndex.
		int cpIndex = 1;
		if(decorate != null) {
			cpIndex = getProviceIndex();			
		}
		decorateWheel.setAdapter(new ArrayWheelAdapter<String>(getAllProvice()));
		decorateWheel.setCurrentItem(cpIndex); 
		setListener();
	}

	/**
	 * The attached listener has an empty body, so a selection change triggers no work. The
	 * selection is read only when toStringP or toStringPid is called.
	 */
	private void setListener() {
		OnWheelChangedListener listener = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {				
			}
		};
		decorateWheel.addChangingListener(listener);

	}
	public String toStringP() {
		int cpIndex = decorateWheel.getCurrentItem();
		// The wheel position is used directly as a list index. This relies on getAllProvice having
		// listed decorateList in its own order.
		SecondDecorate p = decorateList.get(cpIndex);
		String str = p.getDescribe();
		return str;
	}
	public String toStringPid() {
		int cpIndex = decorateWheel.getCurrentItem();
		SecondDecorate p = decorateList.get(cpIndex);
		String str = p.getId();
		return str;
	}
}
