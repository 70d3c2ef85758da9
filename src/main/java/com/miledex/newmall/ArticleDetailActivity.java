package com.miledex.newmall;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.magicwindow.mlink.annotation.MLinkRouter;

import com.alibaba.fastjson.JSON;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.miledex.newmall.account.LoginAccount;
import com.miledex.newmall.adapter.CommentAdapter;
import com.miledex.newmall.base.BaseActivity;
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
 * Introduce：资讯详情
 */
@MLinkRouter(keys = {"openwebview"})
public class ArticleDetailActivity extends BaseActivity implements CommentDialog.OnCommentClickListener {
    public static final String TAG = "ArticleDetailActivity";
    private MyWebView mWebView;
    private String link, type, fkId, commentContent;
    private RelativeLayout layout_comment, layout_describe;

    private TextView btn_share, click_describe, btn_enshrine, btn_comment;
    private MyListView shop_list;
    private List<CommentList> dataList = new ArrayList<>();
    private CommentDialog commentDialog;                     // 评论对话框
    private CommentAdapter commentAdapter;
    private Boolean isEnshrine = true;
    GoodPrice goodPrice;
    private String intent_keyID;
    private String intent_newsID, intent_parentID, intent_parentName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().addActivity(this);
        setContentView(R.layout.article_detail_activity);
        initErrorFooterView();
        initUniversalImage();
        initTitleViews();
        initViews();
        initViewListener();
        try {
            if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.HONEYCOMB) {
                getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
        } catch (Exception e) {
        }

    }

    // Reads the extras "fkId", "link" and "type". "link" is the page to load, and "fkId" with
    // "type" identify the article in every comment and favorite request. The bottom bars start
    // hidden, and the loading dialog stays up until onPageFinished cancels it.
    public void initViews() {
        fkId = getIntent().getStringExtra("fkId");
        link = getIntent().getStringExtra("link");
        type = getIntent().getStringExtra("type");
        layout_back = (FrameLayout) findViewById(R.id.layout_back);
        mWebView = (MyWebView) findViewById(R.id.webview);
        layout_describe = (RelativeLayout) findViewById(R.id.layout_describe);
        layout_comment = (RelativeLayout) findViewById(R.id.layout_comment);
        btn_share = (TextView) findViewById(R.id.btn_share);
        click_describe = (TextView) findViewById(R.id.click_describe);
        btn_enshrine = (TextView) findViewById(R.id.btn_enshrine);
        btn_comment = (TextView) findViewById(R.id.btn_comment);
        shop_list = (MyListView) findViewById(R.id.shop_list);

        commentAdapter = new CommentAdapter(this, dataList, mImageLoader, options);
        shop_list.setAdapter(commentAdapter);

        setViewShowed(View.GONE);
        LoadingDialog.createLoadingDialog(this, "加载中...");
        mWebView.loadUrl(link);

        // The page calls back with a message and a type code. Type 1 carries a phone number. Type
        // 2 carries the product JSON that sharing needs. Other codes are ignored.
        mWebView.setOnLoadDataListener(new MyWebView.LoadData() {
            @Override
            public void getData(String msg, int type) {
                switch (type) {
                    case 1:    // 拨打电话
                        // ACTION_DIAL only opens the dialer with the number filled in. It places
                        // no call, so no call permission is needed.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + msg));
                        startActivity(intent);
                        break;
                    case 2:    // 分享商品信息
                        try {
                            // goodPrice is set only here. Until the page sends a type 2 message,
                            // setSharePlatform shows an error toast instead of sharing. If parsing
                            // fails, the previous value is kept.
                            goodPrice = com.alibaba.fastjson.JSONObject.parseObject(msg, GoodPrice.class);
                            Log.e("TAG+goodPrice", goodPrice.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    // The comment bar and the describe bar are always shown or hidden together.
    private void setViewShowed(int Visibility) {
        layout_describe.setVisibility(Visibility);
        layout_comment.setVisibility(Visibility);
    }

    public void initViewListener() {
        layout_back.setOnClickListener(this);
        btn_enshrine.setOnClickListener(this);
        btn_comment.setOnClickListener(this);
        btn_share.setOnClickListener(this);
        click_describe.setOnClickListener(this);
        mWebView.setWebViewClient(webViewClient);
    }

    WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Log.i("nnn", "地址" + url);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Log.i(">>>>>>>>>>>>", "<<<<<<网页加载完毕");
            LoadingDialog.cancelDialog();
            if (NetworkUtil.isNetworkConnected(ArticleDetailActivity.this)) {
                mWebView.loadImage();
                setViewShowed(View.VISIBLE);
                // The comment list and the favorite state are fetched only after the page has
                // loaded with a network connection. Without a connection the bars stay hidden and
                // only a toast is shown.
                handler.sendEmptyMessage(1);
                handler.sendEmptyMessage(5); // 检测当前资讯信息是否已被收藏
                super.onPageFinished(view, url);
            } else {
                ToastUtils.showToast(ArticleDetailActivity.this, getString(R.string.error_network));
            }

        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling the handler means a page with a certificate error is not loaded.
            handler.cancel();
            Log.i("nnn", "onReceivedSslError");
            super.onReceivedSslError(view, handler, error);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Log.i("nnn", "onReceivedError");
            view.stopLoading();
            // After a load error the whole web view is hidden, and the bottom bars keep whatever
            // visibility they had.
            mWebView.setVisibility(View.GONE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true only for Youzan hosts hands those URLs to the app instead of the
            // WebView. A logged-in user goes to YouZanMallActivity with the URL as "path", and
            // anyone else goes to login. All other URLs load in place.
            boolean ret = false;
            if (WebUtil.isYouzanHost(url)) {
                ret = true;
                //是否登录
                if (LoginAccount.getInstance().getLoginUserID() != null && LoginAccount.getInstance().getLoginUserID().length() > 0) {
                    Intent intent = new Intent(ArticleDetailActivity.this, YouZanMallActivity.class);
                    intent.putExtra("path", url);
                    startActivity(intent);
                } else {
                    Intent intent_login = new Intent(ArticleDetailActivity.this, LoginActivity.class);
                    startActivity(intent_login);
                }
            }
            return ret;
        }
    };

    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // These action strings must match the filter built in onResume. The receiver is
            // registered only between onResume and onPause, so broadcasts sent while paused are
            // not received.
            if (intent.getAction().equals("action.edittext")) {
                intent_newsID = intent.getStringExtra("NewsID");
                // The stored parent ID is later sent as "pId" in message 2, which turns the next
                // submitted comment into a reply.
                intent_parentID = intent.getStringExtra("ParentID");
                intent_parentName = intent.getStringExtra("ParentName");
                commentDialog = new CommentDialog(ArticleDetailActivity.this, false, "0");
                commentDialog.createCommentDialog();
                commentDialog.show();
                commentDialog.setOnCommentClickListener(ArticleDetailActivity.this);
                commentDialog.setReplyName("回复:" + intent_parentName);

            } else if (intent.getAction().equals("action.delete.comments")) {
                // The key ID becomes the "cId" sent by message 3.
                intent_keyID = intent.getStringExtra("keyID");
                LoadingDialog.createLoadingDialog(ArticleDetailActivity.this, "正在删除...");
                handler.sendEmptyMessage(3); // 删除评论
            }

        }
    };


    @Override
    public void onResume() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action.edittext");
        intentFilter.addAction("action.delete.comments");
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFilter);
        super.onResume();
    }

    @Override
    public void onPause() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // The web view is destroyed before super.onDestroy runs.
        mWebView.destroy();
        mWebView.setLayerType(View.LAYER_TYPE_NONE, null);
        super.onDestroy();
    }

    /**
     * 处理点击事件
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_back:    // 返回
                finish();
                break;
            case R.id.click_describe:    // 查看全部评论
                startActivity(new Intent(this, CommentListActivity.class)
                        .putExtra("type", type)
                        .putExtra("fkId", fkId));
                break;
            case R.id.btn_share:    // 分享
                shareDialog = new ShareDialog(this, listener);
                shareDialog.createShareDialog();
                break;
            case R.id.btn_comment:    // 评论
                // Clearing the parent ID makes this a top-level comment rather than a reply to
                // whatever comment was last answered through the broadcast.
                intent_parentID = "";
                commentDialog = new CommentDialog(this, false, "0", null);
                commentDialog.createCommentDialog();
                commentDialog.show();
                commentDialog.setOnCommentClickListener(this);
                break;
            case R.id.btn_enshrine:    // 收藏
                // Favoriting needs a logged-in user. Otherwise login opens and no request is sent.
                if (!MyApplication.getInstance().isLoginState()) {
                    Intent intent_login = new Intent(this, LoginActivity.class);
                    startActivity(intent_login);
                    break;
                } else {
                    handler.sendEmptyMessage(4); // 收藏
                }
                break;
        }
    }

    /******************************************* 分享 ******************************************/
    ShareDialog.ShareDialogOnClickListener listener = new ShareDialog.ShareDialogOnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.text_cancel:    // 取消
                    shareDialog.cancelDialog();
                    break;
                case R.id.share_weixin:     // 微信
                    setSharePlatform(SHARE_MEDIA.WEIXIN);
                    break;
                case R.id.share_sina:         //新浪微博
                    setSharePlatform(SHARE_MEDIA.SINA);
                    break;
                case R.id.share_weixin_circle: //微信朋友圈
                    setSharePlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
                    break;
                case R.id.share_qq:           // QQ
                    getPerMission(1);
                    break;
                case R.id.share_qzone:        // QQ空间
                    getPerMission(2);
                    break;
            }
        }
    };

    // Sharing to QQ and Qzone first asks for storage permission. A type of 1 shares to QQ, and any
    // other value shares to Qzone. If permission is refused, a dialog offers to open settings.
    public void getPerMission(int type) {
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request("android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE"
        ).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) {
                if (aBoolean) {
                    if (type == 1)
                        setSharePlatform(SHARE_MEDIA.QQ);
                    else
                        setSharePlatform(SHARE_MEDIA.QZONE);
                } else {
                    // 用户拒绝了该权限
                    DialogUtils.showPermissionDialog(ArticleDetailActivity.this, "需要开启存储权限", "去设置", "取消");
                }
            }
        });
    }

    /**
     * 分享平台:微信 朋友圈 新浪微博 QQ QQ空间
     *
     * @param sharePlatform
     */
    public void setSharePlatform(SHARE_MEDIA sharePlatform) {
        // Guards against sharing before the page has sent product data.
        if (goodPrice == null) {
            ToastUtils.showToast(this, "分享数据出错");
            return;
        }
        UMImage thumb = new UMImage(this, goodPrice.getImgIn());
        thumb.compressStyle = UMImage.CompressStyle.SCALE;

        UMWeb web = new UMWeb(goodPrice.getLink());
        web.setTitle(goodPrice.getName());//标题
        web.setThumb(thumb);  //缩略图
        web.setDescription(goodPrice.getInfo());//描述

        new ShareAction(this).withMedia(web)
                .setPlatform(sharePlatform)
                .setCallback(new CustomShareListener(this, goodPrice.getId()))
                .share();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is forwarded to the share SDK so that the share callbacks can complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**************************************************评论处理*****************************************/
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:    // 获取评论列表
                    // All five requests fill the same shared map, so each case clears it first.
                    // Otherwise keys such as "content" or "cId" from an earlier request would be
                    // sent along.
                    map.clear();
                    map.put("id", LoginAccount.getInstance().getLoginUserID());
                    map.put("type", type);
                    map.put("fkId", fkId);
                    manager.sendComplexForm("https://shop-api.example/api/comment/list", map, new OkHttpManager.Fun4() {
                        @Override
                        public void onResponse(JSONObject jsonObject) {
                            Log.i(TAG, jsonObject.toString());
                            // The empty-list footer is removed on every response and re-added only
                            // when the list comes back empty, so it is never attached twice.
                            shop_list.removeFooterView(footerErrorView);
                            try {
                                dataList.clear();
                                System.out.println(jsonObject.toString());
                                String msg = jsonObject.getString("msg");
                                if (jsonObject.getBoolean("isOk")) {
                                    // The expected shape is isOk, msg and data, where data holds
                                    // Page and Page holds the list. Because data is read with
                                    // getString, it may arrive either as a JSON string or as an
                                    // object.
                                    JSONObject dataObject = new JSONObject(jsonObject.getString("data"));
                                    JSONObject pageObject;
                                    try {
                                        pageObject = new JSONObject(dataObject.getString("Page"));
                                    } catch (Exception e) {
                                        // Without a Page entry the method returns after clearing
                                        // dataList, without updating the adapter or the footer.
                                        return;
                                    }
                                    dataList.addAll(JSON.parseArray(pageObject.getString("list"), CommentList.class));
                                    if (dataList.size() == 0) {
                                        shop_list.addFooterView(footerErrorView);
                                    }
                                    commentAdapter.updateCommentData(dataList);
                                } else {
                                    commentAdapter.updateCommentData(dataList);
                                    // On a failed response the adapter gets the cleared list, so
                                    // no comments are shown, and the server message appears as a
                                    // toast.
                                    ToastUtils.showToast(ArticleDetailActivity.this, msg);
                                }
                            } catch (Exception e) {
                            }
                        }
                    });
                    break;
                case 2://发送评论
                    map.clear();
                    map.put("id", LoginAccount.getInstance().getLoginUserID());
                    map.put("type", type);
                    map.put("fkId", fkId);
                    // commentContent is set in button2 before this message is sent.
                    map.put("content", commentContent);
                    // This is empty for a top-level comment and holds the replied comment's parent
                    // ID for a reply.
                    map.put("pId", intent_parentID);
                    manager.sendComplexForm("https://shop-api.example/api/comment/add", map, new OkHttpManager.Fun4() {
                        @Override
                        public void onResponse(JSONObject jsonObject) {
                            Log.i(TAG, jsonObject.toString());
                            try {
                                LoadingDialog.cancelDialog();
                                System.out.println(jsonObject.toString());
                                String msg = jsonObject.getString("msg");
                                if (jsonObject.getBoolean("isOk")) {
                                    // A successful post refreshes the list through message 1. The
                                    // server message is shown either way.
                                    handler.sendEmptyMessage(1); // 评论成功后，重新获取评论列表
                                }
                                ToastUtils.showToast(ArticleDetailActivity.this, msg);
                            } catch (Exception e) {
                            }

                        }
                    });
                    break;
                case 3:// 删除评论
                    map.clear();
                    map.put("id", LoginAccount.getInstance().getLoginUserID());
                    map.put("cId", intent_keyID);
                    manager.sendComplexForm("https://shop-api.example/api/comment/del", map, new OkHttpManager.Fun4() {
                        @Override
                        public void onResponse(JSONObject jsonObject) {
                            Log.i(TAG, jsonObject.toString());
                            try {
                                LoadingDialog.cancelDialog();
                                System.out.println(jsonObject.toString());
                                String msg = jsonObject.getString("msg");
                                if (jsonObject.getBoolean("isOk")) {
                                    handler.sendEmptyMessage(1); // 删除成功后，重新获取评论列表
                                }
                                ToastUtils.showToast(ArticleDetailActivity.this, msg);
                            } catch (Exception e) {
                            }

                        }
                    });
                    break;
                case 4:    // 收藏
                    map.clear();
                    map.put("id", LoginAccount.getInstance().getLoginUserID());
                    map.put("type", type);
                    map.put("fkId", fkId);
                    manager.sendComplexForm("https://shop-api.example/api/favorite/add", map, new OkHttpManager.Fun4() {
                        @Override
                        public void onResponse(JSONObject jsonObject) {
                            Log.i(TAG, jsonObject.toString());
                            try {
                                LoadingDialog.cancelDialog();
                                System.out.println(jsonObject.toString());
                                String msg = jsonObject.getString("msg");
                                if (jsonObject.getBoolean("isOk")) {
                                    JSONObject dataObject = new JSONObject(jsonObject.getString("data"));
                                    // The server toggles the favorite. A cancel value of false
                                    // means it was just added, and true means it was removed.
                                    Boolean cancel = dataObject.getBoolean("cancel");
                                    if (!cancel) {
                                        btn_enshrine.setText("已收藏");
                                        btn_enshrine.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.shop_enshrined, 0, 0, 0);
                                    } else {
                                        btn_enshrine.setText("收藏");
                                        btn_enshrine.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.shop_enshrine, 0, 0, 0);
                                    }
                                }
                                ToastUtils.showToast(ArticleDetailActivity.this, msg);
                            } catch (Exception e) {
                            }

                        }
                    });
                    break;
                case 5:   // 查询资讯是否收藏
                    map.clear();
                    map.put("id", LoginAccount.getInstance().getLoginUserID());
                    map.put("fkId", fkId);
                    // This check shows no toast, so the user sees only the button state. The
                    // "type" key is not sent here.
                    manager.sendComplexForm("https://shop-api.example/api/favorite/has", map, new OkHttpManager.Fun4() {
                        @Override
                        public void onResponse(JSONObject jsonObject) {
                            Log.i(TAG, jsonObject.toString());
                            try {
                                LoadingDialog.cancelDialog();
                                System.out.println(jsonObject.toString());
                                String msg = jsonObject.getString("msg");
                                if (jsonObject.getBoolean("isOk")) {
                                    JSONObject dataObject = new JSONObject(jsonObject.getString("data"));
                                    Boolean has = dataObject.getBoolean("has");
                                    // A has value of false shows the plain "收藏" state, and true
                                    // shows "已收藏".
                                    if (!has) {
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
     * 取消评论
     */
    @Override
    public void button1(String str) {
        Utils.toggleInput(this);
    }

    /**
     * 提交评论内容
     *
     * @param str
     */
    @Override
    public void button2(String str, String source) {
        // The text is stored before the login check. A user sent to login must submit again,
        // because nothing is posted from here.
        commentContent = str;
        if (!MyApplication.getInstance().isLoginState()) {
            Intent intent_login = new Intent(this, LoginActivity.class);
            startActivity(intent_login);
        } else {
            // Only the empty string is rejected. Text made of spaces is still posted.
            if (!"".equals(str)) {
                LoadingDialog.createLoadingDialog(this, "正在提交...");
                handler.sendEmptyMessage(2);// 发送评论
            } else {
                ToastUtils.showToast("内容不能为空!");
            }
        }
    }

}
