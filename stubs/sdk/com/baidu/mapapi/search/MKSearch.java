// Stand-in for the Baidu map SDK (a search service that can't be had here): nearby search over a small place list around central Shanghai shipped in this file.
package com.baidu.mapapi.search;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * poiSearchNearBy keeps the places whose kind matches the keyword and that lie within the radius,
 * nearest first, and reports them on the main thread. Nothing found gives a null result with
 * error ERROR_NOT_FOUND.
 */
public class MKSearch {
	private static final int TYPE_POI_LIST = 11;
	private static final int ERROR_NOT_FOUND = 100;

	/** Words naming each kind, indexed by ePoiType: 0 school, 1 bus stop, 3 metro station. */
	private static final String[][] KIND_WORDS = {
			{ "学校", "小学", "中学", "大学", "school" },
			{ "公交", "公交站", "公交车站", "巴士", "bus", "transit" },
			{},
			{ "地铁", "地铁站", "轨道交通", "metro", "subway" } };

	/** Sample data: real place names with approximate positions; the stop/station address is its lines. */
	private static final Place[] PLACES = {
			new Place(3, "人民广场站", "地铁1号线;地铁2号线;地铁8号线", 31.2333, 121.4756),
			new Place(3, "南京东路站", "地铁2号线;地铁10号线", 31.2378, 121.4838),
			new Place(3, "黄陂南路站", "地铁1号线", 31.2248, 121.4713),
			new Place(3, "大世界站", "地铁8号线", 31.2280, 121.4800),
			new Place(3, "陆家嘴站", "地铁2号线", 31.2385, 121.5020),
			new Place(1, "西藏中路人民广场", "18路;23路;46路;64路", 31.2318, 121.4772),
			new Place(1, "延安东路浙江中路", "71路;127路;930路", 31.2290, 121.4793),
			new Place(1, "南京西路成都北路", "20路;37路;921路", 31.2323, 121.4658),
			new Place(1, "淮海中路重庆南路", "26路;911路;920路", 31.2222, 121.4725),
			new Place(0, "格致中学", "黄浦区广西北路66号", 31.2372, 121.4810),
			new Place(0, "上海市实验小学", "黄浦区蓬莱路111号", 31.2190, 121.4820),
			new Place(0, "向明中学", "黄浦区瑞金一路151号", 31.2225, 121.4655),
			new Place(0, "黄浦区第一中心小学", "黄浦区北京东路120号", 31.2400, 121.4860),
			new Place(0, "复旦大学", "杨浦区邯郸路220号", 31.2990, 121.5000) };

	private MKSearchListener listener;

	public boolean init(BMapManager manager, MKSearchListener listener) {
		this.listener = listener;
		return true;
	}

	public int poiSearchNearBy(String key, GeoPoint pt, int radius) {
		final double lat = pt.getLatitudeE6() / 1E6;
		final double lng = pt.getLongitudeE6() / 1E6;
		ArrayList<Place> found = new ArrayList<Place>();
		for (Place place : PLACES) {
			if (isKind(place, key) && distance(lat, lng, place.lat, place.lng) <= radius) {
				found.add(place);
			}
		}
		Collections.sort(found, new Comparator<Place>() {
			@Override
			public int compare(Place a, Place b) {
				return Double.compare(distance(lat, lng, a.lat, a.lng), distance(lat, lng, b.lat, b.lng));
			}
		});
		MKPoiResult result = null;
		if (!found.isEmpty()) {
			result = new MKPoiResult();
			for (Place place : found) {
				MKPoiInfo info = new MKPoiInfo();
				info.ePoiType = place.type;
				info.name = place.name;
				info.address = place.address;
				info.pt = new GeoPoint((int) (place.lat * 1E6), (int) (place.lng * 1E6));
				result.pois.add(info);
			}
		}
		final MKPoiResult poiResult = result;
		final MKSearchListener target = listener;
		if (target != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					target.onGetPoiResult(poiResult, TYPE_POI_LIST, poiResult == null ? ERROR_NOT_FOUND : 0);
				}
			});
		}
		return 0;
	}

	private static boolean isKind(Place place, String key) {
		if (key == null || key.trim().length() == 0) {
			return false;
		}
		key = key.trim();
		if (place.name.contains(key)) {
			return true;
		}
		for (String word : KIND_WORDS[place.type]) {
			if (word.contains(key) || key.contains(word)) {
				return true;
			}
		}
		return false;
	}

	/** Great-circle distance in metres (haversine). */
	private static double distance(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 6371000d * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	private static class Place {
		int type;
		String name;
		String address;
		double lat;
		double lng;

		Place(int type, String name, String address, double lat, double lng) {
			this.type = type;
			this.name = name;
			this.address = address;
			this.lat = lat;
			this.lng = lng;
		}
	}
}
