/*
 * Loads the details of one customer, chosen by uid and pid, and hands the parsed AddCustomerInfo
 * to the listener. onDoInBackgroup returns the raw response string. getParseType gives the Gson
 * type JsonData<AddCustomerInfo> for the base task to read that string into. onAfterDoInBackgroup
 * delivers the result.
 */
package com.evranex.agent.task;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.evranex.agent.AgentApplication;
import com.evranex.agent.javabean.AddCustomerInfo;
import com.evranex.agent.model.JsonData;
import com.evranex.agent.task.base.AgentBaseTask;
import com.evranex.agent.task.base.IResultListener;
import com.evranex.core.http.exeception.HtppApiException;
import com.evranex.core.http.exeception.NetworkUnavailableException;

import java.lang.reflect.Type;

public class CustomerDetailTask extends AgentBaseTask<AddCustomerInfo> {
	private String uid;
	private int pid;
	private IResultListener<AddCustomerInfo> listener;

	public CustomerDetailTask(Context context, int loadingResid,boolean needDecrypt, String uid,int pid,IResultListener<AddCustomerInfo> listener) {
		super(context, loadingResid,needDecrypt);
		this.uid = uid;
		this.pid = pid;
		this.listener = listener;
	}

	@Override
	public String onDoInBackgroup() throws NetworkUnavailableException,HtppApiException {
		// mApplicaiton must be an AgentApplication, since this cast is the only way to reach
		// getApi; another application class would throw ClassCastException.
		return ((AgentApplication) mApplicaiton).getApi().getCustomerDetails(uid, pid);
	}

	@Override
	public Type getParseType() {
		return new TypeToken<JsonData<AddCustomerInfo>>() {
		}.getType();
	}

	@Override
	public void onAfterDoInBackgroup(AddCustomerInfo data) {
		// A null listener drops the result. With no onError override here, failures reach only the
		// base task's handling.
		if (listener != null) {
			listener.onSuccess(data);
		}
	}

}
