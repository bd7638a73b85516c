package com.evranex.core.view.wheel;

/**
 * The items a WheelView shows.
 */
public interface WheelAdapter {
	int getItemsCount();

	/**
	 * The text of item index, or null when index is out of range.
	 */
	String getItem(int index);
}
