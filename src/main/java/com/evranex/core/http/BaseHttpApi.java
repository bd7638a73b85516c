package com.evranex.core.http;

import com.evranex.core.util.DESedeUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.entity.mime.MultipartEntity;

/**
 * HTTP transport over HttpURLConnection. Parameters are form-encoded in CHARENCODE, in list order.
 * An encrypted parameter list travels as the single GET parameter "t" =
 * DESedeUtil.encode_ecb(query string). Replies are read as text in CHARENCODE; a non-2xx status or
 * an IO error throws.
 */
public abstract class BaseHttpApi {

	private static final int DEFAULT_TIMEOUT = 20000;

	protected String CHARENCODE = "UTF-8";

	protected void setEncode(String encode) {
		CHARENCODE = encode;
	}

	/**
	 * url?k=v&k=v, or just url when there are no parameters.
	 */
	protected String genrateGetUrl(String url, List<NameValuePair> parmList) {
		try {
			String query = genrateQuery(parmList);
			return query.length() == 0 ? url : url + "?" + query;
		} catch (UnsupportedEncodingException e) {
			throw new IllegalArgumentException(e);
		}
	}

	/**
	 * The whole query string k=v&k=v, encrypted with DESedeUtil.encode_ecb.
	 */
	protected String genrateEncryptParm(List<NameValuePair> parmList) throws UnsupportedEncodingException {
		return DESedeUtil.encode_ecb(genrateQuery(parmList));
	}

	protected String get(String url, List<NameValuePair> parmList, boolean isParmEncrypt) throws IOException {
		return get(url, parmList, DEFAULT_TIMEOUT, isParmEncrypt);
	}

	/**
	 * @param timeout connect and read timeout in milliseconds
	 */
	protected String get(String url, List<NameValuePair> parmList, int timeout, boolean isParmEncrypt) throws IOException {
		String getUrl;
		if (isParmEncrypt) {
			getUrl = url + "?t=" + URLEncoder.encode(genrateEncryptParm(parmList), CHARENCODE);
		} else {
			getUrl = genrateGetUrl(url, parmList);
		}
		return send(getUrl, timeout, null, null);
	}

	protected String post(String url, List<NameValuePair> parmList) throws IOException {
		return send(url, DEFAULT_TIMEOUT, "application/x-www-form-urlencoded; charset=" + CHARENCODE,
				genrateQuery(parmList).getBytes(CHARENCODE));
	}

	protected String post(String url, MultipartEntity entity) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		entity.writeTo(body);
		return send(url, DEFAULT_TIMEOUT, entity.getContentType().getValue(), body.toByteArray());
	}

	private String genrateQuery(List<NameValuePair> parmList) throws UnsupportedEncodingException {
		StringBuilder query = new StringBuilder();
		if (parmList != null) {
			for (NameValuePair nvp : parmList) {
				if (query.length() > 0) {
					query.append('&');
				}
				// A null value is sent as an empty one.
				String value = nvp.getValue() == null ? "" : nvp.getValue();
				query.append(URLEncoder.encode(nvp.getName(), CHARENCODE)).append('=')
						.append(URLEncoder.encode(value, CHARENCODE));
			}
		}
		return query.toString();
	}

	/**
	 * A GET when body is null, else a POST of body as contentType.
	 */
	private String send(String url, int timeout, String contentType, byte[] body) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(timeout);
		conn.setReadTimeout(timeout);
		conn.setUseCaches(false);
		try {
			if (body != null) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", contentType);
				OutputStream out = conn.getOutputStream();
				out.write(body);
				out.close();
			}
			int code = conn.getResponseCode();
			if (code < 200 || code >= 300) {
				throw new IOException("HTTP " + code + " for " + conn.getURL());
			}
			InputStream in = conn.getInputStream();
			try {
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				byte[] buf = new byte[4096];
				int n;
				while ((n = in.read(buf)) != -1) {
					bytes.write(buf, 0, n);
				}
				return new String(bytes.toByteArray(), CHARENCODE);
			} finally {
				in.close();
			}
		} finally {
			conn.disconnect();
		}
	}
}
