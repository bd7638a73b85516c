/*
 * Tests BaseHttpApi's GET, multipart POST and error handling against a loopback HttpServer that is
 * started before each test and stopped after it. The handler records the method, raw query,
 * content type and body, answers every path with the same JSON reply and answers /fail with status
 * 500. Tests then decrypt the recorded "t" value with DESedeUtil and compare it with the
 * URL-encoded parameter list.
 */
package com.evranex.core.http;

import com.evranex.core.application.BaseApplication;
import com.evranex.core.util.DESedeUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.apache.http.NameValuePair;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * BaseHttpApi against a loopback listener that reads the request as the server does: the "t"
 * parameter or part, decrypted with DESedeUtil.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class BaseHttpApiTest {

	/**
	 * Sent for every path, so each test can compare the method's return value with it.
	 */
	private static final String REPLY = "{\"status\":1,\"message\":\"成功\",\"data\":null}";

	private HttpServer server;
	private String base;
	/**
	 * These fields are written on the server's handler thread and read on the test thread, hence
	 * volatile.
	 */
	private volatile String method;
	private volatile String query;
	private volatile String contentType;
	private volatile String body;
	/**
	 * An anonymous subclass with no overrides, so the tests run the base class's own request code.
	 */
	private final BaseHttpApi api = new BaseHttpApi() {
	};

	@Before
	public void startServer() throws IOException {
		// Port 0 lets the system pick a free port, which is read back after binding.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				method = ex.getRequestMethod();
				query = ex.getRequestURI().getRawQuery();
				contentType = ex.getRequestHeaders().getFirst("Content-Type");
				body = new String(readAll(ex.getRequestBody()), "UTF-8");
				byte[] reply = REPLY.getBytes("UTF-8");
				// /fail answers 500 with the normal body, so only the status code can make the
				// call fail.
				ex.sendResponseHeaders(ex.getRequestURI().getPath().equals("/fail") ? 500 : 200, reply.length);
				OutputStream out = ex.getResponseBody();
				out.write(reply);
				out.close();
			}
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	private List<NameValuePair> params() {
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("client_key", "android"));
		list.add(new BasicNameValuePair("uid", "7"));
		// The value holds a space, non-ASCII letters and an ampersand, all of which must be
		// encoded for the query to decode to three pairs.
		list.add(new BasicNameValuePair("name", "张三 a&b"));
		return list;
	}

	private String expectedQuery() throws IOException {
		// URLEncoder turns the space into + and the ampersand into %26; this string is what the
		// encrypted payload must decrypt to.
		return "client_key=android&uid=7&name=" + URLEncoder.encode("张三 a&b", "UTF-8");
	}

	@Test
	public void encryptedGetSendsParamsAsT() throws Exception {
		String reply = api.get(base + "/broker/Login/getUserStatus", params(), true);

		assertEquals(REPLY, reply);
		assertEquals("GET", method);
		assertTrue(query, query.startsWith("t="));
		// The query is expected to start with the two characters "t=", and the rest is URL-decoded
		// before it is decrypted.
		String t = URLDecoder.decode(query.substring(2), "UTF-8");
		assertEquals(expectedQuery(), DESedeUtil.decode_ecb(t));
	}

	@Test
	public void multipartPostCarriesTPart() throws Exception {
		MultipartEntity entity = new MultipartEntity();
		entity.addPart("t", new StringBody(api.genrateEncryptParm(params()), Charset.forName("UTF-8")));
		entity.addPart("uid", new StringBody("7", Charset.forName("UTF-8")));

		String reply = api.post(base + "/broker/Login/memberLogin", entity);

		assertEquals(REPLY, reply);
		assertEquals("POST", method);
		assertTrue(contentType, contentType.startsWith("multipart/form-data; boundary="));
		// httpmime writes "multipart/form-data; boundary=...; charset=US-ASCII"
		String boundary = contentType.substring(contentType.indexOf("boundary=") + 9).split(";")[0];
		assertEquals(expectedQuery(), DESedeUtil.decode_ecb(part(body, boundary, "t")));
		assertEquals("7", part(body, boundary, "uid"));
	}

	@Test(expected = IOException.class)
	public void non2xxReplyThrows() throws Exception {
		api.get(base + "/fail", params(), false);
	}

	/** The value of the form-data part called name. */
	private static String part(String body, String boundary, String name) {
		for (String part : body.split("--" + boundary)) {
			// A part's headers end at the first blank line. The empty preamble and the closing
			// "--" piece have no such line and are skipped.
			int split = part.indexOf("\r\n\r\n");
			if (split > 0 && part.substring(0, split).contains("name=\"" + name + "\"")) {
				// The value ends at the CRLF that comes before the next boundary; null is returned
				// when no part has this name.
				return part.substring(split + 4, part.lastIndexOf("\r\n"));
			}
		}
		return null;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		// Reads in 4096-byte chunks until read returns -1 at the end of the stream.
		while ((n = in.read(buf)) != -1) {
			bytes.write(buf, 0, n);
		}
		return bytes.toByteArray();
	}
}
