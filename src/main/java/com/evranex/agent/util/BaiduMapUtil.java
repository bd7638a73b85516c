/*
 * Converts plain doubles, an Android Location or a Baidu BDLocation into Baidu GeoPoint or
 * MKPlanNode values, all through one private conversion. It also renders a view into a Bitmap for
 * use as a drawable. The Location and BDLocation overloads return null for a null argument instead
 * of throwing.
 */
package com.evranex.agent.util;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.search.MKPlanNode;
import com.baidu.platform.comapi.basestruct.GeoPoint;

public class BaiduMapUtil {

	public static GeoPoint getPoint(double latitude, double longitude) {
		return toGeoPoint(latitude, longitude);
	}

	public static GeoPoint getPoint(Location location) {
		GeoPoint geopoint = null;
		if (location != null) {
			geopoint = toGeoPoint(location.getLatitude(), location.getLongitude());
		}
		return geopoint;
	}

	public static GeoPoint getPoint(BDLocation location) {
		GeoPoint geopoint = null;
		if (location != null) {
			geopoint = toGeoPoint(location.getLatitude(), location.getLongitude());
		}
		return geopoint;
	}

	public static MKPlanNode getMKPlanNodeByGeopoint(double latitude, double longitude) {
		MKPlanNode node = new MKPlanNode();
		node.pt = toGeoPoint(latitude, longitude);
		return node;
	}

	/**
	 * GeoPoint takes integer microdegrees, so degrees are scaled by one million and the cast
	 * truncates toward zero; for example, 31.5, 121.25 becomes 31500000, 121250000.
	 */
	private static GeoPoint toGeoPoint(double latitude, double longitude) {
		return new GeoPoint((int) (latitude * 1E6), (int) (longitude * 1E6));
	}

	public static Bitmap getBitmapFromView(View view) {
		view.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		// The view's earlier layout params were replaced with WRAP_CONTENT above. Next the stale
		// cache is dropped and the view is measured with UNSPECIFIED specs to get its natural
		// size. It is then laid out at that size, because the drawing cache is built from that
		// layout.
		view.destroyDrawingCache();
		view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		view.setDrawingCacheEnabled(true);
		Bitmap bitmap = view.getDrawingCache(true);
		return bitmap;
	}

	public static Drawable convertBitmap2Drawable(Bitmap paramBitmap) {
		return new BitmapDrawable(paramBitmap);
	}

}
