/*
 * Feeds reply strings straight into GetUserStatusTask.onParse. The three cases are a plain
 * envelope, an envelope encrypted with DESedeUtil inside a data field, and one with status 0,
 * which must come out as a ServerDataExcepton carrying the envelope's message.
 */
package com.evranex.agent.task.base;

import com.evranex.agent.task.GetUserStatusTask;
import com.evranex.agent.ui.home.SecondHouseFragment;
import com.evranex.core.application.BaseApplication;
import com.evranex.core.http.exeception.ServerDataExcepton;
import com.evranex.core.util.DESedeUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

/**
 * Reply parsing of the app's tasks (AgentBaseTask.onParse), through GetUserStatusTask.
 * A plain BaseApplication hosts the task, as the tasks only need that type.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class AgentBaseTaskTest {

	private GetUserStatusTask task(boolean needDecrypt) {
		// needDecrypt picks whether onParse expects the encrypted wrapper or the plain envelope.
		return new GetUserStatusTask(RuntimeEnvironment.getApplication(), 0, needDecrypt, "7", null);
	}

	@Test
	public void parsesPlainEnvelope() throws Exception {
		// The task's result is the envelope's data object, read as a UserStatus.
		SecondHouseFragment.UserStatus status = task(false).onParse("{\"status\":1,\"message\":\"ok\",\"data\":{\"status\":\"4\"}}");
		assertEquals("4", status.getStatus());
	}

	@Test
	public void parsesEncryptedEnvelope() throws Exception {
		// Built at run time with DESedeUtil.encode_ecb, so the test holds no fixed cipher text.
		String cipher = DESedeUtil.encode_ecb("{\"status\":1,\"message\":\"ok\",\"data\":{\"status\":\"2\"}}");
		SecondHouseFragment.UserStatus status = task(true).onParse("{\"data\":\"" + cipher + "\"}");
		assertEquals("2", status.getStatus());
	}

	@Test
	public void otherStatusBecomesServerError() throws Exception {
		String cipher = DESedeUtil.encode_ecb("{\"status\":0,\"message\":\"账号未审核\",\"data\":null}");
		// fail runs only when onParse returns normally, so a missing exception fails the test.
		try {
			task(true).onParse("{\"data\":\"" + cipher + "\"}");
			fail("status 0 must fail");
		} catch (ServerDataExcepton e) {
			assertEquals("账号未审核", e.getMessage());
		}
	}
}
