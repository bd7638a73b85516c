// Stand-in for the Baidu map SDK (a map renderer that can't be had here): a plain View that draws markers as coloured dots around a centre point.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.baidu.platform.comapi.map.Projection;

import java.util.ArrayList;
import java.util.List;

/**
 * No tiles: the view is a flat background on which the shorter half side spans HALF_SPAN_METERS
 * from the centre. setCenter, addMarker and clearMarkers replace the real SDK's controller and
 * overlays.
 */
public class MapView extends View {
	private static final double METERS_PER_DEGREE = 111320d;
	private static final double HALF_SPAN_METERS = 2500d;

	private GeoPoint center;
	private List<Marker> markers = new ArrayList<Marker>();
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float density;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		density = context.getResources().getDisplayMetrics().density;
		paint.setTextSize(12 * density);
		setBackgroundColor(Color.rgb(0xE6, 0xEC, 0xE1));
	}

	public void onPause() {
	}

	public void onResume() {
	}

	public void destroy() {
		markers.clear();
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	public void onRestoreInstanceState(Bundle savedInstanceState) {
	}

	public void setCenter(GeoPoint point) {
		center = point;
		invalidate();
	}

	public void addMarker(GeoPoint point, String label, int color) {
		markers.add(new Marker(point, label, color));
		invalidate();
	}

	public void clearMarkers() {
		markers.clear();
		invalidate();
	}

	/**
	 * Null until a centre is set and the view has been laid out.
	 */
	public Projection getProjection() {
		if (center == null || getWidth() == 0 || getHeight() == 0) {
			return null;
		}
		return new Projection() {
			@Override
			public GeoPoint fromPixels(int x, int y) {
				double mpp = metersPerPixel();
				double clat = center.getLatitudeE6() / 1E6;
				double clng = center.getLongitudeE6() / 1E6;
				double lat = clat + (getHeight() / 2d - y) * mpp / METERS_PER_DEGREE;
				double lng = clng + (x - getWidth() / 2d) * mpp
						/ (METERS_PER_DEGREE * Math.cos(Math.toRadians(clat)));
				return new GeoPoint((int) (lat * 1E6), (int) (lng * 1E6));
			}
		};
	}

	private double metersPerPixel() {
		return HALF_SPAN_METERS / (Math.min(getWidth(), getHeight()) / 2d);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (center == null || getWidth() == 0 || getHeight() == 0) {
			return;
		}
		double mpp = metersPerPixel();
		double clat = center.getLatitudeE6() / 1E6;
		double clng = center.getLongitudeE6() / 1E6;
		float radius = 7 * density;
		for (Marker m : markers) {
			double lat = m.point.getLatitudeE6() / 1E6;
			double lng = m.point.getLongitudeE6() / 1E6;
			float x = (float) (getWidth() / 2d + (lng - clng) * METERS_PER_DEGREE
					* Math.cos(Math.toRadians(clat)) / mpp);
			float y = (float) (getHeight() / 2d - (lat - clat) * METERS_PER_DEGREE / mpp);
			paint.setColor(m.color);
			canvas.drawCircle(x, y, radius, paint);
			if (m.label != null) {
				paint.setColor(Color.rgb(0x33, 0x33, 0x33));
				canvas.drawText(m.label, x + radius + 2 * density, y + radius / 2, paint);
			}
		}
	}

	private static class Marker {
		GeoPoint point;
		String label;
		int color;

		Marker(GeoPoint point, String label, int color) {
			this.point = point;
			this.label = label;
			this.color = color;
		}
	}
}
