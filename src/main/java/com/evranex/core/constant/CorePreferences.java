/*
 * Wraps android.util.Log under one fixed tag, passing messages through String.valueOf.
 */
package com.evranex.core.constant;

import android.util.Log;

/**
 * Log helpers. A null message is logged as "null".
 */
public class CorePreferences {

	private static final String TAG = "evranex";

	public static void DEBUG(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void ERROR(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}

	public static void ERROR(Throwable e) {
		// With only a Throwable, its toString becomes the message and the stack trace is logged as
		// well.
		Log.e(TAG, String.valueOf(e), e);
	}

	public static void ERROR(String msg, Throwable e) {
		Log.e(TAG, String.valueOf(msg), e);
	}
}
