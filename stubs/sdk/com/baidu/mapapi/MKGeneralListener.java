// Stand-in for the Baidu map SDK (a map service that can't be had here): the manager's network/key callback.
package com.baidu.mapapi;

public interface MKGeneralListener {
	public void onGetNetworkState(int iError);

	public void onGetPermissionState(int iError);
}
