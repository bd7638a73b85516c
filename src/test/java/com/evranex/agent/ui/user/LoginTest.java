package com.evranex.agent.ui.user;

import com.evranex.agent.AgentApplication;
import com.evranex.agent.JobTest;
import com.evranex.agent.ui.home.MainActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class LoginTest extends JobTest {

	@Test
	public void verifiedAgentLogsInToTheMainScreen() {
		MainActivity main = login(AGENT_PHONE, PASSWORD);
		assertNotNull(main);
		assertEquals(AGENT_PHONE, AgentApplication.getInstance().getCurUser().getPhone());
	}
}
