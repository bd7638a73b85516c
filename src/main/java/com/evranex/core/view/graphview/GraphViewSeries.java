package com.evranex.core.view.graphview;

/**
 * One line of a graph: its points and how it is drawn.
 */
public class GraphViewSeries {

	/**
	 * Colour and thickness (pixels) of a series' line.
	 */
	public static class GraphViewSeriesStyle {
		public int color;
		public int thickness;

		public GraphViewSeriesStyle(int color, int thickness) {
			this.color = color;
			this.thickness = thickness;
		}
	}

	final GraphViewSeriesStyle style;
	final GraphView.GraphViewData[] values;

	/**
	 * @param values
	 *            the points in order of increasing x
	 */
	public GraphViewSeries(String description, GraphViewSeriesStyle style, GraphView.GraphViewData[] values) {
		this.style = style;
		this.values = values;
	}
}
