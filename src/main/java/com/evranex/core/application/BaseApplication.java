package com.evranex.core.application;

import android.app.Application;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;

/**
 * Base of the app's Application class.
 */
public class BaseApplication extends Application {

	/**
	 * The package's versionName (the server compares it as the local version).
	 */
	public String getVersionCode() {
		try {
			return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public DisplayMetrics getMetrics() {
		return getResources().getDisplayMetrics();
	}
}
