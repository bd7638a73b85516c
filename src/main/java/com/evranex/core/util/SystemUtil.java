package com.evranex.core.util;

import android.app.Activity;
import android.content.Intent;

import java.io.Serializable;
import java.util.Map;

public class SystemUtil {

	public static void gotoActivity(Activity from, Class<?> target, boolean finishCurrent) {
		gotoActivity(from, target, finishCurrent, null);
	}

	/**
	 * Starts target through from.startActivity (so AnimActivity transitions apply), every entry of
	 * extras as a Serializable extra; finishes from when finishCurrent is set.
	 */
	public static void gotoActivity(Activity from, Class<?> target, boolean finishCurrent,
			Map<String, Serializable> extras) {
		Intent intent = new Intent(from, target);
		if (extras != null) {
			for (Map.Entry<String, Serializable> entry : extras.entrySet()) {
				intent.putExtra(entry.getKey(), entry.getValue());
			}
		}
		from.startActivity(intent);
		if (finishCurrent) {
			from.finish();
		}
	}

	public static void goBack(Activity activity) {
		activity.finish();
	}
}
