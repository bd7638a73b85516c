/*
 * Robolectric tests that log in as an agent and drive the Second-hand tab, its listing detail,
 * edit-mode deletion and the publish form, against AgentServer's "seconds" array. secondTab fills
 * the main and tab fields that every other helper reads. pull() and adapter() look the list up
 * again from the tab's view on each call. Seeded data holds three listings with hids 1, 2 and 3,
 * shown newest first. Tests change or read that array only under a lock on AgentServer.class, and
 * compare what the screens show with what the server stored.
 */
package com.evranex.agent.ui.secondhouse;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evranex.agent.JobTest;
import com.evranex.agent.R;
import com.evranex.agent.adapter.PublishListAdapter;
import com.evranex.agent.javabean.SecondHouseBaseInfo;
import com.evranex.agent.ui.home.MainActivity;
import com.evranex.agent.ui.home.SecondHouseFragment;
import com.evranex.core.view.pulltorefresh.PullToRefreshListView;
import com.evranex.core.view.wheel.WheelView;
import com.evranex.server.AgentServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Second-hand tab, my listings, a listing's detail, publishing and deleting listings. */
public class SecondHouseTest extends JobTest {

	private MainActivity main;
	private SecondHouseFragment tab;

	/** Logs in and opens the Second-hand tab with its first page. */
	private void secondTab() {
		main = login(AGENT_PHONE, PASSWORD);
		tap(main, R.id.ll_secondhouse);
		tab = (SecondHouseFragment) main.getSupportFragmentManager().findFragmentByTag("secondhouse");
		// The null check comes first because adapter() dereferences tab.getView(), which stays
		// null until the fragment has built its view.
		waitUntil(() -> tab.getView() != null && adapter().getCount() > 0);
	}

	private PullToRefreshListView pull() {
		return (PullToRefreshListView) tab.getView().findViewById(R.id.publish_list);
	}

	private PublishListAdapter adapter() {
		// The adapter is wrapped because the list carries header and footer rows.
		return (PublishListAdapter) ((HeaderViewListAdapter) pull().getRefreshableView().getAdapter()).getWrappedAdapter();
	}

	/** The rows as they show: name, price, rooms and area, status. */
	private List<String> rows() {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < adapter().getCount(); i++) {
			// A null convertView builds a fresh row per item, so items past the visible ones are
			// read without scrolling.
			View row = adapter().getView(i, null, pull().getRefreshableView());
			rows.add(text(row, R.id.house_name) + " " + text(row, R.id.price) + " " + text(row, R.id.room) + " "
					+ text(row, R.id.status));
		}
		return rows;
	}

	private List<String> hids() {
		List<String> hids = new ArrayList<String>();
		for (SecondHouseBaseInfo h : adapter().getmObjects())
			hids.add(h.getHid());
		return hids;
	}

	/** A finger pulling the list down at its top or up at its end. */
	private void drag(boolean down) {
		ListView list = pull().getRefreshableView();
		if (!down)
			list.setSelection(list.getCount() - 2); // the last row; the footer row can't be selected
		// Running the main looper 100 ms ahead lets the selection settle before the touch starts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// One y per event: a 300 px drag downward from near the top, or upward toward the top,
		// with events 50 ms apart.
		float[] ys = down ? new float[] { 50, 80, 350, 350 } : new float[] { 400, 370, 100, 100 };
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < 4; i++)
			pull().dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * i, actions[i], 100, ys[i], 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps a row (0-based; the list's header row comes first). */
	private void clickRow(int index) {
		ListView list = pull().getRefreshableView();
		// The view may be null here because only the position matters; + 1 skips the header row.
		list.performItemClick(null, index + 1, index + 1);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static String text(Activity activity, int id) {
		// Searching the decor view reaches any view in the activity's window.
		return text(activity.getWindow().getDecorView(), id);
	}

	private static void addListing(int hid, String community) {
		synchronized (AgentServer.class) {
			// Each copy takes every other field from the seeded entry at index 1, which is why
			// added listings show 380万 1室65㎡ 待审核.
			JsonObject h = AgentServer.data().getAsJsonArray("seconds").get(1).getAsJsonObject().deepCopy();
			h.addProperty("hid", String.valueOf(hid));
			h.addProperty("community", community);
			AgentServer.data().getAsJsonArray("seconds").add(h);
		}
	}

	@Test
	public void myListingsPageRefreshAndOpenTheDetail() {
		// Nine listings bring the server to 12, more than the first page of 10.
		for (int hid = 4; hid <= 12; hid++)
			addListing(hid, "小区" + hid);
		secondTab();
		assertEquals(10, adapter().getCount());
		// Newest first: hid 12 is on top.
		assertEquals("小区12 380万 1室65㎡ 待审核", rows().get(0));

		addListing(13, "新上小区");
		drag(true);
		// Pulling down reloads page 1, so the new hid 13 comes first while the count stays at 10.
		waitUntil(() -> hids().get(0).equals("13"));
		assertEquals(10, adapter().getCount());
		drag(false);
		// 13 listings in all, so the second page brings the last 3.
		waitUntil(() -> adapter().getCount() == 13);
		// The last row is the oldest seeded listing, hid 1.
		assertEquals("静安花园 520万 2室89㎡ 已审核", rows().get(12));

		// performItemClick needs no visible row, so row 12 is tapped without scrolling.
		clickRow(12);
		SecondDetailActivity detail = next(main, SecondDetailActivity.class);
		waitUntil(() -> text(detail, R.id.tv_house_name).equals("静安花园"));
		assertEquals("静安寺地铁口精装两房", text(detail, R.id.tv_hot_title));
		// The unit price is truncated, not rounded: 5,200,000 / 89 = 58426.97 shows as 58426.
		assertEquals("520万元 约58426元/㎡", text(detail, R.id.tv_total_price) + " " + text(detail, R.id.tv_average_price));
		StringBuilder facts = new StringBuilder();
		for (int id : new int[] { R.id.tv_channel, R.id.tv_room, R.id.tv_whatfloor, R.id.tv_fixstatus, R.id.tv_right,
				R.id.tv_build_area, R.id.tv_towards, R.id.tv_buildTime, R.id.tv_facility, R.id.tv_publishTime })
			facts.append(text(detail, id)).append('|');
		assertEquals("用途：住宅|户型：2室1厅1卫|楼层：5/18层|装修：精装|产权：商品房|面积：89㎡|朝向：南北|年代：2005|配套：电梯,车位|"
				+ "发布时间：2025-05-02 10:00|", facts.toString());
		assertEquals("南北通透，采光好。", text(detail, R.id.tv_house_desc));
		assertEquals("静安区常德路100弄 王明 13800000000", text(detail, R.id.tv_address) + " " + text(detail, R.id.tv_contact)
				+ " " + text(detail, R.id.tv_telphone));

		// photos: two pages with the indicator; the second opens the gallery at 2 of 2
		ViewPager pager = (ViewPager) detail.findViewById(R.id.vp_gallery);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(View.GONE, detail.findViewById(R.id.im_no_data).getVisibility());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.cpi_house_detail_gallery).getVisibility());
		pager.setCurrentItem(1);
		shadowOf(Looper.getMainLooper()).idle();
		// The second page's view is found by its tag once the pager has moved to it and the looper
		// has run.
		View second = pager.findViewWithTag(102);
		second.performClick();
		SecondGalleryActivity gallery = next(detail, SecondGalleryActivity.class);
		assertEquals("2 2", text(gallery, R.id.tv_gallery_cur_index) + " " + text(gallery, R.id.tv_gallery_count));

		// the description in full
		tap(detail, R.id.ll_house_desc);
		SecondDescActivity desc = next(detail, SecondDescActivity.class);
		assertEquals("南北通透，采光好。", text(desc, R.id.tv_house_desc));

		// call the contact
		tap(detail, R.id.ll_dial);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The confirm dialog must name the contact's number before OK queues the call intent.
		assertTrue(text(dialog.getWindow().getDecorView(), R.id.tvLgAlertDialogMsg).contains("13800000000"));
		dialog.findViewById(R.id.btnLgAlertDialogPositive).performClick();
		Intent call = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL + " tel:13800000000", call.getAction() + " " + call.getData());
	}

	private List<String> serverHids() {
		List<String> hids = new ArrayList<String>();
		synchronized (AgentServer.class) {
			// Unlike hids(), this gives the server's stored order, which runs oldest first.
			AgentServer.data().getAsJsonArray("seconds").forEach(h -> hids.add(h.getAsJsonObject().get("hid").getAsString()));
		}
		return hids;
	}

	@Test
	public void editModeDeletesExactlyThePickedListings() {
		secondTab();
		assertEquals(Arrays.asList("3", "2", "1"), hids());
		ListView list = pull().getRefreshableView();
		View bar = tab.getView();
		editMode();
		// select all checks the three rows (list positions 1-3 after the header row), then unselects them
		bar.findViewById(R.id.btn_select_all).performClick();
		// The delete button carries the picked count in parentheses and drops it when nothing is
		// picked.
		assertEquals("取消全选 删除(3)", text(bar, R.id.btn_select_all) + " " + text(bar, R.id.btn_delete));
		assertEquals("false true true true", list.isItemChecked(0) + " " + list.isItemChecked(1) + " " + list.isItemChecked(2)
				+ " " + list.isItemChecked(3));
		bar.findViewById(R.id.btn_select_all).performClick();
		assertEquals("全选 删除", text(bar, R.id.btn_select_all) + " " + text(bar, R.id.btn_delete));
		assertEquals(0, list.getCheckedItemCount());

		clickRow(0);
		clickRow(1);
		// Row 0 is hid 3 and row 1 is hid 2; tapping row 0 again leaves only hid 2 picked.
		clickRow(0); // tapped again: no longer picked
		assertEquals("删除(1)", text(bar, R.id.btn_delete));
		bar.findViewById(R.id.btn_delete).performClick();
		waitUntil(() -> "删除成功".equals(toast()));
		// Only hid 2 is gone from the server, and the list keeps the other two in display order.
		assertEquals(Arrays.asList("1", "3"), serverHids());
		assertEquals(Arrays.asList("3", "1"), hids());
		// After a delete, the edit bar closes.
		assertEquals(View.GONE, bar.findViewById(R.id.house_edit_layout).getVisibility());

		editMode();
		bar.findViewById(R.id.btn_select_all).performClick();
		bar.findViewById(R.id.btn_delete).performClick();
		waitUntil(() -> adapter().getCount() == 0);
		assertEquals(0, serverHids().size());
		// An empty list shows the no-listing layout instead.
		assertEquals(View.VISIBLE, bar.findViewById(R.id.no_publish_layout).getVisibility());
		assertEquals("您还没有发布房源", text(bar, R.id.no_certified));
	}

	private void editMode() {
		// The title bar menu is the only way into edit mode; its edit_house item shows the bar
		// checked next.
		tab.getView().findViewById(R.id.btn_navigate_right).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.edit_house).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.house_edit_layout).getVisibility());
	}

	/** Opens the publish screen from the title bar's menu, as a verified agent, once its option lists are in. */
	private SecondHousePublishActivtiy publishScreen() {
		secondTab();
		tab.getView().findViewById(R.id.btn_navigate_right).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.add_house)
				.performClick();
		SecondHousePublishActivtiy publish = next(main, SecondHousePublishActivtiy.class);
		// The click listeners on these rows are the sign that their option lists have arrived.
		waitUntil(() -> publish.findViewById(R.id.nature_layout).hasOnClickListeners()
				&& publish.findViewById(R.id.province_layout).hasOnClickListeners());
		return publish;
	}

	/** Opens a row's wheel dialog, turns its wheels to these items (-1: as it is) and confirms. */
	private static void wheel(Activity publish, int row, int... items) {
		tap(publish, row);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// A single item means a one-wheel row; otherwise the dialog's three wheels are set in
		// order.
		int[] wheels = items.length == 1 ? new int[] { R.id.house_wheel } : new int[] { R.id.wheel1, R.id.wheel2, R.id.wheel3 };
		for (int i = 0; i < items.length; i++)
			if (items[i] >= 0)
				((WheelView) dialog.findViewById(wheels[i])).setCurrentItem(items[i]);
		dialog.findViewById(R.id.btnWheelConfirm).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps these facility rows in the facilities dialog, then OK; returns the dialog. */
	private static Dialog facilities(Activity publish, int... rows) {
		tap(publish, R.id.supporting_facilities_layout);
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView list = (ListView) dialog.findViewById(R.id.list_app);
		for (int row : rows)
			list.performItemClick(list.getAdapter().getView(row, null, list), row, 0);
		dialog.findViewById(R.id.menu).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return dialog;
	}

	/** Taps a cell of the photo grid; the add cell asks the system picker, answered with this picture. */
	private static void photoCell(Activity publish, int cell, String picture) {
		GridView grid = (GridView) publish.findViewById(R.id.house_pic_grid);
		// Tapping a filled cell removes its photo; tapping the add cell starts the picker handled
		// below.
		grid.performItemClick(grid.getAdapter().getView(cell, null, grid), cell, cell);
		if (picture == null)
			return;
		Intent pick = shadowOf(publish).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT + " image/*", pick.getAction() + " " + pick.getType());
		Uri uri = Uri.parse("content://media/external/images/media/" + picture);
		// Each picture gets its own content URI and bytes, so picking the same picture twice gives
		// identical data.
		shadowOf(publish.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(("PNG " + picture).getBytes()));
		// Delivering RESULT_OK with the URI plays the system picker's answer back to the screen.
		shadowOf(publish).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Fills every field of the form, with one photo. */
	private static void fillForm(SecondHousePublishActivtiy publish) {
		wheel(publish, R.id.property_layout, 0);
		type(publish, R.id.community_edit, "静安新苑");
		type(publish, R.id.selling_price_edit, "300");
		type(publish, R.id.area_edit, "70");
		// The wheels are rooms, halls and toilets; the shown values are checked in the publish
		// test.
		wheel(publish, R.id.room_layout, 1, 1, 0);
		type(publish, R.id.floor_edit, "6");
		type(publish, R.id.highest_floors_edit, "12");
		wheel(publish, R.id.decoration_type_layout, 2);
		facilities(publish, 0, 2);
		wheel(publish, R.id.orientations_layout, 4);
		// Only the first wheel is turned; the test's year check shows item 108 as 2008.
		wheel(publish, R.id.year_layout, 2008 - 1900, -1, -1);
		wheel(publish, R.id.nature_layout, 0);
		type(publish, R.id.house_title, "静安寺两房");
		type(publish, R.id.listing_description_edit, "近地铁。");
		// The address rows sit on a page opened here and closed by btn_address_left, which is kept
		// only once an exact address is filled in.
		tap(publish, R.id.address_layout);
		wheel(publish, R.id.province_layout, 1, 0, 3);
		type(publish, R.id.exact_address, "静安区北京西路1号");
		tap(publish, R.id.btn_address_left);
		type(publish, R.id.contacts_edit, "李雷");
		// With no photos yet, cell 0 is the add cell.
		photoCell(publish, 0, "1");
	}

	private static String texts(Activity activity, int... ids) {
		StringBuilder shown = new StringBuilder();
		for (int id : ids)
			shown.append(text(activity, id)).append('|');
		return shown.toString();
	}

	@Test
	public void verifiedAgentPublishesAListingWithPhotos() {
		SecondHousePublishActivtiy publish = publishScreen();
		assertEquals(AGENT_PHONE, text(publish, R.id.phone_edit));
		fillForm(publish);

		// the facilities dialog takes at most five
		Dialog dialog = facilities(publish, 1, 3, 4, 5);
		assertEquals("一次最多选择五种设施", toast());
		assertTrue(dialog.isShowing());
		ListView list = (ListView) dialog.findViewById(R.id.list_app);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		dialog.findViewById(R.id.menu).performClick();
		assertFalse(dialog.isShowing());
		assertEquals("住宅|2室|1厅|0卫|精装|燃气,车位,暖气,宽带,有线电视|南北|2008|商品房|上海|上海市|静安区|静安区北京西路1号|",
				texts(publish, R.id.property_edit, R.id.rooms_text_value, R.id.hall_text_value, R.id.toilet_text_value,
						R.id.decoration_typ_edit, R.id.supporting_facilities_edit, R.id.orientations_edit, R.id.year_edit,
						R.id.nature_edit, R.id.address_pid_edit, R.id.address_cid_edit, R.id.address_did_edit, R.id.address_edit));

		// three photos picked, the same one again refused, the first removed
		photoCell(publish, 1, "2");
		photoCell(publish, 2, "3");
		// The same picture as cell 2 is refused with the add string as its toast.
		photoCell(publish, 3, "3");
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.add), toast());
		photoCell(publish, 0, null);
		// Two photos remain, plus the add cell, matching the 2 pics the server stores.
		assertEquals(3, ((GridView) publish.findViewById(R.id.house_pic_grid)).getAdapter().getCount());

		tap(publish, R.id.commit_but);
		waitUntil(publish::isFinishing);
		assertEquals("二手房发布成功", toast());
		JsonObject stored;
		synchronized (AgentServer.class) {
			JsonArray all = AgentServer.data().getAsJsonArray("seconds");
			stored = all.get(all.size() - 1).getAsJsonObject();
		}
		// The stored fields are joined in this key order, with the photo count last; the codes are
		// compared as the server keeps them.
		assertEquals("1 静安新苑 300 70 2 1 0 6 12 3 燃气,车位,暖气,宽带,有线电视 5 2008 1 2 21 2104 静安区北京西路1号 李雷 13800000000 2",
				String.join(" ", Arrays.asList("property", "community", "price", "area", "living_room", "hall", "toilet",
						"living_floor", "total_floor", "decorate", "support_facility", "orientation", "house_build_year",
						"property_right_type", "pid", "cid", "did", "link_address", "link_name", "link_phone").stream()
						.map(k -> stored.get(k).getAsString()).toArray(String[]::new)) + " " + stored.getAsJsonArray("pics").size());

		backTo(main);
		// The new listing gets hid 4, next after the three seeded ones, and shows on top when the
		// tab is back.
		waitUntil(() -> hids().get(0).equals("4"));
		assertEquals("静安新苑 300万 2室70㎡ 待审核", rows().get(0));
	}

	@Test
	public void publishChecksTheFormBeforeSending() {
		SecondHousePublishActivtiy publish = publishScreen();
		tap(publish, R.id.commit_but);
		// On an empty form the first check is the property type.
		assertEquals("请选择物业类型", toast());
		// the address page stays open without an exact address
		tap(publish, R.id.address_layout);
		tap(publish, R.id.btn_address_left);
		assertEquals("请输入详细地址", toast());
		assertEquals(View.VISIBLE, publish.findViewById(R.id.house_address).getVisibility());

		// a character typed past the title's 30 is dropped, the cursor stays at the end
		EditText title = (EditText) publish.findViewById(R.id.house_title);
		// This title is exactly 30 characters, the limit.
		title.setText("静安寺两房近地铁南北通透精装修拎包入住满五唯一学区房四楼朝南");
		title.setSelection(title.length());
		// Committing through an input connection acts like typing, so the length filter drops the
		// 31st character and shows its toast.
		title.onCreateInputConnection(new EditorInfo()).commitText("好", 1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("最多只能输入字数：30", toast());
		assertEquals(30 + " " + 30, title.length() + " " + title.getSelectionStart());

		fillForm(publish);
		int[] fields = { R.id.highest_floors_edit, R.id.highest_floors_edit, R.id.phone_edit };
		// The floor filled in by fillForm is 6, so a total of 5 is below it. In the third case the
		// total is still 5, so only the phone message shows.
		String[][] cases = { { "", "请输入总楼层" }, { "5", "所在楼层不能大于总楼层" }, { "1380000000", "请输入正确的手机号码" } };
		for (int i = 0; i < cases.length; i++) {
			type(publish, fields[i], cases[i][0]);
			tap(publish, R.id.commit_but);
			assertEquals(cases[i][1], toast());
		}
		type(publish, R.id.highest_floors_edit, "12");
		type(publish, R.id.phone_edit, AGENT_PHONE);
		// Cell 0 now holds the form's only photo, and tapping it removes it.
		photoCell(publish, 0, null); // the only photo removed
		tap(publish, R.id.commit_but);
		assertEquals("请至少上传一张房源图片", toast());
		assertFalse(publish.isFinishing());
		// No failed submit reached the server, which still holds the three seeded listings.
		assertEquals(3, serverHids().size());
	}
}
