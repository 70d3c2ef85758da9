/*
 * Configures an X5 WebView with JavaScript, storage, zoom and cookies enabled, and exposes a
 * script object named "me" through which page scripts call back into the app. Each bridge method
 * packs its arguments into a Message, and the Handler created with the view delivers it on the
 * thread that built the view. The Handler then forwards it to one of three listeners set from
 * outside: what-code 1 goes to OnHtmlToAppListener, 2 goes to OnHtmlLiveListener, and 3 goes to
 * LoadData with a type of 1, 2 or 3. If no X5 core is present, the X5 environment is initialised
 * and its callbacks only log.
 */
package com.miledex.newmall.view.scroll;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.miledex.newmall.utlis.ToastUtils;

public class X5WebView extends WebView {
    private WebSettings webSettings;
    /**
     * Set through setOnHtmlToAppListener; htmlToApp queues a message only while this is non-null.
     */
    private OnHtmlToAppListener onHtmlToAppListener;
    /**
     * Set through setOnHtmlLiveListener; contrlComment queues a message only while this is
     * non-null.
     */
    private OnHtmlLiveListener onHtmlLiveListener;
    TextView title;
    /**
     * Receives every what-code 3 message; while it is null, the handler drops those messages.
     */
    LoadData loadData;


    /**
     * Code-only constructor; unlike the attribute constructor, it sets a background colour and
     * leaves clickability unchanged.
     */
    public X5WebView(Context context) {
        super(context);
        initWebViewSettings();///配置webView的相关设置
        this.setBackgroundColor(85621);//设置背景颜色
    }


    /**
     * Layout-inflation constructor; after the shared settings are applied, it makes the underlying
     * view clickable.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebViewSettings();///配置webView的相关设置
        getView().setClickable(true);////允许点击
    }

    /**
     * Both constructors call this right after super, when field initialisers have already run, so
     * handler exists before the bridge that posts to it is registered.
     */
    private void initWebViewSettings() {
        webSettings = this.getSettings();
        webSettings.setSavePassword(false); //不保存密码
        webSettings.setSaveFormData(false);//不保存表单数据
        webSettings.setJavaScriptEnabled(true);  //允许使用js
        webSettings.setBuiltInZoomControls(true);///显示放大缩小
        webSettings.setDisplayZoomControls(false);//不显示webView缩放按钮
        webSettings.setAppCacheEnabled(true);//开启缓存
        webSettings.setDatabaseEnabled(true);//开启数据库
        webSettings.setDomStorageEnabled(true);
        webSettings.setBlockNetworkImage(false);// 解决图片不显示
        webSettings.setUseWideViewPort(true);//将图片调整到适合webView的大小
        webSettings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS); //支持内容重新布局
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);// 支持通过JS打开新窗口
        webSettings.setAllowFileAccess(true);// 设置可以访问文件
        webSettings.setSupportZoom(true);// 支持自动缩放页面
        webSettings.setSupportMultipleWindows(true);
        webSettings.setGeolocationEnabled(true);// 启用地理定位
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);// 缓存最大容量
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND); // 开启插件支持
        // LOAD_NO_CACHE makes page loads skip the cache, even though the app cache is enabled and
        // sized above.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); // 缓存模式
        // setMixedContentMode exists only from API 21, hence the version guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);// 混合内容只允许图片等，不加载 http 脚本
        }

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);

        // Before API 21, cookies are pushed to storage through CookieSyncManager; from 21 on,
        // CookieManager does this itself.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
           CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(this.getContext());
            cookieSyncManager.sync();
        }

        // Appends a fixed suffix to the default user agent, which page scripts and servers can
        // read.
        webSettings.setUserAgentString(
                webSettings.getUserAgentString() + " i am here");
        // Exposes HtmlToAppScriptObject to page JavaScript as window.me; only its
        // @JavascriptInterface methods are callable from the page.
        addJavascriptInterface(new HtmlToAppScriptObject(), "me");//添加js监听

        // A null extension means no X5 core is loaded; initX5Environment starts loading one, and
        // both callbacks only log the result.
        if (this.getX5WebViewExtension() == null) { // 没有x5内核，初始化X5环境
            Log.e("onViewInitFinished","没有X5内核 去加载中");
            QbSdk.initX5Environment(getContext(), new QbSdk.PreInitCallback() {
                @Override
                public void onCoreInitFinished() {
                    Log.e("onViewInitFinished","onCoreInitFinished");
                }

                @Override
                public void onViewInitFinished(boolean b) {
                    Log.e("onViewInitFinished",b+"111");
                }
            });
        }else{
            Log.e("onViewInitFinished","有X5内核");
        }

    }

    /**
     * The no-arg Handler constructor binds to the Looper of the thread constructing the view; the
     * WebView runs bridge methods on its own thread, so this hands each call back before any
     * listener runs.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {//给app发送消息
                    Bundle b = msg.getData();
                    onHtmlToAppListener.htmlToAppAction(b.getString("type"), b.getString("json"));
                    break;
                }
                case 2: {//评论控制
                    onHtmlLiveListener.htmlLiveAction();
                    break;
                }
                case 3: {//拨打电话(type 1)或加载信息(type 2)
                    Bundle content = msg.getData();
                    // Drops the message when the bundle, its phone entry or loadData is null, so
                    // loadInfo(null) ends here silently; type 3 from userInfo carries a user id
                    // under the same key.
                    if (content != null && content.getString("phone") != null && loadData != null) {
                        loadData.getData(content.getString("phone"),content.getInt("type"));
                    }
                    break;
                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Each method here runs on the WebView's bridge thread and only builds a Message for handler,
     * never calling a listener directly.
     */
    public class HtmlToAppScriptObject {
        @JavascriptInterface
        public void htmlToApp(String type, String json) {
            Log.i("nnn",type+"<<<<<<<>>>>>>>>>>>"+json);
            // Checked at call time: if no listener is set yet, the call is discarded rather than
            // queued.
            if (onHtmlToAppListener != null) {
                Message msg = new Message();
                msg.what = 1;
                Bundle bundle = new Bundle();
                bundle.putString("type", type);
                bundle.putString("json", json);
                msg.setData(bundle);
                handler.sendMessage(msg);
            }
        }

        @JavascriptInterface
        public void contrlComment(String content) {
            if (onHtmlLiveListener != null) {
                Message msg = new Message();
                msg.what = 2;
                handler.sendMessage(msg);
            }
        }

        @JavascriptInterface
        public void call(String phone){
            // Null and empty numbers show the same toast and post nothing; any other string, even
            // " ", passes isEmpty and is posted as type 1.
            if(phone==null){
                ToastUtils.showToast("电话号码错误，无法拨号");
            }else if(phone.isEmpty()) {
                ToastUtils.showToast("电话号码错误，无法拨号");
            }else{
                Message msg = new Message();
                msg.what = 3;
                Bundle bundle = new Bundle();
                bundle.putString("phone", phone);
                bundle.putInt("type",1);
                msg.setData(bundle);
                handler.sendMessage(msg);
            }
        }

        @JavascriptInterface
        public void loadInfo(String phone){

            // Posts type 2 with no validation; a null argument is posted too and is later
            // discarded by the handler's null check.
            Message msg = new Message();
            msg.what = 3;
            Bundle bundle = new Bundle();
            bundle.putString("phone", phone);
            bundle.putInt("type",2);
            msg.setData(bundle);
            handler.sendMessage(msg);

            Log.e("TAG++msg", phone);
        }

        @JavascriptInterface
        public void userInfo(String id){//查看用户(type 3)
            Message msg = new Message();
            msg.what = 3;
            Bundle bundle = new Bundle();
            // Reuses the phone key for the user id, so the LoadData receiver must branch on type
            // to read the string correctly.
            bundle.putString("phone", id);
            bundle.putInt("type",3);
            msg.setData(bundle);
            handler.sendMessage(msg);
        }

    }

    /**
     * These setters can run at any time; the bridge and handler read the fields when each call or
     * message arrives.
     */
    public void setOnLoadDataListener(LoadData loadData){
        this.loadData = loadData;
    }

    public void setOnHtmlToAppListener(OnHtmlToAppListener onHtmlToAppListener){
        this.onHtmlToAppListener = onHtmlToAppListener;
    }

    public void setOnHtmlLiveListener(OnHtmlLiveListener onHtmlLiveListener){
        this.onHtmlLiveListener = onHtmlLiveListener;
    }

    /**
     * content holds a phone number or a user id depending on type: 1 from call, 2 from loadInfo, 3
     * from userInfo.
     */
    public interface LoadData{
        void getData(String content,int type);
    }

    /**
     * type and msg are the strings htmlToApp received from the page, passed through unchanged.
     */
    public interface OnHtmlToAppListener {
        void htmlToAppAction(String type, String msg);
    }

    public interface OnHtmlLiveListener {
        void htmlLiveAction();
    }

}
