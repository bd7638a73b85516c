/*
 * Shows a house on a map with one of three categories of nearby places. onCreate centers the map
 * on the house read from the intent, and gives each category its own search and listener index.
 * selectTab stores the chosen index in curTab, resets the markers to the house alone and starts
 * that category's search. A listener draws results only while its index still equals curTab. The
 * id, name and color arrays share indexes, so one index selects the button, the keyword and the
 * marker color.
 */
package com.evranex.agent.ui.newhouse;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPoiInfo;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.evranex.agent.R;
import com.evranex.agent.base.BaseBaiduMapActivity;
import com.evranex.agent.util.BaiduMapUtil;
import com.evranex.core.util.SystemUtil;

/**
 * 楼盘周边：the house on the map and, for the chosen category (transit, metro, school), the places
 * found within 2000 m as markers and as rows of name and address.
 */
public class KDTFMapPoiActivity extends BaseBaiduMapActivity implements View.OnClickListener {
	private static final int RADIUS = 2000;
	/** Same order as the initLocationPOI extra: 0 transit, 1 metro, 2 school. */
	private static final int[] TAB_IDS = { R.id.ll_transit, R.id.ll_metro, R.id.ll_school };
	private static final int[] TAB_NAMES = { R.string.transit, R.string.metro, R.string.school };
	private static final int[] TAB_COLORS = { Color.rgb(0x2E, 0x9E, 0x4F), Color.rgb(0x8E, 0x44, 0xAD),
			Color.rgb(0xF0, 0x8C, 0x1E) };
	private static final int HOUSE_COLOR = Color.rgb(0xE8, 0x45, 0x2C);

	private MapView mMapView;
	private TextView poiListText;
	private GeoPoint housePoint;
	/** One search per category, so a late result can be told from the current one. */
	private MKSearch[] mSearches = new MKSearch[TAB_IDS.length];
	/** Index of the category whose results are shown; -1 for none. */
	private int curTab = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_kdtf_maphouse_poi);
		mMapView = (MapView) findViewById(R.id.mapView);
		poiListText = (TextView) findViewById(R.id.tv_poi_list);
		findViewById(R.id.btn_navigate_left).setOnClickListener(this);
		for (int id : TAB_IDS) {
			findViewById(id).setOnClickListener(this);
		}

		// Both extras must hold numeric text, since parseDouble throws on a missing or malformed
		// value; latitude is passed before longitude.
		housePoint = BaiduMapUtil.getPoint(Double.parseDouble(getIntent().getStringExtra("houseLat")),
				Double.parseDouble(getIntent().getStringExtra("houseLng")));
		mMapView.setCenter(housePoint);
		mMapView.addMarker(housePoint, getString(R.string.map_house), HOUSE_COLOR);

		for (int i = 0; i < TAB_IDS.length; i++) {
			mSearches[i] = new MKSearch();
			// Each listener is built with its own index i, which is how onGetPoiResult later knows
			// which category a result belongs to.
			mSearches[i].init(mApplication.mBMapManager, new PoiSearchListener(i));
		}

		// The extra must have been put as an Integer for this cast; an absent or out-of-range
		// value leaves curTab at -1 and nothing searched.
		Integer initPoi = (Integer) getIntent().getSerializableExtra("initLocationPOI");
		if (initPoi != null && initPoi >= 0 && initPoi < TAB_IDS.length) {
			selectTab(initPoi);
		}
	}

	@Override
	public MapView getMapView() {
		return mMapView;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_navigate_left) {
			SystemUtil.goBack(this);
			return;
		}
		// Tab ids are matched by position in TAB_IDS, so the clicked view's index is the category
		// index.
		for (int i = 0; i < TAB_IDS.length; i++) {
			if (v.getId() == TAB_IDS[i]) {
				selectTab(i);
			}
		}
	}

	private void selectTab(int index) {
		curTab = index;
		for (int i = 0; i < TAB_IDS.length; i++) {
			findViewById(TAB_IDS[i]).setSelected(i == index);
		}
		// Clearing all markers also removes the house marker, so it is added back before the new
		// results arrive.
		mMapView.clearMarkers();
		mMapView.addMarker(housePoint, getString(R.string.map_house), HOUSE_COLOR);
		poiListText.setText(R.string.loading);
		mSearches[index].poiSearchNearBy(getString(TAB_NAMES[index]), housePoint, RADIUS);
	}

	class PoiSearchListener implements MKSearchListener {
		private int tab;

		PoiSearchListener(int tab) {
			this.tab = tab;
		}

		@Override
		public void onGetPoiResult(MKPoiResult result, int type, int error) {
			// A result for a category tapped away from before it arrived is dropped.
			if (tab != curTab || isFinishing()) {
				return;
			}
			// A nonzero error or a null result shows the empty message, and the map keeps only the
			// house marker because selectTab already cleared the rest.
			if (error != 0 || result == null) {
				poiListText.setText(R.string.map_poi_empty);
				return;
			}
			StringBuilder rows = new StringBuilder();
			for (MKPoiInfo info : result.getAllPoi()) {
				mMapView.addMarker(info.pt, info.name, TAB_COLORS[tab]);
				// A newline goes only between entries, so two places give "name1\n
				// addr1\nname2\n    addr2" with no trailing newline.
				if (rows.length() > 0) {
					rows.append('\n');
				}
				rows.append(info.name).append('\n').append("    ").append(info.address);
			}
			poiListText.setText(rows.toString());
		}

		@Override
		public void onGetAddrResult(MKAddrInfo result, int error) {
		}

		@Override
		public void onGetBusDetailResult(MKBusLineResult result, int error) {
		}

		@Override
		public void onGetDrivingRouteResult(MKDrivingRouteResult result, int error) {
		}

		@Override
		public void onGetPoiDetailSearchResult(int type, int error) {
		}

		@Override
		public void onGetShareUrlResult(MKShareUrlResult result, int type, int error) {
		}

		@Override
		public void onGetSuggestionResult(MKSuggestionResult result, int error) {
		}

		@Override
		public void onGetTransitRouteResult(MKTransitRouteResult result, int error) {
		}

		@Override
		public void onGetWalkingRouteResult(MKWalkingRouteResult result, int error) {
		}
	}
}
