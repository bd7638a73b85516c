/*
 * Base for network tasks that return one result. onParse takes the raw response text and, if
 * needed, first unwraps an encrypted envelope. It then reads a status/message/data wrapper whose
 * shape each subclass supplies through getParseType. A status other than okStatus becomes a
 * ServerDataExcepton carrying the server message. Malformed JSON becomes an HttpParseException,
 * and an empty body or empty decrypted text yields null.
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
import com.evranex.core.constant.CorePreferences;
import com.evranex.core.http.exeception.HttpParseException;
import com.evranex.core.http.exeception.ServerDataExcepton;
import com.evranex.core.task.CommonAsyncTask;
import com.evranex.core.util.DESedeUtil;

import java.lang.reflect.Type;

/**
 * 
 * 用户相关数据基类任务
 * @param <T>
 */
public abstract class AgentBaseTask<T> extends CommonAsyncTask<T> {

	/**
	 * Set once in the constructor; when true, onParse treats the response as an envelope whose
	 * data field must be decrypted before parsing.
	 */
	protected boolean needDecrypt; // 服务器返回的数据是否被加密

	/**
	 * Chains to the full constructor with no loading resource, decryption on and an expected
	 * status of 1.
	 */
	public AgentBaseTask(Context context) {
		this(context, 0);
	}

	public AgentBaseTask(Context context, int loadingResid) {
		this(context, loadingResid, true);
	}

	public AgentBaseTask(Context context, int loadingResid, boolean needDecrypt) {
		this(context, loadingResid, 1, needDecrypt);
	}

	public AgentBaseTask(Context context, int loadingResid, int okStatus, boolean needDecrypt) {
		super(context, loadingResid, okStatus);
		this.needDecrypt = needDecrypt;
	}

	@Override
	public T onParse(final String jsonData) throws ServerDataExcepton, HttpParseException {
		T result = null;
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
					// Any exception from the envelope parse or the decode, not just JSON errors,
					// is rethrown here with only its message.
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
				JsonData<T> data = gson.fromJson(jsonResult, getParseType());
				if (data.getStatus() != okStatus) {
					throw new ServerDataExcepton(data.getMessage());
				}
				result = data.getData();
			} catch (JsonParseException e) {
				throw new HttpParseException("parse data error", e);
			}
		}
		return result;
	}

	public abstract Type getParseType();
}
