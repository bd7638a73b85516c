/*
 * Boots the manifest's application under Robolectric and checks that no user is logged in. It also
 * checks that the launcher activity is the login screen and that its phone, password, login,
 * register and forgot-password views are shown.
 */
package com.evranex.agent;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void applicationComesUpAndLauncherShowsItsFields() throws Exception {
		assertTrue(RuntimeEnvironment.getApplication() instanceof AgentApplication);
		assertNull(AgentApplication.getInstance().getCurUser());
		// The launcher is looked up through the package manager, so the check follows the
		// manifest.
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.evranex.agent");
		String launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(launch, 0).get(0).activityInfo.name;
		assertEquals("com.evranex.agent.ui.user.LoginActivity", launcher);
		// setup runs the activity up to resumed, so isShown reflects its laid-out views.
		Activity login = Robolectric.buildActivity(Class.forName(launcher).asSubclass(Activity.class), launch).setup().get();
		for (int id : new int[] {R.id.et_phone, R.id.et_password, R.id.btn_login, R.id.tv_register, R.id.ll_forget_pwd}) {
			assertTrue(login.findViewById(id).isShown());
		}
	}
}
