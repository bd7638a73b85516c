/*
 * Logs a user in with phone and password and hands the parsed UserBaseInfo to the listener.
 * onDoInBackgroup sends the credentials, getParseType gives the JsonData<UserBaseInfo> type for
 * the response, and onAfterDoInBackgroup forwards the result.
 */
package com.evranex.agent.task;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.evranex.agent.AgentApplication;
import com.evranex.agent.model.JsonData;
import com.evranex.agent.model.UserBaseInfo;
import com.evranex.agent.task.base.AgentBaseTask;
import com.evranex.agent.task.base.IResultListener;
import com.evranex.core.http.exeception.HtppApiException;
import com.evranex.core.http.exeception.NetworkUnavailableException;

import java.lang.reflect.Type;

public class UserLoginTask extends AgentBaseTask<UserBaseInfo> {
	private String phone;
	private String password;
	private IResultListener<UserBaseInfo> listener;

	public UserLoginTask(Context context, int loadingResid,boolean needDecrypt, String phone, String password,IResultListener<UserBaseInfo> listener) {
		// needDecrypt goes to the base task; this class does not read it.
		super(context, loadingResid,needDecrypt);
		this.phone = phone;
		this.password = password;
		this.listener = listener;
	}

	@Override
	public String onDoInBackgroup() throws NetworkUnavailableException,HtppApiException {
		// The credentials go to userLogin as passed, with no trimming or empty checks here.
		return ((AgentApplication) mApplicaiton).getApi().userLogin(phone,password);
	}

	@Override
	public Type getParseType() {
		return new TypeToken<JsonData<UserBaseInfo>>() {
		}.getType();
	}

	@Override
	public void onAfterDoInBackgroup(UserBaseInfo result) {
		// A null listener drops the result. Login failures are not forwarded, because onError is
		// not overridden.
		if (listener != null) {
			listener.onSuccess(result);
		}
	}

}
