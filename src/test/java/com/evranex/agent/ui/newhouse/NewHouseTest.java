/*
 * Robolectric tests that drive the New-house tab and the screens it opens against the in-process
 * AgentServer data. newHouseTab logs in and fills the main and pull fields, so it must run before
 * openRow. openRow then taps a list row and returns the NewHouseDetailActivity it starts. From
 * that detail the tests reach the favourite menu, the customer report, the sales-line dial, the
 * full project detail (KDTFDetailActivity) and its gallery, news and map screens. Each change to
 * the server's JSON is made under a lock on AgentServer.class.
 */
package com.evranex.agent.ui.newhouse;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evranex.agent.JobTest;
import com.evranex.agent.R;
import com.evranex.agent.model.ModelWrapper.NewhouseSubscribe;
import com.evranex.agent.task.db.DBManager;
import com.evranex.agent.ui.customer.CustomerActivtiy;
import com.evranex.agent.ui.home.MainActivity;
import com.evranex.agent.ui.home.NewsTabTest;
import com.evranex.core.adapter.CustomerListAdapter;
import com.evranex.core.view.pulltorefresh.PullToRefreshListView;
import com.evranex.server.AgentServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NewHouseTest extends JobTest {

	/**
	 * Set by newHouseTab; openRow passes it to next() to find the detail it starts.
	 */
	private MainActivity main;
	/**
	 * The tab's pull-to-refresh list, also set by newHouseTab; openRow and the paging checks read
	 * it.
	 */
	private PullToRefreshListView pull;

	/** Logs in and shows the New-house tab with its first page. */
	private CustomerListAdapter<?> newHouseTab(String phone) {
		main = login(phone, PASSWORD);
		tap(main, R.id.ll_newhouse);
		pull = (PullToRefreshListView) main.getSupportFragmentManager().findFragmentByTag("newhouse").getView()
				.findViewById(R.id.pull_refresh_list);
		CustomerListAdapter<?> adapter = NewsTabTest.adapter(pull);
		// A first page holds 10 projects; the later count of 12 after one pull up is this 10 plus
		// a short page of 2.
		waitUntil(() -> adapter.getCount() == 10);
		return adapter;
	}

	/** Taps the row of the list (0-based, the header row comes first) and waits for the detail it opens. */
	private NewHouseDetailActivity openRow(int row, String name) {
		ListView list = pull.getRefreshableView();
		// Position and id are row + 1 because the header row sits at position 0. getChildAt(row +
		// 1) matches that position only while the list is scrolled to its top, which is why the
		// first test calls scrollToTop before openRow.
		list.performItemClick(list.getChildAt(row + 1), row + 1, row + 1);
		NewHouseDetailActivity detail = next(main, NewHouseDetailActivity.class);
		// A null name skips the wait, for a detail whose project is gone and never shows a name.
		if (name != null)
			waitUntil(() -> name.equals(text(detail, R.id.tv_house_name)));
		return detail;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static TextView popupItem(int id) {
		// The popup is the title bar menu that btn_navigate_right opens; it is looked up again on
		// each call because every tap shows a new one.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return (TextView) popup.getContentView().findViewById(id);
	}

	/** Taps the dial row, answers the confirm dialog with OK and returns the call intent. */
	private static Intent dial(Activity activity, String shown) {
		tap(activity, R.id.ll_dial);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The confirm dialog must name the number before OK is pressed; only then does the
		// activity queue the call intent read next.
		assertTrue(((TextView) dialog.findViewById(R.id.tvLgAlertDialogMsg)).getText().toString().contains(shown));
		dialog.findViewById(R.id.btnLgAlertDialogPositive).performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void newHouseListPagesAndARowOpensItsDetail() {
		CustomerListAdapter<?> adapter = newHouseTab(AGENT_PHONE);
		ListView list = pull.getRefreshableView();
		// Child 1 is the first project row, since child 0 is the header while the list is at its
		// top.
		View first = list.getChildAt(1);
		assertEquals("静安华府", ((TextView) first.findViewById(R.id.tv_house_name)).getText().toString());
		assertEquals("98000", ((TextView) first.findViewById(R.id.tv_price)).getText().toString());
		assertEquals("30000", ((TextView) first.findViewById(R.id.tv_commission)).getText().toString());
		assertEquals("25", ((TextView) first.findViewById(R.id.tv_agentCount)).getText().toString());

		// pull down reads page 1 again
		synchronized (AgentServer.class) {
			// Renaming project 0 on the server shows that a pull down replaces page 1 with fresh
			// data rather than keeping the loaded items.
			AgentServer.data().getAsJsonArray("houses").get(0).getAsJsonObject().addProperty("name", "静安华府二期");
		}
		NewsTabTest.pull(pull, true);
		waitUntil(() -> "静安华府二期".equals(((NewhouseSubscribe) adapter.getItem(0)).name));

		// pull up: page 2 holds the last 2 projects and is the last page
		NewsTabTest.pull(pull, false);
		waitUntil(() -> adapter.getCount() == 12);
		synchronized (AgentServer.class) {
			// Doubling the server's projects means a new request would now bring rows.
			// assertLastPageStopsAsking therefore proves that the tab asks nothing after the short
			// page of 2.
			AgentServer.data().getAsJsonArray("houses").addAll(AgentServer.data().getAsJsonArray("houses").deepCopy());
		}
		NewsTabTest.assertLastPageStopsAsking(pull);

		// the last project has no price, commission or agents: a recycled row keeps none of the first row's
		View row = adapter.getView(11, adapter.getView(0, null, list), list);
		// A missing price shows the empty_price text, while commission and agent count show as
		// empty strings.
		assertEquals(main.getString(R.string.empty_price), ((TextView) row.findViewById(R.id.tv_price)).getText().toString());
		assertEquals("", ((TextView) row.findViewById(R.id.tv_commission)).getText().toString());
		assertEquals("", ((TextView) row.findViewById(R.id.tv_agentCount)).getText().toString());

		NewsTabTest.scrollToTop(list);
		// The third project is the one with id 3 on the server, as the favourite and houseId
		// checks below show.
		NewHouseDetailActivity detail = openRow(2, "黄浦外滩公馆");
		assertEquals("120000", text(detail, R.id.tv_price));
	}

	@Test
	public void houseDetailFavouriteReportDialAndLinks() {
		newHouseTab(AGENT_PHONE);
		NewHouseDetailActivity detail = openRow(2, "黄浦外滩公馆");
		// summary and floor plans
		assertEquals("元/㎡", text(detail, R.id.tv_price_unit));
		assertEquals("在售", text(detail, R.id.tv_sale_status));
		assertEquals("黄浦区中山东二路50号", text(detail, R.id.tv_address));
		assertEquals("佣金规则：成交后按套结佣，签约后次月结算。", text(detail, R.id.tv_commission));
		assertEquals("2027-06-30", text(detail, R.id.tv_end_date));
		assertEquals("近地铁，精装交付，配套成熟。", NewsTabTest.cyText(detail, R.id.tv_sell_point));
		ViewGroup plans = (ViewGroup) detail.findViewById(R.id.llv_hxin);
		assertEquals(2, plans.getChildCount());

		// local favourite: add, then remove
		DBManager db = new DBManager(RuntimeEnvironment.getApplication());
		tap(detail, R.id.btn_navigate_right);
		// The menu label follows the local favourite store: favourite before the add,
		// cancel_favourite after it.
		assertEquals(detail.getString(R.string.favourite), popupItem(R.id.tv_fav).getText().toString());
		popupItem(R.id.tv_fav).performClick();
		waitUntil(() -> detail.getString(R.string.addFavourite).equals(toast()));
		// A separate DBManager on the application context reads the same store that the detail
		// writes.
		assertTrue(db.isFavourite(3));
		tap(detail, R.id.btn_navigate_right);
		assertEquals(detail.getString(R.string.cancel_favourite), popupItem(R.id.tv_fav).getText().toString());
		popupItem(R.id.tv_fav).performClick();
		waitUntil(() -> detail.getString(R.string.delFavourite).equals(toast()));
		assertFalse(db.isFavourite(3));
		db.close();

		// report a customer for this house (verified agent)
		tap(detail, R.id.btn_navigate_right);
		popupItem(R.id.tv_report).performClick();
		CustomerActivtiy customer = next(detail, CustomerActivtiy.class);
		// The report screen gets the house name and city as intent extras.
		assertEquals("黄浦外滩公馆", customer.getIntent().getStringExtra("houseName"));
		assertEquals("上海", customer.getIntent().getStringExtra("intent_city"));

		// call the sales line
		Intent call = dial(detail, "400-820-8820 转 1");
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The extension shown after 转 becomes a comma-separated pause digit in the tel URI.
		assertEquals("tel:400-820-8820,1", call.getDataString());

		// full project detail
		tap(detail, R.id.rl_more_detail);
		// Only the intent is checked, so the activity is not started and the started-activity
		// queue is read directly.
		Intent more = shadowOf(detail).getNextStartedActivity();
		assertEquals(KDTFDetailActivity.class.getName(), more.getComponent().getClassName());
		// assertEquals boxes the 3 to Integer, so the extra must be an Integer; a Long or String
		// of the same value would fail.
		assertEquals(3, more.getSerializableExtra("houseId"));

		// floor-plan gallery opens at the tapped plan
		plans.getChildAt(1).performClick();
		KDTFGalleryActivity gallery = next(detail, KDTFGalleryActivity.class);
		// The gallery counter is 1-based: tapping plan child 1 shows "2" out of 6 pictures.
		waitUntil(() -> "6".equals(text(gallery, R.id.tv_gallery_count)));
		assertEquals("2", text(gallery, R.id.tv_gallery_cur_index));
	}

	@Test
	public void projectDetailGalleryNewsNearbyAndMap() {
		newHouseTab(AGENT_PHONE);
		NewHouseDetailActivity house = openRow(2, "黄浦外滩公馆");
		tap(house, R.id.rl_more_detail);
		KDTFDetailActivity detail = next(house, KDTFDetailActivity.class);
		waitUntil(() -> "黄浦外滩公馆".equals(text(detail, R.id.tv_house_name)));

		// header photos with their page indicator; facts
		ViewPager photos = (ViewPager) detail.findViewById(R.id.vp_gallery);
		assertEquals(4, photos.getAdapter().getCount());
		assertEquals(View.GONE, detail.findViewById(R.id.im_no_data).getVisibility());
		// A non-zero width shows that the page indicator was laid out, not just made visible.
		assertTrue(detail.findViewById(R.id.cpi_house_detail_gallery).getWidth() > 0);
		assertEquals("120000", text(detail, R.id.tv_current_price));
		assertEquals("2025-06-15", text(detail, R.id.tv_sale_date1));
		assertEquals("2025-09-30", text(detail, R.id.tv_sal_date2));
		assertEquals("2027-12-30", text(detail, R.id.tv_live_date));
		assertEquals("普通住宅", text(detail, R.id.tv_property));
		assertEquals("申城置业有限公司", text(detail, R.id.tv_developer));
		assertEquals("项目开放样板间", text(detail, R.id.tv_lasted_news));

		// the price chart is drawn as soon as getKLiner answers, without a scroll
		waitUntil(() -> detail.findViewById(R.id.ll_price_chart).getVisibility() == View.VISIBLE);
		ViewGroup graph = (ViewGroup) ((ViewGroup) detail.findViewById(R.id.hlg_graphView)).getChildAt(0);
		// The chart container's first child holds exactly one drawn line.
		assertEquals(1, graph.getChildCount());

		// nearby transit, metro and schools from the map search
		waitUntil(() -> text(detail, R.id.tv_school).length() > 0);
		assertEquals("71路;127路;930路", text(detail, R.id.tv_transit));
		// Only the start is compared, because more metro lines may follow the three named.
		assertTrue(text(detail, R.id.tv_metro).startsWith("地铁2号线;地铁10号线;地铁8号线;"));
		assertEquals("黄浦区第一中心小学;格致中学;上海市实验小学", text(detail, R.id.tv_school));

		// the phone row dials the sales line
		assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_dial).getVisibility());
		Intent call = dial(detail, "400-820-8820 转 1");
		assertEquals("tel:400-820-8820,1", call.getDataString());

		// project news
		tap(detail, R.id.ll_news);
		KDTFHouseNewsActivity news = next(detail, KDTFHouseNewsActivity.class);
		ListView newsList = (ListView) news.findViewById(R.id.lv_news);
		waitUntil(() -> newsList.getAdapter().getCount() == 2);
		// Passing a null convertView builds a fresh row for the first news item.
		View item = newsList.getAdapter().getView(0, null, newsList);
		assertEquals("2025-05-08", ((TextView) item.findViewById(R.id.tv_date)).getText().toString());
		assertEquals("样板间已开放，欢迎预约参观。", ((TextView) item.findViewById(R.id.tv_news_content)).getText().toString().trim());

		// gallery from a header photo, "n / total", type tabs
		detail.findViewById(R.id.im_house_pic).performClick();
		KDTFGalleryActivity gallery = next(detail, KDTFGalleryActivity.class);
		waitUntil(() -> "6".equals(text(gallery, R.id.tv_gallery_count)));
		assertEquals("1", text(gallery, R.id.tv_gallery_cur_index));
		assertTrue(((RadioButton) gallery.findViewById(R.id.tv_layout)).isChecked());
		// The effect tab jumps to the fourth picture.
		tap(gallery, R.id.tv_effect);
		assertEquals("4", text(gallery, R.id.tv_gallery_cur_index));
		((ViewPager) gallery.findViewById(R.id.vp_gallery)).setCurrentItem(5);
		assertTrue(((RadioButton) gallery.findViewById(R.id.tv_real)).isChecked());
		assertEquals("6", text(gallery, R.id.tv_gallery_cur_index));

		// the map screen for the metro
		tap(detail, R.id.ll_metro);
		KDTFMapPoiActivity map = next(detail, KDTFMapPoiActivity.class);
		// Each station line is followed by its lines, indented on the next line.
		waitUntil(() -> text(map, R.id.tv_poi_list).startsWith("南京东路站\n    地铁2号线;地铁10号线\n大世界站"));
		assertTrue(map.findViewById(R.id.ll_metro).isSelected());
	}

	@Test
	public void reportNeedsAVerifiedAgentAndBackWorksAfterAFailedLoad() {
		// This phone logs in an agent that has not been verified, so the report is refused.
		newHouseTab("13900000000");
		NewHouseDetailActivity detail = openRow(2, "黄浦外滩公馆");
		tap(detail, R.id.btn_navigate_right);
		popupItem(R.id.tv_report).performClick();
		String notVerified = detail.getString(R.string.auto_broker);
		// The dialog may appear or carry no message view at first, so both the null check and the
		// text are polled.
		waitUntil(() -> {
			TextView msg = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvLgAlertDialogMsg);
			return msg != null && notVerified.equals(msg.getText().toString());
		});
		assertNull(shadowOf(detail).getNextStartedActivity());

		// a project gone from the server: nothing to show, yet the back arrow still leaves
		synchronized (AgentServer.class) {
			// Removing the fourth project only on the server leaves its row in the loaded list, so
			// the tap below opens a detail the server no longer knows.
			AgentServer.data().getAsJsonArray("houses").remove(3);
		}
		NewHouseDetailActivity gone = openRow(3, null);
		waitUntil(() -> "该楼盘不存在".equals(toast()));
		tap(gone, R.id.btn_navigate_left);
		// Even though nothing loaded, the back arrow still finishes the activity.
		assertTrue(gone.isFinishing());
	}
}
