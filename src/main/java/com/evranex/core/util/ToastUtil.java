package com.evranex.core.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Toasts from any thread: each one is posted to the main looper. An empty or null message shows nothing.
 */
public class ToastUtil {

	private static final Handler HANDLER = new Handler(Looper.getMainLooper());

	public static void showShort(Context context, int resId) {
		show(context, context.getString(resId), Toast.LENGTH_SHORT);
	}

	public static void showShort(Context context, String msg) {
		show(context, msg, Toast.LENGTH_SHORT);
	}

	public static void showLong(Context context, String msg) {
		show(context, msg, Toast.LENGTH_LONG);
	}

	private static void show(final Context context, final String msg, final int duration) {
		if (TextUtils.isEmpty(msg)) {
			return;
		}
		HANDLER.post(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(context.getApplicationContext(), msg, duration).show();
			}
		});
	}
}
