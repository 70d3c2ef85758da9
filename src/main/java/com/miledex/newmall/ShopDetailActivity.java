/*
 * Shows a merchant's detail page. A WebView loads the page passed in the link extra, and once
 * loading finishes the native section below it is shown and filled with a goods list and the
 * merchant's favorite state. Four tabs switch one MyListView between three goods categories and
 * user comments by swapping its adapter, and the int field type remembers the active tab for the
 * more buttons. Goods lists go through getData. Comment and favorite requests go through numbered
 * Handler messages: 1 lists comments, 2 adds one, 3 deletes one, 4 toggles the favorite and 5
 * queries it. The page sends a phone number and a GoodPrice object back through MyWebView's
 * listener, which drive dialing, coupons and sharing, while local broadcasts open reply dialogs or
 * request comment deletion.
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
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nirhart.parallaxscroll.views.ParallaxScrollView;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.miledex.newmall.account.LoginAccount;
import com.miledex.newmall.adapter.CommentAdapter;
import com.miledex.newmall.adapter.GoodPriceAdapter;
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
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 商户详情
 */
public class ShopDetailActivity extends BaseActivity implements CommentDialog.OnCommentClickListener {
    /**
     * Log tag used by the Handler callbacks when they print each server reply.
     */
    public static final String TAG = "ShopDetailActivity";
    /**
     * 返回
     */
    private FrameLayout layout_back;
    /**
     * 好价、上新、好物
     */
    private TextView text_good_price, text_update, text_fine_goods;
    /**
     * The single list under the tabs. Its adapter is either goodPriceAdapter or commentAdapter,
     * depending on the active tab. The footerErrorView footer is removed before each new response
     * is applied, and added back when the new result list is empty.
     */
    private MyListView shop_list;
    /**
     * 分享
     */
    private TextView btn_share;
    /**
     * 说明文字「为您推荐价格优惠的商品」「为您推荐最新商品」「更多」
     */
    private TextView text_describe, click_describe, more;
    /**
     * 收藏商户
     */
    private TextView btn_enshrine;
    /**
     * 领取优惠
     */
    private ImageView btn_coupon;
    /**
     * Loaded with link in initViews. Its LoadData callback delivers type 1 phone numbers and type
     * 2 GoodPrice JSON, and webViewClient reacts to its page events.
     */
    private MyWebView mWebView;
    /**
     * A new dialog is built for every fresh comment or reply, with this activity as listener, so
     * button1 and button2 below receive its button presses.
     */
    private CommentDialog commentDialog;
    /**
     * Built only when the comment tab is chosen and set to null by every goods tab, so each visit
     * to the comment tab gets a fresh adapter over dataList.
     */
    private CommentAdapter commentAdapter;
    /**
     * Set to null by the comment tab. getData then builds a new adapter and reattaches it to
     * shop_list, instead of calling notifyDataChange on an adapter the list no longer shows.
     */
    private GoodPriceAdapter goodPriceAdapter;
    /**
     * Comment rows behind commentAdapter. Handler message 1 clears and refills this same instance,
     * so the adapter built over it stays in step.
     */
    private List<CommentList> dataList = new ArrayList<>();
    /**
     * Text typed into the comment dialog. button2 saves it, and handler message 2 reads it when it
     * builds the add request.
     */
    private String commentContent;
    private String intent_newsID;
    /**
     * Sent as pId by message 2. A reply broadcast fills it with the parent comment's ID, and
     * btn_comment resets it to null so a top-level comment carries no parent.
     */
    private String intent_parentID;
    private String intent_parentName;
    /**
     * Comment ID taken from a delete broadcast and sent as cId by handler message 3.
     */
    private String intent_keyID;
    /**
     * Page address from the launching intent, loaded into mWebView during initViews.
     */
    private String link;
    /**
     * Merchant ID from the launching intent. It goes with every goods request, is passed to
     * NewShopListActivity, and stands in for fkId when no fkId is given.
     */
    private String mchId;
    private String Phone;
    private TextView text_comment;
    private TextView btn_comment;

    /**
     * 评论与收藏所用的 ID，为空时取 mchId
     */
    private String fkId;
    private LinearLayout layout_goods;
    private RelativeLayout layout_describe, layout, layout_comment;
    private ParallaxScrollView scrollview;
    /**
     * Labels for the coupon chooser. Every coupon click resets each entry to its label, or to an
     * empty string when the matching link is missing.
     */
    private String[] items = new String[]{"支付宝领取", "微信领取"};
    private int imageHeight = 200;
    /**
     * Active tab: 0 good price, 1 comments, 2 new arrivals, 3 fine goods. The more and
     * click_describe handlers read it to pick the next screen, and getData passes it to
     * GoodPriceAdapter.
     */
    private int type = 0;
    /**
     * getData replaces this with each parsed response rather than refilling it, then hands the new
     * list to the adapter through its constructor or notifyDataChange.
     */
    private List<GoodPrice> mGoodsLists = new ArrayList<>();
    /**
     * Merchant data the page sends as LoadData type 2. It stays null until then, which
     * setSharePlatform checks; the coupon button stays hidden until a GoodPrice with both links
     * arrives.
     */
    GoodPrice goodPrice;

    /**
     * 接受广播
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Registered only between onResume and onPause, so broadcasts sent while the screen is
            // in the background are not handled. The edittext action opens a reply dialog. The
            // delete action stores keyID and posts message 3, which reloads comments through
            // message 1 on success.
            if (intent.getAction().equals("action.edittext")) {
                intent_newsID = intent.getStringExtra("NewsID");
                intent_parentID = intent.getStringExtra("ParentID");
                intent_parentName = intent.getStringExtra("ParentName");
                // ParentID is kept in intent_parentID so the add request sent later by message 2
                // links the reply to its parent. The reply name is set after show.
                commentDialog = new CommentDialog(ShopDetailActivity.this, false, "0");
                commentDialog.createCommentDialog();
                commentDialog.show();
                commentDialog.setOnCommentClickListener(ShopDetailActivity.this);
                commentDialog.setReplyName("回复:" + intent_parentName);

            } else if (intent.getAction().equals("action.delete.comments")) {
                intent_keyID = intent.getStringExtra("keyID");
                // This deleting dialog is cancelled inside message 3's response callback.
                LoadingDialog.createLoadingDialog(ShopDetailActivity.this, "正在删除...");
                handler.sendEmptyMessage(3);
            }
        }
    };

    ShareDialog.ShareDialogOnClickListener listener = new ShareDialog.ShareDialogOnClickListener() {
        @Override
        public void onClick(View v) {
            // Cancel only closes the dialog. The first three targets share at once through
            // setSharePlatform. The last two first ask for storage access through getPerMission,
            // passing 1 or 2 so the callback knows which target to use.
            switch (v.getId()) {
                case R.id.text_cancel:
                    shareDialog.cancelDialog();
                    break;
                case R.id.share_weixin://微信朋友
                    setSharePlatform(SHARE_MEDIA.WEIXIN);
                    break;
                case R.id.share_sina://新浪微博
                    setSharePlatform(SHARE_MEDIA.SINA);
                    break;
                case R.id.share_weixin_circle://微信朋友圈
                    setSharePlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
                    break;
                case R.id.share_qq://QQ
                    getPerMission(1);
                    break;
                case R.id.share_qzone://QQ空间
                    getPerMission(2);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().addActivity(this);
        setContentView(R.layout.shop_detail_activity);
        // initViews must run before initViewListener, because the listener setup calls methods on
        // views that initViews looks up. Reversing them would throw a NullPointerException.
        initErrorFooterView();
        initUniversalImage();
        initViews();
        initViewListener();
        try {
            // Build.VERSION.SDK is the API level as a string. Hardware acceleration is requested
            // from API 11 on, and any parse failure is ignored so the screen still opens.
            if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.HONEYCOMB) {
                ShopDetailActivity.this.getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
        } catch (Exception e) {
        }

    }

    public void initViews() {
        // An absent or empty fkId extra falls back to mchId, so comments and favorites then target
        // the merchant itself. For example, fkId "" with mchId "42" gives fkId "42".
        fkId = getIntent().getStringExtra("fkId");
        link = getIntent().getStringExtra("link");
        mchId = getIntent().getStringExtra("mchId");
        if (fkId == null || fkId.equals("")) {
            fkId = mchId;
        }
        layout_back = (FrameLayout) findViewById(R.id.layout_back);
        layout = (RelativeLayout) findViewById(R.id.layout);
        layout_describe = (RelativeLayout) findViewById(R.id.layout_describe);
        layout_comment = (RelativeLayout) findViewById(R.id.layout_comment);
        scrollview = (ParallaxScrollView) findViewById(R.id.scrollview);
        layout_goods = (LinearLayout) findViewById(R.id.layout_goods);
        shop_list = (MyListView) findViewById(R.id.shop_list);
        btn_share = (TextView) findViewById(R.id.btn_share);

        text_good_price = (TextView) findViewById(R.id.text_good_price);// 好价
        text_fine_goods = (TextView) findViewById(R.id.text_fine_goods); // 好物
        text_update = (TextView) findViewById(R.id.text_update); // 上新

        text_comment = (TextView) findViewById(R.id.text_comment); // 评论
        text_describe = (TextView) findViewById(R.id.text_describe);//为您推荐xx
        click_describe = (TextView) findViewById(R.id.click_describe); // 更多(总数)

        btn_enshrine = (TextView) findViewById(R.id.btn_enshrine);
        btn_comment = (TextView) findViewById(R.id.btn_comment);
        btn_coupon = (ImageView) findViewById(R.id.btn_coupon);
        mWebView = (MyWebView) findViewById(R.id.webview);
        text_describe.setText("为您推荐价格优惠的商品");
        more = (TextView) findViewById(R.id.more);

        // This dialog stays up until onPageFinished or a failing path cancels it.
        LoadingDialog.createLoadingDialog(this, "加载中...");
        //网页加载完成前隐藏下方内容，加载完成后再显示
        setViewShowed(View.GONE);
        mWebView.loadUrl(link);

        // The first adapter uses type 0 to match the good price tab, which the first goods request
        // after the page loads fills.
        goodPriceAdapter = new GoodPriceAdapter(this, 0, mGoodsLists);
        shop_list.setAdapter(goodPriceAdapter);
        // Hidden from the start. It only becomes visible once the page sends a GoodPrice in which
        // both coupon links are non-empty.
        btn_coupon.setVisibility(View.GONE);
        mWebView.setOnLoadDataListener(new MyWebView.LoadData() {
            @Override
            public void getData(String msg, int type) {
                // Type 1 carries a number to dial. Type 2 carries GoodPrice JSON; if parsing or
                // the link checks throw, the stack trace is printed and the button keeps its
                // state.
                switch (type) {
                    case 1:
                        Phone = msg;
                        askPerMission(Phone);
                        break;
                    case 2:
                        try {
                            goodPrice = JSON.parseObject(msg, GoodPrice.class);
                            if (goodPrice.getWxLink() != null && goodPrice.getWxLink().length() > 0 && goodPrice.getZbfLink() != null && goodPrice.getZbfLink().length() > 0) {
                                btn_coupon.setVisibility(View.VISIBLE);
                            }
                            Log.e("TAG+++goodPrice", goodPrice.toString());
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

    private void askPerMission(final String phone) {
        // 动态申请拨号权限
        RxPermissions rxPermissions = new RxPermissions(this);

        // requestEach emits one Permission result. If granted, the dialer opens with the number. A
        // denial that still allows asking again shows a toast, and a denial without a rationale
        // shows a dialog pointing to settings.
        rxPermissions
                .requestEach(Manifest.permission.CALL_PHONE)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) {
                        if (permission.granted) {
                            Intent intent = new Intent(Intent.ACTION_DIAL,
                                    Uri.parse("tel:" + phone));
                            startActivity(intent);
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            ToastUtils.showToast(ShopDetailActivity.this, "拨打电话需要开启权限");
                        } else {
                            DialogUtils.showPermissionDialog(ShopDetailActivity.this, "需要开启拨打电话的权限", "去设置", "取消");
                        }
                    }
                });
    }

    /**
     * 设置下方内容的可见性
     */
    private void setViewShowed(int visibility) {
        // Switches every native block under the page at once. initViews hides them, and
        // onPageFinished shows them only when the network is connected.
        layout_goods.setVisibility(visibility);
        layout.setVisibility(visibility);
        more.setVisibility(visibility);
        layout_describe.setVisibility(visibility);
        layout_comment.setVisibility(visibility);
    }


    @Override
    public void onResume() {
        // The same receiver instance handles both actions. onPause unregisters it, so registration
        // always matches the time the screen is in the foreground.
        IntentFilter filter = new IntentFilter();
        filter.addAction("action.edittext");
        filter.addAction("action.delete.comments");
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
        super.onResume();
    }


    public void initViewListener() {
        // Each of these views sends its clicks to onClick below, which switches on the view ID.
        layout_back.setOnClickListener(this);
        btn_enshrine.setOnClickListener(this);
        btn_coupon.setOnClickListener(this);
        btn_comment.setOnClickListener(this);
        btn_share.setOnClickListener(this);
        click_describe.setOnClickListener(this);
        text_good_price.setOnClickListener(this);// 好价
        text_fine_goods.setOnClickListener(this);// 好物
        text_update.setOnClickListener(this);// 上新
        text_comment.setOnClickListener(this);// 评论
        more.setOnClickListener(this);// 更多
        // Attaching the client is what links page-finish, error and URL-interception events to
        // webViewClient.
        mWebView.setWebViewClient(webViewClient);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The more label and click_describe route the same way. Type 1 opens
            // CommentListActivity for fkId; types 0, 2 and 3 open NewShopListActivity with type,
            // mchId and a title. Each branch returns, so the break is reached only for an unknown
            // type.
            case R.id.more:
                Intent intent = new Intent(ShopDetailActivity.this, NewShopListActivity.class);
                intent.putExtra("type", type);
                intent.putExtra("mchId", mchId);
                if (type == 0) {
                    intent.putExtra("title", "好价");
                    startActivity(intent);
                    return;
                }
                if (type == 1) {
                    startActivity(new Intent(ShopDetailActivity.this, CommentListActivity.class).putExtra("type","1").putExtra("fkId", fkId));
                    return;
                }
                if (type == 2) {
                    intent.putExtra("title", "上新");
                    startActivity(intent);
                    return;
                }
                if (type == 3) {
                    intent.putExtra("title", "好物");
                    startActivity(intent);
                    return;
                }
                break;
            case R.id.layout_back:
                finish();
                break;
            // Each goods tab sets type, turns its own label black and the others gray, drops
            // commentAdapter, and requests the list with a server type code. This tab sends "1"
            // while type becomes 0; fine goods sends "3" with type 3; new arrivals sends "2" with
            // type 2.
            case R.id.text_good_price:
                more.setVisibility(View.VISIBLE);
                commentAdapter = null;
                type = 0;
                text_describe.setText("为您推荐价格优惠的商品");
                text_comment.setTextColor(getResources().getColor(R.color.background_gray));
                text_update.setTextColor(getResources().getColor(R.color.background_gray));
                text_good_price.setTextColor(getResources().getColor(R.color.black));
                text_fine_goods.setTextColor(getResources().getColor(R.color.background_gray));

                // timestamp is the current time in milliseconds as a string, so repeated requests
                // differ.
                HashMap<String, String> map = new HashMap<>();
                map.put("mchId", mchId);
                // The inherited loginAccount supplies the user ID; the goods tabs make no login
                // check.
                map.put("id", loginAccount.getLoginUserID());
                map.put("type", "1");
                map.put("timestamp", System.currentTimeMillis() + "");
                String url = "https://mall.api.shophost.example/api/goods/list";
                LoadingDialog.createLoadingDialog(this, "加载中...");
                getData(url, map);
                break;
            case R.id.text_fine_goods:
                more.setVisibility(View.VISIBLE);
                commentAdapter = null;
                type = 3;
                text_describe.setText("为您推荐高品质商品");
                text_comment.setTextColor(getResources().getColor(R.color.background_gray));
                text_update.setTextColor(getResources().getColor(R.color.background_gray));
                text_good_price.setTextColor(getResources().getColor(R.color.background_gray));
                text_fine_goods.setTextColor(getResources().getColor(R.color.black));

                HashMap<String, String> mapfine = new HashMap<>();
                mapfine.put("mchId", mchId);
                mapfine.put("id", loginAccount.getLoginUserID());
                mapfine.put("type", "3");
                mapfine.put("timestamp", System.currentTimeMillis() + "");
                String url_fine = "https://mall.api.shophost.example/api/goods/list";
                LoadingDialog.createLoadingDialog(this, "加载中...");
                getData(url_fine, mapfine);
                break;
            case R.id.text_update:
                more.setVisibility(View.VISIBLE);
                commentAdapter = null;
                type = 2;
                text_describe.setText("为您推荐最新商品");
                text_comment.setTextColor(getResources().getColor(R.color.background_gray));
                text_update.setTextColor(getResources().getColor(R.color.black));
                text_good_price.setTextColor(getResources().getColor(R.color.background_gray));
                text_fine_goods.setTextColor(getResources().getColor(R.color.background_gray));

                HashMap<String, String> mapupgrade = new HashMap<>();
                mapupgrade.put("mchId", mchId);
                mapupgrade.put("id", loginAccount.getLoginUserID());
                mapupgrade.put("type", "2");
                mapupgrade.put("timestamp", System.currentTimeMillis() + "");
                String url_upgrade = "https://mall.api.shophost.example/api/goods/list";
                LoadingDialog.createLoadingDialog(this, "加载中...");
                getData(url_upgrade, mapupgrade);
                break;
            // Hides more because the comment view has its own count link. Drops goodPriceAdapter
            // so the next goods tab rebuilds it, and attaches a new CommentAdapter over dataList
            // before message 1 fills it.
            case R.id.text_comment:
                more.setVisibility(View.GONE);
                goodPriceAdapter = null;
                type = 1;
                text_describe.setText("网友评价");
                text_comment.setTextColor(getResources().getColor(R.color.black));
                text_update.setTextColor(getResources().getColor(R.color.background_gray));
                text_good_price.setTextColor(getResources().getColor(R.color.background_gray));
                text_fine_goods.setTextColor(getResources().getColor(R.color.background_gray));
                commentAdapter = new CommentAdapter(this, dataList, mImageLoader, options);
                shop_list.setAdapter(commentAdapter);
                LoadingDialog.createLoadingDialog(this, "加载中...");
                handler.sendEmptyMessage(1);
                break;
            case R.id.click_describe:
                Intent intentList = new Intent(ShopDetailActivity.this, NewShopListActivity.class);
                intentList.putExtra("type", type);
                intentList.putExtra("mchId", mchId);
                if (type == 0) {
                    intentList.putExtra("title", "好价");
                    startActivity(intentList);
                    return;
                }
                if (type == 1) {
                    startActivity(new Intent(ShopDetailActivity.this, CommentListActivity.class).putExtra("type","1").putExtra("fkId", fkId));
                    return;
                }
                if (type == 2) {
                    intentList.putExtra("title", "上新");
                    startActivity(intentList);
                    return;
                }
                if (type == 3) {
                    intentList.putExtra("title", "好物");
                    startActivity(intentList);
                    return;
                }
                break;
            case R.id.btn_share:
                // A new ShareDialog is built on every click. Its listener ends in
                // setSharePlatform, which needs goodPrice from the page.
                shareDialog = new ShareDialog(this, listener);
                shareDialog.createShareDialog();
                break;
            case R.id.btn_comment:
                // 新评论不是回复
                intent_parentID = null;
                commentDialog = new CommentDialog(this, false, "0", null);
                commentDialog.createCommentDialog();
                commentDialog.show();
                commentDialog.setOnCommentClickListener(ShopDetailActivity.this);
                break;
            case R.id.btn_enshrine:
                // 判断是否登录
                if (!MyApplication.getInstance().isLoginState()) {
                    Intent intent_login = new Intent(ShopDetailActivity.this, LoginActivity.class);
                    startActivity(intent_login);
                    return;
                }
                handler.sendEmptyMessage(4);
                break;
            case R.id.btn_coupon:
                // Only reachable once the button is visible, which requires goodPrice with both
                // links set. A missing link turns its label into an empty string.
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
                        // Opens the link with ACTION_VIEW. If starting the activity throws, for
                        // example because no app can handle the link, a toast is shown instead.
                        try {
                            Uri uri2 = Uri.parse(goodPrice.getZbfLink());
                            Intent intent2 = new Intent(Intent.ACTION_VIEW, uri2);
                            startActivity(intent2);
                        } catch (Exception e) {
                            ToastUtils.showToast(ShopDetailActivity.this, "无法跳转到支付宝，请检查您是否安装了支付宝!");
                        }
                    }
                });
                chooseDialog.setOnSettingChinkListener(new ChooseDialog.OnSettingChinkListener() {
                    @Override
                    public void onChickButton1() {
                        try {
                            Uri uri1 = Uri.parse(goodPrice.getWxLink());
                            Intent intent1 = new Intent(Intent.ACTION_VIEW, uri1);
                            startActivity(intent1);
                        } catch (Exception e) {
                            ToastUtils.showToast(ShopDetailActivity.this, "无法跳转到微信，请检查您是否安装了微信!");
                        }
                    }
                });
                break;
        }
    }

    /**
     * Created during field setup on the main thread, so its messages run on the main looper. Each
     * case clears the inherited map field and refills it before posting through the inherited
     * manager, so no key from an earlier request carries over.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 查询评论内容
                case 1:
                    map.clear();
                    map.put("id", LoginAccount.getInstance().getLoginUserID());
                    map.put("type", "1");
                    // Uses mchId as the comment target whenever fkId is null.
                    if (fkId == null) {
                        map.put("fkId", mchId);
                    } else {
                        map.put("fkId", fkId);
                    }
                    manager.sendComplexForm("https://mall.api.shophost.example/api/comment/list",
                            map, new OkHttpManager.Fun4() {
                                @Override
                                public void onResponse(JSONObject jsonObject) {
                                    Log.i(TAG, jsonObject.toString());
                                    // The empty-list footer is removed before the new data is
                                    // applied, so it appears at most once, and only when the new
                                    // list is empty.
                                    shop_list.removeFooterView(footerErrorView);
                                    LoadingDialog.cancelDialog();
                                    try {
                                        dataList.clear();
                                        System.out.println(jsonObject.toString());
                                        String msg = jsonObject.getString("msg");
                                        boolean isOk = jsonObject.getBoolean("isOk");
                                        if (isOk) {
                                            JSONObject data, page;
                                            //data对象
                                            data = new JSONObject(jsonObject.getString("data"));
                                            try {
                                                // If data has no Page, the callback ends here;
                                                // dataList was already cleared and the adapter is
                                                // not told.
                                                page = new JSONObject(data.getString("Page"));
                                            } catch (Exception e) {
                                                return;
                                            }

                                            // The total from totalRow becomes the count label. For
                                            // example, totalRow 37 shows 更多(37), however many rows
                                            // list holds.
                                            click_describe.setText("更多(" + page.getInt("totalRow") + ")");
                                            dataList.addAll(JSON.parseArray(page.getString("list"), CommentList.class));
                                            if (dataList.size() == 0) {
                                                shop_list.addFooterView(footerErrorView);
                                            }
                                            // The adapter receives the same instance it was built
                                            // over.
                                            commentAdapter.updateCommentData(dataList);
                                        } else {
                                            ToastUtils.showToast(ShopDetailActivity.this, msg);
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                            });
                    break;
                // 发送评论
                case 2:
                    map.clear();
                    map.put("id", LoginAccount.getInstance().getLoginUserID());
                    map.put("type", "1");
                    map.put("fkId", fkId);
                    map.put("content", commentContent);
                    // pId is null for a top-level comment and holds the parent ID for a reply.
                    map.put("pId", intent_parentID);
                    manager.sendComplexForm("https://mall.api.shophost.example/api/comment/add",
                            map, new OkHttpManager.Fun4() {
                                @Override
                                public void onResponse(JSONObject jsonObject) {
                                    Log.i(TAG, jsonObject.toString());
                                    try {
                                        LoadingDialog.cancelDialog();
                                        System.out.println(jsonObject.toString());
                                        String msg = jsonObject.getString("msg");
                                        boolean isOk = jsonObject.getBoolean("isOk");
                                        // On success, message 1 reloads the comments. The server's
                                        // msg is toasted whether or not the add succeeded.
                                        if (isOk) {
                                            handler.sendEmptyMessage(1);
                                        }
                                        ToastUtils.showToast(ShopDetailActivity.this, msg);
                                    } catch (Exception e) {
                                    }
                                }
                            });
                    break;
                case 3:      // 删除评论
                    map.clear();
                    map.put("id", LoginAccount.getInstance().getLoginUserID());
                    map.put("cId", intent_keyID);
                    manager.sendComplexForm("https://mall.api.shophost.example/api/comment/del",
                            map, new OkHttpManager.Fun4() {
                                @Override
                                public void onResponse(JSONObject jsonObject) {
                                    Log.i(TAG, jsonObject.toString());
                                    try {
                                        LoadingDialog.cancelDialog();
                                        System.out.println(jsonObject.toString());
                                        String msg = jsonObject.getString("msg");
                                        boolean isOk = jsonObject.getBoolean("isOk");
                                        // A successful delete reloads the list through message 1,
                                        // which also updates the count in click_describe.
                                        if (isOk) {
                                            handler.sendEmptyMessage(1);
                                        }
                                        ToastUtils.showToast(ShopDetailActivity.this, msg);
                                    } catch (Exception e) {
                                    }
                                }
                            });

                    break;
                case 4:     // 收藏
                    map.clear();
                    map.put("id", LoginAccount.getInstance().getLoginUserID());
                    map.put("type", "1");
                    map.put("fkId", fkId);
                    manager.sendComplexForm("https://mall.api.shophost.example/api/favorite/add",
                            map, new OkHttpManager.Fun4() {
                                @Override
                                public void onResponse(JSONObject jsonObject) {
                                    Log.i(TAG, jsonObject.toString());
                                    try {
                                        LoadingDialog.cancelDialog();
                                        System.out.println(jsonObject.toString());
                                        String msg = jsonObject.getString("msg");
                                        boolean isOk = jsonObject.getBoolean("isOk");
                                        if (isOk) {
                                            JSONObject data;
                                            // The favorite endpoint toggles. cancel false means
                                            // the merchant is now saved; true means it was
                                            // removed. The button text and icon follow.
                                            data = new JSONObject(jsonObject.getString("data"));
                                            boolean cancel = data.getBoolean("cancel");
                                            if (!cancel) { // 收藏
                                                btn_enshrine.setText("已收藏");
                                                btn_enshrine.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.shop_enshrined, 0, 0, 0);
                                            } else { // 取消收藏
                                                btn_enshrine.setText("收藏");
                                                btn_enshrine.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.shop_enshrine, 0, 0, 0);
                                            }
                                        }
                                        ToastUtils.showToast(ShopDetailActivity.this, msg);
                                    } catch (Exception e) {
                                    }
                                }
                            });
                    break;
                case 5:      // 查询是否收藏
                    map.clear();
                    map.put("id", LoginAccount.getInstance().getLoginUserID());
                    map.put("fkId", fkId);
                    manager.sendComplexForm("https://mall.api.shophost.example/api/favorite/has",
                            map, new OkHttpManager.Fun4() {
                                @Override
                                public void onResponse(JSONObject jsonObject) {
                                    Log.i(TAG, jsonObject.toString());
                                    try {
                                        LoadingDialog.cancelDialog();
                                        System.out.println(jsonObject.toString());
                                        // msg is read but unused, so a reply without it ends in
                                        // the catch. This query shows no toast.
                                        jsonObject.getString("msg");
                                        boolean isOk = jsonObject.getBoolean("isOk");
                                        if (isOk) {
                                            JSONObject data;
                                            data = new JSONObject(jsonObject.getString("data"));
                                            // has sets the initial button state: "收藏" with the
                                            // plain icon when not saved, "已收藏" with the filled
                                            // icon when saved.
                                            boolean has = data.getBoolean("has");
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
                default:
                    break;
            }
        }
    };

    /**
     * 网页加载
     */
    WebViewClient webViewClient = new WebViewClient() {

        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Log.i("nnn", "地址" + url);
            super.onPageStarted(view, url, favicon);
        }

        // The first data loads wait for the page. The loading dialog closes. With a connection,
        // the native section is shown, the good price list is requested with server type "1", and
        // message 5 checks whether the merchant is already saved. Without one, only a toast
        // appears and the section stays hidden.
        public void onPageFinished(WebView view, String url) {
            Log.i(">>>>>>>>>>>>", "<<<<<<网页加载完毕");
            LoadingDialog.cancelDialog();
            if (NetworkUtil.isNetworkConnected(ShopDetailActivity.this)) {
                mWebView.loadImage();
                setViewShowed(View.VISIBLE);
                HashMap<String, String> map = new HashMap<>();
                map.put("mchId", mchId);
                map.put("id", loginAccount.getLoginUserID());
                map.put("type", "1");
                map.put("timestamp", System.currentTimeMillis() + "");
                getData("https://mall.api.shophost.example/api/goods/list", map);
                // 查询是否收藏
                handler.sendEmptyMessage(5);
            } else {
                ToastUtils.showToast(ShopDetailActivity.this, getString(R.string.error_network));
            }
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            // Cancelling the SslErrorHandler stops the page with the certificate error from
            // continuing to load.
            sslErrorHandler.cancel();
            Log.i("nnn", "onReceivedSslError");
            super.onReceivedSslError(webView, sslErrorHandler, sslError);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Log.i("nnn", "onReceivedError");
            // On a load error, loading stops and the whole WebView is hidden; the native section
            // keeps its current visibility.
            view.stopLoading();
            mWebView.setVisibility(View.GONE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String s) {
            // Links the Youzan SDK recognizes as its host open in YouZanMallActivity when a
            // non-empty login user ID exists, and in LoginActivity otherwise. Returning true keeps
            // them out of this WebView; every other link returns false and loads here.
            if (WebUtil.isYouzanHost(s)) {
                if (null != LoginAccount.getInstance().getLoginUserID()
                        && LoginAccount.getInstance().getLoginUserID().length() > 0) {
                    Intent intent = new Intent(ShopDetailActivity.this, YouZanMallActivity.class);
                    intent.putExtra("path", s);
                    startActivity(intent);
                } else {
                    ShopDetailActivity.this.startActivity(new Intent(ShopDetailActivity.this, LoginActivity.class));
                }

                // 由于前面已经判定了，此处网页地址一定是有赞店铺的链接，所以此处直接返回true
                return true;
            }
            return false;
        }
    };

    /**
     * 请求网络数据
     */
    private void getData(String url, HashMap<String, String> map) {

        // Shared goods request for the three goods tabs and the load after the page finishes. The
        // reply holds isOk, msg and data, and data holds Page with totalRow and list. A missing
        // data defaults to an empty object. With isOk true, reading Page then throws into the
        // inner catch, which closes the dialog without touching the list.
        manager.sendComplexForm(url, map,
                new OkHttpManager.Fun4() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        try {
                            shop_list.removeFooterView(footerErrorView);
                            Log.e("TAG+++111", jsonObject.toString());
                            String msg = jsonObject.getString("msg");
                            boolean isOk = jsonObject.getBoolean("isOk");
                            JSONObject data;
                            data = new JSONObject(jsonObject.optString("data", "{}"));
                            JSONObject page;
                            try {
                                if (isOk) {
                                    page = new JSONObject(data.getString("Page"));
                                    click_describe.setText("更多(" + page.getInt("totalRow") + ")");
                                    // The field is replaced with the parsed list. An empty result
                                    // adds the error footer and hides more, since there is nothing
                                    // further to open.
                                    mGoodsLists = com.alibaba.fastjson.JSONObject.parseArray(page.getString("list"), GoodPrice.class);
                                    Log.e("TAG+++222", mGoodsLists.toString());
                                    if (mGoodsLists.size() == 0) {
                                        shop_list.addFooterView(footerErrorView);
                                        more.setVisibility(View.GONE);
                                    }
                                    // A null adapter means the comment tab was shown last, so a
                                    // new adapter is built and set on shop_list in place of
                                    // commentAdapter. Otherwise the existing one gets the new list
                                    // and type.
                                    if (goodPriceAdapter == null) {
                                        goodPriceAdapter = new GoodPriceAdapter(ShopDetailActivity.this, type, mGoodsLists);
                                        shop_list.setAdapter(goodPriceAdapter);
                                    } else {
                                        goodPriceAdapter.notifyDataChange(mGoodsLists, type);
                                    }
                                } else {
                                    ToastUtils.showToast(ShopDetailActivity.this, msg);
                                }
                            } catch (Exception e) {
                                LoadingDialog.cancelDialog();
                                return;
                            }

                            // Each path through this callback closes the loading dialog, including
                            // both catch blocks.
                            LoadingDialog.cancelDialog();
                        } catch (Exception e) {
                            LoadingDialog.cancelDialog();
                        }
                    }
                });
    }

    @Override
    public void onPause() {
        // Pairs with the registration in onResume; unregistering here stops broadcasts from
        // reaching a paused screen.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        //释放 WebView
        mWebView.destroy();
        super.onDestroy();
    }

    @Override
    public void button1(String str) {
        // Toggles the soft keyboard; the passed text is not used here.
        Utils.toggleInput(ShopDetailActivity.this);

    }

    @Override
    public void button2(String str, String mPublicOrPrivate) {
        // The content is stored before the login check, so it is still in the field if the user is
        // sent to LoginActivity.
        commentContent = str;
        if (!MyApplication.getInstance().isLoginState()) {
            Intent intent_login = new Intent(ShopDetailActivity.this, LoginActivity.class);
            startActivity(intent_login);
            return;
        }
        // Only the exact empty string is refused; any other text, including whitespace, is
        // submitted through message 2.
        if (!"".equals(str)) {
            LoadingDialog.createLoadingDialog(this, "正在提交...");
            handler.sendEmptyMessage(2);
        } else {
            ToastUtils.showToast("内容不能为空!");
        }

    }

    // 动态申请读写权限
    public void getPerMission(final int type) {
        RxPermissions rxPermissions = new RxPermissions(this);

        // request emits a single Boolean that is true only when both storage permissions are
        // granted. type 1 then shares to SHARE_MEDIA.QQ, and any other value to SHARE_MEDIA.QZONE.
        rxPermissions
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) {
                        if (aBoolean) {
                            if (type == 1) {
                                setSharePlatform(SHARE_MEDIA.QQ);
                            } else {
                                setSharePlatform(SHARE_MEDIA.QZONE);
                            }
                        } else {
                            DialogUtils.showPermissionDialog(ShopDetailActivity.this, "需要开启存储权限", "去设置", "取消");
                        }
                    }
                });

    }

    public void setSharePlatform(SHARE_MEDIA sharePlatform) {
        // goodPrice is null until the page sends LoadData type 2, so sharing before then only
        // shows a toast.
        if (goodPrice == null) {
            ToastUtils.showToast(ShopDetailActivity.this, "分享数据出错");
            return;
        }
        // 参数一:上下文,参数二:分享图片来源(可以是:Bitmap类型 ; drawable类型 ; uri类型 ; url地址 ; 本地图片文件 ; 资源文件 )
        UMImage thumb = new UMImage(this, goodPrice.getImgIn());
        thumb.compressStyle = UMImage.CompressStyle.SCALE;//压缩方式 大小压缩


        // The web card takes its link, title and description from goodPrice. The share callback
        // receives goodPrice's ID for whatever handling BaseActivity's listener does after
        // sharing.
        UMWeb web = new UMWeb(goodPrice.getLink()); //分享连接
        web.setTitle(goodPrice.getName());
        web.setThumb(thumb);
        web.setDescription(goodPrice.getInfo());
        new ShareAction(this)
                .withMedia(web)
                .setPlatform(sharePlatform)
                .setCallback(new BaseActivity.CustomShareListener(this, goodPrice.getId()))
                .share();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super runs first so the base activity still sees every result before the share SDK does.
        super.onActivityResult(requestCode, resultCode, data);

        // 分享回调需要转交给 UMShareAPI
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }


}
