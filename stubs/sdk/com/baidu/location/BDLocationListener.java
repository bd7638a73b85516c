// Stand-in for the Baidu location SDK (a device that can't be had here): the callback a location client would call.
package com.baidu.location;

public interface BDLocationListener {
	public void onReceiveLocation(BDLocation location);

	public void onReceivePoi(BDLocation location);
}
