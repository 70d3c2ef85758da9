/*
 * Stand-in for Umeng analytics (com.umeng.analytics), which no registry serves.
 * There is no analytics service here: page visits and errors are not recorded or sent anywhere.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void reportError(Context context, String error) {
    }
}
