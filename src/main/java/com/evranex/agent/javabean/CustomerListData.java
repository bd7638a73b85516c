package com.evranex.agent.javabean;

/**
 * A page of the customer list (named by IResultListListener only).
 */
public class CustomerListData {
}
