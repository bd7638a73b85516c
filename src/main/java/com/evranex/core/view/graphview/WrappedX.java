package com.evranex.core.view.graphview;

/**
 * An x value of a graph together with the label shown under it on the horizontal axis.
 */
public class WrappedX {
	private double x;
	private String label;

	public WrappedX(double x, String label) {
		this.x = x;
		this.label = label;
	}

	public double getX() {
		return x;
	}

	public String getLabel() {
		return label;
	}
}
