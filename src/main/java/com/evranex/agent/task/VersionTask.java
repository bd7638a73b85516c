/*
 * Asks the server whether a newer version than currentVersion exists and reports to the listener.
 * Success passes the parsed VersionCheckInfo to onSuccess. Failures go to onError by two routes,
 * onServerDataError with its message and onError with null. VersionCheckService depends on each
 * route reaching the listener so it can stop itself.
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

public class VersionTask extends AgentBaseTask<ModelWrapper.VersionCheckInfo> {

	private String currentVersion;
	private IResultListener<ModelWrapper.VersionCheckInfo> listener;

	public VersionTask(Context context, int loadingResid,boolean needDecrypt,String currentVersion, IResultListener<ModelWrapper.VersionCheckInfo> listener) {
		super(context,loadingResid,needDecrypt);
		this.currentVersion = currentVersion;
		this.listener = listener;
	}
	
	@Override
	public String onDoInBackgroup() throws NetworkUnavailableException, HtppApiException {
		// currentVersion is sent as a string to checkVersion exactly as given.
		return ((AgentApplication) mApplicaiton).getApi().checkVersion(currentVersion);
	}

	@Override
	public Type getParseType() {
		return new TypeToken<JsonData<ModelWrapper.VersionCheckInfo>>() {
		}.getType();
	}
	
	@Override
	public void onAfterDoInBackgroup(ModelWrapper.VersionCheckInfo data) {
		// data may be null. VersionCheckService treats a null result as having nothing to open and
		// only stops.
		if (listener != null) {
			listener.onSuccess(data);
		}
	}
	/**
	 * Server data errors reach onError with their message, the other failures with null. That path is what
	 * lets VersionCheckService show its toast and stop.
	 */
	@Override
	protected void onServerDataError(String errorMsg) {
		if (listener != null) {
			listener.onError(errorMsg);
		}
	}
	@Override
	protected void onError(TaskResult<ModelWrapper.VersionCheckInfo> result) {
		// The base error handling runs first, and then the status decides whether the listener is
		// told.
		super.onError(result);
		// A result with status 4 is not forwarded from here. Any other status calls onError(null),
		// so the listener gets no message text on this route. For example, status 2 gives
		// onError(null) and status 4 gives no call.
		if (result.getStatus() != 4 && listener != null) {
			listener.onError(null);
		}
	}
}
