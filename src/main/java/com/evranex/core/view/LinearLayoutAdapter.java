package com.evranex.core.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Builds the rows of a LinearLayoutListView: one inflated itemLayoutId per item, filled in by
 * render.
 */
public abstract class LinearLayoutAdapter<T> {
	private Context mContext;
	private int itemLayoutId;
	private List<T> mObjects;

	public LinearLayoutAdapter(Context context, int itemLayoutId, List<T> objects) {
		this.mContext = context;
		this.itemLayoutId = itemLayoutId;
		this.mObjects = objects;
	}

	public List<T> getmObjects() {
		return mObjects;
	}

	public int getCount() {
		return mObjects == null ? 0 : mObjects.size();
	}

	/**
	 * A new row for the item at position, laid out as a child of parent (not yet added to it).
	 */
	public View getView(int position, ViewGroup parent) {
		View view = LayoutInflater.from(mContext).inflate(itemLayoutId, parent, false);
		render(mObjects.get(position), position, view);
		return view;
	}

	protected abstract void render(T item, int position, View view);
}
