/*
 * Callbacks reporting either a customer list result or an error message.
 */
package com.evranex.agent.task.base;

public interface IResultListListener<CustomerListData> {
	public void onSuccess(final com.evranex.agent.javabean.CustomerListData customerData);
	public void onError(final String message);
}
