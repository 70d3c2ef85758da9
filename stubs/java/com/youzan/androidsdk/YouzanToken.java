/*
 * Stand-in for the YouZan mobile shop SDK (com.youzan.androidsdk), which no registry serves.
 * A shop login as the app's backend hands it out: an access token and one cookie (key and value).
 * YouzanBrowser.sync(token) puts it in the WebView cookies.
 */
package com.youzan.androidsdk;

public class YouzanToken {

    private String accessToken;
    private String cookieKey;
    private String cookieValue;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getCookieKey() {
        return cookieKey;
    }

    public void setCookieKey(String cookieKey) {
        this.cookieKey = cookieKey;
    }

    public String getCookieValue() {
        return cookieValue;
    }

    public void setCookieValue(String cookieValue) {
        this.cookieValue = cookieValue;
    }
}
