package com.evranex.core.view.wheel;

/**
 * Wheel items for the whole numbers min to max, both included: item i is min + i, written with
 * format (e.g. "%02d") when one is given.
 */
public class NumberWheelAdapter implements WheelAdapter {
	private int min;
	private int max;
	private String format;

	public NumberWheelAdapter(int min, int max) {
		this(min, max, null);
	}

	public NumberWheelAdapter(int min, int max, String format) {
		this.min = min;
		this.max = max;
		this.format = format;
	}

	@Override
	public int getItemsCount() {
		return max - min + 1;
	}

	@Override
	public String getItem(int index) {
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		int value = min + index;
		return format != null ? String.format(format, value) : Integer.toString(value);
	}
}
