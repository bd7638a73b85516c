package com.evranex.agent.ui.home;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evranex.agent.JobTest;
import com.evranex.agent.R;
import com.evranex.agent.model.ModelWrapper.NewsInfo;
import com.evranex.agent.ui.news.NewsDetailActivity;
import com.evranex.core.adapter.CustomerListAdapter;
import com.evranex.core.view.pulltorefresh.PullToRefreshListView;
import com.evranex.server.AgentServer;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class NewsTabTest extends JobTest {

	/** A finger pulling the list down from its top (down) or up at its end, the way a user does. */
	public static void pull(PullToRefreshListView pull, boolean down) {
		ListView list = pull.getRefreshableView();
		if (!down) {
			// first the list is scrolled to its end (the list's own drag-scroll path)
			for (int i = 0; i < 20 && list.getLastVisiblePosition() < list.getCount() - 1; i++)
				list.scrollListBy(list.getHeight() / 2);
			shadowOf(Looper.getMainLooper()).idle();
		}
		float[] ys = down ? new float[] { 50, 80, 350 } : new float[] { 400, 370, 100 };
		long t = SystemClock.uptimeMillis();
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < actions.length; i++)
			pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * i, actions[i], 100, ys[Math.min(i, 2)], 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void scrollToTop(ListView list) {
		for (int i = 0; i < 20 && list.getFirstVisiblePosition() > 0; i++)
			list.scrollListBy(-list.getHeight() / 2);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@SuppressWarnings("unchecked")
	public static <T> CustomerListAdapter<T> adapter(PullToRefreshListView pull) {
		return (CustomerListAdapter<T>) ((HeaderViewListAdapter) pull.getRefreshableView().getAdapter()).getWrappedAdapter();
	}

	/** Adds a news item to the server's data. */
	static void addNews(String nid, String title, String addtime) {
		JsonObject n = new JsonObject();
		n.addProperty("nid", nid);
		n.addProperty("title", title);
		n.addProperty("content", title + "的内容");
		n.addProperty("addtime", addtime);
		synchronized (AgentServer.class) {
			AgentServer.data().getAsJsonArray("news").add(n);
		}
	}

	/** Pulling up once the last page is in asks for nothing: no load starts (a load shows its dialog at once). */
	public static void assertLastPageStopsAsking(PullToRefreshListView pull) {
		int rows = adapter(pull).getCount();
		int dialogs = ShadowDialog.getShownDialogs().size();
		pull(pull, false);
		assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
		assertEquals(rows, adapter(pull).getCount());
	}

	@Test
	public void newsListRefreshesPagesAndOpensTheNewsDetail() {
		MainActivity main = login(AGENT_PHONE, PASSWORD);
		View tab = main.getSupportFragmentManager().findFragmentByTag("news").getView();
		PullToRefreshListView pull = (PullToRefreshListView) tab.findViewById(R.id.pull_refresh_list);
		CustomerListAdapter<?> adapter = adapter(pull);
		waitUntil(() -> adapter.getCount() == 10);
		assertEquals("五月楼市月报发布", title(pull, 0));

		// pull down: the list is read again from page 1 and shows the news added meanwhile on top
		addNews("13", "新盘佣金上调", "2025-05-13 09:00:00");
		addNews("14", "无发布时间的通知", "");
		pull(pull, true);
		waitUntil(() -> "新盘佣金上调".equals(title(pull, 0)));
		assertEquals(10, adapter.getCount());

		// pull up: page 2 brings the last 4 items; a short page is the last one
		pull(pull, false);
		waitUntil(() -> adapter.getCount() == 14);
		assertEquals("无发布时间的通知", title(pull, 13));
		for (int i = 15; i <= 25; i++)
			addNews(String.valueOf(i), "资讯" + i, "2025-04-01 09:00:00");
		assertLastPageStopsAsking(pull);

		// a recycled row shows no publish time of the row it showed before when the item has none
		ListView list = pull.getRefreshableView();
		View row = adapter.getView(13, adapter.getView(0, null, list), list);
		assertEquals("", ((TextView) row.findViewById(R.id.tv_publishTime)).getText().toString());

		// a row opens its news
		scrollToTop(list);
		list.getChildAt(2).findViewById(R.id.ll_news_bg).performClick();
		NewsDetailActivity detail = next(main, NewsDetailActivity.class);
		waitUntil(() -> "五月楼市月报发布".equals(text(detail, R.id.tv_title)));
		assertEquals("2025-05-12 09:00:00", text(detail, R.id.tv_time));
		assertEquals("五月全市新房成交量同比上涨5%。", cyText(detail, R.id.tv_content));
	}

	private static String title(PullToRefreshListView pull, int position) {
		return ((NewsInfo) adapter(pull).getItem(position)).title;
	}

	/** What a CYTextView shows (it keeps the text of SetText itself). */
	public static String cyText(Activity activity, int id) {
		return ReflectionHelpers.getField(activity.findViewById(id), "text");
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
