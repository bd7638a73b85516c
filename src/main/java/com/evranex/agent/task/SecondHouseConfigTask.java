/*
 * Fetches the configuration for a user by uid and hands the parsed SecondHouseConfig to the
 * listener. onDoInBackgroup makes the call, getParseType gives the JsonData<SecondHouseConfig>
 * type for the response, and onAfterDoInBackgroup forwards it. Errors are not passed to the
 * listener.
 */
package com.evranex.agent.task;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.evranex.agent.AgentApplication;
import com.evranex.agent.javabean.SecondHouseConfig;
import com.evranex.agent.model.JsonData;
import com.evranex.agent.task.base.AgentBaseTask;
import com.evranex.agent.task.base.IResultListener;
import com.evranex.core.http.exeception.HtppApiException;
import com.evranex.core.http.exeception.NetworkUnavailableException;

import java.lang.reflect.Type;

public class SecondHouseConfigTask extends AgentBaseTask<SecondHouseConfig> {

	private String uid;
	
	private IResultListener<SecondHouseConfig> listener;

	public SecondHouseConfigTask(Context context, int loadingResid, boolean needDecrypt, String uid, IResultListener<SecondHouseConfig> listener) {
		super(context, loadingResid,needDecrypt);
		this.uid = uid;
		this.listener = listener;
	}

	@Override
	public String onDoInBackgroup() throws NetworkUnavailableException,HtppApiException {
		// uid is passed to getConfig unchanged and is not checked here.
		return ((AgentApplication) mApplicaiton).getApi().getConfig(uid);
	}

	@Override
	public Type getParseType() {
		return new TypeToken<JsonData<SecondHouseConfig>>() {
		}.getType();
	}

	@Override
	public void onAfterDoInBackgroup(SecondHouseConfig data) {
		// A null listener drops the result. Failures reach only the base task, since onError is
		// not overridden.
		if (listener != null) {
			listener.onSuccess(data);
		}
	}
}
