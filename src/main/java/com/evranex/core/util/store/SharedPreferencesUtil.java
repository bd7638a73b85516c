/*
 * Wraps one private SharedPreferences file, reading strings and booleans with caller-supplied
 * defaults and writing each value synchronously.
 */
package com.evranex.core.util.store;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One named private SharedPreferences file; each put is written at once.
 */
public class SharedPreferencesUtil {

	private SharedPreferences prefs;

	public SharedPreferencesUtil(Context context, String name) {
		prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public String getString(String key, String defValue) {
		return prefs.getString(key, defValue);
	}

	public void putString(String key, String value) {
		// commit writes to disk on the calling thread before returning, so the value is stored
		// once this returns; its success result is ignored.
		prefs.edit().putString(key, value).commit();
	}

	public boolean getBoolean(String key, boolean defValue) {
		return prefs.getBoolean(key, defValue);
	}

	public void putBoolean(String key, boolean value) {
		prefs.edit().putBoolean(key, value).commit();
	}
}
