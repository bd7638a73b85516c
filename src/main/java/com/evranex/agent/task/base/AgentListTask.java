/*
 * Base for paged list tasks that feed a pull-to-refresh list and its adapter. onParse turns the
 * response into a List by the same steps as the single-result task: it optionally decrypts the
 * data field of an envelope, then reads a wrapper typed by getParseType. Here the success status
 * is fixed at 1 rather than taken from okStatus. Both empty input and empty decrypted text yield a
 * null list.
 */
package com.evranex.agent.task.base;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.evranex.agent.model.JsonData;
import com.evranex.agent.model.ModelWrapper;
import com.evranex.core.adapter.CustomerListAdapter;
import com.evranex.core.bean.RefreshInfo;
import com.evranex.core.constant.CorePreferences;
import com.evranex.core.http.exeception.HttpParseException;
import com.evranex.core.http.exeception.ServerDataExcepton;
import com.evranex.core.task.BaseListAsyncTask;
import com.evranex.core.util.DESedeUtil;
import com.evranex.core.view.pulltorefresh.PullToRefreshListView;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 
 * 用户相关数据列表项基类任务
 * @param <T>
 */
public abstract class AgentListTask<T> extends BaseListAsyncTask<T> {

	protected boolean needDecrypt; // 服务器返回的数据是否被加密

	/**
	 * Only this constructor leaves needDecrypt at its default false, so its responses are parsed
	 * as plain JSON.
	 */
	public AgentListTask(final Context context) {
		super(context);
	}

	public AgentListTask(final Context context, final PullToRefreshListView pullListView,
			final CustomerListAdapter adapter, final RefreshInfo listRefresh) {
		this(context, 0, pullListView, adapter, listRefresh);
	}

	public AgentListTask(final Context context, final int resId, final PullToRefreshListView pullListView,
			final CustomerListAdapter adapter, final RefreshInfo listRefresh) {
		this(context, resId, true, pullListView, adapter, listRefresh);
	}

	/**
	 * The shorter constructors end here, passing resource 0 and needDecrypt true when those are
	 * not given.
	 */
	public AgentListTask(final Context context, final int resId, final boolean needDecrypt,
			final PullToRefreshListView pullListView, final CustomerListAdapter adapter, final RefreshInfo listRefresh) {
		super(context, resId, pullListView, adapter, listRefresh);
		this.needDecrypt = needDecrypt;
	}

	@Override
	public List<T> onParse(final String jsonData) throws ServerDataExcepton, HttpParseException {
		List<T> result = null;
		if (!TextUtils.isEmpty(jsonData)) {
			String jsonResult = jsonData;
			if (needDecrypt) {
				try {
					Gson gson = new GsonBuilder().create();
					ModelWrapper.EncryptData encryptData = gson.fromJson(jsonResult, new TypeToken<ModelWrapper.EncryptData>() {
					}.getType());
					if (encryptData == null) {
						jsonResult = null;
					} else {
						jsonResult = DESedeUtil.decode_ecb(encryptData.data);
					}
				} catch (Exception e) {
					// Any exception from unwrapping or decoding becomes HttpParseException.
					throw new HttpParseException(e.getMessage());
				}
				if (TextUtils.isEmpty(jsonResult)) {
					return result;
				} else {
					CorePreferences.DEBUG("decrypt json result: " + jsonResult);
				}
			}

			Gson gson = new GsonBuilder().create();
			try {
				JsonData<List<T>> data = gson.fromJson(jsonResult, getParseType());
				// A status other than 1 raises ServerDataExcepton with the server message. It is
				// not a JsonParseException, so it passes the catch below unchanged.
				if (data.getStatus() != 1) {
					throw new ServerDataExcepton(data.getMessage());
				}
				result = data.getData();
			} catch (JsonParseException e) {
				throw new HttpParseException("parse list data error", e);
			}
		}
		return result;
	}

	public abstract Type getParseType();
}
