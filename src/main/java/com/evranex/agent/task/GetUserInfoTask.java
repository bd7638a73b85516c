/*
 * Fetches the extended profile of the user with the given numeric uid and hands the parsed
 * UserExtendInfo to the listener. getParseType names the JsonData wrapper type for the response.
 */
package com.evranex.agent.task;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.evranex.agent.AgentApplication;
import com.evranex.agent.model.JsonData;
import com.evranex.agent.model.UserExtendInfo;
import com.evranex.agent.task.base.AgentBaseTask;
import com.evranex.agent.task.base.IResultListener;
import com.evranex.core.http.exeception.HtppApiException;
import com.evranex.core.http.exeception.NetworkUnavailableException;

import java.lang.reflect.Type;

public class GetUserInfoTask extends AgentBaseTask<UserExtendInfo> {
	private int uid;
	private IResultListener<UserExtendInfo> listener;

	public GetUserInfoTask(Context context, int loadingResid, int uid,
			IResultListener<UserExtendInfo> listener) {
		super(context, loadingResid);
		this.uid = uid;
		this.listener = listener;
	}

	@Override
	public Type getParseType() {
		return new TypeToken<JsonData<UserExtendInfo>>() {
		}.getType();
	}

	@Override
	public String onDoInBackgroup() throws NetworkUnavailableException,
			HtppApiException {
		// uid is an int here, unlike the String uid taken by several other tasks.
		return ((AgentApplication) mApplicaiton).getApi().getUserInfo(uid);
	}

	@Override
	public void onAfterDoInBackgroup(UserExtendInfo result) {
		// There is no null check here, so callers must pass a non-null listener; a null one throws
		// NullPointerException once a result arrives.
		listener.onSuccess(result);
	}

}
