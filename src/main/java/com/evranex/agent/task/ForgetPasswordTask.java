/*
 * Sends a password reset built from phone, new password and auth code, then hands the parsed
 * PlainModel to the listener. onDoInBackgroup makes the call, getParseType gives the JsonData
 * wrapper type for the response, and onAfterDoInBackgroup forwards the result.
 */
package com.evranex.agent.task;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.evranex.agent.AgentApplication;
import com.evranex.agent.model.JsonData;
import com.evranex.agent.model.ModelWrapper;
import com.evranex.agent.task.base.AgentBaseTask;
import com.evranex.agent.task.base.IResultListener;
import com.evranex.core.http.exeception.HtppApiException;
import com.evranex.core.http.exeception.NetworkUnavailableException;

import java.lang.reflect.Type;

public class ForgetPasswordTask extends AgentBaseTask<ModelWrapper.PlainModel> {
	private String phone;
	private String password;
	private String authCode;
	private IResultListener<ModelWrapper.PlainModel> listener;

	public ForgetPasswordTask(Context context, int loadingResid, String phone,String password, String authCode,IResultListener<ModelWrapper.PlainModel> listener) {
		// This is the two-argument super constructor, so unlike most tasks here the caller gives
		// no needDecrypt flag.
		super(context, loadingResid);
		this.phone = phone;
		this.password = password;
		this.authCode = authCode;
		this.listener = listener;
	}

	@Override
	public String onDoInBackgroup() throws NetworkUnavailableException,HtppApiException {
		// The three values go to userForgetPwd exactly as passed, with no checks here for empty or
		// null input.
		return ((AgentApplication) mApplicaiton).getApi().userForgetPwd(phone, password, authCode);
	}

	@Override
	public Type getParseType() {
		return new TypeToken<JsonData<ModelWrapper.PlainModel>>() {
		}.getType();
	}

	@Override
	public void onAfterDoInBackgroup(ModelWrapper.PlainModel data) {
		// Only success is forwarded; errors stay with the base task because onError is not
		// overridden.
		if (listener != null) {
			listener.onSuccess(data);
		}
	}

}
