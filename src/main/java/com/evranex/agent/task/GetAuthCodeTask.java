/*
 * Requests an auth code for a phone number with a type and gid. It returns the parsed PlainModel
 * on success, and on failure it gives the error text to the listener. Unlike tasks that forward
 * only success, it overrides onError so the listener hears both outcomes.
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
import com.evranex.core.task.TaskResult;

import java.lang.reflect.Type;

public class GetAuthCodeTask extends AgentBaseTask<ModelWrapper.PlainModel> {
	private String phone;
	private int type;
	private String gid;
	private IResultListener<ModelWrapper.PlainModel> listener;

	public GetAuthCodeTask(Context context, int loadingResid,boolean needDecrypt, String phone, int type,String gid, IResultListener<ModelWrapper.PlainModel> listener) {
		super(context, loadingResid,needDecrypt);
		this.phone = phone;
		this.type = type;
		this.gid = gid;
		this.listener = listener;
	}

	@Override
	public String onDoInBackgroup() throws NetworkUnavailableException,HtppApiException {
		// type and gid are passed to getAuthCode unchanged alongside the phone number.
		return ((AgentApplication) mApplicaiton).getApi().getAuthCode(phone, type, gid);
	}

	@Override
	public Type getParseType() {
		return new TypeToken<JsonData<ModelWrapper.PlainModel>>() {
		}.getType();
	}

	@Override
	public void onAfterDoInBackgroup(ModelWrapper.PlainModel data) {
		if (listener != null) {
			listener.onSuccess(data);
		}
	}

	@Override
	protected void onError(TaskResult<ModelWrapper.PlainModel> result) {
		
		// The base handling runs before the listener is told, so the listener reacts after any
		// default error work is done.
		super.onError(result);
		if (listener != null) {
			// result must be non-null here, because getErr is called on it to pass its error text
			// to the listener.
			listener.onError(result.getErr());
		}
	}

}
