package com.evranex.core.http.exeception;

/**
 * Thrown when a request fails: an IO error or a non-2xx reply.
 */
public class HtppApiException extends Exception {

	public HtppApiException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

}
