/*
 * Changes the logged-in user's password. btnLogin checks that the old password field, then the new
 * one, is not blank, and posts handler message 1. That message sends the old password, the new one
 * and the user id to the reset-password endpoint. A successful reply carries a Member object that
 * replaces the cached login info before the screen closes. Otherwise the server's message is
 * shown.
 */
package com.miledex.newmall;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.miledex.newmall.account.LoginAccount;
import com.miledex.newmall.base.BaseActivity;
import com.miledex.newmall.httpReq.OkHttpManager;
import com.miledex.newmall.system.MyApplication;
import com.miledex.newmall.utlis.ToastUtils;

import java.util.Map;

import org.json.JSONObject;

public class FixPasswordActivity extends BaseActivity {

    public static final String TAG = "FixPasswordActivity";

    private Button btnLogin;
    private EditText editNewPassword, editOldPassword;

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().addActivity(this);
        setContentView(R.layout.fix_password);
        initTitleViews();
        initViews();
        initViewListener();

    }

    public void initViews() {

        editOldPassword = (EditText) findViewById(R.id.editOldPassword);
        editNewPassword = (EditText) findViewById(R.id.editNewPassword);
        btnLogin = (Button) findViewById(R.id.btnLogin);

    }
    public void initViewListener() {
        btnLogin.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.btnLogin:

                // The old password is checked first, so with both fields empty only its toast
                // appears.
                if (editOldPassword.getText().toString().trim().equals("")) {
                    ToastUtils.showToast(FixPasswordActivity.this, "请输入原密码");
                } else {
                    if (editNewPassword.getText().toString().trim().equals("")) {
                        ToastUtils.showToast(FixPasswordActivity.this, "请输入新密码");
                    } else {
                        handler.sendEmptyMessage(1);
                    }

                }
                break;

            case R.id.layout_back:

                finish();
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
                    // rePassword and newPassword both come from the single new-password field, so
                    // the confirmation always equals the new value.
                    map.put("rePassword", editNewPassword.getText().toString().trim());
                    map.put("newPassword", editNewPassword.getText().toString().trim());
                    // The old password goes under the key password. All fields are read again when
                    // the request is sent, not when the button was tapped.
                    map.put("password", editOldPassword.getText().toString().trim());
                    map.put("id", LoginAccount.getInstance().getLoginUserID());
                    map.put("timestamp", "");
                    manager.sendComplexForm("https://api.shopping.example/api/member/resetPassword", map, new OkHttpManager.Fun4() {

                        @Override
                        public void onResponse(JSONObject jsonObject) {
                            Log.i(TAG, jsonObject.toString());

                            try {
                                System.out.println(jsonObject.toString());
                                String msg = jsonObject.getString("msg");
                                if (jsonObject.getBoolean("isOk")) {

                                    // A reply with isOk but no data object throws on the next line
                                    // and ends in the empty catch, leaving the screen open with no
                                    // message.
                                    JSONObject data = jsonObject.optJSONObject("data");
                                    String member = data.optString("Member");
                                    // Member is parsed by fastjson into a local map that hides the
                                    // request map. Only a non-null, non-empty result counts as
                                    // success.
                                    Map<String, String> map = (Map) JSON.parse(member);
                                    if (map != null && map.size() > 0) {
                                        ToastUtils.showToast(FixPasswordActivity.this, "密码修改成功");
                                        // The returned member fields are stored as the new login
                                        // info before finish closes the screen.
                                        loginAccount.setLoginInfo(map);
                                        finish();
                                    }
                                } else { // 验证失败，提示用户错误
                                    ToastUtils.showToast(FixPasswordActivity.this, msg);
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
}
