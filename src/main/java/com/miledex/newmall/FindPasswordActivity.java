/*
 * Resets a forgotten password in two steps driven from one click handler. Tapping getCode checks
 * the phone number and asks the server whether it is registered. Only for a registered number does
 * it post handler message 1, which requests an SMS code. On success, a 60-second RegisterCounter
 * keeps getCode unclickable and shows the seconds left. Tapping btnLogin checks phone, code and
 * new password in turn, then posts message 2, which submits them to the reset endpoint and closes
 * the screen on success. phoneNum is captured in onClick and read later by both handler messages.
 */
package com.miledex.newmall;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.miledex.newmall.base.BaseActivity;
import com.miledex.newmall.httpReq.OkHttpManager;
import com.miledex.newmall.system.MyApplication;
import com.miledex.newmall.utlis.ToastUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述: 忘记密码界面
 */
public class FindPasswordActivity extends BaseActivity {

    public static final String TAG = "FindPasswordActivity";

    private Button btnLogin;
    private TextView getCode, txt_title;

    /**
     * Set in onClick just before either request is started. The handler reads this copy, not the
     * text field, so editing the phone after the tap does not change what is sent.
     */
    private String phoneNum;
    private EditText editPhone, editPassword, editVerification;

    private RegisterCounter counter;

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().addActivity(this);
        setContentView(R.layout.find_password);
        initTitleViews();
        // The timer runs for 60000 ms with a tick every 1000 ms, so the getCode label counts down
        // in whole seconds for one minute.
        counter = new RegisterCounter(1000 * 60, 1000);
        initViews();
        initViewListener();

    }

    public void initViews() {

        editPhone = (EditText) findViewById(R.id.editPhone);
        editPassword = (EditText) findViewById(R.id.editPassword);
        editVerification = (EditText) findViewById(R.id.editVerification);
        // Limits the verification-code keyboard to digits.
        editVerification.setInputType(EditorInfo.TYPE_CLASS_NUMBER);
        btnLogin = (Button) findViewById(R.id.btnLogin);
        getCode = (TextView) findViewById(R.id.getCode);
        txt_title = (TextView) findViewById(R.id.txt_title);

    }

    public void initViewListener() {
        btnLogin.setOnClickListener(this);
        getCode.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.btnLogin:

                phoneNum = editPhone.getText().toString().trim();
                // The checks run in order and stop at the first failure, so only one toast
                // appears: empty phone, then a length other than 11, then an empty code, then an
                // empty password.
                if (phoneNum.equals("")) {

                    ToastUtils.showToast(FindPasswordActivity.this, "请输入手机号码");
                } else {
                    if (11 != phoneNum.length()) {
                        ToastUtils.showToast(FindPasswordActivity.this, "请输入正确的手机号码");
                    } else {
                        if (editVerification.getText().toString().trim().equals("")) {
                            ToastUtils.showToast(FindPasswordActivity.this, "请输入验证码");
                        } else {
                            if (editPassword.getText().toString().trim().equals("")) {
                                ToastUtils.showToast(FindPasswordActivity.this, "请输入密码");
                            } else {
                                // Message 2, which sends the reset request, is posted only when
                                // all four checks pass.
                                handler.sendEmptyMessage(2);
                            }
                        }
                    }
                }

                break;

            case R.id.layout_back:

                finish();
                break;

            case R.id.getCode:

                phoneNum = editPhone.getText().toString().trim();
                if (phoneNum.equals("")) {

                    ToastUtils.showToast(FindPasswordActivity.this, "请输入手机号码");
                } else {
                    // Only the length of the number is checked before the server is asked whether
                    // it is registered.
                    if (11 != phoneNum.length()) {
                        ToastUtils.showToast(FindPasswordActivity.this, "请输入正确的手机号码");
                    } else {
                        // The SMS code is not requested here. checkIsRegiest posts message 1 only
                        // when the server reports the number as registered.
                        checkIsRegiest();
                    }
                }

                break;

            default:
                break;
        }
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    map.clear();
                    map.put("phone", phoneNum);
                    map.put("timestamp", "");
                    manager.sendComplexForm("https://api.shopping.example/api/sms/sendVerifyCodeByRestPassword", map, new OkHttpManager.Fun4() {

                        @Override
                        public void onResponse(JSONObject jsonObject) {
                            Log.i(TAG, jsonObject.toString());

                            try {
                                System.out.println(jsonObject.toString());
                                String msg = jsonObject.getString("msg");
                                if (jsonObject.getBoolean("isOk")) {
                                    // The countdown starts only after the server accepts the
                                    // request. getCode stays unclickable until onFinish restores
                                    // it.
                                    counter.start();
                                    getCode.setClickable(false);
                                    ToastUtils.showToast(FindPasswordActivity.this, "验证码已发送到您手机，请注意查看短消息");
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
                    // The code and new password are read from their fields when the request is
                    // sent, while the phone comes from phoneNum.
                    map.put("verifyCode", editVerification.getText().toString().trim());
                    map.put("password", editPassword.getText().toString().trim());
                    map.put("timestamp", "");
                    manager.sendComplexForm("https://api.shopping.example/api/sign/restPassword", map, new OkHttpManager.Fun4() {

                        @Override
                        public void onResponse(JSONObject jsonObject) {
                            Log.i(TAG, jsonObject.toString());

                            try {
                                System.out.println(jsonObject.toString());
                                String msg = jsonObject.getString("msg");
                                if (jsonObject.getBoolean("isOk")) {

                                    ToastUtils.showToast(FindPasswordActivity.this, msg);
                                    // The server's message is shown in both outcomes, but the
                                    // screen closes only when isOk is true.
                                    finish();
                                } else {

                                    ToastUtils.showToast(FindPasswordActivity.this, msg);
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
     * Drives the getCode label during the wait between SMS requests. It is created in onCreate,
     * before any click, because message 1 calls start on it.
     */
    public class RegisterCounter extends CountDownTimer {

        public RegisterCounter(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * 计时完毕时触发
         */
        @Override
        public void onFinish() {
            // Restores the original label, colour, size and clickability once the 60 seconds are
            // up.
            getCode.setText("获取验证码");
            getCode.setTextColor(getResources().getColor(R.color.yellow));
            getCode.setClickable(true);
            getCode.setTextSize(16);
        }

        /**
         * 计时过程显示
         */
        @Override
        public void onTick(long millisUntilFinished) {
            getCode.setTextColor(getResources().getColor(R.color.background_gray));
            // Seconds left come from integer division. For example, 45300 ms remaining shows 45.
            getCode.setText("重新发送 （" + millisUntilFinished / 1000 + "）");
            getCode.setTextSize(14);

        }

    }

    private void checkIsRegiest() {
        // Builds its own map instead of the reused one and reads the phone straight from the text
        // field.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("phone", editPhone.getText().toString().trim());
        manager.sendComplexForm("https://api.shopping.example/api/sign/registerd", map, new OkHttpManager.Fun4() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    boolean isOk = jsonObject.getBoolean("isOk");
                    // If isOk is false, or a JSONException is thrown, nothing is shown and no code
                    // is requested.
                    if (isOk) {
                        JSONObject data = new JSONObject(jsonObject.getString("data"));
                        boolean registerd = data.getBoolean("registerd");
                        if (registerd) { //true：已经注册
                            handler.sendEmptyMessage(1);
                        } else { // false：尚未注册
                            ToastUtils.showToast("该手机号未注册");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
