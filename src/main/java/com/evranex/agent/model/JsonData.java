package com.evranex.agent.model;

/**
 * The reply envelope {"status":1,"message":"..","data":..}; status 1 means OK, any other status
 * carries a message for the user.
 */
public class JsonData<T> {

	private int status;
	private String message;
	private T data;

	public int getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}

	public T getData() {
		return data;
	}
}
