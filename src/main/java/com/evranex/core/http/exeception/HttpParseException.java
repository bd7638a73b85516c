package com.evranex.core.http.exeception;

/**
 * Thrown when a reply cannot be decrypted or parsed.
 */
public class HttpParseException extends Exception {

	public HttpParseException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}
	public HttpParseException(String detailMessage) {
		super(detailMessage);
	}

}
