/*
 * Drives login, two-step registration and password reset through the screens, checking toasts, the
 * next screen started and the user records AgentServer keeps. requestCode() types a phone, asks
 * for a code, moves the main looper through the 60-second countdown and returns the code
 * AgentServer recorded for that phone, so the register and reset flows can type a valid code.
 * Restarts are simulated by attaching a new AgentApplication and calling onCreate, which reloads
 * the cached user. Server answers arrive asynchronously, so their toasts are awaited with
 * waitUntil, while local checks are asserted at once.
 */
package com.evranex.agent.ui.user;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.Button;
import android.widget.TextView;

import com.evranex.agent.AgentApplication;
import com.evranex.agent.JobTest;
import com.evranex.agent.R;
import com.evranex.agent.ui.home.MainActivity;
import com.evranex.core.view.wheel.WheelView;
import com.evranex.server.AgentServer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account jobs from the launcher: log in, register (two steps), reset the password, and the checks on the way. */
public class LoginTest extends JobTest {

	/**
	 * Must not be registered yet, because a registered phone is refused with the
	 * already-registered message, as checksShowTheirMessages shows for AGENT_PHONE.
	 */
	private static final String NEW_PHONE = "13700000001";
	/**
	 * Registered with PASSWORD; forgottenPasswordIsResetWithATypeFourCode changes it to 654321,
	 * while checksShowTheirMessages expects PASSWORD to still work.
	 */
	private static final String UNVERIFIED_PHONE = "13900000000";

	@Test
	public void verifiedAgentLogsInToTheMainScreenAndStaysCached() {
		MainActivity main = login(AGENT_PHONE, PASSWORD);
		assertEquals("登录成功", toast());
		int[] tabs = { R.id.ll_news, R.id.ll_customer, R.id.ll_newhouse, R.id.ll_secondhouse, R.id.ll_person };
		String[] tags = { "news", "customer", "newhouse", "secondhouse", "person" };
		// Tapping in reverse order ends on news, and the assertion message names the tab that
		// failed.
		for (int i = tabs.length - 1; i >= 0; i--) {
			tap(main, tabs[i]);
			assertTrue(tags[i], main.getSupportFragmentManager().findFragmentByTag(tags[i]).isVisible());
		}
		// A restart: a new application object reads the cached user, the launcher prefills the phone.
		AgentApplication restarted = new AgentApplication();
		shadowOf(restarted).callAttach(RuntimeEnvironment.getApplication().getBaseContext());
		restarted.onCreate();
		assertEquals("4", AgentApplication.getInstance().getCurUser().getStatus());
		assertEquals(AGENT_PHONE, AgentApplication.getInstance().getCurUser().getPhone());
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals(AGENT_PHONE, ((TextView) login.findViewById(R.id.et_phone)).getText().toString());
	}

	@Test
	public void recreatedMainScreenShowsOneTab() {
		login(AGENT_PHONE, PASSWORD);
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		tap(controller.get(), R.id.ll_person);
		// Recreating after choosing the person tab checks which fragments the rebuilt screen
		// shows.
		controller.recreate();
		shadowOf(Looper.getMainLooper()).idle();
		// Concatenating the tags of all visible tabs yields exactly "news" only when news alone is
		// visible; two visible tabs or the wrong tab give another string.
		String shown = "";
		for (String tag : new String[] { "news", "customer", "newhouse", "secondhouse", "person" }) {
			Fragment tab = controller.get().getSupportFragmentManager().findFragmentByTag(tag);
			if (tab != null && tab.isVisible())
				shown += tag;
		}
		assertEquals("news", shown);
	}

	@Test
	public void newAgentRegistersInTwoStepsAndLogsIn() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		tap(login, R.id.tv_register);
		RegisterActivity step1 = next(login, RegisterActivity.class);
		String code = requestCode(step1, NEW_PHONE);
		type(step1, R.id.et_auth_code, code);
		type(step1, R.id.et_password, "abc123");
		tap(step1, R.id.btn_next);
		RegisterStep2Activity step2 = next(step1, RegisterStep2Activity.class);
		// The city row gets its click listener only once the screen is ready, so the test waits
		// for it before tapping.
		waitUntil(() -> step2.findViewById(R.id.ll_city).hasOnClickListeners());
		type(step2, R.id.et_name, "张三");
		type(step2, R.id.et_company, "安居房产");
		type(step2, R.id.et_store, "海淀店");
		tap(step2, R.id.ll_city);
		Dialog wheels = ShadowDialog.getLatestDialog();
		assertEquals("城市 区域", ((TextView) wheels.findViewById(R.id.tvWheelTitle)).getText().toString());
		WheelView area = (WheelView) wheels.findViewById(R.id.wv_area);
		// The area wheel starts at item 9; moving the city wheel to 0 resets it to item 3, and
		// confirming writes both names to the screen and their id to the stored did.
		assertEquals(9, area.getCurrentItem());
		((WheelView) wheels.findViewById(R.id.wv_city)).setCurrentItem(0);
		assertEquals(3, area.getCurrentItem());
		wheels.findViewById(R.id.btnWheelConfirm).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("北京市", ((TextView) step2.findViewById(R.id.tv_city)).getText().toString());
		assertEquals("海淀区", ((TextView) step2.findViewById(R.id.tv_area)).getText().toString());
		tap(step2, R.id.btn_navigate_right);
		LoginActivity again = next(step2, LoginActivity.class);
		assertEquals("注册成功，请登录", toast());
		JsonObject stored = user(NEW_PHONE);
		assertEquals("0", stored.get("status").getAsString());
		assertEquals("1104", stored.get("did").getAsString());
		assertEquals("海淀店", stored.get("workplace").getAsString());
		// The login screen returned after registration is prefilled with the new phone.
		assertEquals(NEW_PHONE, ((TextView) again.findViewById(R.id.et_phone)).getText().toString());
		type(again, R.id.et_password, "abc123");
		tap(again, R.id.btn_login);
		next(again, MainActivity.class);
		assertEquals("0", AgentApplication.getInstance().getCurUser().getStatus());
	}

	@Test
	public void forgottenPasswordIsResetWithATypeFourCode() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		tap(login, R.id.ll_forget_pwd);
		ForgetPwdActivity forget = next(login, ForgetPwdActivity.class);
		assertEquals("忘记密码", ((TextView) forget.findViewById(R.id.navigate_title)).getText().toString());
		assertEquals("提交", ((Button) forget.findViewById(R.id.btn_next)).getText().toString());
		String code = requestCode(forget, UNVERIFIED_PHONE);
		type(forget, R.id.et_auth_code, code);
		type(forget, R.id.et_password, "654321");
		tap(forget, R.id.btn_next);
		waitUntil(forget::isFinishing);
		assertEquals("密码已重置，请用新密码登录", toast());
		login(UNVERIFIED_PHONE, "654321");
		assertEquals(UNVERIFIED_PHONE, AgentApplication.getInstance().getCurUser().getPhone());
	}

	@Test
	public void checksShowTheirMessages() {
		// login: empty and malformed phone, empty and wrong password
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		tap(login, R.id.btn_login);
		assertEquals("请输入手机号码", toast());
		type(login, R.id.et_phone, "1380000");
		tap(login, R.id.btn_login);
		assertEquals("请输入正确的手机号码", toast());
		type(login, R.id.et_phone, AGENT_PHONE);
		tap(login, R.id.btn_login);
		assertEquals("请输入密码", toast());
		type(login, R.id.et_password, "654321");
		tap(login, R.id.btn_login);
		// The wrong password is caught by the server, so the toast is polled until the answer
		// comes back.
		waitUntil(() -> "手机号或密码错误".equals(toast()));
		assertNull(shadowOf(login).getNextStartedActivity());

		// register step 1: the code request checks the phone; a registered phone gets the server's
		// message and the countdown stops at once; a short code is refused before step 2
		tap(login, R.id.tv_register);
		RegisterActivity step1 = next(login, RegisterActivity.class);
		tap(step1, R.id.btn_auth_code);
		assertEquals("请输入手机号码", toast());
		type(step1, R.id.et_phone, "23800000000");
		tap(step1, R.id.btn_auth_code);
		assertEquals("请输入正确的手机号码", toast());
		type(step1, R.id.et_phone, AGENT_PHONE);
		tap(step1, R.id.btn_auth_code);
		waitUntil(() -> "该手机号已注册，请直接登录".equals(toast()));
		// An enabled button shows that the countdown stopped when the server refused the phone.
		assertTrue(step1.findViewById(R.id.btn_auth_code).isEnabled());
		type(step1, R.id.et_auth_code, "12345");
		type(step1, R.id.et_password, "abc123");
		tap(step1, R.id.btn_next);
		// The five-digit code is refused locally, before any request, so no step 2 starts.
		assertEquals("验证码为6位数字", toast());
		assertNull(shadowOf(step1).getNextStartedActivity());

		// reset: a wrong code is refused by the server and the screen stays; the old password still works
		tap(login, R.id.ll_forget_pwd);
		ForgetPwdActivity forget = next(login, ForgetPwdActivity.class);
		String code = requestCode(forget, UNVERIFIED_PHONE);
		// Choose a six-digit code that cannot equal the real one.
		type(forget, R.id.et_auth_code, code.equals("000000") ? "111111" : "000000");
		type(forget, R.id.et_password, "654321");
		tap(forget, R.id.btn_next);
		waitUntil(() -> "验证码错误".equals(toast()));
		assertFalse(forget.isFinishing());
		// The failed reset leaves the old password in place, so this login succeeds.
		login(UNVERIFIED_PHONE, PASSWORD);
	}

	/** Asks the screen for an SMS code: the button counts down 60 s; returns the code the stand-in gateway kept. */
	private static String requestCode(Activity screen, String phone) {
		type(screen, R.id.et_phone, phone);
		tap(screen, R.id.btn_auth_code);
		Button button = (Button) screen.findViewById(R.id.btn_auth_code);
		assertFalse(button.isEnabled());
		assertEquals("获取验证码(60)", button.getText().toString());
		waitUntil(() -> "验证码已发送，请注意查收".equals(toast()));
		// idleFor advances the main looper's clock, running the countdown ticks due in that span:
		// 30 seconds leave 30 on the button.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		assertEquals("获取验证码(30)", button.getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		assertTrue(button.isEnabled());
		assertEquals("获取验证码", button.getText().toString());
		// smsCode returns the code the server kept for this phone.
		return AgentServer.smsCode(phone);
	}

	private static JsonObject user(String phone) {
		// Scans the server's users under the lock and returns the first record with this phone, or
		// null when there is none.
		synchronized (AgentServer.class) {
			for (JsonElement u : AgentServer.data().getAsJsonArray("users"))
				if (u.getAsJsonObject().get("phone").getAsString().equals(phone))
					return u.getAsJsonObject();
		}
		return null;
	}
}
