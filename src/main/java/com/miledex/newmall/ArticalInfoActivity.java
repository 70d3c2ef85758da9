/*
 * Shows one article in an embedded web view, with its comment preview, like, favorite or delete,
 * and share actions underneath. onCreate binds the views and starts the page load, then asks the
 * server for the like and favorite state. When the page finishes loading, the first ten comments
 * are fetched, and they are fetched again whenever the activity resumes. The page pushes share
 * data and user-profile requests back through a load-data listener. Comment replies and deletions
 * arrive as local broadcasts, which are received only between onResume and onPause. Every server
 * call goes through the shared manager and updates icons or lists in its response callback.
 */
package com.miledex.newmall;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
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
import com.miledex.newmall.dialog.ShowToastDialog;
import com.miledex.newmall.entity.CommentList;
import com.miledex.newmall.entity.GoodPrice;
import com.miledex.newmall.httpReq.OkHttpManager;
import com.miledex.newmall.utlis.DialogUtils;
import com.miledex.newmall.utlis.StatusBarCompat;
import com.miledex.newmall.utlis.ToastUtils;
import com.miledex.newmall.utlis.Utils;
import com.miledex.newmall.view.MyListView;
import com.miledex.newmall.view.MyWebView;
import com.miledex.newmall.view.NewCircleImageView;
import com.miledex.newmall.view.scroll.DetailX5WebView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.youzan.androidsdk.basic.WebUtil;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文章详情
 */
public class ArticalInfoActivity extends BaseActivity implements CommentDialog.OnCommentClickListener{
    /**
     * Used as the log tag when the page asks to open a user profile.
     */
    private String TAG = ArticalInfoActivity.class.getSimpleName();
    /**
     * ButterKnife fills these view fields during bind in onCreate, so they are null until that
     * call and must not be used in field initializers.
     */
    @BindView(R.id.headerView)
    NewCircleImageView mHeaderView;
    @BindView(R.id.colocation)
    ImageView mColocation;
    @BindView(R.id.nameView)
    TextView mNameView;
    @BindView(R.id.commentNumber)
    TextView mCommentNumber;
    @BindView(R.id.more)
    TextView more;
    @BindView(R.id.layout_comment)
    LinearLayout mLayoutComment;
    @BindView(R.id.listView)
    MyListView mListView;
    @BindView(R.id.thumb_up)
    RelativeLayout mThumbUp;
    @BindView(R.id.layout)
    Toolbar mLayout;
    /**
     * The article page is rendered here, and the page also calls back into the activity through
     * setOnLoadDataListener in initView.
     */
    @BindView(R.id.webView)
    DetailX5WebView mWebView;
    @BindView(R.id.scroolView)
    NestedScrollView mScroolView;
    @BindView(R.id.back)
    ImageView mBack;
    @BindView(R.id.toolRelative)
    RelativeLayout mToolRelative;
    @BindView(R.id.user_title)
    RelativeLayout mUserTitle;
    @BindView(R.id.img1)
    ImageView mImg1;
    @BindView(R.id.img2)
    ImageView mImg2;
    @BindView(R.id.img3)
    ImageView mImg3;
    @BindView(R.id.comment)
    RelativeLayout mComment;
    @BindView(R.id.share)
    RelativeLayout mShare;
    /**
     * Share payload parsed from data the page sends with type 2; it stays null until the page
     * sends it, and sharing then only shows an error toast.
     */
    private GoodPrice mGoodPrice;
    private String mId; //文章Id
    /**
     * Sent as the page parameter of the comment list request; nothing in this class changes it, so
     * the preview always asks for page 1.
     */
    private int mCurrentPage = 1;
    private List<CommentList> dataList = new ArrayList<>();
    private CommentAdapter commentAdapter;

    /**
     * Sent as pId when a comment is posted: reset to "" for a top-level comment and set from a
     * broadcast when replying to one.
     */
    private String intent_parentID;
    /**
     * Id of the comment to delete, taken from the delete broadcast and read by deleteComments.
     */
    private String intent_keyID;
    private String intent_parentName;
    private CommentDialog commentDialog;
    /**
     * Like state from the server, flipped before the like request is sent and flipped back if the
     * server rejects it.
     */
    private boolean isLike = false;
    private boolean isColocated = false;
    /**
     * Read from the userType extra (default 1); 1 makes the corner button collect the article, and
     * any other value makes it delete the article.
     */
    private int mType;
    /**
     * Set only in onPageFinished, so onResume reloads comments only after the page has loaded
     * once.
     */
    private boolean isLoadComplete = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set and bound before initView, because initView reads the bound web
        // view and list view.
        this.setContentView(R.layout.activity_artical_info);
        ButterKnife.bind(this);
        initView();
        // mType is read after initView, but it is only used by getArticalStatus and clicks, which
        // both come after this line.
        mType = this.getIntent().getIntExtra("userType",1);
        // The loading dialog stays up until the first comment-list response cancels it.
        LoadingDialog.createLoadingDialog(this, "加载中...");
        getArticalStatus();
        try {
            // Build.VERSION.SDK is a string, so it is parsed here; a parse failure is caught and
            // the hardware-acceleration flag is simply not set.
            if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.HONEYCOMB) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
        } catch (Exception e) {

        }
    }

    //获取文章状态
    private void getArticalStatus() {
        HashMap<String,String> map  = new HashMap<>();
        // mId must already be set by initView, which is why getArticalStatus runs after it.
        map.put("fkId",mId);
        map.put("memberId", loginAccount.getLoginUserID());
        manager.sendComplexForm("https://api.shop.example/api/trend/queryStatus", map, new OkHttpManager.Fun4() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    Log.e("TAG++status",jsonObject.toString() );
                    // getBoolean throws JSONException if either status field is missing, which
                    // skips all the icon updates below.
                    isLike = jsonObject.getJSONObject("data").getBoolean("trendLikeStatus");
                    isColocated = jsonObject.getJSONObject("data").getBoolean("trendCollectionStatus");
                    if (isLike){
                        Glide.with(ArticalInfoActivity.this).load(R.mipmap.thumb_up).asBitmap().into(mImg3);
                    }else {
                        Glide.with(ArticalInfoActivity.this).load(R.mipmap.thumn_dowm).asBitmap().into(mImg3);
                    }

                    // Only readers (type 1) see the favorite state; for other types the same
                    // button shows the delete icon, matching the click handling.
                    if (mType == 1){
                        if (isColocated){
                            Glide.with(ArticalInfoActivity.this).load(R.mipmap.colocated).asBitmap().into(mColocation);
                        }else {
                            Glide.with(ArticalInfoActivity.this).load(R.mipmap.colocated_no).asBitmap().into(mColocation);
                        }
                    }else{
                        Glide.with(ArticalInfoActivity.this).load(R.mipmap.delete_articl).asBitmap().into(mColocation);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //加载评论数据
    private void initData() {
        // The "type" value "5" and fkId identify this article's comments; the same pair is sent to
        // the full comment list screen.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("id", loginAccount.getLoginUserID());
        map.put("page", mCurrentPage + "");
        map.put("type", "5");
        // rows is 10, which is the threshold the "more" button uses below.
        map.put("rows", "10");
        map.put("fkId", mId);
        manager.sendComplexForm("https://api.shop.example/api/comment/list", map,
                new OkHttpManager.Fun4() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        // The dialog is cancelled before parsing, so it closes even when the
                        // response is an error or is malformed.
                        LoadingDialog.cancelDialog();
                        Log.e("TAG+++comment", jsonObject.toString());
                        try {
                            String msg = jsonObject.getString("msg");
                            if (jsonObject.getBoolean("isOk")) {
                                JSONObject obj = new JSONObject(jsonObject.getString("data"));
                                JSONObject page;
                                try {
                                    // If the data object has no Page entry, the callback returns
                                    // without touching the list or the count.
                                    page = new JSONObject(obj.getString("Page"));
                                } catch (Exception e) {
                                    return;
                                }
                                mCommentNumber.setText("共" + page.getString("totalRow") + "条评论");
                                // The list is cleared and refilled rather than appended, so each
                                // reload shows only page 1 and never duplicates entries.
                                dataList.clear();
                                dataList.addAll(JSON.parseArray(page.getString("list"), CommentList.class));
                                commentAdapter.updateCommentData(dataList);
                                if (dataList.size()==0){
                                    // The footer is removed before it is added so that repeated
                                    // empty reloads do not stack several copies.
                                    mListView.removeFooterView(footerErrorView);
                                    mListView.addFooterView(footerErrorView);
                                }else {
                                    mListView.removeFooterView(footerErrorView);
                                }
                                // totalRow is compared with the 10 rows requested: 10 comments
                                // hide "more", and 11 show it because the preview cannot hold them
                                // all.
                                if (Integer.parseInt(page.getString("totalRow"))<=10){
                                    more.setVisibility(View.GONE);
                                }else {
                                    more.setVisibility(View.VISIBLE);
                                }
                            } else {
                                ToastUtils.showToast(ArticalInfoActivity.this, msg);
                            }
                        } catch (Exception e) {

                        }

                    }
                });
    }

    private void initView() {
        // Status bar text is dark above API 23 (M) and light otherwise, depending on what the
        // second argument selects in StatusBarCompat.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            StatusBarCompat.translucentStatusBar(this, true);
        }else {
            StatusBarCompat.translucentStatusBar(this, false);
        }
        // Image loader setup and the error footer must exist before the adapter and initData use
        // them.
        initUniversalImage();
        initErrorFooterView();
        // mId comes from the articalID extra; if it is absent it is null and is sent as such in
        // every request.
        mId = this.getIntent().getStringExtra("articalID");
        Log.e("TAG+++url","https://api.shop.example/web/trend?id="+mId+"&fkId="+(loginAccount.getLoginUserID()==null?"":loginAccount.getLoginUserID()));
        // The user id is replaced by an empty string when nobody is logged in, so the fkId
        // parameter is always present.
        mWebView.loadUrl("https://api.shop.example/web/trend?id="+mId+"&fkId="+(loginAccount.getLoginUserID()==null?"":loginAccount.getLoginUserID()));
        // The client is set right after loadUrl, on the same call path, so the page-finished
        // callback still reaches this activity.
        mWebView.setWebViewClient(webViewClient);
        commentAdapter = new CommentAdapter(this, dataList, mImageLoader, options);
        mListView.setAdapter(commentAdapter);
        mWebView.setOnLoadDataListener(new MyWebView.LoadData() {
            @Override
            public void getData(String data, int type) {
                // Type 2 carries share data as JSON and type 3 carries a user id to open; any
                // other type is ignored.
                switch (type){
                    case 2:
                        try {
                            // A parse failure leaves mGoodPrice unchanged, which may keep it null
                            // and disable sharing.
                            mGoodPrice = com.alibaba.fastjson.JSONObject.parseObject(data, GoodPrice.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 3:
                        Log.e(TAG, "getData: "+data );
                        Intent mIntent = new Intent(ArticalInfoActivity.this, UserShowActivity.class);
                        mIntent.putExtra("id", data);
                        // kindof 0 is passed to the profile screen together with the user id the
                        // page supplied.
                        mIntent.putExtra("kindof",0);
                        startActivity(mIntent);
                        break;
                }
            }
        });
    }

    WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
            Log.e("onPageStarted","onPageStarted");
            super.onPageStarted(webView, s, bitmap);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Log.e("onPageFinished", "onPageFinished");
            // The page images and the comment list are requested only after the page has finished
            // loading.
            mWebView.loadImage();
            isLoadComplete = true;
            initData();
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            // A page with a certificate error is not loaded, because the handler is cancelled
            // rather than told to proceed.
            sslErrorHandler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String urlLoad) {
            boolean flag = false;
            // Youzan mall links are opened in a native activity for logged-in users, or send
            // others to login; returning true stops the web view from loading them itself.
            if (WebUtil.isYouzanHost(urlLoad)) {
                if (LoginAccount.getInstance().getLoginUserID() != null && LoginAccount.getInstance().getLoginUserID().length() > 0) {
                    Intent i = new Intent(ArticalInfoActivity.this, YouZanMallActivity.class);
                    i.putExtra("path", urlLoad);
                    startActivity(i);
                } else {
                    startActivity(new Intent(ArticalInfoActivity.this, LoginActivity.class));
                }
                flag = true;
            }else {
                // Returning false lets the web view load every other link in place.
                flag = false;
            }
            return flag;
        }


        @Override
        public void onReceivedError(WebView view, int i, String s, String s1) {
            ToastUtils.showToast(ArticalInfoActivity.this,"onReceivedError");
            // On a load error the web view is hidden, leaving only the native controls visible.
            mWebView.setVisibility(View.GONE);
        }
    };


    // 权限申请
    public void getPerMission(final int type) {
        // Storage permission is requested only for QQ and QZone shares; the other platforms share
        // directly from the dialog listener.
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) {
                        if (aBoolean) {
                            // type 1 means QQ and any other value means QZone, matching the values
                            // the share dialog passes.
                            if (type == 1) {
                                setSharePlatform(SHARE_MEDIA.QQ);
                            }else {
                                setSharePlatform(SHARE_MEDIA.QZONE);
                            }
                        } else {
                            // If permission is denied, a dialog offers to open settings and no
                            // share starts.
                            DialogUtils.showPermissionDialog(ArticalInfoActivity.this, "需要开启存储权限", "去设置", "取消");
                        }

                    }
                });
    }

    //分享到指定平台
    public void setSharePlatform(SHARE_MEDIA shareWay) {
        try {
            if (mGoodPrice != null) {
                UMImage image; //封面
                // Without a cover image from the page, the app logo is used as the thumbnail.
                if (mGoodPrice.getImgIn() == null) {
                    image = new UMImage(this, R.mipmap.logo_new);
                } else {
                    image = new UMImage(this, mGoodPrice.getImgIn());
                }
                image.compressStyle = UMImage.CompressStyle.SCALE;
                UMWeb web = new UMWeb(mGoodPrice.getLink());
                web.setTitle(mGoodPrice.getName());
                web.setDescription(mGoodPrice.getInfo());
                web.setThumb(image);
                // The share callback is given the article's id from mGoodPrice; results come back
                // through onActivityResult.
                new ShareAction(this).withMedia(web)
                        .setPlatform(shareWay)
                        .setCallback(new CustomShareListener(this, mGoodPrice.getId()))
                        .share();
            } else {
                ToastUtils.showToast(this, "分享数据出错");
            }
        } catch (Exception e) {
            // Any exception while building the share, such as a missing link, shows the same error
            // toast as the null case.
            ToastUtils.showToast(this, "分享数据出错");
        }
    }

    /**
     * 回调用，用于分享跳转
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding the result to the share SDK lets it finish the share and call the share
        // callback.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    //分享监听回调
    ShareDialog.ShareDialogOnClickListener listener = new ShareDialog.ShareDialogOnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.text_cancel:
                    // shareDialog is created in onViewClicked, so this listener only runs after
                    // the share button has built it.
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

    @OnClick({R.id.more, R.id.share, R.id.comment, R.id.thumb_up, R.id.back, R.id.colocation})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.more:
                // The full list screen receives the same type "5" and article id used by the
                // preview request.
                startActivity(new Intent(ArticalInfoActivity.this, CommentListActivity.class).putExtra("type", "5").putExtra("fkId", mId));
                break;
            case R.id.share: // 分享
                shareDialog = new ShareDialog(ArticalInfoActivity.this, listener);
                shareDialog.createShareDialog();
                break;
            case R.id.comment://评论
                if (isLogined()) {
                    // Clearing the parent id makes the next posted comment a top-level comment
                    // rather than a reply to an earlier target.
                    intent_parentID = "";
                    commentDialog = new CommentDialog(ArticalInfoActivity.this, false, "0", null);
                    commentDialog.createCommentDialog();
                    commentDialog.show();
                    commentDialog.setOnCommentClickListener(this);
                } else {
                    startActivity(new Intent(ArticalInfoActivity.this, LoginActivity.class));
                }
                break;
            case R.id.thumb_up: //点赞
                if (isLogined()) {
                    createThumb();
                } else {
                    startActivity(new Intent(ArticalInfoActivity.this, LoginActivity.class));
                }
                break;
            case R.id.back: //返回
                ArticalInfoActivity.this.finish();
                break;
            case R.id.colocation:
                if (isLogined()){
                    // For readers the favorite request toggles the state; for other user types the
                    // button asks to delete the article.
                    if (mType == 1){
                        HashMap<String, String> map = new HashMap<String, String>();
                        // clear is applied to a new empty map and has no effect; the entries below
                        // are the whole request.
                        map.clear();
                        map.put("id", LoginAccount.getInstance().getLoginUserID());
                        map.put("type", "5");
                        map.put("fkId", mId);
                        addColocation(map);
                    }else {
                        showDeleteDialog();
                    }
                }else {
                    startActivity(new Intent(this,LoginActivity.class));
                }
                break;

        }

    }

    //删除文章
    private void deleteArtical(HashMap<String,String> map){
        manager.sendComplexForm("https://api.shop.example/api/trend/delTrend", map, new OkHttpManager.Fun4() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    // On success the article list is told to refresh through the UpData broadcast
                    // and this screen closes; the toast is shown in both cases.
                    if (jsonObject.getBoolean("isOk")){
                        Intent intent = new Intent();
                        intent.setAction("UpData");
                        LocalBroadcastManager.getInstance(ArticalInfoActivity.this).sendBroadcast(intent);
                        ArticalInfoActivity.this.finish();
                    }
                    ToastUtils.showToast(ArticalInfoActivity.this,jsonObject.getString("msg"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //添加收藏
    private void addColocation(HashMap<String, String> map) {

        manager.sendComplexForm("https://api.shop.example/api/favorite/add", map, new OkHttpManager.Fun4() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                Log.e("TAG++colocation",jsonObject.toString() );
                try {
                    String msg = jsonObject.getString("msg");
                    if (jsonObject.getBoolean("isOk")) {
                        JSONObject dataObject = new JSONObject(jsonObject.getString("data"));
                        // The server reports whether this call removed the favorite: cancel false
                        // shows the collected icon, and true shows the empty one.
                        if (!dataObject.getBoolean("cancel")) {
                            Glide.with(ArticalInfoActivity.this).load(R.mipmap.colocated).into(mColocation);
                        } else {
                            Glide.with(ArticalInfoActivity.this).load(R.mipmap.colocated_no).into(mColocation);
                        }
                    }
                    // The server message is shown whether or not the request succeeded.
                    ToastUtils.showToast(ArticalInfoActivity.this, msg);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //用于点击评论Dialog的监听事件
    @Override
    public void button1(String str) {
        // The first dialog button only toggles the soft keyboard.
        Utils.toggleInput(this);
    }

    @Override
    public void button2(String str, String source) {
        // Empty text is not sent; the user is asked to type a comment instead.
        if (!TextUtils.isEmpty(str)){
            sendComment(str);
        }else {
            ToastUtils.showToast("请输入评论内容");
        }
    }
    /**
     * 广播接收者类
     * 用于弹出回复评论框，或删除评论
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A reply request records the parent comment's id and name, and the dialog shows "回复:"
            // plus that name so the next sendComment posts a reply.
            if (intent.getAction().equals("action.edittext")) {//回复评论
                intent_parentID = intent.getStringExtra("ParentID");
                intent_parentName = intent.getStringExtra("ParentName");
                commentDialog = new CommentDialog(ArticalInfoActivity.this, false, "0");
                commentDialog.createCommentDialog();
                commentDialog.show();
                commentDialog.setOnCommentClickListener(ArticalInfoActivity.this);
                commentDialog.setReplyName("回复:" + intent_parentName);
            } else if (intent.getAction().equals("action.delete.comments")) {
                intent_keyID = intent.getStringExtra("keyID");
                // The loading dialog opened here is closed in the delete response callback.
                LoadingDialog.createLoadingDialog(ArticalInfoActivity.this, "正在删除...");
                deleteComments();
            }
        }
    };

    //删除评论
    private void deleteComments() {
        // map is not declared in this class; it is cleared first so entries from any earlier
        // request are not sent with this one.
        map.clear();
        map.put("id", LoginAccount.getInstance().getLoginUserID());
        map.put("cId", intent_keyID);
        manager.sendComplexForm("https://api.shop.example/api/comment/del", map, new OkHttpManager.Fun4() {
            @Override
            public void onResponse(JSONObject jsonObject) {

                try {
                    LoadingDialog.cancelDialog();
                    System.out.println(jsonObject.toString());
                    String msg = jsonObject.getString("msg");
                    if (jsonObject.getBoolean("isOk")) {
                        // After a successful delete the page-1 preview is reloaded so the count
                        // and list drop the removed comment.
                        initData();
                    }
                    ToastUtils.showToast(ArticalInfoActivity.this, msg);
                } catch (Exception e) {

                }

            }
        });
    }

    //添加评论
    private void sendComment(String str) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("id", LoginAccount.getInstance().getLoginUserID());
        map.put("type", "5");
        map.put("fkId", mId);
        map.put("content", str);
        // pId is "" for a top-level comment or the id taken from the reply broadcast, and it keeps
        // that value until either path changes it.
        map.put("pId", intent_parentID);
        manager.sendComplexForm("https://api.shop.example/api/comment/add", map, new OkHttpManager.Fun4() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                Log.e("TAG++commentAdd",jsonObject.toString() );
                try {
                    // The loading dialog is cancelled here even though this path does not open
                    // one.
                    LoadingDialog.cancelDialog();
                    System.out.println(jsonObject.toString());
                    String msg = jsonObject.getString("msg");
                    if (jsonObject.getBoolean("isOk")) {
                        // A successful post reloads page 1, so the new comment appears if it falls
                        // within the first ten returned.
                        initData();
                    }
                    ToastUtils.showToast(ArticalInfoActivity.this, msg);
                } catch (Exception e) {
                }

            }
        });
    }

    //生成点赞数据
    public void createThumb() {

        HashMap<String, String> map = new HashMap<String, String>();
        // The state is flipped before the request: with isLike false, score "1" is sent and isLike
        // becomes true, and if the server then answers isOk false the callback sets it back to
        // false.
        if (isLike){ //取消点赞
            map.put("score", "-1");
            isLike = false;
        }else {
            map.put("score", "1");
            isLike = true;
        }
        map.put("fkId", mId);
        map.put("memberId", loginAccount.getLoginUserID());
        sendThumbUpData(map);
    }

    // 提交点赞数据
    private void sendThumbUpData(HashMap<String, String> map) {
        manager.sendComplexForm("https://api.shop.example/api/trend/addOrDeleteTrendLike", map, new OkHttpManager.Fun4() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    String msg = jsonObject.getString("msg");
                    // On success the icon is drawn from the already-flipped isLike, and an UpData
                    // broadcast tells the article list to refresh.
                    if (jsonObject.getBoolean("isOk")) {
                        if (isLike){
                            Glide.with(ArticalInfoActivity.this).load(R.mipmap.thumb_up).asBitmap().into(mImg3);
                        }else {
                            Glide.with(ArticalInfoActivity.this).load(R.mipmap.thumn_dowm).asBitmap().into(mImg3);
                        }
                        //点赞成功发送消息，刷新文章列表
                        Intent intent = new Intent();
                        intent.setAction("UpData");
                        LocalBroadcastManager.getInstance(ArticalInfoActivity.this).sendBroadcast(intent);
                    } else {
                        // A rejected request undoes the optimistic flip from createThumb, so the
                        // flag and the icon stay in step.
                        isLike = !isLike;
                    }
                    ToastUtils.showToast(ArticalInfoActivity.this, msg);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    // 注册广播消息
    @Override
    public void onResume() {
        // The receiver is registered on every resume and removed on every pause, so reply and
        // delete broadcasts are handled only while this screen is in the foreground.
        IntentFilter filter = new IntentFilter();
        filter.addAction("action.edittext");
        filter.addAction("action.delete.comments"); // 删除评论
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
        // This check skips the first resume after onCreate, since onPageFinished loads comments
        // itself, but refreshes the list when the user returns from another screen.
        if (isLoadComplete) {
            initData();
        }
        super.onResume();
    }

    // 取消广播消息
    @Override
    public void onPause() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // The web view is destroyed before the base class finishes tearing the activity down.
        mWebView.destroy();
        super.onDestroy();
    }

    //删除文章
    public void showDeleteDialog() {
        ShowToastDialog dialog = new ShowToastDialog();
        dialog.showDialog("是否删除？", "确定",true, this,true);
        // The delete request is sent from the dialog's dismiss callback, with the article id as id
        // and the current user as memberId.
        dialog.setOnDialogDissmissListener(new ShowToastDialog.OnDialogDissmissListener() {
            @Override
            public void onDissmiss() {
                HashMap<String,String> map = new HashMap<>();
                map.put("id",mId);
                map.put("memberId",LoginAccount.getInstance().getLoginUserID());
                deleteArtical(map);
            }
        });
    }
}
