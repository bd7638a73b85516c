package com.evranex.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A list that does not scroll by itself: the adapter's rows stacked vertically. The click listener
 * given to setOnClickListener goes to every row (the list itself stays unclickable); each row is
 * tagged with its Integer position, so the listener reads the index with (Integer) v.getTag().
 */
public class LinearLayoutListView extends LinearLayout {
	private OnClickListener rowClickListener;

	public LinearLayoutListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	/**
	 * Stored for the rows that setmAdapter builds afterwards.
	 */
	@Override
	public void setOnClickListener(OnClickListener listener) {
		this.rowClickListener = listener;
	}

	/**
	 * Replaces the rows with one row per item of adapter.
	 */
	public void setmAdapter(LinearLayoutAdapter<?> adapter) {
		removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, this);
			row.setTag(Integer.valueOf(i));
			row.setOnClickListener(rowClickListener);
			addView(row);
		}
	}
}
