/*
 * Shows one product's detail page by loading a link from the launching intent into a web view,
 * then adds comment, favorite, coupon and share controls around it. Page-level events drive
 * everything: when the page finishes loading with network available, the hidden sections appear
 * and the handler runs the favorite-state check (message 5) and the comment list request (message
 * 1). User actions, comment-dialog callbacks and local broadcasts all feed the same handler, whose
 * message codes pick a form request; after a comment is added or deleted it posts message 1 again
 * to refresh the list. The fields type, fkId, the parent and key ids, commentContent and the
 * inherited request map are shared state between these callbacks, so each value must be set before
 * its message is posted.
 */
package com.miledex.newmall;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nirhart.parallaxscroll.views.ParallaxScrollView;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.miledex.newmall.account.LoginAccount;
import com.miledex.newmall.adapter.CommentAdapter;
import com.miledex.newmall.base.BaseActivity;
import com.miledex.newmall.dialog.ChooseDialog;
import com.miledex.newmall.dialog.CommentDialog;
import com.miledex.newmall.dialog.LoadingDialog;
import com.miledex.newmall.dialog.ShareDialog;
import com.miledex.newmall.entity.CommentList;
import com.miledex.newmall.entity.GoodPrice;
import com.miledex.newmall.httpReq.OkHttpManager;
import com.miledex.newmall.system.MyApplication;
import com.miledex.newmall.utlis.DialogUtils;
import com.miledex.newmall.utlis.NetworkUtil;
import com.miledex.newmall.utlis.ToastUtils;
import com.miledex.newmall.utlis.Utils;
import com.miledex.newmall.view.MyListView;
import com.miledex.newmall.view.MyWebView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.youzan.androidsdk.basic.WebUtil;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 商品详情页
 */

public class GoodsDetailActivity extends BaseActivity implements CommentDialog.OnCommentClickListener{

    public static final String TAG = "GoodsDetailActivity";
    private FrameLayout layout_back;
    private MyWebView mWebView;
    /**
     * Page address loaded into the web view; it is read from the "link" extra with no null or
     * empty check.
     */
    private String link;
    private TextView btn_share, btn_enshrine, btn_comment, click_describe;
    private ImageView btn_coupon;
    private MyListView shop_list;
    private RelativeLayout layout, layout_describe, layout_comment;

    /**
     * Reply and delete targets set by button clicks or broadcasts, then read when the handler
     * builds message 2 or 3.
     */
    private String intent_newsID, intent_parentID, intent_parentName, intent_keyID;
    private List<CommentList> dataList = new ArrayList<CommentList>();
    private CommentAdapter  commentAdapter;
    private CommentDialog commentDialog;
    private GoodPrice goodPrice;
    /**
     * Labels for the coupon chooser, rewritten on each coupon click; index 0 goes with getZbfLink
     * and index 1 with getWxLink.
     */
    private String[] items = {"支付宝领取", "微信领取"};
    private ParallaxScrollView scrollView;
    /**
     * type and fkId identify the item in every comment and favorite request; mchId serves only as
     * a fallback source for fkId.
     */
    private String type, fkId, mchId;
    /**
     * Text from the comment dialog, held here until message 2 reads it into the add request.
     */
    private String commentContent;
    private int imageHeight = 200;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().addActivity(this);
        setContentView(R.layout.shop_detail_activity);
        initUniversalImage();
        initErrorFooterView();
        initViews();
        initViewListener();
        //硬件加速
        try {
            // Build.VERSION.SDK is a string, so it is parsed before comparing with API 11; any
            // parse or window failure is swallowed and the flag is simply not set.
            if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.HONEYCOMB) {
                getWindow().setFlags(
                        android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                        android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
        } catch (Exception e) {
        }
    }

    public void initViews() {
        // Each extra may be absent, in which case the field is null.
        type = getIntent().getStringExtra("type");
        fkId = getIntent().getStringExtra("fkId");
        link = getIntent().getStringExtra("link");
        mchId = getIntent().getStringExtra("mchId");
        // The two ids fill each other in: with fkId null and mchId "12", fkId becomes "12" and
        // mchId stays "12"; if both are null or empty, both stay so.
        if (fkId == null || fkId.equals("")) {
            fkId = mchId;
        }
        if (mchId == null || mchId.length() <= 0) {
            mchId = fkId;
        }
        layout_back = (FrameLayout) findViewById(R.id.layout_back);
        layout = (RelativeLayout) findViewById(R.id.layout);
        layout_describe = (RelativeLayout) findViewById(R.id.layout_describe);
        layout_comment = (RelativeLayout) findViewById(R.id.layout_comment);
        mWebView = (MyWebView) findViewById(R.id.webview);
        btn_share = (TextView) findViewById(R.id.btn_share);
        click_describe = (TextView) findViewById(R.id.click_describe);
        btn_enshrine = (TextView) findViewById(R.id.btn_enshrine);
        btn_comment = (TextView) findViewById(R.id.btn_comment);
        btn_coupon = (ImageView) findViewById(R.id.btn_coupon);
        shop_list = (MyListView) findViewById(R.id.shop_list);
        commentAdapter = new CommentAdapter(this, dataList, mImageLoader, options);
        shop_list.setAdapter(commentAdapter);
        // This loading dialog stays up until onPageFinished cancels it.
        LoadingDialog.createLoadingDialog(this, "加载中...");
        // The top, description and comment sections stay hidden until a page finishes loading
        // while network is connected.
        setViewShowed(View.GONE);
        mWebView.loadUrl(link);
        commentAdapter = new CommentAdapter(this, dataList, mImageLoader, options);
        shop_list.setAdapter(commentAdapter);
        btn_coupon.setVisibility(View.GONE);
        scrollView = (ParallaxScrollView) findViewById(R.id.scrollview);

        // The page calls back into the app through MyWebView; the int picks the action and unknown
        // values are ignored.
        mWebView.setOnLoadDataListener(new MyWebView.LoadData() {
            @Override
            public void getData(String msg, int type) {
                switch (type) {
                    case 1://获取电话号码
                        // Type 1 passes the page's string as a phone number to the dialer without
                        // placing the call.
                        Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + msg));
                        startActivity(intent);
                        break;
                    case 2://获取优惠券详情
                        try {
                            // Type 2 carries coupon JSON; goodPrice is also the data source for
                            // sharing, so a share before this arrives shows an error toast.
                            goodPrice = com.alibaba.fastjson.JSONObject.parseObject(msg, GoodPrice.class);
                            // The coupon button appears only when both links are non-empty, so
                            // when it is clicked goodPrice is already set.
                            if (goodPrice.getWxLink() != null && goodPrice.getWxLink().length() > 0 && goodPrice.getZbfLink() != null && goodPrice.getZbfLink().length() > 0) {
                                btn_coupon.setVisibility(View.VISIBLE);
                            }
                            Log.e("TAG+++goodPrice",goodPrice.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        });
    }

    /**
     * Shows or hides the three page sections together so they always share one visibility.
     */
    private void setViewShowed(int Visibility){
        layout.setVisibility(Visibility);
        layout_describe.setVisibility(Visibility);
        layout_comment.setVisibility(Visibility);
    }

    /**
     * Click handling goes to onClick, and webViewClient is attached here, right after initViews
     * has started the page load.
     */
    public void initViewListener() {
        layout_back.setOnClickListener(this);
        btn_enshrine.setOnClickListener(this);
        btn_coupon.setOnClickListener(this);
        btn_comment.setOnClickListener(this);
        btn_share.setOnClickListener(this);
        click_describe.setOnClickListener(this);
        mWebView.setWebViewClient(webViewClient);
    }

    @Override
    public void onClick(View view) {
        // Each case either opens another screen, shows a dialog or posts a handler message;
        // network work happens only through the handler.
        switch (view.getId()) {
            case R.id.layout_back:
                finish();
                break;
            case R.id.click_describe://商品评论列表页
                // The comment list screen gets the same type and fkId, so it lists the same item's
                // comments.
                startActivity(new Intent(this, CommentListActivity.class).putExtra("type", type).putExtra("fkId", fkId));
                break;
            case R.id.btn_share://分享
                shareDialog = new ShareDialog(this, listener);
                shareDialog.createShareDialog();
                break;
            case R.id.btn_comment://评论
                // An empty parent id marks the next submission as a top-level comment rather than
                // a reply.
                intent_parentID = "";
                commentDialog = new CommentDialog(this, false, "0", null);
                commentDialog.createCommentDialog();
                commentDialog.show();
                commentDialog.setOnCommentClickListener(this);
                break;
            case R.id.btn_enshrine:
                // Favorite toggling needs a login; otherwise the login screen opens and nothing is
                // sent.
                if (!MyApplication.getInstance().isLoginState()) {//没有检测到用户信息，提示用户登陆
                    Intent intent_login = new Intent(this, LoginActivity.class);
                    startActivity(intent_login);
                } else {
                    handler.sendEmptyMessage(4);
                }
                break;
            case R.id.btn_coupon:
                // Each link that is missing makes its label empty before the dialog is built.
                final ChooseDialog chooseDialog = new ChooseDialog(this);

                if (goodPrice.getZbfLink() != null && goodPrice.getZbfLink().length() > 0) {
                    items[0] = "支付宝领取";
                } else {
                    items[0] = "";
                }
                if (goodPrice.getWxLink() != null && goodPrice.getWxLink().length() > 0) {
                    items[1] = "微信领取";
                } else {
                    items[1] = "";
                }
                chooseDialog.createChooseDialog(items[0], items[1], "取消", true);
                chooseDialog.setOnSettingChinkTwoListener(new ChooseDialog.OnSettingChinkTwoListener() {
                    @Override
                    public void onChickButton2() {
                        //支付宝领取
                        try {
                            // Any exception while opening the link, such as no app able to handle
                            // the address, becomes a toast instead of a crash.
                            Uri uri = Uri.parse(goodPrice.getZbfLink());
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                        } catch (Exception e) {
                            ToastUtils.showToast(GoodsDetailActivity.this, "无法跳转到支付宝，请检查您是否安装了支付宝!");
                        }
                    }
                });
                chooseDialog.setOnSettingChinkListener(new ChooseDialog.OnSettingChinkListener() {
                    @Override
                    public void onChickButton1() {//微信领取
                        try {
                            // Same handling as above, but for the getWxLink address.
                            Uri uri = Uri.parse(goodPrice.getWxLink());
                            Intent wxIntent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(wxIntent);
                        } catch (Exception e) {
                            ToastUtils.showToast(GoodsDetailActivity.this, "无法跳转到微信，请检查您是否安装了微信!");
                        }
                    }
                });
                break;
        }
    }

    /**
     * 广播
     **/
    @Override
    public void onResume() {
        // The receiver only listens between onResume and onPause, so replies and deletes requested
        // while the page is in the background are not received.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action.edittext");
        intentFilter.addAction("action.delete.comments");
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFilter);
        super.onResume();
    }

    @Override
    public void onPause() {
        // Unregisters exactly what onResume registered, keeping the two calls paired.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // The web view is destroyed before the activity's own teardown.
        mWebView.destroy();
        super.onDestroy();
    }

    /**
     * 广播接收者：回复评论（action.edittext）与删除评论（action.delete.comments）
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Two actions arrive here: a reply request opens the comment dialog, a delete request
            // starts message 3.
            if (intent.getAction().equals("action.edittext")) {
                intent_newsID = intent.getStringExtra("NewsID");
                // The parent id stored here becomes the pId of the next add request, making the
                // comment a reply.
                intent_parentID = intent.getStringExtra("ParentID");
                intent_parentName = intent.getStringExtra("ParentName");

                // A fresh dialog is built on each reply, labelled with the parent's name; its
                // submit comes back through button2.
                commentDialog = new CommentDialog(GoodsDetailActivity.this, false, "0");
                commentDialog.createCommentDialog();
                commentDialog.show();
                commentDialog.setOnCommentClickListener(GoodsDetailActivity.this);
                commentDialog.setReplyName("回复:" + intent_parentName);

            } else if (intent.getAction().equals("action.delete.comments")) {
                // The key id is read by message 3; the loading dialog opened here is closed in
                // that response handler.
                intent_keyID = intent.getStringExtra("keyID");
                LoadingDialog.createLoadingDialog(GoodsDetailActivity.this, "正在删除...");
                handler.sendEmptyMessage(3);
            }
        }
    };

    /**
     * 分享页面监听
     **/
    ShareDialog.ShareDialogOnClickListener listener = new ShareDialog.ShareDialogOnClickListener() {

        @Override
        public void onClick(View shareview) {
            // The first three platforms share at once; the two in cases 1 and 2 of getPerMission
            // go through a storage permission request first.
            switch (shareview.getId()) {
                case R.id.text_cancel:
                    shareDialog.cancelDialog();
                    break;
                case R.id.share_weixin:
                    setSharePlatform(SHARE_MEDIA.WEIXIN);
                    break;
                case R.id.share_sina:
                    setSharePlatform(SHARE_MEDIA.SINA);
                    break;
                case R.id.share_weixin_circle:
                    setSharePlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
                    break;
                case R.id.share_qq:
                    getPerMission(1);
                    break;
                case R.id.share_qzone:
                    getPerMission(2);
                    break;

            }
        }

    };

    /**
     * 接口请求
     **/
    Handler handler = new Handler() {
        // Each case reuses the inherited map, so clear() must come first or keys from the previous
        // request would leak into this one.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1://评论列表
                    map.clear();
                    map.put("id", LoginAccount.getInstance().getLoginUserID());
                    map.put("type", type);
                    map.put("fkId", fkId);
                    // Lists comments for the current type and fkId along with the user id; the
                    // response replaces dataList entirely.
                    manager.sendComplexForm("https://api.shop.example/api/comment/list", map, new OkHttpManager.Fun4() {
                        @Override
                        public void onResponse(JSONObject jsonObject) {
                            Utils.e(TAG, jsonObject.toString());
                            // The empty-list footer is removed before each refresh so it is never
                            // added twice.
                            shop_list.removeFooterView(footerErrorView);
                            try {
                                dataList.clear();
                                System.out.println(jsonObject.toString());
                                String msg = jsonObject.getString("msg");
                                boolean ok = jsonObject.getBoolean("isOk");
                                if (ok) {
                                    JSONObject obj = new JSONObject(jsonObject.getString("data"));
                                    final JSONObject pageObj;
                                    // Without a "Page" object the method returns after dataList
                                    // has been cleared, without refreshing the adapter.
                                    try {
                                        pageObj = new JSONObject(obj.getString("Page"));
                                    } catch (Exception e) {
                                        return;
                                    }
                                    dataList.addAll(JSON.parseArray(pageObj.getString("list"), CommentList.class));
                                    // An empty page shows the error footer instead of list rows.
                                    if (dataList.size()== 0){
                                        shop_list.addFooterView(footerErrorView);
                                    }
                                    commentAdapter.updateCommentData(dataList);
                                } else {
                                    // On a failed response the adapter is given the cleared list,
                                    // so the old comments disappear, and the server message is
                                    // shown.
                                    commentAdapter.updateCommentData(dataList);
                                    ToastUtils.showToast(GoodsDetailActivity.this, msg);
                                }
                            } catch (Exception e) {
                            }
                        }
                    });
                    break;
                case 2://发送评论
                    map.clear();
                    // Adds a comment with the stored content and parent id; on success the list is
                    // reloaded through message 1.
                    map.put("id", LoginAccount.getInstance().getLoginUserID());
                    map.put("type", type);
                    map.put("fkId", fkId);
                    map.put("content", commentContent);
                    map.put("pId", intent_parentID);
                    manager.sendComplexForm("https://api.shop.example/api/comment/add", map, new OkHttpManager.Fun4() {
                        @Override
                        public void onResponse(JSONObject jsonObject) {
                            Log.i(TAG, jsonObject.toString());
                            try {
                                LoadingDialog.cancelDialog();
                                System.out.println(jsonObject.toString());
                                String msg = jsonObject.getString("msg");
                                boolean ok = jsonObject.getBoolean("isOk");
                                if (ok) {
                                    handler.sendEmptyMessage(1);
                                }
                                ToastUtils.showToast(GoodsDetailActivity.this, msg);
                            } catch (Exception e) {
                            }
                        }
                    });
                    break;
                case 3://删除评论
                    map.clear();
                    // Deletes the comment whose id came from the delete broadcast; on success the
                    // list reloads.
                    map.put("id", LoginAccount.getInstance().getLoginUserID());
                    map.put("cId", intent_keyID);
                    manager.sendComplexForm("https://api.shop.example/api/comment/del", map, new OkHttpManager.Fun4() {
                        @Override
                        public void onResponse(JSONObject jsonObject) {
                            Log.i(TAG, jsonObject.toString());
                            try {
                                LoadingDialog.cancelDialog();
                                System.out.println(jsonObject.toString());
                                String msg = jsonObject.getString("msg");
                                boolean ok = jsonObject.getBoolean("isOk");
                                if (ok) {
                                    handler.sendEmptyMessage(1);
                                }
                                ToastUtils.showToast(GoodsDetailActivity.this, msg);
                            } catch (Exception e) {
                            }
                        }
                    });
                    break;
                case 4://加入/取消 收藏
                    map.clear();
                    // The same add call toggles the favorite; the response's data.cancel tells
                    // which way it went.
                    map.put("id", LoginAccount.getInstance().getLoginUserID());
                    map.put("type", type);
                    map.put("fkId", fkId);
                    manager.sendComplexForm("https://api.shop.example/api/favorite/add", map, new OkHttpManager.Fun4() {
                        @Override
                        public void onResponse(JSONObject jsonObject) {
                            Log.i(TAG, jsonObject.toString());
                            try {
                                LoadingDialog.cancelDialog();
                                System.out.println(jsonObject.toString());
                                String msg = jsonObject.getString("msg");
                                boolean ok = jsonObject.getBoolean("isOk");
                                if (ok) {
                                    JSONObject obj = new JSONObject(jsonObject.getString("data"));
                                    // cancel false means the item is now a favorite, so the button
                                    // shows the filled icon; true restores the plain one.
                                    if (!obj.getBoolean("cancel")) {
                                        btn_enshrine.setText("已收藏");
                                        btn_enshrine.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.shop_enshrined, 0, 0, 0);
                                    } else {
                                        btn_enshrine.setText("收藏");
                                        btn_enshrine.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.shop_enshrine, 0, 0, 0);
                                    }
                                }
                                ToastUtils.showToast(GoodsDetailActivity.this, msg);
                            } catch (Exception e) {
                            }
                        }
                    });
                    break;
                case 5://判断是否已加入了收藏
                    map.clear();
                    // Checks favorite state using only the user id and fkId, without type.
                    map.put("id", LoginAccount.getInstance().getLoginUserID());
                    map.put("fkId", fkId);
                    manager.sendComplexForm("https://api.shop.example/api/favorite/has", map, new OkHttpManager.Fun4() {
                        @Override
                        public void onResponse(JSONObject jsonObject) {
                            Log.i(TAG, jsonObject.toString());
                            try {
                                LoadingDialog.cancelDialog();
                                System.out.println(jsonObject.toString());
                                jsonObject.getString("msg");
                                boolean ok = jsonObject.getBoolean("isOk");
                                if (ok) {
                                    JSONObject obj = new JSONObject(jsonObject.getString("data"));
                                    // has false shows the plain icon, has true the filled one,
                                    // matching the labels set after a toggle.
                                    if (!obj.getBoolean("has")) {
                                        btn_enshrine.setText("收藏");
                                        btn_enshrine.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.shop_enshrine, 0, 0, 0);
                                    } else {
                                        btn_enshrine.setText("已收藏");
                                        btn_enshrine.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.shop_enshrined, 0, 0, 0);
                                    }
                                }
                            } catch (Exception e) {
                            }
                        }
                    });
                    break;
            }
        }
    };

    /**
     * 加载链接监听
     **/
    WebViewClient webViewClient = new WebViewClient() {
        @SuppressWarnings("deprecation")
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Log.i("nnn", "地址" + url);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Log.i(">>>>>>>>>>>>" , "<<<<<<网页加载完毕");
            // Closes the loading dialog opened in initViews, whether or not the network is up.
            LoadingDialog.cancelDialog();
            // Offline, the sections stay hidden and no requests are posted; only a toast is shown.
            if (NetworkUtil.isNetworkConnected(GoodsDetailActivity.this)) {
                mWebView.loadImage();
                setViewShowed(View.VISIBLE);
                // Favorite state is checked before the comment list; both run on every finished
                // page load.
                handler.sendEmptyMessage(5);
                handler.sendEmptyMessage(1);
                super.onPageFinished(view, url);
            } else {
                ToastUtils.showToast(GoodsDetailActivity.this,getString(R.string.error_network));
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // cancel() stops the load that hit the certificate error, and a toast reports it.
            handler.cancel();
            Log.i("nnn", "onReceivedSslError");
            ToastUtils.showToast(GoodsDetailActivity.this, "onReceivedSslError");
            super.onReceivedSslError(view, handler, error);
        }

        @SuppressWarnings("deprecation")
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Log.i("nnn", "onReceivedError");
            view.stopLoading();
            ToastUtils.showToast(GoodsDetailActivity.this, "onReceivedError");
            // After a load error the web view is stopped and hidden, while the other sections keep
            // their current visibility.
            mWebView.setVisibility(View.GONE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true stops the web view from loading the URL; only shop-host URLs are
            // taken over, all others load in place.
            boolean isYouZar = false;
            if (WebUtil.isYouzanHost(url)) {
                isYouZar = true;
                // Logged-in state here is judged by a non-empty user id, and without one the login
                // screen opens instead of the shop.
                if (LoginAccount.getInstance().getLoginUserID() == null || LoginAccount.getInstance().getLoginUserID().length() <= 0){
                    startActivity(new Intent(GoodsDetailActivity.this, LoginActivity.class));
                }else {
                    Intent intent = new Intent(GoodsDetailActivity.this, YouZanMallActivity.class);
                    intent.putExtra("path", url);
                    startActivity(intent);
                }
            }
            return isYouZar;
        }
    };


    /**
     * 获取分享权限
     **/
    public void getPerMission(final int type) {
        // RxPermissions emits a single true only when both storage permissions are granted.
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) {
                        if (aBoolean) {//已经取得权限
                            // Type 1 shares to QQ; every other value shares to QZONE.
                            if (type == 1) {
                                setSharePlatform(SHARE_MEDIA.QQ);
                            } else {
                                setSharePlatform(SHARE_MEDIA.QZONE);
                            }
                        } else {
                            DialogUtils.showPermissionDialog(GoodsDetailActivity.this, "需要开启存储权限", "去设置", "取消");
                        }
                    }
                });
    }

    /**
     * 设置分享的图片、标题、描述、链接
     **/
    public void setSharePlatform(SHARE_MEDIA sharePlatform) {

        // goodPrice is filled only by the page's type-2 callback, so sharing before that just
        // shows an error toast.
        if (goodPrice != null) {
            UMImage thumb;
            // A missing image falls back to the bundled logo as the thumbnail.
            if (goodPrice.getImgIn() == null) {
                thumb = new UMImage(GoodsDetailActivity.this, R.mipmap.logo_new);
            } else {
                thumb = new UMImage(GoodsDetailActivity.this, goodPrice.getImgIn());
            }
            thumb.compressStyle = UMImage.CompressStyle.SCALE;//大小压缩
            UMWeb web = new UMWeb(goodPrice.getLink());
            web.setTitle(goodPrice.getName());//标题
            web.setDescription(goodPrice.getInfo());//描述
            web.setThumb(thumb);  //缩略图

            // The share result goes to CustomShareListener along with the product id.
            new ShareAction(this)
                    .withMedia(web)
                    .setPlatform(sharePlatform)
                    .setCallback(new CustomShareListener(GoodsDetailActivity.this, goodPrice.getId()))
                    .share();
        } else {
            ToastUtils.showToast(GoodsDetailActivity.this, "分享数据出错");
        }
    }

    /**
     * 友盟分享回调
     **/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to UMShareAPI so the share SDK receives the outcome of the platform
        // screens it opened.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 评论按钮点击监听
     **/
    @Override
    public void button1(String string) {
        // The first dialog button only toggles the soft keyboard.
        Utils.toggleInput(this);
    }

    @Override
    public void button2(String string, String source) {
        // The text is stored before the login check, so it is already in place if message 2 is
        // posted.
        commentContent = string;
        // Submitting needs a login; otherwise the login screen opens and the text is not sent.
        if (!MyApplication.getInstance().isLoginState()) {//没有检测到用户信息，提示用户登陆
            Intent intent_login = new Intent(this, LoginActivity.class);
            startActivity(intent_login);
        } else {
            // Only an exactly empty string is rejected; any other text shows the progress dialog
            // and posts message 2.
            if (!("").equals(string)) {
                LoadingDialog.createLoadingDialog(this, "正在提交...");
                handler.sendEmptyMessage(2);
            } else {
                ToastUtils.showToast("内容不能为空!");
            }
        }
    }
}
