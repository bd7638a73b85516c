package com.evranex.agent;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.evranex.agent.ui.home.MainActivity;
import com.evranex.agent.ui.user.LoginActivity;
import com.evranex.server.AgentServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the job tests: the app as its manifest starts it (AgentApplication), talking to the replacement
 * server on 127.0.0.1; helpers to type, tap and wait for the app's background tasks.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTest {

	public static final String AGENT_PHONE = "13800000000";
	public static final String PASSWORD = "123456";

	@Before
	public void startServer() {
		AgentServer.start();
		AgentServer.reset();
	}

	/** Runs the main looper until the condition holds (the app's AsyncTasks run on real threads). */
	public static void waitUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) return;
			assertTrue("timed out waiting", System.currentTimeMillis() < end);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	public static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	public static void tap(Activity activity, int id) {
		activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Waits for the next activity that this one starts and brings it up as the system would. */
	public static <T extends Activity> T next(Activity from, Class<T> type) {
		final Intent[] started = new Intent[1];
		waitUntil(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
		assertTrue("started " + started[0].getComponent(), started[0].getComponent().getClassName().equals(type.getName()));
		return Robolectric.buildActivity(type, started[0]).setup().get();
	}

	/** Brings a screen back to the front after the one it started has closed (its onPause and onResume run). */
	public static void backTo(Activity activity) {
		Instrumentation system = ReflectionHelpers.getField(activity, "mInstrumentation");
		system.callActivityOnPause(activity);
		system.callActivityOnResume(activity);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Logs in through the launcher screen and returns the main screen it opens. */
	public static MainActivity login(String phone, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.et_phone, phone);
		type(login, R.id.et_password, password);
		tap(login, R.id.btn_login);
		return next(login, MainActivity.class);
	}
}
