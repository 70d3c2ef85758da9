/*
 * Stand-in for Tencent's X5 browser SDK (com.tencent.smtt.sdk), which no registry serves.
 * The X5 settings of a stand-in WebView, forwarded to its platform WebView's settings. The application cache and
 * plugins are gone from the platform WebView (API 33 / 24): those two settings are only kept here.
 */
package com.tencent.smtt.sdk;

public class WebSettings {

    public static final int LOAD_NO_CACHE = android.webkit.WebSettings.LOAD_NO_CACHE;

    public enum LayoutAlgorithm {
        NORMAL, SINGLE_COLUMN, NARROW_COLUMNS, TEXT_AUTOSIZING
    }

    public enum PluginState {
        ON, ON_DEMAND, OFF
    }

    private final android.webkit.WebSettings settings;
    private boolean appCacheEnabled;
    private long appCacheMaxSize;
    private PluginState pluginState = PluginState.OFF;

    WebSettings(android.webkit.WebSettings settings) {
        this.settings = settings;
    }

    public void setSavePassword(boolean save) {
        settings.setSavePassword(save);
    }

    public void setSaveFormData(boolean save) {
        settings.setSaveFormData(save);
    }

    public void setJavaScriptEnabled(boolean enabled) {
        settings.setJavaScriptEnabled(enabled);
    }

    public void setBuiltInZoomControls(boolean enabled) {
        settings.setBuiltInZoomControls(enabled);
    }

    public void setDisplayZoomControls(boolean enabled) {
        settings.setDisplayZoomControls(enabled);
    }

    /**
     * Kept only for getAppCacheEnabled; X5 passes it on to a cache that the platform WebView here
     * no longer has, so turning it on caches nothing.
     */
    public void setAppCacheEnabled(boolean enabled) {
        appCacheEnabled = enabled;
    }

    public void setAppCacheMaxSize(long size) {
        appCacheMaxSize = size;
    }

    public void setDatabaseEnabled(boolean enabled) {
        settings.setDatabaseEnabled(enabled);
    }

    public void setDomStorageEnabled(boolean enabled) {
        settings.setDomStorageEnabled(enabled);
    }

    public void setBlockNetworkImage(boolean block) {
        settings.setBlockNetworkImage(block);
    }

    public void setUseWideViewPort(boolean use) {
        settings.setUseWideViewPort(use);
    }

    public void setLoadWithOverviewMode(boolean overview) {
        settings.setLoadWithOverviewMode(overview);
    }

    public void setJavaScriptCanOpenWindowsAutomatically(boolean flag) {
        settings.setJavaScriptCanOpenWindowsAutomatically(flag);
    }

    public void setAllowFileAccess(boolean allow) {
        settings.setAllowFileAccess(allow);
    }

    public void setSupportZoom(boolean support) {
        settings.setSupportZoom(support);
    }

    public void setSupportMultipleWindows(boolean support) {
        settings.setSupportMultipleWindows(support);
    }

    public void setGeolocationEnabled(boolean enabled) {
        settings.setGeolocationEnabled(enabled);
    }

    public void setCacheMode(int mode) {
        settings.setCacheMode(mode);
    }

    public void setMixedContentMode(int mode) {
        settings.setMixedContentMode(mode);
    }

    public void setLayoutAlgorithm(LayoutAlgorithm algorithm) {
        settings.setLayoutAlgorithm(android.webkit.WebSettings.LayoutAlgorithm.valueOf(algorithm.name()));
    }

    public void setPluginState(PluginState state) {
        pluginState = state;
    }

    public void setUserAgentString(String userAgent) {
        settings.setUserAgentString(userAgent);
    }

    public String getUserAgentString() {
        return settings.getUserAgentString();
    }

    public boolean getAppCacheEnabled() {
        return appCacheEnabled;
    }

    public long getAppCacheMaxSize() {
        return appCacheMaxSize;
    }

    public PluginState getPluginState() {
        return pluginState;
    }
}
