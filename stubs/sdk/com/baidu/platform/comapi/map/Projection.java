// Stand-in for the Baidu map SDK (a map renderer that can't be had here): screen pixel to map point.
package com.baidu.platform.comapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public interface Projection {
	public GeoPoint fromPixels(int x, int y);
}
