/*
 * Robolectric tests drive the logged-in agent's Person tab and the screens it opens against
 * AgentServer's JSON data, which a test may edit before the app asks for it. The helpers at the
 * top log in, read text, check which cached image an ImageView shows and fetch a server user row.
 * Later helpers open the profile, turn its wheel dialogs and feed camera, gallery and crop results
 * back to it. Each test changes server data under the AgentServer class lock, waits for
 * asynchronous loads with waitUntil, and then checks views, the current user, toasts and the
 * stored server rows.
 */
package com.evranex.agent.ui.user;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evranex.agent.AgentApplication;
import com.evranex.agent.JobTest;
import com.evranex.agent.R;
import com.evranex.agent.model.ModelWrapper;
import com.evranex.agent.task.db.DBManager;
import com.evranex.agent.ui.home.MainActivity;
import com.evranex.agent.ui.newhouse.NewHouseDetailActivity;
import com.evranex.core.view.pulltorefresh.PullToRefreshListView;
import com.evranex.core.view.wheel.WheelView;
import com.evranex.server.AgentServer;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.MemoryCacheUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Person tab and the screens it opens: profile, my commission, my favourites. */
public class PersonTabTest extends JobTest {

	/** Logs in and opens the Person tab; returns its fragment. */
	static Fragment personTab(String phone) {
		MainActivity main = login(phone, PASSWORD);
		tap(main, R.id.ll_person);
		// The tab fragment is found by the tag "person"; callers use its view and activity, so the
		// tap must have attached it first.
		return main.getSupportFragmentManager().findFragmentByTag("person");
	}

	static String text(View root, int id) {
		// The view under id is cast to TextView, so a view of another type throws
		// ClassCastException and a missing id throws NullPointerException.
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static String text(Activity activity, int id) {
		// Searching from the decor view finds any view in the activity's window, not only its
		// content.
		return text(activity.getWindow().getDecorView(), id);
	}

	/** Whether the image view shows the picture loaded from this URL. */
	static boolean shows(ImageView view, String url) {
		// Anything but a BitmapDrawable, including no drawable at all, counts as not showing the
		// picture. Otherwise the bitmap must be among those the image loader's memory cache holds
		// for that URI, so a placeholder or a picture from another URL fails.
		Drawable d = view.getDrawable();
		return d instanceof BitmapDrawable && MemoryCacheUtil.findCachedBitmapsForImageUri(url,
				ImageLoader.getInstance().getMemoryCache()).contains(((BitmapDrawable) d).getBitmap());
	}

	static JsonObject serverUser(int id) {
		// Users are numbered from 1 while the array starts at 0, so id 1 reads element 0. Gson
		// returns the live element, so edits to it change the server's data.
		return AgentServer.data().getAsJsonArray("users").get(id - 1).getAsJsonObject();
	}

	@Test
	public void personTabShowsPhoneAvatarAndStatusAndFollowsProfileChanges() {
		// a reviewer withdrew the verification after the login
		synchronized (AgentServer.class) {
			// The change is made before login so that the first status request already sees "6".
			serverUser(1).addProperty("status", "6");
		}
		Fragment person = personTab(AGENT_PHONE);
		final View tab = person.getView();
		final String head = AgentServer.start() + "/img/head1.png";
		// Images load asynchronously, so the test polls until the first user's head picture is in
		// the avatar before it reads the labels.
		waitUntil(() -> shows((ImageView) tab.findViewById(R.id.im_avatar), head));
		assertEquals(AGENT_PHONE, text(tab, R.id.tv_phone));
		// Status "6" on the server gives the unverified label and a hidden badge, and the current
		// user takes the server's status.
		assertEquals("未认证", text(tab, R.id.tv_v));
		assertEquals(View.GONE, tab.findViewById(R.id.im_v).getVisibility());
		assertEquals("6", AgentApplication.getInstance().getCurUser().getStatus());

		// verified again; opening the profile learns it and tells the tab
		synchronized (AgentServer.class) {
			serverUser(1).addProperty("status", "4");
		}
		// Only the profile is opened here and the tab is never recreated, so its switch to the
		// verified label has to come from the profile's reload.
		tap(person.getActivity(), R.id.im_avatar);
		Activity profile = next(person.getActivity(), UserInfoActivity.class);
		waitUntil(() -> text(tab, R.id.tv_v).equals("已认证"));
		assertEquals(View.VISIBLE, tab.findViewById(R.id.im_v).getVisibility());
		assertEquals("4", AgentApplication.getInstance().getCurUser().getStatus());
		// a verified agent's profile is locked
		assertEquals(View.GONE, profile.findViewById(R.id.btn_navigate_right).getVisibility());
		assertEquals("已通过认证，资料不可修改", text(profile, R.id.tv_avatar_prompt));
		// Locked means the name can't be edited and the gender and avatar rows have no click
		// listener at all.
		assertFalse(profile.findViewById(R.id.et_name).isEnabled());
		assertFalse(profile.findViewById(R.id.ll_gender).hasOnClickListeners());
		assertFalse(profile.findViewById(R.id.ll_upload_pic).hasOnClickListeners());
	}

	@Test
	public void failedStatusRequestShowsTheCachedUser() {
		// Logging in before the server is changed lets the app cache the real user first.
		MainActivity main = login(AGENT_PHONE, PASSWORD);
		// the server no longer knows the logged-in uid
		synchronized (AgentServer.class) {
			serverUser(1).addProperty("member_id", 99);
		}
		tap(main, R.id.ll_person);
		final View tab = main.getSupportFragmentManager().findFragmentByTag("person").getView();
		final String head = AgentServer.start() + "/img/head1.png";
		waitUntil(() -> shows((ImageView) tab.findViewById(R.id.im_avatar), head));
		// The failed request shows the server's message as a toast, yet the tab still shows the
		// cached phone and the verified label.
		assertEquals("用户不存在，请重新登录", toast());
		assertEquals(AGENT_PHONE + " 已认证", text(tab, R.id.tv_phone) + " " + text(tab, R.id.tv_v));
		// The avatar still opens the profile after the failure.
		tap(main, R.id.im_avatar);
		next(main, UserInfoActivity.class);
	}

	/** Opens the profile from the Person tab once the tab shows the user, and waits for it to load. */
	static UserInfoActivity openProfile(Fragment person) {
		// Waiting for the avatar's click listener avoids tapping it before the tab has wired it.
		waitUntil(() -> person.getView().findViewById(R.id.im_avatar).hasOnClickListeners());
		tap(person.getActivity(), R.id.im_avatar);
		UserInfoActivity profile = next(person.getActivity(), UserInfoActivity.class);
		// The profile counts as loaded once the city row is clickable and the name field has text,
		// because callers read fields right after this.
		waitUntil(() -> profile.findViewById(R.id.ll_city).hasOnClickListeners() && text(profile, R.id.et_name).length() > 0);
		return profile;
	}

	/** Turns a wheel of the profile's wheel dialog (opened from row) to these items and confirms. */
	static void wheel(Activity profile, int row, int[] wheels, int... items) {
		tap(profile, row);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// wheels[i] is set to items[i], so items needs at least as many entries as wheels; any
		// extra items are ignored.
		for (int i = 0; i < wheels.length; i++)
			((WheelView) dialog.findViewById(wheels[i])).setCurrentItem(items[i]);
		dialog.findViewById(R.id.btnWheelConfirm).performClick();
		// Idling the main looper runs what the confirm click posted, so the row's text is updated
		// before the caller reads it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A JPEG written where an intent asked for its output, as the camera and the crop step do. */
	static void writePicture(Intent intent, int color) throws Exception {
		// The picture is a 300 by 300 square of one colour, so pictures set from different rows
		// can be told apart.
		Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		// The intent must carry a file URI in EXTRA_OUTPUT because its path is written directly;
		// without the extra this throws NullPointerException.
		Uri out = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		try (FileOutputStream file = new FileOutputStream(out.getPath())) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, file);
		}
	}

	/** Sets a picture from a row: item 0 takes it with the camera, 1 picks it from the gallery; then the crop step. */
	static String setPicture(Activity profile, int row, int item, int color) throws Exception {
		tap(profile, row);
		// Item 0 of the chooser dialog asks for the camera and item 1 for the gallery.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		Intent asked = shadowOf(profile).getNextStartedActivityForResult().intent;
		if (item == 0) {
			assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, asked.getAction());
			writePicture(asked, color);
			// The camera result carries no data, so the app has to read the picture from the
			// output URI it asked for.
			shadowOf(profile).receiveResult(asked, Activity.RESULT_OK, null);
		} else {
			assertEquals(Intent.ACTION_GET_CONTENT, asked.getAction());
			Uri picked = Uri.parse("content://media/external/images/media/7");
			Bitmap bitmap = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
			// The shadow content resolver serves a 300 by 400 JPEG for the picked content URI.
			shadowOf(profile.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(bytes.toByteArray()));
			shadowOf(profile).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(picked));
		}
		// Either source must be followed by a crop request, and that request's output file is then
		// written in the same colour.
		Intent crop = shadowOf(profile).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		writePicture(crop, color);
		shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, new Intent());
		// Tests pass the file URI of the crop output to shows() to find the cropped picture.
		return "file://" + ((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath();
	}

	static String picture(JsonObject user, String key) {
		// Server rows store picture file names, and this joins one onto the server's /img/ path.
		return AgentServer.start() + "/img/" + user.get(key).getAsString();
	}

	@Test
	public void profileIsEditedWithPicturesAndSaved() throws Exception {
		Fragment person = personTab("13900000000");
		UserInfoActivity profile = openProfile(person);
		assertEquals("李新", text(profile, R.id.et_name));
		assertEquals("女", text(profile, R.id.tv_sex));
		assertEquals("上海市 徐汇区", text(profile, R.id.tv_city) + " " + text(profile, R.id.tv_area));
		assertEquals("安居房产 徐家汇店", text(profile, R.id.et_company) + " " + text(profile, R.id.et_store));
		assertEquals("点击更换头像", text(profile, R.id.tv_avatar_prompt));

		type(profile, R.id.et_name, "李新华");
		type(profile, R.id.et_company, "宏达地产");
		type(profile, R.id.et_store, "五道口店");
		wheel(profile, R.id.ll_gender, new int[] { R.id.wv_sex }, 1);
		// The city wheel is set to item 0 and the area wheel to item 3, in the order of the wheels
		// array, and the next assertion expects them to give that city and district.
		wheel(profile, R.id.ll_city, new int[] { R.id.wv_city, R.id.wv_area }, 0, 3);
		assertEquals("男 北京市 海淀区", text(profile, R.id.tv_sex) + " " + text(profile, R.id.tv_city) + " " + text(profile, R.id.tv_area));
		// The avatar comes from the camera, the ID card from the gallery and the business card
		// from the camera again, so both result paths and the crop step run.
		final String avatar = setPicture(profile, R.id.ll_upload_pic, 0, Color.RED);
		final String idCard = setPicture(profile, R.id.ll_person_card, 1, Color.GREEN);
		setPicture(profile, R.id.ll_business_card, 0, Color.BLUE);
		// Only the avatar and ID card previews are waited for here; the business card is checked
		// after the profile is reopened.
		waitUntil(() -> shows((ImageView) profile.findViewById(R.id.im_avatar), avatar)
				&& shows((ImageView) profile.findViewById(R.id.im_person_card), idCard));

		tap(profile, R.id.btn_navigate_right);
		waitUntil(profile::isFinishing);
		assertEquals("资料已保存", toast());
		final JsonObject stored = serverUser(2);
		// Saving the edited profile sets status "2" both in the server row and on the current
		// user.
		assertEquals("2", stored.get("status").getAsString());
		assertEquals("2", AgentApplication.getInstance().getCurUser().getStatus());
		// the tab follows the new avatar
		waitUntil(() -> shows((ImageView) person.getView().findViewById(R.id.im_avatar), picture(stored, "headPic")));

		// On reopening, the saved text must come back, and the pictures are then compared by their
		// server URLs built from the stored file names, not by the local crop files.
		final UserInfoActivity again = openProfile(person);
		assertEquals("李新华 男 北京市 海淀区 宏达地产 五道口店", text(again, R.id.et_name) + " " + text(again, R.id.tv_sex) + " "
				+ text(again, R.id.tv_city) + " " + text(again, R.id.tv_area) + " " + text(again, R.id.et_company) + " "
				+ text(again, R.id.et_store));
		waitUntil(() -> shows((ImageView) again.findViewById(R.id.im_avatar), picture(stored, "headPic"))
				&& shows((ImageView) again.findViewById(R.id.im_person_card), picture(stored, "identity_card"))
				&& shows((ImageView) again.findViewById(R.id.im_business_card), picture(stored, "calling_card")));
	}

	@Test
	public void cameraPictureIsCroppedAfterTheProfileIsRecreated() throws Exception {
		UserInfoActivity profile = openProfile(personTab("13900000000"));
		// A second profile activity is built from the same intent so that its controller can
		// recreate it.
		ActivityController<UserInfoActivity> controller = Robolectric.buildActivity(UserInfoActivity.class, profile.getIntent()).setup();
		tap(controller.get(), R.id.ll_upload_pic);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent camera = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
		writePicture(camera, Color.RED);
		// Recreating between the camera request and its result drops the first instance, so the
		// new one must still know where the camera wrote.
		controller.recreate();
		shadowOf(controller.get()).receiveResult(camera, Activity.RESULT_OK, null);
		Intent crop = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
		// The crop request's data equals the camera's output URI, which shows that the pending
		// output survived recreation.
		assertEquals(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT), crop.getData());
	}

	@Test
	public void savingWithoutTouchingTheWheelsKeepsSexAndCity() {
		synchronized (AgentServer.class) {
			// Gender 1 on the server shows as "男" without the wheel being touched.
			serverUser(2).addProperty("gender", 1);
		}
		UserInfoActivity profile = openProfile(personTab("13900000000"));
		assertEquals("男", text(profile, R.id.tv_sex));
		type(profile, R.id.et_store, "五角场店");
		tap(profile, R.id.btn_navigate_right);
		waitUntil(profile::isFinishing);
		JsonObject stored = serverUser(2);
		// Only the store was typed, so gender 1, city 21 and district 2102 must come back
		// unchanged in the stored row.
		assertEquals("五角场店 1 21 2102", stored.get("workplace").getAsString() + " " + stored.get("gender").getAsInt() + " "
				+ stored.get("cid").getAsString() + " " + stored.get("did").getAsString());
	}

	/** The rows an adapter view's list holds, without header and footer. */
	static int rows(ListView list) {
		// Header and footer rows, such as the pull-to-refresh header, are not counted.
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** The text a view of this list row shows. */
	static String row(ListView list, int position, int id) {
		// Each call builds a fresh row view with no convert view, so it reflects the adapter's
		// data rather than what is on screen; the position counts any header rows.
		return text(list.getAdapter().getView(position, null, list), id);
	}

	@Test
	public void commissionTotalListPagesDetailAndHouse() {
		synchronized (AgentServer.class) {
			// Ten more unsettled commissions of 1000 each are added for uid 1, which makes 13 rows
			// together with the three the agent already has.
			for (int bid = 4; bid <= 13; bid++) {
				JsonObject c = new JsonObject();
				c.addProperty("bid", String.valueOf(bid));
				c.addProperty("uid", 1);
				c.addProperty("pid", "9");
				c.addProperty("fee", 1000);
				c.addProperty("status", "未结佣");
				c.addProperty("addtime", "2025-06-01");
				AgentServer.data().getAsJsonArray("commissions").add(c);
			}
		}
		Fragment person = personTab(AGENT_PHONE);
		tap(person.getActivity(), R.id.ll_my_commission);
		Activity commissions = next(person.getActivity(), MyCommissionActivity.class);
		final PullToRefreshListView pull = (PullToRefreshListView) commissions.findViewById(R.id.commission);
		final ListView list = pull.getRefreshableView();
		// The test expects 10 rows on the first page and a total of 93000. Position 1 is the first
		// data row, after the pull-to-refresh header.
		waitUntil(() -> rows(list) == 10 && text(commissions, R.id.all_commission).equals("93000元"));
		assertEquals("闵行春申苑 1000元 未结佣 2025-06-01", row(list, 1, R.id.house_name) + " " + row(list, 1, R.id.price) + " "
				+ row(list, 1, R.id.status) + " " + row(list, 1, R.id.time));

		// pulling up at the end of the list loads page 2
		list.setSelection(list.getCount() - 2);
		// Idling after the selection lays the list out at its bottom, so the gesture below starts
		// at the last row.
		shadowOf(Looper.getMainLooper()).idle();
		long t = SystemClock.uptimeMillis();
		// The finger moves up 30 px, then 300 px from where it started, and then lifts. The events
		// go to the pull-to-refresh wrapper, not to the inner list.
		float[] ys = { 400, 370, 100, 100 };
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < ys.length; i++)
			pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * i, actions[i], 100, ys[i], 0));
		// Page 2 brings the three remaining rows, 13 in all.
		waitUntil(() -> rows(list) == 13);
		assertEquals("徐汇滨江苑 25000元 已结佣", row(list, 12, R.id.house_name) + " " + row(list, 12, R.id.price) + " "
				+ row(list, 12, R.id.status));
		// a settled row drawn into a recycled unsettled row keeps the layout's colour
		View recycled = list.getAdapter().getView(12, list.getAdapter().getView(1, null, list), list);
		assertEquals(commissions.getResources().getColor(R.color.navigate_bg), ((TextView) recycled.findViewById(R.id.status)).getCurrentTextColor());

		// Position 12 counts the header just as row() does, so this opens the same commission that
		// was read above.
		list.performItemClick(null, 12, 12);
		Activity detail = next(commissions, CommissionDetailActivity.class);
		waitUntil(() -> text(detail, R.id.house_name).equals("徐汇滨江苑"));
		// The detail shows the status, the settlement time, the settled amount and the "暂无"
		// placeholder for a commission with no remarks.
		assertEquals("已结佣 2025-05-10 25000元 暂无", text(detail, R.id.status) + " " + text(detail, R.id.commission_time) + " "
				+ text(detail, R.id.has_settled_text) + " " + text(detail, R.id.remarks_text));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_commission).getVisibility());

		// The detail text opens the new-house page of the same house, which is checked by its
		// name.
		tap(detail, R.id.detail_text);
		Activity house = next(detail, NewHouseDetailActivity.class);
		waitUntil(() -> text(house, R.id.tv_house_name).equals("徐汇滨江苑"));
	}

	@Test
	public void noCommissionHidesTheTotalAndShowsTheEmptyView() {
		Fragment person = personTab("13900000000");
		tap(person.getActivity(), R.id.ll_my_commission);
		Activity commissions = next(person.getActivity(), MyCommissionActivity.class);
		// With no commission rows, the empty layout replaces the whole commission layout, total
		// included.
		waitUntil(() -> commissions.findViewById(R.id.empty_layout).getVisibility() == View.VISIBLE
				&& commissions.findViewById(R.id.commission_layout).getVisibility() == View.GONE);
		assertEquals("暂无佣金记录", text(commissions, R.id.no_commission));
	}

	static CheckBox box(ListView list, int position) {
		// The checkbox comes from a fresh row view, so its state reflects the adapter's data.
		return (CheckBox) list.getAdapter().getView(position, null, list).findViewById(R.id.is_select_img);
	}

	@Test
	public void commissionEditModePicksRowsAndRemovesThem() {
		Fragment person = personTab(AGENT_PHONE);
		tap(person.getActivity(), R.id.ll_my_commission);
		MyCommissionActivity commissions = next(person.getActivity(), MyCommissionActivity.class);
		ListView list = ((PullToRefreshListView) commissions.findViewById(R.id.commission)).getRefreshableView();
		waitUntil(() -> rows(list) == 3);
		// Rows 1 and 3 are noted before editing because row 2 is the one that gets deleted.
		String kept = row(list, 1, R.id.house_name) + " " + row(list, 3, R.id.house_name);
		tap(commissions, R.id.edit_but);
		assertEquals("删除", text(commissions, R.id.edit_but));
		assertEquals(View.VISIBLE, box(list, 1).getVisibility());
		// In edit mode a click toggles the row's box instead of opening the detail: row 2 ends up
		// picked, while row 3 is picked and then unpicked.
		list.performItemClick(null, 2, 2);
		list.performItemClick(null, 3, 3);
		list.performItemClick(null, 3, 3); // tapped again: no longer picked
		assertEquals("false true false", box(list, 1).isChecked() + " " + box(list, 2).isChecked() + " " + box(list, 3).isChecked());
		assertNull(shadowOf(commissions).getNextStartedActivity());
		// The second press deletes the picked rows and leaves edit mode, and the kept rows move up
		// to positions 1 and 2.
		tap(commissions, R.id.edit_but);
		assertEquals("编辑", text(commissions, R.id.edit_but));
		assertEquals(2, rows(list));
		assertEquals(kept, row(list, 1, R.id.house_name) + " " + row(list, 2, R.id.house_name));
		assertEquals(View.GONE, box(list, 1).getVisibility());
	}

	@Test
	public void favouritesListEditSelectAllAndDelete() {
		// Favourites come from the local database, so three houses are written there before the
		// screen opens.
		DBManager db = new DBManager(RuntimeEnvironment.getApplication());
		for (String[] h : new String[][] { { "1", "静安华府" }, { "2", "徐汇滨江苑" }, { "3", "黄浦外滩公馆" } }) {
			ModelWrapper.NewhouseSubscribe sub = new ModelWrapper.NewhouseSubscribe();
			sub.pid = h[0];
			sub.name = h[1];
			sub.price = "98000";
			sub.unit = "元/㎡";
			sub.fee = "30000";
			sub.fee_unit = "元/套";
			sub.num = "25";
			db.addFavourite(sub);
		}
		Fragment person = personTab(AGENT_PHONE);
		tap(person.getActivity(), R.id.ll_my_favorite);
		Activity favourites = next(person.getActivity(), MyFavoriteActivity.class);
		final ListView list = (ListView) favourites.findViewById(R.id.lv_house);
		waitUntil(() -> rows(list) == 3);
		// This list has no header, so row 0 is the first favourite in the order they were added.
		assertEquals("静安华府 徐汇滨江苑", row(list, 0, R.id.tv_house_name) + " " + row(list, 1, R.id.tv_house_name));
		assertEquals(View.GONE, favourites.findViewById(R.id.ll_control).getVisibility());

		// The right title button enters edit mode, shows the control bar and becomes a cancel
		// button.
		tap(favourites, R.id.btn_navigate_right);
		assertEquals("取消", text(favourites, R.id.btn_navigate_right));
		assertEquals(View.VISIBLE, favourites.findViewById(R.id.ll_control).getVisibility());
		// Deleting with nothing picked only shows a toast.
		tap(favourites, R.id.btn_delete);
		assertEquals("请先选择要删除的项", toast());
		// Picking the second house puts the count 1 into the delete button.
		list.performItemClick(null, 1, 1);
		assertEquals("删除(1)", text(favourites, R.id.btn_delete));
		tap(favourites, R.id.btn_delete);
		assertEquals("删除成功", toast());
		assertEquals("静安华府 黄浦外滩公馆", row(list, 0, R.id.tv_house_name) + " " + row(list, 1, R.id.tv_house_name));

		// Select all picks both remaining rows and changes its own label to unselect all.
		tap(favourites, R.id.btn_select_all);
		assertEquals("取消全选 删除(2)", text(favourites, R.id.btn_select_all) + " " + text(favourites, R.id.btn_delete));
		assertTrue(((CheckBox) list.getAdapter().getView(1, null, list).findViewById(R.id.cb_checked)).isChecked());
		tap(favourites, R.id.btn_delete);
		assertEquals(0, rows(list));
		assertEquals(View.VISIBLE, favourites.findViewById(R.id.ll_empty_view).getVisibility());
		assertEquals("暂无收藏的楼盘", text(favourites, R.id.tv_no_data));
		// Deleting also removes the rows from the database, not just from the list.
		assertEquals(0, db.queryAllFavourite().size());
	}
}
