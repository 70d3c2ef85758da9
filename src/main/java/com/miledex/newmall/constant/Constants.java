/*
 * Shared mutable statics for session strings, location and city, readable and writable anywhere
 * with no synchronization.
 */
package com.miledex.newmall.constant;

public class Constants {
    public static String youZanToken = "";
    public static String youZanCookieKey = "";
    public static String youZanCookieValue = "";
    public static String youZanShopId = "";

    /**
     * Stay 0.0 until assigned; nothing records whether a location was ever set.
     */
    public static double latitude;
    public static double longitude;
    public static String City = "";

    /**
     * 退出登录时清除有赞信息
     */
    public static void clearInfo() {
        youZanToken = "";
        youZanCookieKey = "";
        youZanCookieValue = "";
        youZanShopId = "";
    }
}
