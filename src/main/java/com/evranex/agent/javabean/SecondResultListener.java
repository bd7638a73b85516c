/*
 * Callback pair reporting a second-hand list result or an error message.
 */
package com.evranex.agent.javabean;

public interface SecondResultListener<SecondListData> {

	/**
	 * Takes the SecondListData class by full name, so the type parameter does not shape this
	 * signature.
	 */
	public void onSuccess(com.evranex.agent.javabean.SecondListData responses);

	public void onError(String errorMsg);
}
