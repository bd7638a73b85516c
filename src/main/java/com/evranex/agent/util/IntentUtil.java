/*
 * Navigation helpers that open a house detail screen with a houseId extra or return to the main
 * screen, plus a trimmer for city names.
 */
package com.evranex.agent.util;

import android.app.Activity;
import android.content.Intent;

import com.evranex.agent.ui.home.MainActivity;
import com.evranex.agent.ui.newhouse.NewHouseDetailActivity;
import com.evranex.agent.ui.secondhouse.SecondDetailActivity;
import com.evranex.core.util.SystemUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class IntentUtil {

	/**
	 * Each regex strips one suffix anchored at the end, applied in order, so 北京市 gives 北京 and 浦东新区
	 * gives 浦东新. A null city throws NullPointerException.
	 */
	public static String parseName(String city) {
		return city.replaceAll("市$", "").replaceAll("县$", "").replaceAll("区$", "");
	}
	
	public static void gotoNewHouseDetail(Activity oldAct, int hid) {
		Map<String, Serializable> params = new HashMap<String, Serializable>();
		params.put("houseId", hid);
		SystemUtil.gotoActivity(oldAct, NewHouseDetailActivity.class, 
				false, params);
	}
	
	public static void gotoSecondDetail(Activity oldAct, int hid){
		Map<String, Serializable> params = new HashMap<String, Serializable>();
		params.put("houseId", hid);
		SystemUtil.gotoActivity(oldAct, SecondDetailActivity.class, 
				false, params);
	}
	
	public static void openMainUI(Activity oldAct, Integer mainModule) {
		Intent main = new Intent(oldAct, MainActivity.class);
		main.putExtra("initMainModule", mainModule);
		// CLEAR_TOP closes any activities above an existing MainActivity in the task. Finishing
		// the caller also removes it, so Back does not return to it.
		main.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		oldAct.startActivity(main);
		oldAct.finish();
	}

}
