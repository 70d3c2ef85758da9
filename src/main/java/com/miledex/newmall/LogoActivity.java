/*
 * Shows the splash logo, waits one second through TimeCount, then scales the logo over two seconds
 * and, when the animation ends, opens the guide screen on first install or the main screen
 * otherwise, finishing itself. Meanwhile onCreate starts location updates when permitted; their
 * listener stores coordinates and city in Constants and posts them to the server. It also
 * refreshes the logged-in user's shop token when that token is more than three days old. Deep
 * links are handled by an "openwebview" handler that routes to detail screens, and by passing the
 * intent's URI to the router from onNewIntent or after the animation.
 */
package com.miledex.newmall;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.widget.ImageView;

import cn.magicwindow.MLinkAPIFactory;
import cn.magicwindow.Session;
import cn.magicwindow.mlink.MLinkCallback;

import com.baidu.location.BDLocation;
import com.miledex.newmall.account.LoginAccount;
import com.miledex.newmall.constant.Constants;
import com.miledex.newmall.entity.GoodPrice;
import com.miledex.newmall.httpReq.OkHttpManager;
import com.miledex.newmall.map.MapManage;
import com.miledex.newmall.system.MyApplication;
import com.miledex.newmall.utlis.NetworkUtil;
import com.miledex.newmall.utlis.PreferenceUtils;
import com.miledex.newmall.utlis.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.net.URLDecoder;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ClassName: LogoActivity. <BR>
 * <p/>
 * Function: Logo动画界面
 */
public class LogoActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback {
    /**
     * Length in milliseconds of the scale-up animation that follows the one-second delay.
     */
    private static final int ANIMATION_TIME = 2000;

    ImageView logo_bg;
    /**
     * Final scale on both axes, so the logo grows from 1.0 to 1.1 times its size.
     */
    private static final float SCALE_END = 1.1F;

    TimeCount tcCount;
    private BDLocation location;

    private MapManage mapManage;
    /**
     * Receives each location fix and copies it to Constants only when it is non-null and its
     * latitude string differs from the literal checked below. Each accepted fix triggers an upload
     * for logged-in users.
     */
    MapManage.OnLocationChangeListener mChangeListener = new MapManage.OnLocationChangeListener() {
        @Override
        public void currentCoordinates(double currentLatitude, double currentLongitude, BDLocation mBdLocation) {
            location = mBdLocation;


            if (location != null) {
                String latitudeText = String.valueOf(location.getLatitude()); // 获取纬度

                Log.e("TAG++Location", location.getLatitude() + "_" + location.getStreet() + location.getStreetNumber());
                // A fix whose latitude prints as this literal is ignored, leaving Constants with
                // their previous values.
                if (!latitudeText.equals("4.9E-324")) {
                    String City = location.getCity();
                    String AddrStr = location.getStreet() + location.getStreetNumber();

                    double latitude = location.getLatitude();
                    double longitude = location.getLongitude();

                    Constants.latitude = latitude;
                    Constants.longitude = longitude;
                    Constants.City = City;

                    upLoadUserLocation();
                }
            }

        }
    };

    protected OkHttpManager manager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().addActivity(this);

        setContentView(R.layout.logo_activity);

        // When this instance is not the task root and was started by a launcher MAIN intent, the
        // app is already running, so it finishes instead of replaying the splash and navigation.
        if (!isTaskRoot()) {// 判断当前activity是不是所在任务栈的根
            Intent intent = getIntent();
            if (intent != null) {
                String action = intent.getAction();
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                    finish();
                    return;
                }
            }
        }


        logo_bg = (ImageView) findViewById(R.id.logo_bg);

        manager = OkHttpManager.getInstance();
        // Android 6.0 及以上(Android M) 的权限兼容 - 地图
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On Android 6.0 and later, location starts only if the permission is already granted;
            // nothing here requests it. Without it mapManage stays null, and onStop then skips
            // destroyMap.
            if (checkSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                mapManage = MapManage.getInstance(this);
                mapManage.startMapLocation();
                mapManage.setOnLocationChangeListener(mChangeListener);
            }
        } else {
            mapManage = MapManage.getInstance(this);
            mapManage.startMapLocation();
            mapManage.setOnLocationChangeListener(mChangeListener);
        }


        // 注册接收跳转事件
        register(LogoActivity.this);
        // 处理并跳转相应 Activity 或应用宝
        MLinkAPIFactory.createAPI(this).registerWithAnnotation(this);


        // The token refresh is tried only with a network connection; otherwise the stored token is
        // left as it is.
        if (NetworkUtil.isNetworkConnected(this)) {
            getUserInfo();
        }

        // Total time and interval are both 1000 ms, so onTick does no work and onFinish fires once
        // after one second, starting the animation.
        tcCount = new TimeCount(1000, 1000);
        tcCount.start();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // 将新的 intent 设置给当前 Activity
        setIntent(intent);

        // A URI is routed to its target; without one, checkYYB is called instead.
        Uri mLink = intent.getData();
        if (mLink != null) {
            // 通过URI获取跳转参数
            MLinkAPIFactory.createAPI(this).router(mLink);
        } else {
            // 没有跳转链接时检查应用宝
            MLinkAPIFactory.createAPI(this).checkYYB();
        }
    }

    /**
     * Whole days from date2 to date1, where integer division truncates toward zero. For example,
     * 302,400,000 ms (3.5 days) gives 3, and a date1 earlier than date2 gives a negative count.
     */
    public int differentDaysByMillisecond(Date date1, Date date2) {
        return (int) ((date1.getTime() - date2.getTime()) / (1000 * 3600 * 24));
    }

    /**
     * 获取并刷新有赞token（超过3天才刷新）
     */
    private void getUserInfo() {
        // Runs only for a logged-in user with a non-empty ID.
        if (LoginAccount.getInstance().getLoginUserID() != null && LoginAccount.getInstance().getLoginUserID().length() > 0) {

            String oldToken = LoginAccount.getInstance().getUserToken();
            // The second hyphen-separated segment of the stored token is parsed as its save time
            // in epoch milliseconds. If it is at most 3 whole days old, no request is sent; for
            // example, 3 days 23 hours truncates to 3. At 4 days, or with no hyphen, the token is
            // fetched again.
            if (oldToken.length() > 1 && oldToken.contains("-")) {
                String timeStamp = oldToken.split("-")[1];
                Log.e("MainAcitivty_time", differentDaysByMillisecond(new Date(System.currentTimeMillis()), new Date(Long.parseLong(timeStamp))) + "");
                if (differentDaysByMillisecond(new Date(System.currentTimeMillis()), new Date(Long.parseLong(timeStamp))) <= 3) {
                    return;
                }
            }

            Map<String, String> map = new HashMap<>();
            map.put("id", LoginAccount.getInstance().getLoginUserID());
            map.put("timestamp", System.currentTimeMillis() + "");
            // Posts the user ID and the current time. On success, the four shop values are saved
            // to LoginAccount, with the current time passed alongside the token, and mirrored into
            // Constants. All four fields are read before any save, so a missing field leaves the
            // stored values unchanged. A false isOk shows the server's msg.
            manager.sendComplexForm("https://mall.api.shop.example/api/member/getInfo", map, new OkHttpManager.Fun4() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    Log.e("MainAcitivty", "isOk: " + jsonObject.optBoolean("isOk"));
                    try {
                        if (jsonObject.getBoolean("isOk")) {
                            String shopToke = jsonObject.getJSONObject("data").getJSONObject("Member").getString("yzToken");
                            String yzCookieKey = jsonObject.getJSONObject("data").getJSONObject("Member").getString("yzCookieKey");
                            String yzCookieValue = jsonObject.getJSONObject("data").getJSONObject("Member").getString("yzCookieValue");
                            String yzKdtId = jsonObject.getJSONObject("data").getJSONObject("Member").getString("yzKdtId");

                            LoginAccount.getInstance().saveUserToken(shopToke, System.currentTimeMillis() + "");
                            LoginAccount.getInstance().saveYZCookie(yzCookieKey);
                            LoginAccount.getInstance().saveYZVlaue(yzCookieValue);
                            LoginAccount.getInstance().saveYZShopId(yzKdtId);

                            Constants.youZanToken = shopToke;
                            Constants.youZanCookieKey = yzCookieKey;
                            Constants.youZanCookieValue = yzCookieValue;
                            Constants.youZanShopId = yzKdtId;
                        } else {
                            ToastUtils.showToast(jsonObject.getString("msg"));
                        }
                    } catch (JSONException e) {
                    }
                }
            });
        }
    }

    @Override
    public void onStop() {
        // mapManage is null when location was never started, so the check skips destroyMap in that
        // case.
        if (mapManage != null) {
            mapManage.destroyMap();
        }
        super.onStop();
    }

    /**
     * 注册自定义动作
     */
    private void register(Context context) {
        // Registers the handler for the openwebview deep link action.
        MLinkAPIFactory.createAPI(context).register("openwebview", new MLinkCallback() {
            @Override
            public void execute(Map<String, String> paramMap, Uri uri, Context context) {
                try {
                    // 首次安装时不处理；data 经过两次 URL 编码
                    Boolean isFirst = PreferenceUtils.getPrefBoolean(LogoActivity.this, "isFirstInstall", true);
                    if (!isFirst) {

                        // The data parameter is decoded twice because it arrives URL-encoded
                        // twice. A missing parameter or bad JSON throws, the catch below takes it,
                        // and no activity starts.
                        String dataStr = URLDecoder.decode(URLDecoder.decode(paramMap.get("data"), "utf-8"), "utf-8");
                        GoodPrice goodPrice = com.alibaba.fastjson.JSONObject.parseObject(dataStr, GoodPrice.class);
                        Log.e("LogoActivity", "execute:" + goodPrice.toString());

                        Intent intent;
                        // Type 1 opens shop detail, 2 goods detail, 3 article detail and 5 article
                        // info; any other value opens the web detail screen. A null type throws
                        // and is caught below.
                        if (goodPrice.getType().equals("1")) {
                            intent = new Intent(context, ShopDetailActivity.class);
                        } else if (goodPrice.getType().equals("2")) {
                            intent = new Intent(context, GoodsDetailActivity.class);
                        } else if (goodPrice.getType().equals("3")) {
                            intent = new Intent(context, ArticleDetailActivity.class);
                        } else if (goodPrice.getType().equals("5")) {
                            intent = new Intent(context, ArticalInfoActivity.class);
                        } else {
                            intent = new Intent(context, WebDetailActivity.class);
                        }

                        // The same ID is put under three keys, mchId, fkId and articalID,
                        // alongside type and link.
                        intent.putExtra("type", goodPrice.getType()).putExtra("link", goodPrice.getLink()).
                                putExtra("mchId", goodPrice.getId()).putExtra("fkId", goodPrice.getId()).
                                putExtra("articalID", goodPrice.getId());

                        // NEW_TASK lets the start work when context is not an Activity; CLEAR_TOP
                        // removes activities above an existing instance of the target.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Counts down once to delay the logo animation; onCreate creates and starts it.
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            startAnim();
            tcCount.cancel();
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }
    }

    private void upLoadUserLocation() {
        // Sends the latest coordinates from Constants for logged-in users only; the response is
        // only logged.
        if (LoginAccount.getInstance().getLoginUserID() != null && LoginAccount.getInstance().getLoginUserID().length() > 0) {
            HashMap<String, String> map = new HashMap<>();
            map.put("lng", "" + Constants.longitude);
            map.put("lat", "" + Constants.latitude);
            map.put("id", LoginAccount.getInstance().getLoginUserID());
            map.put("timestamp", "" + System.currentTimeMillis());
            manager.sendComplexForm("https://mall.api.shop.example/api/member/location", map, new OkHttpManager.Fun4() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    Log.e("TAG++fistPage", jsonObject.toString());
                }
            });
        }
    }


    private void startAnim() {
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(logo_bg, "scaleX", 1.0f, SCALE_END);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(logo_bg, "scaleY", 1.0f, SCALE_END);
        AnimatorSet animatorSet = new AnimatorSet();

        // Both scale animators play together over ANIMATION_TIME.
        animatorSet.setDuration(ANIMATION_TIME).play(animatorX).with(animatorY);
        animatorSet.start();
        // The animation is still running when this listener is attached, so onAnimationEnd is
        // still received.
        animatorSet.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {

                // isFirstInstall defaults to true, so a fresh install without the preference goes
                // to the guide screen.
                Boolean isFirst = PreferenceUtils.getPrefBoolean(LogoActivity.this, "isFirstInstall", true);
                // 判断是否是第一次开启应用
                if (isFirst) {
                    // 跳转引导页
                    startActivity(new Intent(LogoActivity.this, GuideActivity.class));
                    finish();
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                } else {
                    // 跳转到主界面
                    startActivity(new Intent(LogoActivity.this, MainActivity.class));
                    finish();
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }


                // 判断是否有分享跳转，如果有的话进行处理
                if (getIntent().getData() != null) {
                    // After the guide or main screen has been started, a URI in the current intent
                    // is routed. That intent is either the launch intent or the one set in
                    // onNewIntent.
                    MLinkAPIFactory.createAPI(LogoActivity.this).router(getIntent().getData());
                    finish();
                }
            }
        });
    }

    @Override
    protected void onPause() {
        // Session and MobclickAgent are told about each pause here and each resume in onResume
        // below.
        Session.onPause(this);
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        Session.onResume(this);
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
