/*
 * Base for map screens: it makes sure the application-wide BMapManager exists before a subclass
 * builds its map, forwards lifecycle and state-saving callbacks to the MapView returned by
 * getMapView, and converts screen corners into map coordinates. Every forwarding method calls
 * getMapView, so a subclass must return its live view from the first onResume or onPause until
 * onDestroy.
 */
package com.evranex.agent.base;

import android.os.Bundle;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.MapView;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.baidu.platform.comapi.map.Projection;
import com.evranex.agent.AgentApplication;

public abstract class BaseBaiduMapActivity extends BaseActivity {
	public enum GeoPointSceen {
		TOP_LEFT, BOTTOM_RIGHT;
	}

	protected AgentApplication mApplication;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The manager is kept on the application object, so only the first map activity to reach
		// this line creates and initializes it; later ones reuse it.
		mApplication = (AgentApplication) getApplication();
		if (mApplication.mBMapManager == null) {
			mApplication.mBMapManager = new BMapManager(getApplicationContext());
			mApplication.mBMapManager
					.init(new AgentApplication.MyGeneralListener());
		}
	}

	public abstract MapView getMapView();

	@Override
	protected void onPause() {
		getMapView().onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		getMapView().onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		getMapView().destroy();
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		getMapView().onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		getMapView().onRestoreInstanceState(savedInstanceState);
	}

	/**
	 * Returns null when the map has no projection yet, and a null position falls to the last
	 * branch and gives the top-left point. For the bottom-right corner the size comes from the
	 * laid-out width, else the measured width, else the display metrics, and height is read from
	 * the same source as width. For example, an unmeasured map on a 1080 by 1920 display gives
	 * fromPixels(1080, 1920).
	 */
	public GeoPoint getGeoPointOfScreen(GeoPointSceen position) {
		GeoPoint point = null;
		Projection proj = getMapView().getProjection();
		if (proj != null) {
			if (position == GeoPointSceen.TOP_LEFT) {
				point = proj.fromPixels(0, 0);
			} else if (position == GeoPointSceen.BOTTOM_RIGHT) {
				int width = 0;
				int height = 0;
				if (0 != getMapView().getWidth()) {
					width = getMapView().getWidth();
					height = getMapView().getHeight();
				}
				if (0 == width) {
					if (0 != getMapView().getMeasuredWidth()) {
						width = getMapView().getMeasuredWidth();
						height = getMapView().getMeasuredHeight();
					}
				}
				if (0 == width) {
					width = mApplication.getMetrics().widthPixels;
					height = mApplication.getMetrics().heightPixels;
				}
				point = proj.fromPixels(width, height);
			} else {
				point = proj.fromPixels(0, 0);
			}
		}
		return point;
	}
}
