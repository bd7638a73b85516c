package com.evranex.core.util;

import android.content.Context;

import java.io.File;

/**
 * Helpers that need the application context; regAppContext must run first (Application.onCreate).
 */
public class AndroidUtils {

	private static Context appContext;

	public static void regAppContext(Context context) {
		appContext = context;
	}

	public static class System {

		/**
		 * The app's external cache dir, or its internal cache dir when no external storage is mounted.
		 */
		public static File getExternalCacheDir() {
			File dir = appContext.getExternalCacheDir();
			if (dir == null) {
				dir = appContext.getCacheDir();
			}
			return dir;
		}
	}

	public static class Screen {

		public static int dp2pix(float dp) {
			return (int) (dp * appContext.getResources().getDisplayMetrics().density + 0.5f);
		}
	}
}
