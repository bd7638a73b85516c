/*
 * Holds the app's custom JPush message permission name as a constant.
 */
package com.evranex.agent;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.evranex.agent.permission.JPUSH_MESSAGE";
    }
}
