/*
 * A shared base for activities. onCreate fetches the login-account and HTTP-manager singletons,
 * enables swipe-back and sets a white status bar, and subclasses then call initTitleViews,
 * initErrorFooterView and initUniversalImage to bind common views and image loading. Share
 * tracking spans lifecycle callbacks. CustomShareListener.onStart stores the platform and id and
 * sets isShared, every onPause sets isSuccesed, and the next onResume that sees both flags calls
 * StatisticsShare. StatisticsShare posts the record and clears both flags when the response
 * arrives. Clicks from the title bar and the error footer all reach onClick, which subclasses
 * override.
 */
package com.miledex.newmall.base;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.magicwindow.Session;

import com.jude.swipbackhelper.SwipeBackHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.miledex.newmall.R;
import com.miledex.newmall.account.LoginAccount;
import com.miledex.newmall.dialog.ShareDialog;
import com.miledex.newmall.httpReq.OkHttpManager;
import com.miledex.newmall.system.MyApplication;
import com.miledex.newmall.utlis.BitmapUtils;
import com.miledex.newmall.utlis.StatusBarCompat;
import com.miledex.newmall.utlis.ToastUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基类
 */
public class BaseActivity extends Activity implements View.OnClickListener{
    /**
     * Title-bar views; all of them stay null until initTitleViews runs.
     */
    protected ImageView imageTitle, imageShare, imageCollect;

    protected FrameLayout layout_back;
    protected TextView text_Title, text_save;

    protected RelativeLayout relativeLayout;

    /**
     * A reused form-parameter map. StatisticsShare clears and refills it on each call, so its
     * contents last only until the next clear.
     */
    protected Map<String, String> map = new HashMap<>();

    /**
     * Null until onCreate runs.
     */
    protected OkHttpManager manager;

    /**
     * 是否已开始分享，默认否
     */
    private boolean isShared = false;

    public ShareAction mShareAction;

    /**
     * May be null. Both places that use it in the listener check for null first.
     */
    protected ShareDialog shareDialog;

    /**
     * 分享所要用到的ID，此用于保存相关信息
     */
    private String id;

    /**
     * 分享到哪个平台，即这里用于保存分享平台
     */
    private SHARE_MEDIA sharePlatform;

    /**
     * Null until onCreate runs, yet isLogined and StatisticsShare dereference it without a check.
     */
    protected LoginAccount loginAccount = null;

    // Universal Imageloader 的图片加载器
    protected ImageLoader mImageLoader;
    protected DisplayImageOptions options;
    public UMShareListener mShareListener;

    /**
     * Set true by every onPause. Cleared by onCancel and by the share response. onResume posts the
     * share record only when this flag and isShared are both true.
     */
    private boolean isSuccesed = false;

    //底部错误视图
    protected View footerErrorView;
    /**
     * Error-footer views, null until initErrorFooterView runs.
     */
    protected LinearLayout has_no_data_layout;

    protected ImageView has_no_data_image;

    protected TextView has_no_data_layout_text,network_no_text,network_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loginAccount = LoginAccount.getInstance();
        manager = OkHttpManager.getInstance();
        // Registers this activity with the swipe-back helper. That registration is paired with the
        // helper calls in onPostCreate and onDestroy below. The page gets sensitivity 0.5, a
        // relate offset of 300 and an edge of 60.
        SwipeBackHelper.onCreate(this);
        SwipeBackHelper.getCurrentPage(this).setSwipeBackEnable(true).setSwipeSensitivity(0.5f)
                .setSwipeRelateEnable(true).setSwipeRelateOffset(300).setSwipeEdge(60);
        //状态栏颜色
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white),0);
    }

    /**
     * 初始化标题栏控件
     */
    protected void initTitleViews() {
        // Must run after the subclass has set a content view holding all seven ids. If
        // layout_back, imageShare, imageCollect or text_save is missing, findViewById returns null
        // and the setOnClickListener calls below throw.
        imageTitle = (ImageView) findViewById(R.id.imageTitle);
        imageShare = (ImageView) findViewById(R.id.imageShare);
        text_Title = (TextView) findViewById(R.id.text_Title);
        text_save = (TextView) findViewById(R.id.text_save);
        relativeLayout = (RelativeLayout) findViewById(R.id.relativeLayout);
        layout_back = (FrameLayout) findViewById(R.id.layout_back);
        imageCollect = (ImageView) findViewById(R.id.imageCollect);
        // All four clickable title views report to this activity's onClick.
        layout_back.setOnClickListener(this);
        imageShare.setOnClickListener(this);
        imageCollect.setOnClickListener(this);
        text_save.setOnClickListener(this);

    }

    public void initErrorFooterView(){
        // Inflated with no parent, so the footer is not attached anywhere until the caller adds
        // it. network_text is the only footer view given a click handler.
        footerErrorView = LayoutInflater.from(this).inflate(R.layout.loading_error_view, null);
        has_no_data_layout = (LinearLayout) footerErrorView.findViewById(R.id.has_no_data_layout);
        has_no_data_image = (ImageView) footerErrorView.findViewById(R.id.has_no_data_image);
        has_no_data_layout_text = ( TextView) footerErrorView.findViewById(R.id.has_no_data_layout_text);
        network_no_text = (TextView) footerErrorView.findViewById(R.id.network_no_text);
        network_text = (TextView) footerErrorView.findViewById(R.id.network_text);
        network_text.setOnClickListener(this);
    };

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        SwipeBackHelper.onPostCreate(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SwipeBackHelper.onDestroy(this);
    }

    /**
     * Empty, so clicks on any registered view do nothing until a subclass overrides this.
     */
    @Override
    public void onClick(View view) {
    }

    public void initUniversalImage(){
        this.mImageLoader = BitmapUtils.initImageLoader();
        // Passes the same no_property drawable for all three image-option arguments.
        this.options = BitmapUtils.initImageOptions(R.mipmap.no_property, R.mipmap.no_property, R.mipmap.no_property);

    }
    /**
     * An inner, non-static class, because its callbacks write the enclosing activity's isShared,
     * sharePlatform, id and isSuccesed fields.
     */
    public class CustomShareListener implements UMShareListener { // 分享回调

        private WeakReference<Activity> mActivity;
        private String newsID;

        public CustomShareListener(Activity activity, String id) {
            this.mActivity = new WeakReference<Activity>(activity);
            this.newsID = id;
        }

        @Override
        public void onStart(SHARE_MEDIA share_media) {
            // Stores what onResume later needs to call StatisticsShare. The constructor's id is
            // copied into the shared field here, so the listener that started last decides which
            // id gets reported.
            isShared = true;
            sharePlatform = share_media;
            id = newsID;
            if (shareDialog != null) {
                shareDialog.cancelDialog();
            }
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // The dialog is dismissed only for platforms outside this exclusion list; for MORE,
            // SMS, EMAIL and the other listed platforms it stays open. The share record is not
            // posted here but waits for onResume.
            if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS &&
                    platform != SHARE_MEDIA.EMAIL && platform != SHARE_MEDIA.FLICKR &&
                    platform != SHARE_MEDIA.FOURSQUARE && platform != SHARE_MEDIA.TUMBLR &&
                    platform != SHARE_MEDIA.POCKET && platform != SHARE_MEDIA.PINTEREST &&
                    platform != SHARE_MEDIA.INSTAGRAM && platform != SHARE_MEDIA.GOOGLEPLUS &&
                    platform != SHARE_MEDIA.YNOTE && platform != SHARE_MEDIA.EVERNOTE &&
                    shareDialog != null) {
                shareDialog.cancelDialog();
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // Uses the same exclusion list as onResult. The failure toast and the debug log appear
            // only for platforms outside it, and the flags set by onStart are left untouched.
            if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS &&
                    platform != SHARE_MEDIA.EMAIL && platform != SHARE_MEDIA.FLICKR &&
                    platform != SHARE_MEDIA.FOURSQUARE && platform != SHARE_MEDIA.TUMBLR &&
                    platform != SHARE_MEDIA.POCKET && platform != SHARE_MEDIA.PINTEREST &&
                    platform != SHARE_MEDIA.INSTAGRAM && platform != SHARE_MEDIA.GOOGLEPLUS &&
                    platform != SHARE_MEDIA.YNOTE && platform != SHARE_MEDIA.EVERNOTE) {

                ToastUtils.showToast(getApplicationContext(), "分享失败");
                if (t != null) {
                    Log.d("throw", "throw:" + t.getMessage());
                }
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            // Clears only isSuccesed, leaving isShared, sharePlatform and id as onStart set them.
            isSuccesed = false;
            ToastUtils.showToast(getApplicationContext(), "分享被取消");
        }
    }

    /**
     * 添加分享记录
     */
    public void StatisticsShare(SHARE_MEDIA platform, String keyID) {
        // Posts nothing when keyID is null or empty, or when the user is not logged in.
        if (!(keyID == null || "".equals(keyID)) && MyApplication.getInstance().isLoginState()) {
            map.clear();
            map.put("id", loginAccount.getLoginUserID());
            // Platform codes are WEIXIN 1, WEIXIN_CIRCLE 2, QQ 3 and QZONE 4. Any other platform
            // gets no platform entry, and because the map was just cleared, no earlier value
            // survives.
            if (platform == SHARE_MEDIA.WEIXIN) {
                map.put("platform", "1");
            } else if (platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
                map.put("platform", "2");
            } else if (platform == SHARE_MEDIA.QQ) {
                map.put("platform", "3");
            } else if (platform == SHARE_MEDIA.QZONE) {
                map.put("platform", "4");
            }
            map.put("timestamp", System.currentTimeMillis()+"");
            map.put("tId", keyID);
            // The callback runs asynchronously, so isShared and isSuccesed stay set until the
            // response arrives.
            manager.sendComplexForm("https://mall.api.shop.example/api/member/share", map, new OkHttpManager.Fun4() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    Log.e("TAG++shareJson",jsonObject.toString());
                    isShared = false;
                    isSuccesed = false;
                    try {
                        // Both branches toast the server's msg. If isOk or msg is missing,
                        // getBoolean or getString throws JSONException, no toast is shown, and the
                        // flags have already been cleared above.
                        if (jsonObject.getBoolean("isOk")) {
                            ToastUtils.showToast(BaseActivity.this, jsonObject.getString("msg"));
                            Log.e("share", jsonObject.toString());
                        } else {
                            ToastUtils.showToast(BaseActivity.this, jsonObject.getString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Every pause, whatever its cause, sets isSuccesed; onResume reads it together with isShared.
     */
    protected void onPause() {
        Session.onPause(this);
        MobclickAgent.onPause(this);
        Log.e("TAG++Share", "onPause");
        isSuccesed = true;
        super.onPause();
    }

    protected void onResume() {
        Session.onResume(this);
        MobclickAgent.onResume(this);
        Log.e("TAG++Share", "onResume");
        // Example: onStart sets isShared, any onPause then sets isSuccesed, and this resume posts
        // the record before super.onResume is called.
        if (isSuccesed && isShared) {
            StatisticsShare(sharePlatform, id);
        }
        super.onResume();

    }

    //检测是否安装微信
    public boolean isWeixinAvilible(Context context) {
        // Scans every installed package for an exact name match. Returns false when the list is
        // null or empty.
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    //检测是否安装QQ
    public boolean isQQClientAvailable(Context context) {
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                // Matches either of two package names, ignoring case, unlike the exact match in
                // isWeixinAvilible.
                if (pn.equalsIgnoreCase("com.tencent.qqlite") || pn.equalsIgnoreCase("com.tencent.mobileqq")) {
                    return true;
                }
            }
        }
        return false;
    }

    //是否登陆
    public boolean isLogined(){
        // A null or empty user id counts as not logged in. Throws if called before onCreate has
        // set loginAccount.
        return loginAccount.getLoginUserID() != null && loginAccount.getLoginUserID().length() > 0;
    }
}
