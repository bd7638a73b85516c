/*
 * Runs a location request for one type through AgentBaseTask. onDoInBackgroup fetches the reply
 * text from the app's API. getParseType tells the base class to read that text as a JsonData
 * wrapping a SecondLocalInfo. onAfterDoInBackgroup then passes the parsed tree to the listener.
 * The tree nests provinces, each with cities, and each city with districts.
 */
package com.evranex.agent.task;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.evranex.agent.AgentApplication;
import com.evranex.agent.model.JsonData;
import com.evranex.agent.task.base.AgentBaseTask;
import com.evranex.agent.task.base.IResultListener;
import com.evranex.core.http.exeception.HtppApiException;
import com.evranex.core.http.exeception.NetworkUnavailableException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads the province, city and district tree of the given type and hands it to the listener.
 */
public class SecondHouseLocalTask extends AgentBaseTask<SecondHouseLocalTask.SecondLocalInfo> {

	private int type;
	private IResultListener<SecondLocalInfo> listener;

	public SecondHouseLocalTask(Context context, int loadingResid, boolean needDecrypt, int type,
			IResultListener<SecondLocalInfo> listener) {
		super(context, loadingResid, needDecrypt);
		this.type = type;
		this.listener = listener;
	}

	@Override
	public String onDoInBackgroup() throws NetworkUnavailableException, HtppApiException {
		// mApplicaiton is cast to AgentApplication to reach getApi, and the type given to the
		// constructor is passed on unchanged.
		return ((AgentApplication) mApplicaiton).getApi().getLocation(type);
	}

	@Override
	public Type getParseType() {
		// The anonymous TypeToken subclass keeps the generic argument JsonData<SecondLocalInfo>,
		// which a plain class literal would lose to erasure.
		return new TypeToken<JsonData<SecondLocalInfo>>() {
		}.getType();
	}

	@Override
	public void onAfterDoInBackgroup(SecondLocalInfo data) {
		// A null listener is allowed, and the parsed data is then dropped.
		if (listener != null) {
			listener.onSuccess(data);
		}
	}

	public static class SecondLocalInfo {
		private ArrayList<Provices> provices;

		public ArrayList<Provices> getProvices() {
			return provices;
		}
	}

	public static class Provices {
		private String pid;
		private String name;
		private List<Cities> cities;

		public String getPid() {
			return pid;
		}

		public String getName() {
			return name;
		}

		public List<Cities> getCities() {
			return cities;
		}
	}

	public static class Cities {
		private String cid;
		private String cname;
		private List<Districts> district;

		public String getCid() {
			return cid;
		}

		public String getCname() {
			return cname;
		}

		public List<Districts> getDistrict() {
			return district;
		}
	}

	public static class Districts {
		private String did;
		private String dname;

		public String getDid() {
			return did;
		}

		public String getDname() {
			return dname;
		}
	}
}
