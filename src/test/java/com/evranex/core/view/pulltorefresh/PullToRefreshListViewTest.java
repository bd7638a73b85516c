package com.evranex.core.view.pulltorefresh;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.evranex.core.adapter.CustomerListAdapter;
import com.evranex.core.bean.RefreshInfo;
import com.evranex.core.util.ViewUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The pull-to-refresh list as the list screens drive it: ViewUtil switches the mode after each
 * page, the user pulls, and row clicks subtract the one header row.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PullToRefreshListViewTest {

	static class RowAdapter extends CustomerListAdapter<String> {
		RowAdapter(Context context) {
			super(context, 0);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView row = new TextView(context);
			row.setText(getItem(position));
			row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 20));
			return row;
		}
	}

	private Activity activity;
	private PullToRefreshListView pullList;
	private RowAdapter adapter;
	private int pullDowns;
	private int pullUps;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		pullList = new PullToRefreshListView(activity, null);
		adapter = new RowAdapter(activity);
		// as the list screens set it up
		pullList.setMode(PullToRefreshBase.Mode.BOTH);
		pullList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				pullDowns++;
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				pullUps++;
			}
		});
		pullList.setAdapter(adapter);
		activity.setContentView(pullList);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static List<String> rows(int count) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < count; i++) {
			rows.add(String.valueOf((char) ('A' + i)));
		}
		return rows;
	}

	/** A finger going from y0 through y1 to y2, then up. */
	private void drag(float y0, float y1, float y2) {
		long t = SystemClock.uptimeMillis();
		float x = 100;
		pullList.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y0, 0));
		pullList.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y1, 0));
		pullList.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, y2, 0));
		pullList.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x, y2, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void pullUp() {
		drag(400, 370, 100);
	}

	private void pullDown() {
		drag(50, 80, 350);
	}

	@Test
	public void pullingUpAsksForMoreOnlyUntilTheLastPage() {
		RefreshInfo refreshInfo = new RefreshInfo();
		refreshInfo.refresh = true;

		// a short page is the last one: pulling up no longer asks for more
		ViewUtil.onListDataComplete(activity, pullList, adapter, rows(3), refreshInfo);
		shadowOf(Looper.getMainLooper()).idle();
		pullUp();
		assertEquals(0, pullUps);

		// a full page: pulling up at the bottom asks for the next one
		ViewUtil.onListDataComplete(activity, pullList, adapter, rows(refreshInfo.getAvgpage()), refreshInfo);
		shadowOf(Looper.getMainLooper()).idle();
		pullUp();
		assertEquals(1, pullUps);
		// a second pull while the first is still loading asks nothing more
		pullUp();
		assertEquals(1, pullUps);

		// the load ends (twice, the second time with nothing to close); pulling down refreshes
		pullList.onRefreshComplete();
		pullList.onRefreshComplete();
		shadowOf(Looper.getMainLooper()).idle();
		pullDown();
		assertEquals(1, pullDowns);
		assertEquals(1, pullUps);
	}

	@Test
	public void rowClickMinusOneGivesTheClickedItem() {
		final String[] clicked = new String[1];
		// the list screens' handler: the pull-to-refresh header takes position 0
		pullList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				clicked[0] = adapter.getmObjects().get(position - 1);
			}
		});
		RefreshInfo refreshInfo = new RefreshInfo();
		refreshInfo.refresh = true;
		ViewUtil.onListDataComplete(activity, pullList, adapter, rows(3), refreshInfo);
		shadowOf(Looper.getMainLooper()).idle();

		ListView listView = pullList.getRefreshableView();
		for (String item : new String[] { "A", "B", "C" }) {
			View row = null;
			for (int i = 0; i < listView.getChildCount(); i++) {
				View child = listView.getChildAt(i);
				if (child instanceof TextView && item.equals(((TextView) child).getText().toString())) {
					row = child;
				}
			}
			int position = listView.getPositionForView(row);
			listView.performItemClick(row, position, listView.getItemIdAtPosition(position));
			assertEquals(item, clicked[0]);
		}
	}
}
