// Stand-in for the Baidu map SDK (a search service that can't be had here): the places one search found.
package com.baidu.mapapi.search;

import java.util.ArrayList;

public class MKPoiResult {
	ArrayList<MKPoiInfo> pois = new ArrayList<MKPoiInfo>();

	public ArrayList<MKPoiInfo> getAllPoi() {
		return pois;
	}
}
