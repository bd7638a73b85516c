package com.evranex.core.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Pull-to-refresh around a ListView. The list takes the ListView attributes given in XML
 * (divider, cacheColorHint...). It carries exactly one header row, the pull-down loading header,
 * so item click listeners receive list positions one above the adapter's: adapter item =
 * position - 1.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView listView = new ListView(context, attrs);
		// the XML id belongs to this container, not to the inner list
		listView.setId(android.R.id.list);
		listView.addHeaderView(headerLayout, null, false);
		listView.addFooterView(footerLayout, null, false);
		listView.setHeaderDividersEnabled(false);
		listView.setFooterDividersEnabled(false);
		return listView;
	}

	@Override
	protected boolean isReadyForPullStart() {
		ListView listView = getRefreshableView();
		if (listView.getChildCount() == 0) {
			return true;
		}
		return listView.getFirstVisiblePosition() == 0
				&& listView.getChildAt(0).getTop() >= listView.getPaddingTop();
	}

	@Override
	protected boolean isReadyForPullEnd() {
		ListView listView = getRefreshableView();
		int childCount = listView.getChildCount();
		if (childCount == 0) {
			return true;
		}
		// the closed footer, the last position, has no height and a layout pass at the end of the
		// list may leave it out: the last row in view is enough
		return listView.getLastVisiblePosition() >= listView.getCount() - 2
				&& listView.getChildAt(childCount - 1).getBottom() <= listView.getHeight()
						- listView.getPaddingBottom();
	}

	/**
	 * Keeps the growing footer, the list's last row, in sight.
	 */
	@Override
	protected void setLoadingHeight(boolean start, int height) {
		super.setLoadingHeight(start, height);
		if (!start && height > 0) {
			ListView listView = getRefreshableView();
			listView.setSelection(listView.getCount() - 1);
		}
	}

	public void setAdapter(ListAdapter adapter) {
		getRefreshableView().setAdapter(adapter);
	}

	/**
	 * The listener gets the list's own positions, the header row being position 0.
	 */
	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		getRefreshableView().setOnItemClickListener(listener);
	}
}
