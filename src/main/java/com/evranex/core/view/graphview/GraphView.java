package com.evranex.core.view.graphview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.View;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * A graph of series of (x, y) points over a grid: y values labelled on the left, the x labels
 * (WrappedX) below. The viewport, set before a series is added, picks which x values show; when
 * scrollable, a horizontal drag moves it. Subclasses draw the series themselves.
 */
public abstract class GraphView extends View {

	/**
	 * One point: x with its axis label, and y.
	 */
	public static class GraphViewData {
		final WrappedX x;
		final double y;

		public GraphViewData(WrappedX x, double y) {
			this.x = x;
			this.y = y;
		}
	}

	/** Number of horizontal grid lines, each with its y label. */
	private static final int VERTICAL_LABELS = 5;

	private final GraphViewStyle style = new GraphViewStyle();
	private final List<GraphViewSeries> series = new ArrayList<GraphViewSeries>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private double viewportStart;
	/** Number of x units shown. */
	private double viewportSize;
	private boolean scrollable;

	private float downX;
	private float downY;
	private float lastTouchX;
	private boolean dragging;
	private int touchSlop;
	private float lastGraphWidth;

	public GraphView(Context context) {
		super(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public GraphViewStyle getGraphViewStyle() {
		return style;
	}

	/**
	 * Shows size x units from start on: with x values 1, 2, 3..., setViewPort(1, 5) shows the points
	 * 1 to 5, each in the middle of an equal slot.
	 */
	public void setViewPort(double start, double size) {
		viewportStart = start;
		viewportSize = size;
		invalidate();
	}

	/**
	 * Whether a horizontal drag moves the viewport over the points.
	 */
	public void setScrollable(boolean scrollable) {
		this.scrollable = scrollable;
	}

	/**
	 * Adds a series to draw. The caller passes its scrolling choice as the second argument; the
	 * viewport and scrolling themselves are set with setViewPort and setScrollable.
	 */
	public void addSeries(GraphViewSeries series, boolean scrollable) {
		this.series.add(series);
		invalidate();
	}

	/**
	 * Draws one series inside the plot area (left, top, width, height), where x = minX is the left
	 * edge, minX + diffX the right edge, minY the bottom and minY + diffY the top.
	 */
	protected abstract void drawSeries(Canvas canvas, GraphViewData[] values, float left, float top,
			float width, float height, double minX, double diffX, double minY, double diffY,
			GraphViewSeries.GraphViewSeriesStyle seriesStyle);

	private double getDataMinX() {
		double min = Double.MAX_VALUE;
		for (GraphViewSeries s : series) {
			for (GraphViewData d : s.values) {
				min = Math.min(min, d.x.getX());
			}
		}
		return min;
	}

	private double getDataMaxX() {
		double max = -Double.MAX_VALUE;
		for (GraphViewSeries s : series) {
			for (GraphViewData d : s.values) {
				max = Math.max(max, d.x.getX());
			}
		}
		return max;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int defaultHeight = (int) (200 * getResources().getDisplayMetrics().density);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(defaultHeight, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float textSize = style.getTextSize();
		int border = style.getBorder();
		paint.setTextSize(textSize);
		Paint.FontMetrics fm = paint.getFontMetrics();

		// y range over all points, with some room above and below the line
		double minY = Double.MAX_VALUE;
		double maxY = -Double.MAX_VALUE;
		for (GraphViewSeries s : series) {
			for (GraphViewData d : s.values) {
				minY = Math.min(minY, d.y);
				maxY = Math.max(maxY, d.y);
			}
		}
		if (minY > maxY) {
			minY = 0;
			maxY = 1;
		}
		double margin = maxY > minY ? (maxY - minY) * 0.1 : Math.max(1, Math.abs(maxY) * 0.1);
		minY -= margin;
		maxY += margin;
		double diffY = maxY - minY;

		// y labels, and the width of their column
		double step = diffY / (VERTICAL_LABELS - 1);
		DecimalFormat format = new DecimalFormat(step >= 1 ? "0" : "0.00");
		String[] labels = new String[VERTICAL_LABELS];
		float labelWidth = 0;
		for (int i = 0; i < VERTICAL_LABELS; i++) {
			labels[i] = format.format(minY + step * i);
			labelWidth = Math.max(labelWidth, paint.measureText(labels[i]));
		}

		float left = border + labelWidth + border;
		float top = border + textSize / 2;
		float right = getWidth() - border;
		float bottom = getHeight() - border - textSize - border;
		float width = right - left;
		float height = bottom - top;
		if (width <= 0 || height <= 0) {
			return;
		}
		lastGraphWidth = width;

		// horizontal grid lines and the y labels
		Paint.Align align = style.getVerticalLabelsAlign();
		float labelX = align == Paint.Align.LEFT ? border
				: align == Paint.Align.CENTER ? border + labelWidth / 2 : border + labelWidth;
		paint.setTextAlign(align);
		for (int i = 0; i < VERTICAL_LABELS; i++) {
			float y = bottom - height * i / (VERTICAL_LABELS - 1);
			paint.setColor(style.getGridColor());
			canvas.drawLine(left, y, right, y, paint);
			paint.setColor(style.getVerticalLabelsColor());
			canvas.drawText(labels[i], labelX, y - (fm.ascent + fm.descent) / 2, paint);
		}

		if (series.isEmpty()) {
			return;
		}
		double minX = viewportStart - 0.5;
		double diffX = viewportSize;

		// vertical grid lines and the x labels of the points in view
		paint.setTextAlign(Paint.Align.CENTER);
		for (GraphViewSeries s : series) {
			for (GraphViewData d : s.values) {
				double x = d.x.getX();
				if (x < minX || x > minX + diffX) {
					continue;
				}
				float px = left + (float) ((x - minX) / diffX * width);
				paint.setColor(style.getGridColor());
				canvas.drawLine(px, top, px, bottom, paint);
				if (d.x.getLabel() != null) {
					paint.setColor(style.getHorizontalLabelsColor());
					canvas.drawText(d.x.getLabel(), px, bottom + border - fm.ascent, paint);
				}
			}
		}

		canvas.save();
		canvas.clipRect(left, 0, right, getHeight());
		for (GraphViewSeries s : series) {
			drawSeries(canvas, s.values, left, top, width, height, minX, diffX, minY, diffY, s.style);
		}
		canvas.restore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!scrollable) {
			return super.onTouchEvent(event);
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			dragging = false;
			return true;
		case MotionEvent.ACTION_MOVE:
			float dx = event.getX() - downX;
			if (!dragging && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(event.getY() - downY)) {
				// a horizontal drag: keep the page from scrolling meanwhile
				dragging = true;
				lastTouchX = event.getX();
				if (getParent() != null) {
					getParent().requestDisallowInterceptTouchEvent(true);
				}
			}
			if (dragging && lastGraphWidth > 0 && !series.isEmpty()) {
				viewportStart -= (event.getX() - lastTouchX) / lastGraphWidth * viewportSize;
				lastTouchX = event.getX();
				double maxStart = Math.max(getDataMinX(), getDataMaxX() - viewportSize + 1);
				viewportStart = Math.max(getDataMinX(), Math.min(maxStart, viewportStart));
				invalidate();
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			return true;
		}
		return true;
	}
}
