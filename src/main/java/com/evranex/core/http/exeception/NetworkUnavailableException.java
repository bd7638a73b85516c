package com.evranex.core.http.exeception;

/**
 * Thrown before a request when the device has no connected network.
 */
public class NetworkUnavailableException extends Exception {

	public NetworkUnavailableException(String detailMessage) {
		super(detailMessage);
	}

}
