/*
 * Stand-in for SwipeBackHelper (com.jude.swipbackhelper), which no registry serves: keeps one SwipeBackPage per
 * activity, from onCreate to onDestroy. The swipe-to-close gesture itself is not provided.
 */
package com.jude.swipbackhelper;

import android.app.Activity;

import java.util.Map;
import java.util.WeakHashMap;

public final class SwipeBackHelper {

    private static final Map<Activity, SwipeBackPage> PAGES = new WeakHashMap<>();

    private SwipeBackHelper() {
    }

    public static void onCreate(Activity activity) {
        synchronized (PAGES) {
            if (!PAGES.containsKey(activity)) {
                PAGES.put(activity, new SwipeBackPage(activity));
            }
        }
    }

    public static void onPostCreate(Activity activity) {
        getCurrentPage(activity).onPostCreate();
    }

    public static void onDestroy(Activity activity) {
        synchronized (PAGES) {
            PAGES.remove(activity);
        }
    }

    /** The activity's page; onCreate(activity) must have been called first. */
    public static SwipeBackPage getCurrentPage(Activity activity) {
        SwipeBackPage page;
        synchronized (PAGES) {
            page = PAGES.get(activity);
        }
        if (page == null) {
            throw new IllegalStateException("SwipeBackHelper.onCreate(activity) was not called for " + activity);
        }
        return page;
    }
}
