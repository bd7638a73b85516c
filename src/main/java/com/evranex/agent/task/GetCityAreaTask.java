/*
 * Downloads the full city and area list and hands the parsed CityCollection to the listener. It
 * takes no request arguments. It uses the one-argument super constructor, so no loading resource
 * id or needDecrypt flag is given.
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

public class GetCityAreaTask extends AgentBaseTask<ModelWrapper.CityCollection> {

	private IResultListener<ModelWrapper.CityCollection> listener;
	
	public GetCityAreaTask( Context context,IResultListener<ModelWrapper.CityCollection> listener) {
		super(context);
		this.listener = listener;
	}

	@Override
	public Type getParseType() {
		return new TypeToken<JsonData<ModelWrapper.CityCollection>>() {
		}.getType();
	}

	@Override
	public String onDoInBackgroup() throws NetworkUnavailableException, HtppApiException {
		// getAllCityArea takes no parameters, so each run fetches the same complete list.
		return ((AgentApplication) mApplicaiton).getApi().getAllCityArea();
	}

	@Override
	public void onAfterDoInBackgroup(ModelWrapper.CityCollection result) {
		// A null listener drops the result. Failures are left to the base task, since onError is
		// not overridden.
		if (listener != null) {
			listener.onSuccess(result);
		}
	}

}
