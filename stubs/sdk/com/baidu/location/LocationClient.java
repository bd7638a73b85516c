// Stand-in for the Baidu location SDK (a device that can't be had here): a client that never produces a fix.
package com.baidu.location;

import android.content.Context;

public class LocationClient {
	public LocationClient(Context context, LocationClientOption option) {
	}

	public boolean isStarted() {
		return false;
	}

	public void stop() {
	}
}
