/*
 * Stand-in for the YouZan mobile shop SDK (com.youzan.androidsdk), which no registry serves.
 * isYouzanHost(url): the URL's host is youzan.com or one of its subdomains.
 */
package com.youzan.androidsdk.basic;

import android.net.Uri;

import java.util.Locale;

public class WebUtil {

    public static boolean isYouzanHost(String url) {
        if (url == null) {
            return false;
        }
        String host = Uri.parse(url.trim()).getHost();
        if (host == null) {
            return false;
        }
        host = host.toLowerCase(Locale.ROOT);
        return host.equals("youzan.com") || host.endsWith(".youzan.com");
    }
}
