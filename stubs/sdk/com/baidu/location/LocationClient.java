// Stand-in for the Baidu location SDK (a device that can't be had here): a client that never produces a fix.
package com.baidu.location;

import android.content.Context;

public class LocationClient {
	private boolean started;

	public LocationClient(Context context, LocationClientOption option) {
	}

	public boolean isStarted() {
		return started;
	}

	public void stop() {
		started = false;
	}
}
