/*
 * Stand-in for Tencent's X5 browser SDK (com.tencent.smtt.sdk), which no registry serves.
 * The X5 WebView as a FrameLayout holding a platform android.webkit.WebView (getView()) that does the work.
 * getSettings() forwards to the platform settings; an X5 WebViewClient is bridged, so its callbacks get this view.
 * There is no X5 core: getX5WebViewExtension() is null.
 */
package com.tencent.smtt.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.widget.FrameLayout;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;

/**
 * Far fewer methods than the X5 WebView, which mirrors the platform WebView's, such as going back,
 * reloading and evaluating script; anything else has to go through getView().
 */
public class WebView extends FrameLayout {

    private final android.webkit.WebView webView;
    private final WebSettings settings;

    public WebView(Context context) {
        this(context, null);
    }

    public WebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        webView = new android.webkit.WebView(context);
        addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        settings = new WebSettings(webView.getSettings());
    }

    public WebSettings getSettings() {
        return settings;
    }

    /** The platform WebView that shows the pages. */
    public View getView() {
        return webView;
    }

    public Object getX5WebViewExtension() {
        return null;
    }

    public void setWebViewClient(WebViewClient client) {
        webView.setWebViewClient(client == null ? new android.webkit.WebViewClient() : new Bridge(client));
    }

    public void addJavascriptInterface(Object object, String name) {
        webView.addJavascriptInterface(object, name);
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    public void stopLoading() {
        webView.stopLoading();
    }

    public void destroy() {
        webView.destroy();
    }

    /** Calls the X5 client from the platform WebView's client, with this X5 view. */
    private final class Bridge extends android.webkit.WebViewClient {
        private final WebViewClient client;

        Bridge(WebViewClient client) {
            this.client = client;
        }

        @Override
        public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
            client.onPageStarted(WebView.this, url, favicon);
        }

        @Override
        public void onPageFinished(android.webkit.WebView view, String url) {
            client.onPageFinished(WebView.this, url);
        }

        @Override
        public void onReceivedError(android.webkit.WebView view, WebResourceRequest request, WebResourceError error) {
            if (request.isForMainFrame()) {
                client.onReceivedError(WebView.this, error.getErrorCode(), String.valueOf(error.getDescription()),
                        request.getUrl().toString());
            }
        }

        @Override
        public void onReceivedSslError(android.webkit.WebView view, final android.webkit.SslErrorHandler handler,
                                       final android.net.http.SslError error) {
            SslErrorHandler x5Handler = new SslErrorHandler() {
                private boolean answered;

                @Override
                public void proceed() {
                    if (!answered) {
                        answered = true;
                        handler.proceed();
                    }
                }

                @Override
                public void cancel() {
                    if (!answered) {
                        answered = true;
                        handler.cancel();
                    }
                }
            };
            SslError x5Error = new SslError() {
                @Override
                public int getPrimaryError() {
                    return error.getPrimaryError();
                }

                @Override
                public String getUrl() {
                    return error.getUrl();
                }
            };
            client.onReceivedSslError(WebView.this, x5Handler, x5Error);
        }

        @Override
        public boolean shouldOverrideUrlLoading(android.webkit.WebView view, WebResourceRequest request) {
            return client.shouldOverrideUrlLoading(WebView.this, request.getUrl().toString());
        }
    }
}
