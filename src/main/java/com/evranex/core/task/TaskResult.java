package com.evranex.core.task;

/**
 * Outcome of a task: status 0 is success (ret holds the data), 1 no network, 2 request failed,
 * 3 parse failed, 4 server error (err holds its message).
 */
public class TaskResult<T> {

	private T ret;
	private int status = 0;
	private String err;

	public T getRet() {
		return ret;
	}

	public void setRet(T ret) {
		this.ret = ret;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getErr() {
		return err;
	}

	public void setErr(String err) {
		this.err = err;
	}
}
