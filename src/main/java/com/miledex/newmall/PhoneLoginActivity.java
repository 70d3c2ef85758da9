/*
 * Signs a user in with a phone number and an SMS code. Clicks only validate input and post message
 * 1 (request a code) or message 2 (sign in) to the handler, which fills the map inherited from the
 * base activity and sends the form request. A successful sign-in saves the returned member record,
 * refreshes the cached token data when needed, binds the device's JPush registration ID to the
 * member and closes the screen. A 60-second countdown locks the get-code label between requests.
 */
package com.miledex.newmall;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.miledex.newmall.account.LoginAccount;
import com.miledex.newmall.base.BaseActivity;
import com.miledex.newmall.constant.Constants;
import com.miledex.newmall.httpReq.OkHttpManager;
import com.miledex.newmall.system.MyApplication;
import com.miledex.newmall.utlis.ToastUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机号登录界面
 */

public class PhoneLoginActivity extends BaseActivity {
    public static final String TAG = "PhoneLoginActivity";
    private EditText editPhone, editVerification;
    private Button btnLogin;
    private TextView getCode, txt_title;
    private String phoneNum;
    /**
     * Countdown that relabels getCode each second and makes it clickable again when it ends; it is
     * started only after the server confirms that a code was sent.
     */
    private RegisterCounter counter;

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().addActivity(this);
        setContentView(R.layout.phone_login);
        initTitleViews();
        // 60,000 ms in total with 1,000 ms steps: one tick per second for about a minute before
        // onFinish restores the label.
        counter = new RegisterCounter(60 * 1000, 1000);
        initViews();
        initViewListener();
    }

    public void initViews() {
        editPhone = (EditText) findViewById(R.id.editPhone);
        editVerification = (EditText) findViewById(R.id.editVerification);
        //限制输入只能是数字
        editVerification.setInputType(InputType.TYPE_CLASS_NUMBER);

        btnLogin = (Button) findViewById(R.id.btnLogin);
        getCode = (TextView) findViewById(R.id.getCode);
        txt_title = (TextView) findViewById(R.id.txt_title);

    }

    public void initViewListener() {
        btnLogin.setOnClickListener(this);
        getCode.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnLogin:
                // The phone checks are only that it is not empty and is exactly 11 characters
                // long; the characters themselves are not checked here.
                phoneNum = editPhone.getText().toString().trim();
                if (phoneNum.equals("")) {
                    ToastUtils.showToast(PhoneLoginActivity.this, "请输入手机号码");
                    return;
                }
                if (11 != phoneNum.length()) {
                    ToastUtils.showToast(PhoneLoginActivity.this, "请输入正确的手机号码");
                    break;
                }
                if (editVerification.getText().toString().trim().equals("")) {
                    ToastUtils.showToast(PhoneLoginActivity.this, "请输入验证码");
                    break;
                }
                // All three checks passed; the sign-in request itself is built in the handler's
                // case 2.
                handler.sendEmptyMessage(2);
                break;
            case R.id.layout_back:
                finish();
                break;
            case R.id.getCode:
                phoneNum = editPhone.getText().toString().trim();
                if ("".equals(phoneNum)) {
                    ToastUtils.showToast(PhoneLoginActivity.this, "请输入手机号码");
                    return;
                }
                if (11 != phoneNum.length()) {
                    ToastUtils.showToast(PhoneLoginActivity.this, "请输入正确的手机号码");
                    break;
                }
                handler.sendEmptyMessage(1);
                break;
            default:
                break;
        }
    }


    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // map is a field shared by both cases, so it is cleared first; otherwise a
                    // verifyCode left from an earlier sign-in attempt would be sent along with the
                    // code request.
                    map.clear();
                    map.put("phone", phoneNum);
                    map.put("timestamp", "");
                    manager.sendComplexForm("https://api.shop.example/api/sms/sendVerifyCodeByRegister", map, new OkHttpManager.Fun4() {
                        @Override
                        public void onResponse(JSONObject jsonObject) {
                            Log.i(TAG, jsonObject.toString());
                            try {
                                System.out.println(jsonObject.toString());
                                String msg = jsonObject.getString("msg");
                                if (jsonObject.getBoolean("isOk") == true) {

                                    // The countdown and the disabled label begin only on a
                                    // successful response, so a failed request leaves the label
                                    // clickable for an immediate retry.
                                    counter.start();
                                    getCode.setClickable(false);
                                    ToastUtils.showToast(PhoneLoginActivity.this, "验证码已发送到您手机,请注意查看短消息");
                                } else {
                                    ToastUtils.showToast(msg);
                                }
                            } catch (Exception e) {
                            }
                        }
                    });
                    break;

                case 2:
                    map.clear();
                    map.put("phone", phoneNum);
                    map.put("verifyCode", editVerification.getText().toString().trim());
                    map.put("timestamp", "");
                    manager.sendComplexForm("https://api.shop.example/api/sign/sms", map, new OkHttpManager.Fun4() {
                        @Override
                        public void onResponse(JSONObject jsonObject) {
                            try {
                                String msg = jsonObject.getString("msg");
                                if (jsonObject.getBoolean("isOk") == true) {
                                    // Member is read as a string and parsed into a map. Only a
                                    // non-empty map counts as a login; a success response without
                                    // one leaves the screen open and shows no toast.
                                    String userInfo = jsonObject.optJSONObject("data").optString("Member");
                                    Map<String, String> userInfoMap = (Map<String, String>) JSON.parse(userInfo);
                                    if (userInfoMap != null && userInfoMap.size() > 0) {
                                        ToastUtils.showToast(PhoneLoginActivity.this, msg);
                                        loginAccount.setLoginInfo(userInfoMap);
                                        // Called after setLoginInfo. Both helpers read the user ID
                                        // through LoginAccount.getInstance() and skip their
                                        // request when it is null or empty.
                                        getUserInfo();
                                        upDataJpushID();
                                        finish();
                                    }
                                } else {
                                    ToastUtils.showToast(PhoneLoginActivity.this, msg);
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
     * Drives the getCode label: each tick shows the whole seconds left in grey at 14 sp, and
     * finishing restores the yellow 16 sp prompt and makes the label clickable again.
     */
    public class RegisterCounter extends CountDownTimer {


        public RegisterCounter(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            getCode.setText("获取验证码");
            getCode.setTextColor(getResources().getColor(R.color.yellow));
            getCode.setClickable(true);
            getCode.setTextSize(16);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            getCode.setTextColor(getResources().getColor(R.color.background_gray));
            // Integer division drops the fraction; for example, 42,700 ms left shows 42.
            getCode.setText("重新发送 （" + millisUntilFinished / 1000 + "）");
            getCode.setTextSize(14);
        }
    }

    /**
     * 检查手机号是否已经注册
     */
    private void checkIsRegiest() {
        // Asks the server whether the phone is registered. Only for an unregistered number does it
        // post message 1 to request a code; a registered number gets a toast and no code is sent.
        HashMap<String, String> map = new HashMap<>();
        map.put("phone", editPhone.getText().toString().trim());
        manager.sendComplexForm("https://api.shop.example/api/sign/registerd", map, new OkHttpManager.Fun4() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    boolean isok = jsonObject.getBoolean("isOk");
                    if (isok) {
                        // data arrives as a string and is parsed again into an object before
                        // registerd is read.
                        JSONObject json = new JSONObject(jsonObject.getString("data"));
                        boolean registerd = json.getBoolean("registerd");
                        if (!registerd) {
                            handler.sendEmptyMessage(1);
                        } else {
                            ToastUtils.showToast("该手机号已注册");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 更新服务器中的jpushid
     */
    private void upDataJpushID() {
        Log.e("TAG+++jPushID+login", JPushInterface.getRegistrationID(this));
        // Binds only when a user ID is stored. The request pairs this device's JPush registration
        // ID with that ID under type jpush, and a failed bind is only logged with the server's
        // msg.
        if (!(LoginAccount.getInstance().getLoginUserID() == null) && LoginAccount.getInstance().getLoginUserID().length() > 0) {
            HashMap<String, String> map = new HashMap<>();
            map.put("tpId", JPushInterface.getRegistrationID(this));
            map.put("extra", "");
            map.put("id", LoginAccount.getInstance().getLoginUserID());
            map.put("type", "jpush");
            map.put("timestamp", "" + System.currentTimeMillis());
            manager.sendComplexForm("https://api.shop.example/api/member/bind", map, new OkHttpManager.Fun4() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    try {
                        if (!jsonObject.getBoolean("isOk")) {
                            Log.e("BindMessage", jsonObject.getString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }


    /**
     * 根据两个date 得到相差的天数
     *
     * @return 相差的时间，如果 date1 在 date2之后，返回时间为负数
     */
    public int differentDaysByMillisecond(Date date1, Date date2) {
        // Integer division by 86,400,000 ms truncates toward zero: dates 3.9 days apart give 3,
        // and -1.5 days gives -1.
        int days = (int) ((date2.getTime() - date1.getTime()) / (1000 * 60 * 60 * 24));
        return days;
    }

    /**
     * 获取用户信息数据
     */
    private void getUserInfo() {
        if (!(LoginAccount.getInstance().getLoginUserID() == null) && LoginAccount.getInstance().getLoginUserID().length() > 0) {
            // The token is refreshed when it has no '-' separator, or when its second
            // '-'-separated part, read as milliseconds, is more than 3 whole days old; otherwise
            // the method returns without a request. For example, a time 4 days back gives 4 and
            // refreshes, while 3 days 20 hours gives 3 and returns.
            String realToken = LoginAccount.getInstance().getUserToken();
            if (realToken.contains("-") && realToken.length() > 1) {
                String oldTime = realToken.split("-")[1];
                if (differentDaysByMillisecond(new Date(Long.parseLong(oldTime)), new Date(System.currentTimeMillis())) > 3) {

                } else {
                    return;
                }
            }
            Map<String, String> map = new HashMap<>();
            map.put("id", LoginAccount.getInstance().getLoginUserID());
            map.put("timestamp", "" + System.currentTimeMillis());
            manager.sendComplexForm("https://api.shop.example/api/member/getInfo", map, new OkHttpManager.Fun4() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    try {
                        if (jsonObject.getBoolean("isOk")) {
                            // All four values come from data.Member. A missing key throws
                            // JSONException, which is caught with no action, so nothing is saved
                            // unless every read succeeds.
                            String newToken = jsonObject.getJSONObject("data").getJSONObject("Member").getString("yzToken");
                            String cookieKey = jsonObject.getJSONObject("data").getJSONObject("Member").getString("yzCookieKey");
                            String cookieValue = jsonObject.getJSONObject("data").getJSONObject("Member").getString("yzCookieValue");
                            String shopId = jsonObject.getJSONObject("data").getJSONObject("Member").getString("yzKdtId");
                            // Each value is saved through LoginAccount and then copied into the
                            // static Constants fields below; the current time in milliseconds is
                            // passed along with the token.
                            LoginAccount.getInstance().saveUserToken(newToken, "" + System.currentTimeMillis());//保存用户的token
                            LoginAccount.getInstance().saveYZCookie(cookieKey);
                            LoginAccount.getInstance().saveYZVlaue(cookieValue);
                            LoginAccount.getInstance().saveYZShopId(shopId);
                            //保存到常量类
                            Constants.youZanToken = newToken;
                            Constants.youZanCookieKey = cookieKey;
                            Constants.youZanCookieValue = cookieValue;
                            Constants.youZanShopId = shopId;

                        } else {
                            ToastUtils.showToast(jsonObject.getString("msg"));
                        }
                    } catch (JSONException e) {
                    }
                }
            });
        } else {
            // With no stored user ID, the method sends the user to LoginActivity instead of
            // requesting anything.
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        }
    }
}
