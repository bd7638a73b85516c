/*
 * Generic callbacks reporting either a typed result or an error message.
 */
package com.evranex.agent.task.base;

public interface IResultListener<T> {
	public void onSuccess(final T t);
	public void onError(final String message);
}
