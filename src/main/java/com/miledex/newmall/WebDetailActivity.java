/*
 * Shows a page from an Intent-supplied link in a MyWebView and offers favoriting and sharing for
 * the item named by the fkId and type extras. initViews reads the extras, loads the link behind a
 * loading dialog, and listens for data the page passes back: a phone number to dial, or a JSON
 * item stored as goodPrice. When a page finishes loading and a network is connected, Handler
 * message 1 asks the server whether the item is already a favorite. The collect button sends
 * message 2 to toggle the favorite, and both replies set the collect icon. Sharing works only
 * after goodPrice has arrived from the page, and results from the share SDK return through
 * onActivityResult.
 */
package com.miledex.newmall;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.miledex.newmall.account.LoginAccount;
import com.miledex.newmall.base.BaseActivity;
import com.miledex.newmall.dialog.LoadingDialog;
import com.miledex.newmall.dialog.ShareDialog;
import com.miledex.newmall.entity.GoodPrice;
import com.miledex.newmall.httpReq.OkHttpManager;
import com.miledex.newmall.system.MyApplication;
import com.miledex.newmall.utlis.DialogUtils;
import com.miledex.newmall.utlis.NetworkUtil;
import com.miledex.newmall.utlis.ToastUtils;
import com.miledex.newmall.view.MyWebView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.youzan.androidsdk.basic.WebUtil;

import io.reactivex.functions.Consumer;

import org.json.JSONObject;

public class WebDetailActivity extends BaseActivity {
    /**
     * Shown as the header title, and it is not re-read after initViews.
     */
    private String title_value;
    /**
     * Sent as "fkId" in both the favorite check and the favorite toggle.
     */
    private String fkId;
    private String link;
    /**
     * A null or empty value hides the share and collect buttons once the page loads, and the value
     * is also sent as "type" when toggling a favorite.
     */
    private String type;
    private MyWebView mWebView;
    /**
     * Stays null until the page reports data with flag 2, and setSharePlatform refuses to share
     * while it is null.
     */
    private GoodPrice goodPrice;

    /**
     * Maps each share dialog button to a platform; the cancel button only closes the dialog.
     */
    ShareDialog.ShareDialogOnClickListener listener = new ShareDialog.ShareDialogOnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.text_cancel:
                    shareDialog.cancelDialog();
                    break;
                case R.id.share_weixin:
                    setSharePlatform(SHARE_MEDIA.WEIXIN);
                    break;
                case R.id.share_weixin_circle:
                    setSharePlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
                    break;
                case R.id.share_qq:
                    // QQ and Qzone first request storage permissions: argument 1 selects QQ and
                    // any other value selects Qzone.
                    getPerMission(1);
                    break;
                case R.id.share_qzone:
                    getPerMission(2);
                    break;
                case R.id.share_sina:
                    setSharePlatform(SHARE_MEDIA.SINA);
                    break;
            }
        }
    };

    WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
            Log.i("nnn", "地址" + s);
            super.onPageStarted(webView, s, bitmap);
        }

        @Override
        @SuppressLint("NewApi")
        public void onPageFinished(WebView webView, String s) {
            Log.i(">>>>>>>>>>>>", "<<<<<<网页加载完毕");
            // Closes the dialog opened in initViews, whether or not the network check below
            // passes.
            LoadingDialog.cancelDialog();

            if (NetworkUtil.isNetworkConnected(WebDetailActivity.this)) {
                mWebView.loadImage();
                // Queues favorite-state check 1 on the handler, so the server reply can set the
                // collect icon.
                handler.sendEmptyMessage(1);
                // Share and collect were made INVISIBLE in initViews and become visible only here,
                // and only for pages opened with a non-empty type.
                if (type == null || type.equals("")) {
                    imageShare.setVisibility(View.GONE);
                    imageCollect.setVisibility(View.GONE);
                } else {
                    imageShare.setVisibility(View.VISIBLE);
                    imageCollect.setVisibility(View.VISIBLE);
                }
            } else {
                ToastUtils.showToast(WebDetailActivity.this, getString(R.string.error_network));
            }
            super.onPageFinished(webView, s);
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            // Cancelling the handler rejects the load over a certificate error, and the super call
            // still runs afterwards.
            sslErrorHandler.cancel();
            Log.i("nnn", "onReceivedSslError");
            super.onReceivedSslError(webView, sslErrorHandler, sslError);
        }

        @Override
        public void onReceivedError(WebView webView, int i, String s, String s1) {
            Log.i("nnn", "onReceivedError");
            webView.stopLoading();
            // Hides the whole web view after an error, and no code here shows it again.
            mWebView.setVisibility(View.GONE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String s) {
            // For store-host URLs, a logged-in user (non-empty user id) gets YouZanMallActivity
            // with the URL as "path" and anyone else gets LoginActivity. Returning true stops this
            // web view from loading the URL itself, while false lets it load every other URL
            // normally.
            if (WebUtil.isYouzanHost(s)) {
                if (LoginAccount.getInstance().getLoginUserID() != null && LoginAccount.getInstance().getLoginUserID().length() > 0) {
                    Intent intent = new Intent(WebDetailActivity.this, YouZanMallActivity.class);
                    intent.putExtra("path", s);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(WebDetailActivity.this, LoginActivity.class));
                }
                return true;
            }
            return false;
        }
    };

    /**
     * Runs the two favorite requests: what 1 checks the state and what 2 toggles it. Both share
     * the map and manager fields and update imageCollect.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // The map is shared, so it is cleared first; otherwise the "type" left from
                    // message 2 would be sent again with this request.
                    map.clear();
                    map.put("id", LoginAccount.getInstance().getLoginUserID());
                    map.put("fkId", fkId);
                    manager.sendComplexForm("https://mall.api.shop.example/api/favorite/has", map, new OkHttpManager.Fun4() {

                        @Override
                        public void onResponse(JSONObject json) {
                            try {
                                LoadingDialog.cancelDialog();
                                System.out.println(json.toString());
                                json.getString("msg");
                                // For example, isOk true with data {"has":true} gives the filled
                                // icon, and has false gives the outline icon. When isOk is false
                                // the icon is left as it was, and any parse exception also leaves
                                // it unchanged.
                                if (json.getBoolean("isOk")) {
                                    // The "data" field arrives as JSON text, so it is parsed into
                                    // an object a second time.
                                    JSONObject data = new JSONObject(json.getString("data"));
                                    if (data.getBoolean("has")) {
                                        imageCollect.setImageResource(R.mipmap.shop_enshrined);
                                    } else {
                                        imageCollect.setImageResource(R.mipmap.collect_img);
                                    }
                                }
                            } catch (Exception e) {
                            }
                        }

                    });
                    break;
                case 2:
                    map.clear();
                    map.put("id", LoginAccount.getInstance().getLoginUserID());
                    map.put("type", type);
                    map.put("fkId", fkId);
                    manager.sendComplexForm("https://mall.api.shop.example/api/favorite/add", map, new OkHttpManager.Fun4() {

                        @Override
                        public void onResponse(JSONObject json) {
                            try {
                                LoadingDialog.cancelDialog();
                                System.out.println(json.toString());
                                String msg = json.getString("msg");
                                if (json.getBoolean("isOk")) {
                                    JSONObject data = new JSONObject(json.getString("data"));
                                    // A cancel value of false means the item is now a favorite
                                    // (filled icon), while true means it was removed (outline
                                    // icon).
                                    if (!data.getBoolean("cancel")) {
                                        imageCollect.setImageResource(R.mipmap.shop_enshrined);
                                    } else {
                                        imageCollect.setImageResource(R.mipmap.collect_img);
                                    }
                                }
                                // The server's msg is shown whether isOk was true or false.
                                ToastUtils.showToast(WebDetailActivity.this, msg);
                            } catch (Exception e) {
                            }
                        }

                    });
                    break;
            }
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_web);
        initTitleViews();
        initViews();

        try {
            // Build.VERSION.SDK is a string and is parsed to an int. If parsing fails, the flag is
            // not set and creation goes on.
            if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.HONEYCOMB) {
                getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                        android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        // The web view is destroyed before the activity's own teardown.
        mWebView.destroy();
        super.onDestroy();
    }

    public void initViews() {
        title_value = getIntent().getStringExtra("title_value");
        fkId = getIntent().getStringExtra("fkId");
        link = getIntent().getStringExtra("link");
        type = getIntent().getStringExtra("type");
        // INVISIBLE keeps the buttons' layout space while hiding them, until onPageFinished
        // decides whether to show them.
        imageShare.setVisibility(View.INVISIBLE);
        imageCollect.setVisibility(View.INVISIBLE);
        text_Title.setText(title_value);
        text_Title.setVisibility(View.VISIBLE);

        mWebView = (MyWebView) findViewById(R.id.web_detail);
        mWebView.setWebViewClient(webViewClient);
        // The dialog is opened before loadUrl so that it covers the load, and onPageFinished
        // closes it.
        LoadingDialog.createLoadingDialog(this, "加载中...");
        mWebView.loadUrl(link);

        // Flag 1 opens the dialer with the number filled in but does not place a call. Flag 2
        // parses the JSON into goodPrice, and any other flag is ignored.
        mWebView.setOnLoadDataListener(new MyWebView.LoadData() {
            @Override
            public void getData(String data, int flag) {
                switch (flag) {
                    case 1:
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + data));
                        startActivity(intent);
                        break;
                    case 2:
                        goodPrice = com.alibaba.fastjson.JSONObject.parseObject(data, GoodPrice.class);
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_back:
                finish();
                break;
            case R.id.imageShare:
                // A fresh dialog is built on every tap, and it reports its button clicks to
                // listener.
                shareDialog = new ShareDialog(this, listener);
                shareDialog.createShareDialog();
                break;
            case R.id.imageCollect:
                // Users who are not logged in go to the login screen, and everyone else triggers
                // toggle message 2.
                if (!MyApplication.getInstance().isLoginState()) {
                    // 登录界面
                    Intent intent_login = new Intent(WebDetailActivity.this, LoginActivity.class);
                    startActivity(intent_login);
                } else {
                    handler.sendEmptyMessage(2);
                }
                break;
        }
    }

    /**
     * The parameter type hides the type field, so inside this method it means only the QQ or Qzone
     * choice. The request emits true only when both permissions are granted, and otherwise a
     * dialog points the user to the settings.
     */
    public void getPerMission(final int type) {
        RxPermissions perMission = new RxPermissions(this);
        perMission.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) {
                if (aBoolean) {
                    if (type == 1) {
                        setSharePlatform(SHARE_MEDIA.QQ);
                    } else {
                        setSharePlatform(SHARE_MEDIA.QZONE);
                    }
                } else {
                    DialogUtils.showPermissionDialog(WebDetailActivity.this, "需要开启存储权限", "去设置", "取消");
                }
            }
        });
    }

    public void setSharePlatform(SHARE_MEDIA share_media) {
        // The page may not have sent item data yet, and in that case only a toast appears.
        if (goodPrice == null) {
            ToastUtils.showToast(WebDetailActivity.this, "分享数据出错");
            return;
        }
        // The thumbnail comes from the item's image and is scaled down before sharing.
        UMImage umImage = new UMImage(this, goodPrice.getImgIn());
        //压缩图片
        umImage.compressStyle = UMImage.CompressStyle.SCALE;
        UMWeb umWeb = new UMWeb(goodPrice.getLink());
        umWeb.setTitle(goodPrice.getName());
        umWeb.setThumb(umImage);
        umWeb.setDescription(goodPrice.getInfo());
        // The callback gets the item id, so share results can be attributed to that item.
        new ShareAction(this)
                .withMedia(umWeb)
                .setPlatform(share_media)
                .setCallback(new CustomShareListener(this, goodPrice.getId()))
                .share();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is forwarded so the share SDK receives replies from the platform screens it
        // launched.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

}
