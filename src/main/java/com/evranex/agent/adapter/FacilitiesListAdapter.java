/*
 * Checklist adapter: each row shows a string and a checkbox whose state comes from the static
 * isSelected map, keyed by row position. The constructor stores the list and then calls init,
 * which fills the map by comparing each item with the selected strings after trimming both.
 * refresh swaps the list without calling init. Because the map is static, every instance shares
 * one selection state.
 */
package com.evranex.agent.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.evranex.agent.R;

import java.util.ArrayList;
import java.util.HashMap;

public class FacilitiesListAdapter extends BaseAdapter {
	private ArrayList<String> mArray;

	private Context mContext;
	/**
	 * Keys are row positions; only init writes them, and the map is never cleared.
	 */
	public static HashMap<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();

	@SuppressLint("UseSparseArrays")
	public void init(ArrayList<String> mSelectArrays) {
		// A null or empty list leaves the map unchanged.
		if (null != mArray && mArray.size() > 0) {
			boolean bool = false;
			for (int i = 0; i < mArray.size(); i++) {
				// A null or empty selection marks every item false.
				if (null != mSelectArrays && mSelectArrays.size() > 0) {
					String dataStr = mArray.get(i);
					for (int s = 0; s < mSelectArrays.size(); s++) {
						String isSelectData = mSelectArrays.get(s);
						// Example: items ["Pool","Gym"] with selection [" Gym "] gives {0=false,
						// 1=true}, because both sides are trimmed before comparing.
						if (dataStr.trim().equals(isSelectData.trim())) {
							bool = true;
							break;
						}
						// bool can still be true from the previous item's match; the first
						// mismatch here clears it before this item's result is stored.
						if (bool) {
							bool = false;
						}
					}

					isSelected.put(i, bool);
				} else {
					isSelected.put(i, false);
				}

			}
		}
	}

	/**
	 * Does not call init, so isSelected keeps the entries built for the earlier list.
	 */
	public void refresh(ArrayList<String> mAppInfos) {
		this.mArray = mAppInfos;
		notifyDataSetChanged();
	}

	public FacilitiesListAdapter(ArrayList<String> mAppInfo,
			Context mContexts, ArrayList<String> mSelectArrays) {
		this.mArray = mAppInfo;
		this.mContext = mContexts;
		init(mSelectArrays);
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return (null != mArray) ? mArray.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHold mViewHold;
		if (null == convertView) {
			mViewHold = new ViewHold();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.more_facilities_item, null);
			mViewHold.appName = (TextView) convertView
					.findViewById(R.id.app_names);
			mViewHold.mCheck = (CheckBox) convertView
					.findViewById(R.id.checkapps);
			convertView.setTag(mViewHold);
		} else {
			mViewHold = (ViewHold) convertView.getTag();
		}
		String mAppInfo = mArray.get(position);
		mViewHold.appName.setText(mAppInfo);
		// The Boolean is unboxed, so this position must already have an entry from init.
		mViewHold.mCheck.setChecked(isSelected.get(position));
		return convertView;
	}

	public static class ViewHold {

		public TextView appName;
		public CheckBox mCheck;

	}
}
