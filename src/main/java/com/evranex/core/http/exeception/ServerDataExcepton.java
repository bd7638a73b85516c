/*
 * Checked exception for errors reported by server data; the task classes show its message to the
 * user in a toast.
 */
package com.evranex.core.http.exeception;

public class ServerDataExcepton extends Exception {

	public ServerDataExcepton() {
	}
	public ServerDataExcepton(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}
	public ServerDataExcepton(String detailMessage) {
		super(detailMessage);
	}
	public ServerDataExcepton(Throwable throwable) {
		super(throwable);
	}

}
