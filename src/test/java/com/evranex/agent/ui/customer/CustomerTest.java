/*
 * Drives the Customers tab of a logged-in agent against the replacement server. Tests seed or
 * change the server's customers and users arrays while holding the AgentServer class lock. They
 * then type, tap, drag and wait on real screens and check the list rows, dialogs, toasts and
 * started intents. rows renders every adapter item into one string, name(phone) status house, so
 * most checks depend on the row layout's ids. PhoneBook answers contact queries from a static list
 * once a test registers it under the contacts authority.
 */
package com.evranex.agent.ui.customer;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evranex.agent.JobTest;
import com.evranex.agent.R;
import com.evranex.agent.adapter.CustListAdapter;
import com.evranex.agent.ui.home.CustomerFragment;
import com.evranex.agent.ui.home.MainActivity;
import com.evranex.agent.ui.user.UserInfoActivity;
import com.evranex.core.view.pulltorefresh.PullToRefreshListView;
import com.evranex.core.view.wheel.WheelView;
import com.evranex.server.AgentServer;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Customers tab, adding, editing and viewing a customer, the phone-book picker. */
public class CustomerTest extends JobTest {

	/** The device's phone book: rows of the contacts provider's phone table (name, number, contact id). */
	public static class PhoneBook extends ContentProvider {
		/**
		 * Static and shared by every test in the run. The phone-book test clears and refills it,
		 * and each query returns all of it, whatever the uri, projection or selection.
		 */
		static final List<Object[]> rows = new ArrayList<Object[]>();

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			// The column order matches each row array: name, number, contact id.
			MatrixCursor cursor = new MatrixCursor(new String[] { ContactsContract.Contacts.DISPLAY_NAME,
					ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.Data.CONTACT_ID });
			for (Object[] row : rows)
				cursor.addRow(row);
			return cursor;
		}

		public boolean onCreate() { return true; }
		public String getType(Uri uri) { return null; }
		public Uri insert(Uri uri, ContentValues values) { return null; }
		public int delete(Uri uri, String s, String[] a) { return 0; }
		public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	private static CustomerFragment customerTab(MainActivity main) {
		tap(main, R.id.ll_customer);
		CustomerFragment tab = (CustomerFragment) main.getSupportFragmentManager().findFragmentByTag("customer");
		// The list loads in the background; the wait ends once the tab has rows or shows its empty
		// layout.
		waitUntil(() -> tab.getView() != null && (!rows(tab).isEmpty()
				|| tab.getView().findViewById(R.id.no_customer_layout).getVisibility() == View.VISIBLE));
		return tab;
	}

	private static ListView list(CustomerFragment tab) {
		return ((PullToRefreshListView) tab.getView().findViewById(R.id.customer_grid)).getRefreshableView();
	}

	/** The rows as they show: name, (phone), status, house. */
	private static List<String> rows(CustomerFragment tab) {
		ListView list = list(tab);
		// The pull-to-refresh list wraps the adapter in a HeaderViewListAdapter for its header and
		// footer. Unwrapping it gives the customer adapter, so only customers are counted.
		CustListAdapter adapter = (CustListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			// A null convertView makes a new row each time, so rows off screen are read too.
			View row = adapter.getView(i, null, list);
			// The phone view's text carries its own brackets, as the expected strings show.
			rows.add(text(row, R.id.customer_name) + text(row, R.id.customer_phone) + " " + text(row, R.id.search_effective)
					+ " " + text(row, R.id.house_name));
		}
		return rows;
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static void clickRow(CustomerFragment tab, int index) {
		ListView list = list(tab);
		// The position is index + 1 because the loading header is position 0, and the child index
		// subtracts the first visible position. For example, row 0 with the list at its top is
		// child 1, position 1.
		list.performItemClick(list.getChildAt(index + 1 - list.getFirstVisiblePosition()), index + 1, 0);
	}

	/** A finger dragging the list from y0 through y1 to y2. */
	private static void drag(CustomerFragment tab, float y0, float y1, float y2) {
		View pull = tab.getView().findViewById(R.id.customer_grid);
		// All four events share down time t and are 50 ms apart; x stays at 100.
		long t = SystemClock.uptimeMillis();
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y0, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, y1, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, y2, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, y2, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Drags: the first ones scroll the list to its edge, then one pulls there (more are ignored while loading). */
	private static void pull(CustomerFragment tab, float from, float to) {
		for (int i = 0; i < 3; i++) {
			// Each drag first moves 30 px toward the target, then jumps to it: pull(tab, 300, 20)
			// goes 300, 270, 20.
			drag(tab, from, from + (to > from ? 30 : -30), to);
			// Lets the scroll and pull animations run before the next drag.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}

	private static void addServerCustomer(int pid, String name, String status) {
		// Holds the AgentServer class lock while editing the shared data.
		synchronized (AgentServer.class) {
			JsonObject c = new JsonObject();
			c.addProperty("pid", String.valueOf(pid));
			c.addProperty("uid", 1);
			c.addProperty("name", name);
			// The phone is built from the pid: pid 12 ends in 1012, as the first row of the paging
			// test shows.
			c.addProperty("phone", "1371111" + (1000 + pid));
			c.addProperty("sex", 1);
			c.addProperty("city", "北京 北京市");
			c.addProperty("house", "楼盘" + pid);
			c.addProperty("status", status);
			c.addProperty("addtime", "2025-06-01 09:00");
			AgentServer.data().getAsJsonArray("customers").add(c);
		}
	}

	private static void setStatus(String phone, String status) {
		synchronized (AgentServer.class) {
			// Every user with the given phone gets the new status.
			AgentServer.data().getAsJsonArray("users").forEach(u -> {
				if (u.getAsJsonObject().get("phone").getAsString().equals(phone))
					u.getAsJsonObject().addProperty("status", status);
			});
		}
	}

	private static CustomerActivtiy addScreen(MainActivity main) {
		tap(main, R.id.add_new_customer);
		CustomerActivtiy add = next(main, CustomerActivtiy.class);
		// Tests use the add screen only after its city row has a click listener.
		waitUntil(() -> add.findViewById(R.id.customer_city_layout).hasOnClickListeners());
		return add;
	}

	@Test
	public void listPagesRefreshesAndRowsOpenByStatus() {
		// Nine customers, pid 4 to 12, on top of the three the server starts with: 12 in all. Page
		// 1 holds the first 10, pid 12 at the top.
		for (int pid = 4; pid <= 12; pid++)
			addServerCustomer(pid, "客户" + pid, "看房有效");
		MainActivity main = login(AGENT_PHONE, PASSWORD);
		CustomerFragment tab = customerTab(main);
		List<String> rows = rows(tab);
		assertEquals(10, rows.size());
		assertEquals("客户12(13711111012) 看房有效 楼盘12", rows.get(0));
		assertEquals("陈静(13911110003) 待审核 浦东世纪苑", rows.get(9));

		// the finger scrolls to the end of page 1, then pulls up there for page 2
		pull(tab, 300, 20);
		waitUntil(() -> rows(tab).size() == 12);
		// The 12th row is one of the server's own customers.
		assertEquals("张伟(13911110001) 看房有效 静安华府", rows(tab).get(11));

		// a customer added meanwhile shows after scrolling back and pulling down; the list is page 1 again
		addServerCustomer(13, "新客户", "待审核");
		pull(tab, 20, 350);
		waitUntil(() -> rows(tab).get(0).startsWith("新客户"));
		// A pull down reloads page 1 only, so the count drops back to 10.
		assertEquals(10, rows(tab).size());

		// a row under review opens the edit screen, another the detail screen, each with the row's pid
		clickRow(tab, 0);
		Intent edit = shadowOf(main).getNextStartedActivity();
		assertEquals(CustomerActivtiy.class.getName(), edit.getComponent().getClassName());
		assertEquals(13, edit.getIntExtra("pid", -1));
		clickRow(tab, 1);
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(CustomerDetailActivtiy.class.getName(), detail.getComponent().getClassName());
		assertEquals(12, detail.getIntExtra("pid", -1));
	}

	@Test
	public void verifiedAgentAddsACustomer() {
		MainActivity main = login(AGENT_PHONE, PASSWORD);
		CustomerFragment tab = customerTab(main);
		CustomerActivtiy add = addScreen(main);
		type(add, R.id.customerName_edit, "赵磊");
		type(add, R.id.customerPhone_edit, "13712345678");

		tap(add, R.id.customer_sex_layout);
		AlertDialog sexDialog = ShadowAlertDialog.getLatestAlertDialog();
		sexDialog.getWindow().findViewById(R.id.boy).performClick();
		// The dialog's boy option writes 男 into the sex field.
		assertEquals("男", text(add.getWindow().getDecorView(), R.id.customer_sex));

		// the wheels open on the 5th province and its 2nd city; moving the province resets the cities
		tap(add, R.id.customer_city_layout);
		Dialog wheels = ShadowDialog.getLatestDialog();
		WheelView province = (WheelView) wheels.findViewById(R.id.wv_city);
		WheelView city = (WheelView) wheels.findViewById(R.id.wv_area);
		assertEquals(4, province.getCurrentItem());
		assertEquals(1, city.getCurrentItem());
		// setCurrentItem tells the listeners at once, so the city wheel is already reset when it
		// returns.
		province.setCurrentItem(1);
		assertEquals(0, city.getCurrentItem());
		wheels.findViewById(R.id.btnWheelConfirm).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("上海 上海市", text(add.getWindow().getDecorView(), R.id.customer_city));

		type(add, R.id.customer_house, "静安华府");
		tap(add, R.id.complete_text);
		// The add screen closes by itself after the submit; waitUntil keeps the main looper
		// running until it does.
		waitUntil(add::isFinishing);

		// After the main screen's onPause and onResume, the tab shows the new customer first and
		// the server's three after it.
		backTo(main);
		waitUntil(() -> rows(tab).get(0).startsWith("赵磊"));
		assertEquals("赵磊(13712345678) 待审核 静安华府", rows(tab).get(0));
		assertEquals(4, rows(tab).size());
	}

	@Test
	public void agentNotVerifiedGetsTheStatusDialog() {
		// This account's status is 0, not verified, until setStatus changes it.
		String phone = "13900000000";
		MainActivity main = login(phone, PASSWORD);
		CustomerFragment tab = customerTab(main);
		// An unverified agent sees the empty-customer text.
		assertEquals(getString(R.string.empty_customer), text(tab.getView(), R.id.no_certified));

		// 0: not verified; OK leads to the profile
		AlertDialog dialog = statusDialog(main, tab);
		assertEquals(getString(R.string.auto_broker), text(dialog.getWindow().getDecorView(), R.id.tvLgAlertDialogMsg));
		dialog.getWindow().findViewById(R.id.ok_but).performClick();
		assertFalse(dialog.isShowing());
		assertEquals(UserInfoActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		// 2: under review; no Cancel, OK only closes
		setStatus(phone, "2");
		dialog = statusDialog(main, tab);
		assertEquals(getString(R.string.userinfo_authing), text(dialog.getWindow().getDecorView(), R.id.tvLgAlertDialogMsg));
		assertEquals(View.GONE, dialog.getWindow().findViewById(R.id.cancel_but).getVisibility());
		dialog.getWindow().findViewById(R.id.ok_but).performClick();
		assertFalse(dialog.isShowing());
		// OK on the under-review dialog starts no screen.
		assertNull(shadowOf(main).getNextStartedActivity());

		// 6: review failed; Cancel closes, OK leads to the profile
		setStatus(phone, "6");
		dialog = statusDialog(main, tab);
		assertEquals(getString(R.string.authing_fail), text(dialog.getWindow().getDecorView(), R.id.tvLgAlertDialogMsg));
		dialog.getWindow().findViewById(R.id.cancel_but).performClick();
		assertFalse(dialog.isShowing());
		assertNull(shadowOf(main).getNextStartedActivity());
		// The dialog is opened again because Cancel closed it.
		dialog = statusDialog(main, tab);
		dialog.getWindow().findViewById(R.id.ok_but).performClick();
		assertEquals(UserInfoActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	private static AlertDialog statusDialog(MainActivity main, CustomerFragment tab) {
		// The dialog seen before the click is kept, so the wait ends only when the button shows a
		// new one. No screen may start instead.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		tab.getView().findViewById(R.id.add_customer_but).performClick();
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
		assertNull(shadowOf(main).getNextStartedActivity());
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static String getString(int id) {
		return org.robolectric.RuntimeEnvironment.getApplication().getString(id);
	}

	@Test
	public void nameAndPhoneComeFromThePhoneBook() {
		PhoneBook.rows.clear();
		// Four contacts: two complete ones, one with an empty name and one with an empty number.
		PhoneBook.rows.addAll(Arrays.asList(new Object[] { "孙悦", "+86 138 0000 0000", 1L },
				new Object[] { "周强", "139 1111 2222", 2L }, new Object[] { "", "+861380", 3L },
				new Object[] { "吴敏", "", 4L }));
		// Registers PhoneBook under the contacts authority, so the picker's queries reach it.
		Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
		MainActivity main = login(AGENT_PHONE, PASSWORD);
		customerTab(main);
		CustomerActivtiy add = addScreen(main);

		// Each pick lists the name shown in the picker, then the expected name and phone on the
		// add screen. Spaces and the +86 prefix are dropped, and a contact without a name shows
		// its number but leaves the name field empty.
		String[][] picks = { { "周强", "周强", "13911112222" }, { "+861380", "", "1380" }, { "孙悦", "孙悦", "13800000000" } };
		for (String[] pick : picks) {
			tap(add, R.id.select_customer_layout);
			// The request is peeked before next takes the started intent, because receiveResult
			// needs it.
			Intent request = shadowOf(add).peekNextStartedActivityForResult().intent;
			SelectContectActivity picker = next(add, SelectContectActivity.class);
			ListView contacts = (ListView) picker.findViewById(R.id.select_list);
			waitUntil(() -> contacts.getAdapter() != null);
			List<String> shown = new ArrayList<String>();
			View picked = null;
			for (int i = 0; i < contacts.getAdapter().getCount(); i++) {
				View row = contacts.getAdapter().getView(i, null, contacts);
				shown.add(text(row, R.id.contect_name));
				if (text(row, R.id.contect_name).equals(pick[0]))
					picked = row;
			}
			// The contact with an empty number is not listed.
			assertEquals(Arrays.asList("孙悦", "周强", "+861380"), shown);
			contacts.performItemClick(picked, shown.indexOf(pick[0]), 0);
			assertTrue(picker.isFinishing());
			// Hands the picker's result back to the add screen as the system would.
			shadowOf(add).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(pick[1], ((EditText) add.findViewById(R.id.customerName_edit)).getText().toString());
			assertEquals(pick[2], ((EditText) add.findViewById(R.id.customerPhone_edit)).getText().toString());
		}
	}

	@Test
	public void editACustomerUnderReviewAndViewADetail() {
		MainActivity main = login(AGENT_PHONE, PASSWORD);
		CustomerFragment tab = customerTab(main);
		// The server's newest customer is under review, so its row opens the edit screen.
		assertEquals("陈静(13911110003) 待审核 浦东世纪苑", rows(tab).get(0));
		clickRow(tab, 0);
		CustomerActivtiy edit = next(main, CustomerActivtiy.class);
		// The edit screen fills its fields from the server in the background.
		waitUntil(() -> text(edit.getWindow().getDecorView(), R.id.customerName_edit).equals("陈静"));
		View screen = edit.getWindow().getDecorView();
		assertEquals("女", text(screen, R.id.customer_sex));
		assertEquals("江苏 苏州市", text(screen, R.id.customer_city));
		type(edit, R.id.customer_house, "徐汇滨江苑");
		tap(edit, R.id.complete_text);
		waitUntil(edit::isFinishing);
		backTo(main);
		waitUntil(() -> rows(tab).get(0).endsWith("徐汇滨江苑"));
		assertEquals("陈静(13911110003) 待审核 徐汇滨江苑", rows(tab).get(0));
		// Editing keeps the count at the server's three.
		assertEquals(3, rows(tab).size());

		// The third row opens the detail screen, which shows that customer's fields.
		clickRow(tab, 2);
		CustomerDetailActivtiy detail = next(main, CustomerDetailActivtiy.class);
		View shown = detail.getWindow().getDecorView();
		waitUntil(() -> text(shown, R.id.customerName_edit).equals("张伟"));
		assertEquals("13911110001 男 上海 上海市 静安华府", text(shown, R.id.customerPhone_edit) + " "
				+ text(shown, R.id.customer_sex) + " " + text(shown, R.id.customer_city) + " " + text(shown, R.id.house));
	}

	@Test
	public void addChecksNameAndPhoneBeforeSending() {
		MainActivity main = login(AGENT_PHONE, PASSWORD);
		customerTab(main);
		CustomerActivtiy add = addScreen(main);
		// With the name empty, the name message comes first, even though the phone is valid.
		type(add, R.id.customerPhone_edit, "13712345678");
		tap(add, R.id.complete_text);
		assertEquals(getString(R.string.customerName), toast());
		type(add, R.id.customerName_edit, "赵磊");
		type(add, R.id.customerPhone_edit, "");
		tap(add, R.id.complete_text);
		assertEquals(getString(R.string.second_empty_linkphone), toast());
		// Ten digits, a first digit other than 1, and dashes are each refused.
		for (String bad : new String[] { "1371234567", "23712345678", "137-1234-5678" }) {
			type(add, R.id.customerPhone_edit, bad);
			tap(add, R.id.complete_text);
			assertEquals(getString(R.string.phone_invaild_alarm), toast());
		}
		assertFalse(add.isFinishing());
		// Nothing reached the server: it still holds its three customers.
		synchronized (AgentServer.class) {
			assertEquals(3, AgentServer.data().getAsJsonArray("customers").size());
		}
	}
}
