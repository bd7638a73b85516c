/*
 * Drives the settings jobs through the screens as a user would, starting from a logged-in main
 * screen and its Person tab, and checks toasts, started intents, dialogs, files and the data
 * AgentServer recorded. settings() logs in and opens SettingActivity; confirm() checks the confirm
 * dialog's title, presses its positive button and drains the main looper so the click's work has
 * run. checkVersion() taps the version row and runs VersionCheckService from the very intent that
 * tap started. Every read or change of AgentServer.data() here holds the AgentServer.class lock.
 */
package com.evranex.agent.ui.setting;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evranex.agent.AgentApplication;
import com.evranex.agent.JobTest;
import com.evranex.agent.R;
import com.evranex.agent.service.VersionCheckService;
import com.evranex.agent.ui.home.MainActivity;
import com.evranex.agent.ui.user.LoginActivity;
import com.evranex.server.AgentServer;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings jobs from the Person tab: cache, rating, logout, about, feedback, version check and update. */
public class SettingTest extends JobTest {

	@Test
	public void clearingTheCacheEmptiesTheImageCache() throws Exception {
		// Robolectric keeps the image loader from an earlier test: set it up on this run's cache dir, as a process start would.
		ImageLoader.getInstance().destroy();
		// Running onCreate again sets the image loader up anew after destroy, on this run's cache
		// directory.
		RuntimeEnvironment.getApplication().onCreate();
		SettingActivity setting = settings();
		String headPic = AgentApplication.getInstance().getCurUser().getHeadPic();
		// getDiscCache().get(url) maps a URL to its cache file, which need not exist yet; here it
		// is the avatar file the settings screen loads.
		File avatar = ImageLoader.getInstance().getDiscCache().get(headPic);
		// Decoded into the memory cache only once the file on disc is complete.
		waitUntil(() -> ImageLoader.getInstance().getMemoryCache().keys().stream().anyMatch(k -> k.startsWith(headPic)));
		// The expected total is the avatar file plus the 1536 bytes written below; for example, a
		// 2560-byte avatar gives 4096 bytes, so the toast reads 4.0 KB.
		long size = avatar.length() + 1536;
		// A second disc entry under an arbitrary URL, filled with zeros, so the total spans more
		// than one file.
		File cached = ImageLoader.getInstance().getDiscCache().get("http://127.0.0.1/a.png");
		FileOutputStream out = new FileOutputStream(cached);
		out.write(new byte[1536]);
		out.close();
		// A memory-only entry, so the test shows that clearing also empties the memory cache, not
		// only the disc.
		ImageLoader.getInstance().getMemoryCache().put("a_1x1", Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
		tap(setting, R.id.ll_clear_cache);
		confirm("清除缓存");
		assertEquals(String.format("已清除缓存 %.1f KB", size / 1024.0), toast());
		assertFalse(cached.exists() || avatar.exists());
		assertNull(ImageLoader.getInstance().getMemoryCache().get("a_1x1"));
		// A second clear on the emptied caches must take the no-data branch.
		tap(setting, R.id.ll_clear_cache);
		confirm("清除缓存");
		assertEquals("暂无缓存数据", toast());
	}

	@Test
	public void ratingOpensTheMarket() {
		SettingActivity setting = settings();
		tap(setting, R.id.ll_comment);
		// getNextStartedActivity removes and returns the intent the tap started.
		Intent market = shadowOf(setting).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=com.evranex.agent", market.getDataString());
		assertTrue((market.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		// a device without an app store
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		tap(setting, R.id.ll_comment);
		assertEquals("未找到应用市场", toast());
	}

	@Test
	public void logoutForgetsTheUserAndReturnsToLogin() {
		MainActivity main = login(AGENT_PHONE, PASSWORD);
		SettingActivity setting = settings(main);
		tap(setting, R.id.btn_logout);
		confirm("退出登录");
		LoginActivity login = next(setting, LoginActivity.class);
		// Both screens must finish so that no logged-in screen stays on the back stack.
		assertTrue(setting.isFinishing());
		assertTrue(main.isFinishing());
		assertNull(AgentApplication.getInstance().getCurUser());
		assertTrue(login.findViewById(R.id.btn_login).isShown());
		// A restart finds no cached user; the launcher is the login screen.
		AgentApplication restarted = new AgentApplication();
		// callAttach gives the fresh application object a base context before onCreate, where it
		// reads the cached user.
		shadowOf(restarted).callAttach(RuntimeEnvironment.getApplication().getBaseContext());
		restarted.onCreate();
		assertNull(AgentApplication.getInstance().getCurUser());
		assertTrue(Robolectric.buildActivity(LoginActivity.class).setup().get().findViewById(R.id.btn_login).isShown());
	}

	@Test
	public void aboutShowsVersionAndContact() {
		SettingActivity setting = settings();
		tap(setting, R.id.ll_about);
		AboutActivity about = next(setting, AboutActivity.class);
		assertEquals("当前版本：1.0", text(about.findViewById(R.id.tv_current_version)));
		assertTrue(hasText(about.getWindow().getDecorView(), "商务合作：400-000-0000"));
		assertTrue(hasText(about.getWindow().getDecorView(), "联系邮箱：service@example.com"));
		tap(about, R.id.btn_navigate_left);
		assertTrue(about.isFinishing());
	}

	@Test
	public void feedbackIsCheckedAndReachesTheServer() {
		SettingActivity setting = settings();
		tap(setting, R.id.ll_feedback);
		FeedBackActivity feedback = next(setting, FeedBackActivity.class);
		// Each row holds the feedback text, the email and the expected toast, in the order the
		// checks fire; 121 characters is one over the limit. The last row leaves the 120-character
		// text in its field for the final submit.
		String[][] checks = { { "", "", "请输入反馈内容" }, { repeat(121), "", "反馈内容不能超过120个字" },
				{ repeat(120), "", "请输入邮箱" }, { repeat(120), "agent@", "邮箱格式不正确" } };
		for (String[] c : checks) {
			type(feedback, R.id.et_feedback, c[0]);
			type(feedback, R.id.et_email, c[1]);
			tap(feedback, R.id.btn_navigate_right);
			assertEquals(c[2], toast());
		}
		type(feedback, R.id.et_email, "agent@example.com");
		tap(feedback, R.id.btn_navigate_right);
		waitUntil(feedback::isFinishing);
		assertEquals("提交成功，感谢您的反馈", toast());
		synchronized (AgentServer.class) {
			// Entry 0 is taken to be this submission, so the server's feedback list must start
			// empty.
			JsonObject sent = AgentServer.data().getAsJsonArray("feedback").get(0).getAsJsonObject();
			assertEquals(repeat(120), sent.get("content").getAsString());
			assertEquals("agent@example.com", sent.get("email").getAsString());
			assertEquals(AGENT_PHONE, sent.get("phone").getAsString());
		}
	}

	@Test
	public void newerVersionIsDownloadedAndHandedToTheInstaller() {
		SettingActivity setting = settings();
		VersionCheckService service = checkVersion(setting);
		UpdateAppActivity update = next(setting, UpdateAppActivity.class);
		waitUntil(() -> shadowOf(service).isStoppedBySelf());
		assertEquals("1. 新增房源收藏\n2. 修复已知问题", text(ShadowDialog.getLatestDialog().findViewById(R.id.tvLgAlertDialogMsg)));
		confirm("发现新版本 1.1");
		final Intent[] install = new Intent[1];
		// A one-element array lets the lambda store the intent, because captured locals must be
		// effectively final.
		waitUntil(() -> (install[0] = shadowOf(update).getNextStartedActivity()) != null);
		waitUntil(update::isFinishing);
		assertEquals("下载完成", toast());
		ProgressDialog progress = null;
		// The last ProgressDialog shown wins; its max and final progress of 20480 match the
		// downloaded file's length checked below.
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d instanceof ProgressDialog) progress = (ProgressDialog) d;
		assertEquals(20480, progress.getMax());
		assertEquals(20480, progress.getProgress());
		assertEquals(Intent.ACTION_VIEW, install[0].getAction());
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		File apk = new File(install[0].getData().getPath());
		assertEquals(AgentApplication.appDataDir + "/apk/tfagent_lasted.apk", apk.getPath());
		assertEquals(20480, apk.length());
	}

	@Test
	public void noNewerVersionShowsTheServersMessage() {
		synchronized (AgentServer.class) {
			// Lowering the server's first version to 1.0 makes it equal to the app's own version,
			// shown as 1.0 on the About screen, so no update is offered.
			AgentServer.data().getAsJsonArray("versions").get(0).getAsJsonObject().addProperty("version", "1.0");
		}
		SettingActivity setting = settings();
		VersionCheckService service = checkVersion(setting);
		waitUntil(() -> shadowOf(service).isStoppedBySelf());
		assertEquals("当前已是最新版本", toast());
		assertNull(shadowOf(setting).getNextStartedActivity());
	}

	@Test
	public void updateDialogAndCheckDoNotLinger() {
		// Back on the update dialog must not leave an empty screen that back can't leave.
		SettingActivity setting = settings();
		checkVersion(setting);
		UpdateAppActivity update = next(setting, UpdateAppActivity.class);
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.onBackPressed();
		update.onBackPressed();
		// Either outcome passes: the dialog is still up, or the update screen has finished.
		assertTrue(dialog.isShowing() || update.isFinishing());
		// Without a network the check still ends.
		shadowOf((ConnectivityManager) setting.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		VersionCheckService service = checkVersion(setting);
		waitUntil(() -> shadowOf(service).isStoppedBySelf());
		assertEquals("网络不可用，请检查网络连接", toast());
		// so does a check that the system restarted without its intent
		VersionCheckService restarted = Robolectric.buildService(VersionCheckService.class).create().get();
		// A null intent is what the system passes when it restarts a sticky service; startId 2
		// follows the earlier run's 1.
		restarted.onStartCommand(null, 0, 2);
		waitUntil(() -> shadowOf(restarted).isStoppedBySelf());
	}

	private static SettingActivity settings() {
		return settings(login(AGENT_PHONE, PASSWORD));
	}

	private static SettingActivity settings(MainActivity main) {
		tap(main, R.id.ll_person);
		// The fragment tagged person exists only after its tab has been tapped.
		main.getSupportFragmentManager().findFragmentByTag("person").getView().findViewById(R.id.ll_setting).performClick();
		return next(main, SettingActivity.class);
	}

	/** Taps the version row and runs the service it starts, as the system would. */
	private static VersionCheckService checkVersion(SettingActivity setting) {
		tap(setting, R.id.ll_check_version);
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(VersionCheckService.class.getName(), started.getComponent().getClassName());
		// The service is built with the intent the tap started, then created and given one start
		// command with flags 0 and startId 1.
		return Robolectric.buildService(VersionCheckService.class, started).create().startCommand(0, 1).get();
	}

	/** Checks the open confirm dialog's title and taps its confirm button. */
	private static void confirm(String title) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(title, ((TextView) dialog.findViewById(R.id.tvLgAlertDialogTitle)).getText().toString());
		dialog.findViewById(R.id.btnLgAlertDialogPositive).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	private static boolean hasText(View v, String text) {
		// A matching TextView counts only while it is shown; a ViewGroup is searched depth-first
		// through its children.
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v.isShown();
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				if (hasText(((ViewGroup) v).getChildAt(i), text)) return true;
		return false;
	}

	private static String repeat(int n) {
		// new char[n] holds n NUL characters, and replacing them gives n copies of one CJK
		// character, so repeat(121) is 121 characters long.
		return new String(new char[n]).replace('\0', '意');
	}
}
