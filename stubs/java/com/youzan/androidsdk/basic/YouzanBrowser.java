/*
 * Stand-in for the YouZan mobile shop SDK (com.youzan.androidsdk), which no registry serves.
 * YouzanBrowser is a platform WebView that shows the shop pages and keeps the events the app subscribes.
 * The page fires them through the JavaScript object it is given as "YouzanAndroid" (calls run on the main looper):
 *   YouzanAndroid.login(needLogin)              -> AbsAuthEvent.call(context, needLogin)
 *   YouzanAndroid.chooseFile(accept, callback)   -> AbsChooserEvent.call(context, ACTION_GET_CONTENT intent, REQUEST_CHOOSE_FILE);
 *                                                  receiveFile(REQUEST_CHOOSE_FILE, data) later calls callback(uri or null)
 *                                                  in the page (callback: a JavaScript function name)
 *   YouzanAndroid.share(title, desc, link)       -> AbsShareEvent.call(context, model)
 * sharePage() fires the share event with the shown page's title (as title and description) and URL.
 * sync(token) sets the login cookie key=value and access_token=token for youzan.com and its subdomains
 * (YouzanSDK.userLogout removes them), then reloads the shown page so it sees the login.
 */
package com.youzan.androidsdk.basic;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.youzan.androidsdk.YouzanToken;
import com.youzan.androidsdk.event.AbsAuthEvent;
import com.youzan.androidsdk.event.AbsChooserEvent;
import com.youzan.androidsdk.event.AbsShareEvent;
import com.youzan.androidsdk.event.Event;
import com.youzan.androidsdk.model.goods.GoodsShareModel;

import org.json.JSONObject;

public class YouzanBrowser extends WebView {

    public static final String JS_OBJECT_NAME = "YouzanAndroid";
    public static final int REQUEST_CHOOSE_FILE = 0x5A01;
    private static final String COOKIE_URL = "https://youzan.com/";
    private static final String COOKIE_ATTRIBUTES = "; Domain=.youzan.com; Path=/";
    private static final String JS_NAME = "[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)*";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AbsAuthEvent authEvent;
    private AbsChooserEvent chooserEvent;
    private AbsShareEvent shareEvent;
    private String pendingFileCallback;

    public YouzanBrowser(Context context) {
        super(context);
        init();
    }

    public YouzanBrowser(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public YouzanBrowser(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new PageBridge(), JS_OBJECT_NAME);
    }

    public void sync(YouzanToken token) {
        if (token == null) {
            return;
        }
        CookieManager cookies = CookieManager.getInstance();
        cookies.setAcceptCookie(true);
        if (token.getCookieKey() != null && !token.getCookieKey().isEmpty()) {
            cookies.setCookie(COOKIE_URL, token.getCookieKey() + "=" + nullToEmpty(token.getCookieValue())
                    + COOKIE_ATTRIBUTES);
        }
        if (token.getAccessToken() != null && !token.getAccessToken().isEmpty()) {
            cookies.setCookie(COOKIE_URL, "access_token=" + token.getAccessToken() + COOKIE_ATTRIBUTES);
        }
        cookies.flush();
        if (getUrl() != null) {
            reload();
        }
    }

    public void subscribe(Event event) {
        if (event instanceof AbsAuthEvent) {
            authEvent = (AbsAuthEvent) event;
        } else if (event instanceof AbsChooserEvent) {
            chooserEvent = (AbsChooserEvent) event;
        } else if (event instanceof AbsShareEvent) {
            shareEvent = (AbsShareEvent) event;
        }
    }

    /** Goes back in the page history; false when there is nothing to go back to. */
    public boolean pageGoBack() {
        if (!canGoBack()) {
            return false;
        }
        goBack();
        return true;
    }

    public void sharePage() {
        String url = getUrl();
        if (shareEvent == null || url == null) {
            return;
        }
        String title = getTitle();
        if (title == null || title.isEmpty()) {
            title = url;
        }
        shareEvent.call(getContext(), new GoodsShareModel(title, title, url));
    }

    /** Hands the file chosen for REQUEST_CHOOSE_FILE back to the page; false when no choice is waiting. */
    public boolean receiveFile(int requestCode, Intent data) {
        if (requestCode != REQUEST_CHOOSE_FILE || pendingFileCallback == null) {
            return false;
        }
        String callback = pendingFileCallback;
        pendingFileCallback = null;
        Uri uri = data == null ? null : data.getData();
        evaluateJavascript(callback + "(" + (uri == null ? "null" : JSONObject.quote(uri.toString())) + ")", null);
        return true;
    }

    private void chooseFile(String accept, String callback) {
        if (chooserEvent == null || callback == null || !callback.matches(JS_NAME)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(accept == null || accept.isEmpty() ? "*/*" : accept);
        pendingFileCallback = callback;
        try {
            chooserEvent.call(getContext(), intent, REQUEST_CHOOSE_FILE);
        } catch (ActivityNotFoundException e) {
            receiveFile(REQUEST_CHOOSE_FILE, null);
        }
    }

    private static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    /** The object the page calls; page calls arrive off the main thread, so each is posted to it. */
    public final class PageBridge {

        @JavascriptInterface
        public void login(final boolean needLogin) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (authEvent != null) {
                        authEvent.call(getContext(), needLogin);
                    }
                }
            });
        }

        @JavascriptInterface
        public void chooseFile(final String accept, final String callback) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    YouzanBrowser.this.chooseFile(accept, callback);
                }
            });
        }

        @JavascriptInterface
        public void share(final String title, final String desc, final String link) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (shareEvent != null) {
                        shareEvent.call(getContext(), new GoodsShareModel(title, desc, link));
                    }
                }
            });
        }
    }
}
