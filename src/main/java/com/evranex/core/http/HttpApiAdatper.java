/*
 * Puts a connectivity check in front of each call to the inherited get and post helpers and
 * returns the raw response text. With no network, NetworkUnavailableException is thrown before any
 * request is made. Any exception from the helpers is wrapped in HtppApiException, with the cause
 * kept. Overloads without the encryption flag pass true for it.
 */
package com.evranex.core.http;

import android.content.Context;

import com.evranex.core.http.exeception.HtppApiException;
import com.evranex.core.http.exeception.NetworkUnavailableException;
import com.evranex.core.util.DeviceUtil;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.entity.mime.MultipartEntity;

public class HttpApiAdatper extends BaseHttpApi{
	/**
	 * Used only to test connectivity before each call.
	 */
	private Context context;

	public HttpApiAdatper(Context context) {
		this.context = context;
	}

	public String getWithString(String getMethodUrl, List<NameValuePair> parmList) throws HtppApiException,
			NetworkUnavailableException {
		
		return getWithString(getMethodUrl, parmList, true);
	}
	
	public String getWithString(String getMethodUrl, List<NameValuePair> parmList, boolean isParmEncrypt) throws HtppApiException,
	NetworkUnavailableException {
		// Checked outside the try so that the missing-network case keeps its own exception type
		// instead of being wrapped as HtppApiException.
		if (!DeviceUtil.isNetAvailable(context)) {
			throw new NetworkUnavailableException("Network Unavailable.");
		}
		try {
			String ret = get(getMethodUrl, parmList, isParmEncrypt);
			return ret;
		} catch (Exception e) {
			throw new HtppApiException("getWithObject occurs exception", e);
		}
	}
	
	public String getWithString(String getMethodUrl, List<NameValuePair> parmList, int timeout) throws HtppApiException,
			NetworkUnavailableException {
		
		// Same as the untimed form but passes the timeout through to the helper; the encryption
		// flag again defaults to true.
		return getWithString(getMethodUrl, parmList, timeout, true);
	}
	
	public String getWithString(String getMethodUrl, List<NameValuePair> parmList, int timeout, boolean isParmEncrypt) throws HtppApiException,
			NetworkUnavailableException {
		if (!DeviceUtil.isNetAvailable(context)) {
			throw new NetworkUnavailableException("Network Unavailable.");
		}
		try {
			String ret = get(getMethodUrl, parmList, timeout, isParmEncrypt);
			return ret;
		} catch (Exception e) {
			throw new HtppApiException("getWithObject occurs exception", e);
		}
	}

	public String postWithString(String postMethodUrl,
			List<NameValuePair> parmList) throws HtppApiException,
			NetworkUnavailableException {
		if (!DeviceUtil.isNetAvailable(context)) {
			throw new NetworkUnavailableException("Network Unavailable.");
		}
		try {
			String ret = post(postMethodUrl, parmList);
			return ret;
		} catch (Exception e) {
			throw new HtppApiException("getWithObject occurs exception", e);
		}
	}
	
	public String postWithString(String postMethodUrl,
			MultipartEntity entity) throws HtppApiException,
			NetworkUnavailableException {
		// Multipart variant: the entity is passed to the post helper as is, behind the same
		// network check and wrapping.
		if (!DeviceUtil.isNetAvailable(context)) {
			throw new NetworkUnavailableException("Network Unavailable.");
		}
		try {
			String ret = post(postMethodUrl, entity);
			return ret;
		} catch (Exception e) {
			throw new HtppApiException("getWithObject occurs exception", e);
		}
	}

}
