package com.evranex.core.view.graphview;

import android.graphics.Color;
import android.graphics.Paint;

/**
 * Text size, colours and spacing of a GraphView's grid and labels.
 */
public class GraphViewStyle {
	/** Spacing around the labels, as a share of the text size (see getDivide). */
	private static final float DIVIDE = 0.5f;

	private float textSize = 20;
	private int border = 11;
	private Paint.Align verticalLabelsAlign = Paint.Align.LEFT;
	private int verticalLabelsColor = Color.WHITE;
	private int horizontalLabelsColor = Color.WHITE;
	private int gridColor = Color.DKGRAY;

	public float getTextSize() {
		return textSize;
	}

	public void setTextSize(float textSize) {
		this.textSize = textSize;
	}

	/**
	 * The share of the text size that suits the border (the spacing, in pixels, between the labels
	 * and the plot and around the graph): border = 1 + divide * text size.
	 */
	public float getDivide() {
		return DIVIDE;
	}

	public int getBorder() {
		return border;
	}

	public void setBorder(int border) {
		this.border = border;
	}

	public Paint.Align getVerticalLabelsAlign() {
		return verticalLabelsAlign;
	}

	/**
	 * How the price labels line up within their column left of the plot.
	 */
	public void setVerticalLabelsAlign(Paint.Align verticalLabelsAlign) {
		this.verticalLabelsAlign = verticalLabelsAlign;
	}

	public int getVerticalLabelsColor() {
		return verticalLabelsColor;
	}

	public void setVerticalLabelsColor(int verticalLabelsColor) {
		this.verticalLabelsColor = verticalLabelsColor;
	}

	public int getHorizontalLabelsColor() {
		return horizontalLabelsColor;
	}

	public void setHorizontalLabelsColor(int horizontalLabelsColor) {
		this.horizontalLabelsColor = horizontalLabelsColor;
	}

	public int getGridColor() {
		return gridColor;
	}

	public void setGridColor(int gridColor) {
		this.gridColor = gridColor;
	}
}
