/*
 * Stand-in for the YouZan mobile shop SDK (com.youzan.androidsdk), which no registry serves.
 * Only the members the app calls. The shop pages keep the user's YouZan login in WebView cookies;
 * logging out removes them.
 */
package com.youzan.androidsdk;

import android.content.Context;
import android.webkit.CookieManager;

public class YouzanSDK {

    public static void userLogout(Context context) {
        CookieManager.getInstance().removeAllCookies(null);
    }
}
