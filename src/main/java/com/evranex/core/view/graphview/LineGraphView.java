/*
 * Draws each GraphView series as straight segments between consecutive points, mapping data
 * coordinates into the plot area the base class passes in, with optional dots of a set radius.
 */
package com.evranex.core.view.graphview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Draws each series as a line through its points, optionally with a dot on every point.
 */
public class LineGraphView extends GraphView {
	private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private boolean drawDataPoints;
	private float dataPointsRadius = 10;

	public LineGraphView(Context context, String title) {
		super(context);
	}

	public void setDrawDataPoints(boolean drawDataPoints) {
		this.drawDataPoints = drawDataPoints;
		invalidate();
	}

	public void setDataPointsRadius(float dataPointsRadius) {
		this.dataPointsRadius = dataPointsRadius;
		invalidate();
	}

	@Override
	protected void drawSeries(Canvas canvas, GraphViewData[] values, float left, float top, float width,
			float height, double minX, double diffX, double minY, double diffY,
			GraphViewSeries.GraphViewSeriesStyle seriesStyle) {
		linePaint.setColor(seriesStyle.color);
		linePaint.setStrokeWidth(seriesStyle.thickness);
		float lastX = 0;
		float lastY = 0;
		for (int i = 0; i < values.length; i++) {
			// x maps linearly, minX to left and minX + diffX to left + width; for example minX
			// 0.5, diffX 5 and width 500 put x 3 at left + 250.
			float x = left + (float) ((values[i].x.getX() - minX) / diffX * width);
			// Screen y grows downward, so minY lands at the bottom (top + height) and minY + diffY
			// at top.
			float y = top + height - (float) ((values[i].y - minY) / diffY * height);
			if (i > 0) {
				canvas.drawLine(lastX, lastY, x, y, linePaint);
			}
			if (drawDataPoints) {
				canvas.drawCircle(x, y, dataPointsRadius, linePaint);
			}
			lastX = x;
			lastY = y;
		}
	}
}
