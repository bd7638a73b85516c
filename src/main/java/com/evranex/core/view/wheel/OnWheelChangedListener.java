package com.evranex.core.view.wheel;

/**
 * Told whenever a wheel's current item changes, by the user's scrolling or by setCurrentItem.
 */
public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
