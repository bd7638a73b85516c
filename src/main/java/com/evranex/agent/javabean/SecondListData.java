package com.evranex.agent.javabean;

/**
 * A page of second-hand listings (named by SecondResultListener only).
 */
public class SecondListData {
}
