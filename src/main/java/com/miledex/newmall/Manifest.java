/*
 * Holds the app's custom push message permission name as a constant.
 */
package com.miledex.newmall;

public final class Manifest {
    public static final class permission {
        public final static String JPUSH_MESSAGE = "com.miledex.newmall.permission.JPUSH_MESSAGE";
    }
}
