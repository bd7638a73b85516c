/*
 * Helpers for text views and paged pull-to-refresh lists. onPreLoadingListData is called before a
 * request to set RefreshInfo.page, and onListDataComplete after the response to merge rows into
 * the adapter and decide whether pulling up for more stays enabled. The shorter onListDataComplete
 * overloads forward to the seven-argument one with clearData false.
 */
package com.evranex.core.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.evranex.core.R;
import com.evranex.core.adapter.CustomerListAdapter;
import com.evranex.core.bean.RefreshInfo;
import com.evranex.core.view.pulltorefresh.PullToRefreshBase;
import com.evranex.core.view.pulltorefresh.PullToRefreshListView;

import java.util.List;

public class ViewUtil {
	
	/**
	 * 用来动态判断文本是否显示，如果传递进来的文本为null 或者是""，就不显示tv，否则就显示tv
	 * 
	 * @param tv
	 * @param text
	 */
	public static void setVisibleTextViewText(TextView tv, String text) {
		if (tv != null) {
			// Null and "" are treated alike, and a hidden view keeps whatever text it had before.
			if (TextUtils.isEmpty(text)) {
				tv.setVisibility(View.GONE);
			} else {
				tv.setVisibility(View.VISIBLE);
				tv.setText(text);
			}
		}
	}
	
	/**
	 * 文本为空时隐藏parent，否则显示parent并设置tv的文本
	 * @param value
	 * @param tv
	 * @param parent
	 */
	public static void setVisiableTextInParent(String value,
			TextView tv, View parent) {
		if (tv != null && parent != null) {
			if (TextUtils.isEmpty(value)) {
				// Only the parent is hidden; tv keeps its previous text until a non-empty value
				// arrives.
				parent.setVisibility(View.GONE);
			} else {
				parent.setVisibility(View.VISIBLE);
				tv.setText(value);
			}
		}
	}
	
	public static void setTextDiffColor(TextView textView, String fullStr,
			int start, int length, int color) {
		SpannableStringBuilder sb = new SpannableStringBuilder(fullStr); 
		ForegroundColorSpan fcs1 = new ForegroundColorSpan(color);
		// setSpan takes an exclusive end index, so the "length" argument acts as the end: fullStr
		// "abcdef", start 2, length 4 colors "cd".
		sb.setSpan(fcs1, start, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setText(sb);
	}
	
	
	/**
	 * 刷新时页码重置为1，否则页码加1
	 * @param pullListView
	 * @param refreshinfo
	 */
	public static void onPreLoadingListData(
			PullToRefreshListView pullListView, RefreshInfo refreshinfo) {
		// A refresh restarts at page 1; any other load asks for the following page, so page must
		// hold the last page loaded.
		if (refreshinfo.refresh) {
			refreshinfo.page = 1;
		} else {
			refreshinfo.page++;
		}

	}
	
	/**
	 * 刷新一个列表的数据
	 * @param context
	 * @param pullListview
	 * @param adapter
	 * @param list
	 * @param refreshinfo
	 */
	public static void onListDataComplete(Context context,
			PullToRefreshListView pullListview,
			CustomerListAdapter adapter, List list,
			RefreshInfo refreshinfo) {
		// Uses the no_more_data string as the toast shown when list is null.
		onListDataComplete(context, pullListview, adapter, list, refreshinfo, R.string.no_more_data, false);
	}

	/**
	 * 
	 * 刷新一个列表的数据
	 * 
	 * @param context
	 * @param pullListview
	 *            需要上下刷新view
	 * @param adapter
	 *            列表数据的adapter
	 * @param list
	 *            要添加上去的数据
	 * @param refreshinfo
	 * @param resId
	 *            没有数据时显示的内容
	 */
	public static void onListDataComplete(Context context,
			PullToRefreshListView pullListview,
			CustomerListAdapter adapter, List list,
			RefreshInfo refreshinfo, int resId) {
		onListDataComplete(context, pullListview, adapter, list, refreshinfo,
				resId, false);
	}

	/**
	 * 
	 * 刷新一个列表的数据
	 * 
	 * @param context
	 * @param pullListview
	 *            需要上下刷新view
	 * @param adapter
	 *            列表数据的adapter
	 * @param list
	 *            要添加上去的数据
	 * @param refreshinfo
	 * @param resId
	 *            没有数据时显示的内容
	 * @param clearData
	 *            用于clear传递过来的adapter的数据
	 */
	public static void onListDataComplete(Context context,
			PullToRefreshListView pullListview,
			CustomerListAdapter adapter, List list,
			RefreshInfo refreshinfo, int resId, boolean clearData) {
		if (list != null) {
			// On a refresh, old rows are dropped before the new first page is added; on a
			// load-more, rows are appended.
			if (refreshinfo.refresh) {
				adapter.reset();
			}
			adapter.addAll(list);
			pullListview.onRefreshComplete();
			// A page shorter than getAvgpage() counts as the last one and only pull-down stays
			// enabled: with 10 per page, 7 rows gives PULL_FROM_START and 10 gives BOTH. A
			// non-empty-but-null check means an empty list takes this path with no toast.
			if (list.size() < refreshinfo.getAvgpage()) {
				pullListview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			} else {
				pullListview.setMode(PullToRefreshBase.Mode.BOTH);
			}
		} else {
			// For a null list, rows are cleared only when this is a refresh and clearData is true;
			// loading more is turned off, and a resId of 0 suppresses the toast.
			if (refreshinfo.refresh && clearData) {
				adapter.reset();
			}
			pullListview.onRefreshComplete();
			pullListview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			if (resId != 0) {
				ToastUtil.showShort(context, resId);
			}
		}
	}
}
