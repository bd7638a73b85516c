// Stand-in for the Baidu map SDK (a search service that can't be had here): one found place.
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKPoiInfo {
	/** 0 ordinary place (schools), 1 bus stop, 3 metro station. */
	public int ePoiType;
	public String name;
	/** For stops and stations the lines that serve them, as the real service gives. */
	public String address;
	public GeoPoint pt;
}
