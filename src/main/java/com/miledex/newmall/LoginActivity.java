/*
 * Runs a screen that switches between password sign-in and phone sign-up, and checks input in
 * onClick before anything goes to the network. Checked actions are posted to the handler as
 * message codes: 1 sends an SMS code, 2 signs up and 3 signs in. Each case fills the inherited map
 * and posts a form through the inherited manager. The fields phoneNum, password and nickname carry
 * input from onClick into the handler, and clickFlag decides which mode the main button serves. A
 * successful sign-up or sign-in stores the member map, fetches store tokens, binds the push
 * registration ID and closes the screen, while RegisterCounter locks the code button for sixty
 * seconds.
 */
package com.miledex.newmall;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.miledex.newmall.account.LoginAccount;
import com.miledex.newmall.base.BaseActivity;
import com.miledex.newmall.constant.Constants;
import com.miledex.newmall.dialog.LoadingDialog;
import com.miledex.newmall.httpReq.OkHttpManager;
import com.miledex.newmall.system.MyApplication;
import com.miledex.newmall.utlis.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {
    private ImageView img_login, img_register;
    private EditText editPhone, editPassword, editNickName, editCode;
    private Button btnLogin;
    /**
     * Mode of the main button: 0 means sign-in and 1 means sign-up. Only the two tab layouts
     * change it, and it starts in sign-in mode.
     */
    private int clickFlag = 0;
    /**
     * Set in onClick and read later by the handler cases, so they hold whatever was typed at the
     * last main-button or code-button press.
     */
    private String phoneNum, password, nickname;
    public static final String TAG = "LoginActivity";
    private RelativeLayout layout_login;
    private LinearLayout layout_nickname;
    private RelativeLayout layout_register;
    private RelativeLayout layout_code, layout_forget, layout_login_agree;
    private TextView textForget;
    private FrameLayout layout_back;
    private TextView txt_login, phoneLogin;
    private TextView txt_register;
    private TextView getCode;
    /**
     * Created once in onCreate and started after each successful code request. The code button
     * stays unclickable until onFinish runs.
     */
    private RegisterCounter counter;
    private TextView text_agree2;
    /**
     * State of the terms checkbox. It starts true, so sign-up passes the terms check until the
     * user unticks the box.
     */
    private boolean isClick = true;
    private RelativeLayout layout_agree;
    private TextView text_agree;
    private TextView click_agree;

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().addActivity(this);
        setContentView(R.layout.login);
        // Sixty seconds in total with a tick every second. The counter only touches getCode inside
        // its callbacks, which run after start, so it can be built before initViews fills that
        // field.
        counter = new RegisterCounter(60000, 1000);
        // initViews must run before initViewListener, because the listeners are set on the fields
        // it fills and a still-null field would throw.
        initViews();
        initViewListener();
    }

    /**
     * Each cast must match the view type declared in the layout, or the lookup throws
     * ClassCastException.
     */
    public void initViews() {
        img_login = (ImageView) findViewById(R.id.img_login);
        img_register = (ImageView) findViewById(R.id.img_register);
        editPhone = (EditText) findViewById(R.id.editPhone);
        editNickName = (EditText) findViewById(R.id.editNickName);
        editCode = (EditText) findViewById(R.id.editCode);
        editPassword = (EditText) findViewById(R.id.editPassword);
        btnLogin = (Button) findViewById(R.id.btnLogin);
        textForget = (TextView) findViewById(R.id.textForget);
        txt_login = (TextView) findViewById(R.id.txt_login);
        phoneLogin = (TextView) findViewById(R.id.phoneLogin);
        text_agree2 = (TextView) findViewById(R.id.text_agree2);
        layout_login_agree = (RelativeLayout) findViewById(R.id.layout_login_agree);
        text_agree = (TextView) findViewById(R.id.text_agree);
        click_agree = (TextView) findViewById(R.id.click_agree);
        txt_register = (TextView) findViewById(R.id.txt_register);
        getCode = (TextView) findViewById(R.id.getCode);
        layout_login = (RelativeLayout) findViewById(R.id.layout_login);
        layout_register = (RelativeLayout) findViewById(R.id.layout_register);
        layout_code = (RelativeLayout) findViewById(R.id.layout_code);
        layout_forget = (RelativeLayout) findViewById(R.id.layout_forget);
        layout_agree = (RelativeLayout) findViewById(R.id.layout_agree);
        layout_nickname = (LinearLayout) findViewById(R.id.layout_nickname);
        layout_back = (FrameLayout) findViewById(R.id.layout_back);

    }

    /**
     * Passing this works because the activity, through BaseActivity, acts as the click listener.
     * Only these ten views reach onClick, and rows such as layout_agree get no listener.
     */
    public void initViewListener() {
        btnLogin.setOnClickListener(this);
        layout_login.setOnClickListener(this);
        layout_register.setOnClickListener(this);
        phoneLogin.setOnClickListener(this);
        textForget.setOnClickListener(this);
        layout_back.setOnClickListener(this);
        getCode.setOnClickListener(this);
        click_agree.setOnClickListener(this);
        text_agree.setOnClickListener(this);
        text_agree2.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // One method handles every registered view and tells them apart by id.
        switch (view.getId()) {
            case R.id.btnLogin:
                // All three inputs are read whatever the mode, and they are trimmed so that spaces
                // neither pass the empty checks nor count toward the length.
                phoneNum = editPhone.getText().toString().trim();
                password = editPassword.getText().toString().trim();
                nickname = editNickName.getText().toString().trim();
                if (clickFlag == 0) {
                    if (phoneNum.equals("")) {
                        ToastUtils.showToast(this, "请输入手机号码");
                        return;
                    }
                    // Only the length is checked, and it must be exactly eleven characters, so a
                    // ten-character entry is rejected here.
                    if (!(11 == phoneNum.length())) {
                        ToastUtils.showToast(this, "请输入正确的手机号码");
                        return;
                    }
                    if (password.equals("")) {
                        ToastUtils.showToast(this, "请输入密码");
                        return;
                    }
                    // The sign-in callback dismisses this dialog, and handler case 3 sends the
                    // actual request.
                    LoadingDialog.createLoadingDialog(LoginActivity.this,"加载中...");
                    handler.sendEmptyMessage(3);

                } else if (clickFlag == 1) {
                    if (phoneNum.equals("")) {
                        ToastUtils.showToast(this, "请输入手机号码");
                        return;
                    }
                    if (nickname.equals("")) {
                        ToastUtils.showToast(this, "请设置昵称");
                        return;
                    }
                    if (!(11 == phoneNum.length())) {
                        ToastUtils.showToast(this, "请输入正确的手机号码");
                        return;
                    }
                    if (editCode.getText().toString().trim().equals("")) {
                        ToastUtils.showToast(this, "请输入验证码");
                        return;
                    }
                    if (editPassword.getText().toString().trim().equals("")) {
                        ToastUtils.showToast(this, "请输入密码");
                        return;
                    }
                    // isClick is false only after the terms box has been unticked through
                    // click_agree.
                    if (!isClick) {
                        ToastUtils.showToast(this, "请勾选服务条款");
                        return;
                    }
                    // Handler case 2 builds the sign-up form from phoneNum and from the current
                    // field text.
                    handler.sendEmptyMessage(2);


                }
                break;
            case R.id.click_agree:
                // Flips the agreement flag and swaps the left drawable, so the box image always
                // matches isClick.
                if (isClick) {
                    isClick = false;
                    click_agree.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.register_unchecked), null, null, null);

                } else {
                    isClick = true;
                    click_agree.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.register_checked), null, null, null);
                }
                break;
            case R.id.text_agree:
                // Opens the terms page in the in-app web screen, passing its title and address as
                // extras. text_agree2 below does the same from the sign-in layout.
                Intent intent = new Intent(this, WebDetailActivity.class);
                intent.putExtra("title_value", "隐私条例和服务条款");
                intent.putExtra("link", "https://api.store.example/views/protocol.html");
                startActivity(intent);
                break;
            case R.id.layout_back:
                finish();
                break;
            case R.id.layout_login:
                // Switches the form to sign-in. It clears phone and password, hides the nickname,
                // code and terms rows, shows the forgot-password row and highlights the sign-in
                // tab. Nickname and code text stays in the hidden fields.
                editPhone.setFocusable(true);
                editPhone.setText("");
                editPassword.setText("");
                layout_nickname.setVisibility(View.GONE);
                layout_code.setVisibility(View.GONE);
                layout_agree.setVisibility(View.GONE);
                layout_forget.setVisibility(View.VISIBLE);
                img_login.setVisibility(View.VISIBLE);
                layout_login_agree.setVisibility(View.VISIBLE);
                img_register.setVisibility(View.INVISIBLE);
                txt_login.setTextColor(getResources().getColor(R.color.black));
                txt_register.setTextColor(getResources().getColor(R.color.background_gray));
                btnLogin.setText("登录");
                clickFlag = 0;
                break;
            case R.id.getCode:
                // The phone is checked here as well, because the code request in handler case 1
                // reads phoneNum from this assignment.
                phoneNum = editPhone.getText().toString().trim();
                if (phoneNum.equals("")) {
                    ToastUtils.showToast(this, "请输入手机号码");
                    return;
                }
                if (!(11 == phoneNum.length())) {
                    ToastUtils.showToast(this, "请输入正确的手机号码");
                    return;
                }
                // This step only asks whether the number is already taken. Handler case 1 sends
                // the code later, and only when the number is free.
                checkIsRegiest();

                break;
            case R.id.layout_register:
                // Switches the form to sign-up and empties all four inputs so nothing typed during
                // sign-in carries over. clickFlag 1 routes the next button press to the sign-up
                // checks.
                editNickName.setFocusable(true);
                editPhone.setText("");
                editPassword.setText("");
                editNickName.setText("");
                editCode.setText("");
                layout_forget.setVisibility(View.GONE);
                layout_login_agree.setVisibility(View.GONE);
                layout_agree.setVisibility(View.VISIBLE);
                layout_nickname.setVisibility(View.VISIBLE);
                layout_code.setVisibility(View.VISIBLE);
                img_login.setVisibility(View.INVISIBLE);
                img_register.setVisibility(View.VISIBLE);
                txt_login.setTextColor(getResources().getColor(R.color.background_gray));
                txt_register.setTextColor(getResources().getColor(R.color.black));
                btnLogin.setText("注册");
                clickFlag = 1;
                break;
            case R.id.phoneLogin:
                // The phone-code login screen replaces this one, and finish takes this screen off
                // the back stack.
                Intent intentPhone = new Intent(this, PhoneLoginActivity.class);
                startActivity(intentPhone);
                finish();
                break;
            case R.id.textForget://忘记密码
                // Password recovery opens above this screen, which stays alive, so pressing back
                // returns here.
                Intent intent2 = new Intent(this, FindPasswordActivity.class);
                startActivity(intent2);
                break;
            case R.id.text_agree2:
                Intent intentWeb = new Intent(this, WebDetailActivity.class);
                intentWeb.putExtra("title_value", "隐私条例和服务条款");
                intentWeb.putExtra("link", "https://api.store.example/views/protocol.html");
                startActivity(intentWeb);
                break;
        }
    }


    /**
     * Asks the server whether the phone is already registered. When isOk is true and registerd is
     * false it posts message 1. A taken number shows a toast. When isOk is false or the JSON can't
     * be read, the dialog closes and nothing else happens.
     */
    private void checkIsRegiest() {
        LoadingDialog.createLoadingDialog(LoginActivity.this,"加载中");
        HashMap<String, String > map = new HashMap<>();
        // The phone is read again from the field rather than from phoneNum, and both come from the
        // same trimmed text.
        map.put("phone",editPhone.getText().toString().trim());
        manager.sendComplexForm("https://api.store.example/api/sign/registerd", map, new OkHttpManager.Fun4() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                LoadingDialog.cancelDialog();
                try {
                    boolean isOK = jsonObject.getBoolean("isOk");
                    if(isOK){
                        // data arrives as a string that holds JSON, so it is parsed a second time
                        // before the flag is read.
                        JSONObject jsonData = new JSONObject(jsonObject.getString("data"));
                        boolean registerd = jsonData.getBoolean("registerd");
                        if (registerd){
                            ToastUtils.showToast("该手机号已注册");
                        }else {
                            handler.sendEmptyMessage(1);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });


    }

    /**
     * Built without a Looper argument, it binds to the looper of the thread that builds the
     * activity, which is the main thread, so handleMessage runs there. The codes are 1 for the SMS
     * code, 2 for sign-up and 3 for sign-in.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // All three cases share the inherited map. Clearing it first keeps keys such
                    // as password or nickname from an earlier form out of this request.
                    map.clear();
                    map.put("phone", phoneNum);
                    map.put("timestamp", "");
                    manager.sendComplexForm("https://api.store.example/api/sms/sendVerifyCodeByRegister", map, new OkHttpManager.Fun4() {
                        @Override
                        public void onResponse(JSONObject jsonObject) {
                            Log.i("LoginActivity",jsonObject.toString());
                            try {
                                System.out.println(jsonObject.toString());
                                String msg = jsonObject.getString("msg");
                                boolean isOk = jsonObject.getBoolean("isOk");
                                if (isOk) {
                                    // Starts the sixty-second countdown and locks the button, and
                                    // RegisterCounter.onFinish unlocks it.
                                    counter.start();
                                    getCode.setClickable(false);
                                    ToastUtils.showToast(LoginActivity.this, "验证码已发送到您手机，请注意查看短消息");
                                } else {
                                    // When the server says no, its msg is shown to the user as is.
                                    ToastUtils.showToast(LoginActivity.this, msg);
                                }

                            } catch (Exception e) {

                            }
                        }
                    });

                    break;
                case 2:
                    map.clear();
                    map.put("phone", phoneNum);
                    // Nickname, code and password come straight from the fields at the time the
                    // message runs, not from cached values.
                    map.put("nickname", editNickName.getText().toString().trim());
                    map.put("verifyCode", editCode.getText().toString().trim());
                    map.put("password", editPassword.getText().toString().trim());
                    map.put("timestamp", "");
                    manager.sendComplexForm("https://api.store.example/api/sign/up", map, new OkHttpManager.Fun4() {

                        @Override
                        public void onResponse(JSONObject jsonObject) {
                            // the answer carries the member's data, so only the status is logged
                            Log.i("LoginActivity", "isOk=" + jsonObject.optBoolean("isOk"));

                            try {
                                System.out.println(jsonObject.optString("msg"));
                                String msg = jsonObject.getString("msg");
                                boolean isOk = jsonObject.getBoolean("isOk");
                                if (isOk) {
                                    // Member under data is a JSON string that fastjson turns into
                                    // a map. The null and size checks stop the flow when parsing
                                    // gives nothing usable. An exception anywhere in this block is
                                    // caught and shows nothing.
                                    JSONObject jsonData = jsonObject.optJSONObject("data");
                                    String userInfo = jsonData.optString("Member");
                                    Map<String , String> userInfoMap = (Map<String, String>) JSON.parse(userInfo);
                                    if (userInfoMap != null && userInfoMap.size() > 0){
                                        ToastUtils.showToast(LoginActivity.this,"恭喜您！注册成功");
                                        // setLoginInfo runs before the two calls below, because
                                        // both read the user ID through LoginAccount. With an
                                        // empty ID, getUserInfo opens a new login screen and
                                        // upDataJpushID sends nothing.
                                        loginAccount.setLoginInfo(userInfoMap);
                                        getUserInfo();
                                        upDataJpushID();
                                        // finish runs right after both requests are queued. Their
                                        // callbacks still arrive later and write to LoginAccount
                                        // and Constants, not to this screen.
                                        finish();
                                    }

                                } else {
                                    ToastUtils.showToast(LoginActivity.this, msg);
                                }

                            } catch (Exception e) {

                            }
                        }
                    });

                    break;
                case 3:
                    map.clear();
                    map.put("phone", phoneNum);
                    map.put("password", password);
                    map.put("timestamp", "");
                    manager.sendComplexForm("https://api.store.example/api/sign/in", map, new OkHttpManager.Fun4() {

                        @Override
                        public void onResponse(JSONObject jsonObject) {
                            // the answer carries the member's data, so only the status is logged
                            Log.i("LoginActivity", "isOk=" + jsonObject.optBoolean("isOk"));
                            // The loading dialog from the sign-in press is closed before parsing,
                            // so it goes away even when the answer can't be read.
                            LoadingDialog.cancelDialog();
                            try {
                                System.out.println(jsonObject.optString("msg"));
                                String msg = jsonObject.getString("msg");
                                boolean isOk = jsonObject.getBoolean("isOk");
                                if (isOk) {
                                    JSONObject jsonData = jsonObject.optJSONObject("data");
                                    String userInfo = jsonData.optString("Member");
                                    // Same parsing as sign-up: the Member string becomes a map,
                                    // and only a non-empty map counts as a successful login.
                                    Map<String , String> userInfoMap = (Map<String, String>) JSON.parse(userInfo);
                                    if (userInfoMap != null && userInfoMap.size() > 0){
                                        ToastUtils.showToast(LoginActivity.this,"恭喜您！登录成功");
                                        loginAccount.setLoginInfo(userInfoMap);
                                        getUserInfo();
                                        upDataJpushID();
                                        finish();
                                    }

                                } else {
                                    ToastUtils.showToast(LoginActivity.this, msg);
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
     * Binds this device's JPush registration ID to the stored member ID with type jpush. Nothing
     * is sent when no user ID is stored.
     */
    private void upDataJpushID() {
        Log.e("TAG+++jPushID+login", JPushInterface.getRegistrationID(LoginActivity.this));

        if (LoginAccount.getInstance().getLoginUserID() != null && LoginAccount.getInstance().getLoginUserID().length() > 0) {

            HashMap<String, String> map = new HashMap<>();


            map.put("tpId", JPushInterface.getRegistrationID(this));
            map.put("extra", "");
            map.put("id", LoginAccount.getInstance().getLoginUserID());
            map.put("type", "jpush");
            // Unlike the sign-in and sign-up forms, this timestamp carries the current time in
            // milliseconds.
            map.put("timestamp", "" + System.currentTimeMillis());


            manager.sendComplexForm("https://api.store.example/api/member/bind", map, new OkHttpManager.Fun4() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    try {

                        boolean isOk = jsonObject.getBoolean("isOk");
                        // A successful bind needs no action, and a failed one is only logged with
                        // the server's msg.
                        if (!isOk) {
                            String msg = jsonObject.getString("msg");
                            Log.e("BindMessage", msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            });
        }

    }
    /**
     * Fetches the member record and copies its store token, cookie key and value, and shop ID into
     * LoginAccount storage and into the static Constants fields, so later code can read them from
     * either place.
     */
    private void getUserInfo() {
        if (LoginAccount.getInstance().getLoginUserID() != null && LoginAccount.getInstance().getLoginUserID().length() > 0) {
            Map<String, String> map = new HashMap<>();
            map.put("id", LoginAccount.getInstance().getLoginUserID());
            map.put("timestamp", "" + System.currentTimeMillis());

            manager.sendComplexForm("https://api.store.example/api/member/getInfo", map, new OkHttpManager.Fun4() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    // the response carries tokens and cookies, so only the status is logged
                    Log.e("MainAcitivty_login", "isOk=" + jsonObject.optBoolean("isOk"));
                    try {

                        boolean isOk = jsonObject.getBoolean("isOk");
                        if (isOk) {
                            // All four values sit under data.Member and are read before anything
                            // is saved. A missing key throws JSONException, which is caught, and
                            // every stored value stays unchanged.
                            String newToken = jsonObject.getJSONObject("data").getJSONObject("Member").getString("yzToken");
                            String  cookieKey= jsonObject.getJSONObject("data").getJSONObject("Member").getString("yzCookieKey");
                            String cookieValue= jsonObject.getJSONObject("data").getJSONObject("Member").getString("yzCookieValue");
                            String shopId = jsonObject.getJSONObject("data").getJSONObject("Member").getString("yzKdtId");
                            // The token is saved together with the current time in milliseconds,
                            // turned into a string.
                            LoginAccount.getInstance().saveUserToken(newToken, "" + System.currentTimeMillis());
                            LoginAccount.getInstance().saveYZCookie(cookieKey);
                            LoginAccount.getInstance().saveYZVlaue(cookieValue);
                            LoginAccount.getInstance().saveYZShopId(shopId);
                            // The static copies are global, so they keep the latest values until
                            // something overwrites them.
                            Constants.youZanToken = newToken;
                            Constants.youZanCookieKey= cookieKey;
                            Constants.youZanCookieValue= cookieValue;
                            Constants.youZanShopId= shopId;

                        } else {
                            ToastUtils.showToast(jsonObject.getString("msg"));
                        }
                    } catch (JSONException e) {

                    }
                }

            });
        } else {
            // With no user ID stored, a new login screen is started on top of the current one.
            startActivity(new Intent(this, LoginActivity.class));
        }
    }

    //自定义倒计时
    public class RegisterCounter extends CountDownTimer {
        /**
         * Passes the total duration and the tick interval straight to CountDownTimer. onCreate
         * uses 60000 and 1000.
         */
        public RegisterCounter(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() { //计时结束时执行的方法
            getCode.setText("获取验证码");
            getCode.setTextColor(getResources().getColor(R.color.yellow));
            getCode.setClickable(true);
            getCode.setTextSize(16);
        }

        @Override
        public void onTick(long millisUntilFinished) { //计时过程中，显示剩余时间
            getCode.setTextColor(getResources().getColor(R.color.background_gray));
            getCode.setText("重新发送 "+ "（" + millisUntilFinished / 1000 + "）");
            getCode.setTextSize(14);
        }
    }

}
