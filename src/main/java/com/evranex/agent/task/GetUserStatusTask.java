/*
 * Fetches the status of a user by uid and hands the parsed SecondHouseFragment.UserStatus to the
 * listener. Success goes through onAfterDoInBackgroup and failure through the onError override, so
 * the listener sees both outcomes. The result type is nested in SecondHouseFragment, so this task
 * depends on that UI class.
 */
package com.evranex.agent.task;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.evranex.agent.AgentApplication;
import com.evranex.agent.model.JsonData;
import com.evranex.agent.task.base.AgentBaseTask;
import com.evranex.agent.task.base.IResultListener;
import com.evranex.agent.ui.home.SecondHouseFragment;
import com.evranex.core.http.exeception.HtppApiException;
import com.evranex.core.http.exeception.NetworkUnavailableException;
import com.evranex.core.task.TaskResult;

import java.lang.reflect.Type;

public class GetUserStatusTask extends AgentBaseTask<SecondHouseFragment.UserStatus> {

	private String uid;
	private IResultListener<SecondHouseFragment.UserStatus> listener;

	public GetUserStatusTask(Context context, int loadingResid,
			boolean needDecrypt, String uid,
			IResultListener<SecondHouseFragment.UserStatus> listener) {
		// needDecrypt and loadingResid go straight to the base task; this class keeps only uid and
		// the listener.
		super(context, loadingResid, needDecrypt);
		this.uid = uid;
		this.listener = listener;
	}

	@Override
	public String onDoInBackgroup() throws NetworkUnavailableException,
			HtppApiException {
		// getStatus takes uid as given, and a null or empty uid is not rejected here.
		return ((AgentApplication) mApplicaiton).getApi().getStatus(uid);
	}

	@Override
	public Type getParseType() {
		return new TypeToken<JsonData<SecondHouseFragment.UserStatus>>() {
		}.getType();
	}

	@Override
	public void onAfterDoInBackgroup(SecondHouseFragment.UserStatus data) {
		// A null listener drops the result silently.
		if (listener != null) {
			listener.onSuccess(data);
		}
	}

	/**
	 * Failures also reach the listener, after the base handling, so PersonFragment can fall back
	 * to the cached user.
	 */
	@Override
	protected void onError(TaskResult<SecondHouseFragment.UserStatus> result) {
		super.onError(result);
		if (listener != null) {
			// getErr is called on result, so the base task must pass a non-null TaskResult.
			listener.onError(result.getErr());
		}
	}
}
