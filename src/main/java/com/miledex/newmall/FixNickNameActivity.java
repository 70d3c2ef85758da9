/*
 * Lets the logged-in user change their nickname. A tap on btnLogin rejects an empty entry.
 * Otherwise it stores the trimmed text in nickName and posts handler message 1, which sends it
 * with the user id to the set-nickname endpoint. On success the returned Member object replaces
 * the cached login info and the screen closes. If the server rejects the change, its message is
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

public class FixNickNameActivity extends BaseActivity {

    public static final String TAG = "FixNickNameActivity";

    private Button btnLogin;
    private EditText editNickName;

    private String nickName;

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().addActivity(this);
        setContentView(R.layout.fix_nickname);
        initTitleViews();
        initViews();
        initViewListener();

    }

    public void initViews() {

        editNickName = (EditText) findViewById(R.id.editNickName);
        btnLogin = (Button) findViewById(R.id.btnLogin);

        // The current name from the cached login account is shown only as a hint. An untouched
        // field therefore reads as empty and is rejected.
        editNickName.setHint(LoginAccount.getInstance().getLoginUserRealName());
    }

    public void initViewListener() {
        btnLogin.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.btnLogin:
                // The trimmed value is kept in a field because the handler reads it later when it
                // builds the request.
                nickName = editNickName.getText().toString().trim();
                if (!nickName.equals("")) {
                    handler.sendEmptyMessage(1);
                } else {
                    ToastUtils.showToast(FixNickNameActivity.this, "昵称不能为空");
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
                    map.put("nickname", nickName);
                    map.put("id", LoginAccount.getInstance().getLoginUserID());
                    map.put("timestamp", "");
                    manager.sendComplexForm("https://api.shopping.example/api/member/setNickname", map, new OkHttpManager.Fun4() {

                        @Override
                        public void onResponse(JSONObject jsonObject) {
                            Log.i(TAG, jsonObject.toString());

                            try {
                                System.out.println(jsonObject.toString());
                                String msg = jsonObject.getString("msg");
                                if (jsonObject.getBoolean("isOk")) {

                                    // optJSONObject returns null when data is missing or is not an
                                    // object. The next call then throws, and the empty catch ends
                                    // the callback without a toast.
                                    JSONObject data = jsonObject.optJSONObject("data");
                                    String member = data.optString("Member");
                                    // This map is a new local, parsed with fastjson from the
                                    // Member string, and it hides the request map. A null or empty
                                    // result means no toast, and the screen stays open.
                                    Map<String, String> map = (Map) JSON.parse(member);
                                    if (map != null && map.size() > 0) {
                                        ToastUtils.showToast(FixNickNameActivity.this, "昵称修改成功");
                                        // Cached account info is replaced only after a non-empty
                                        // Member has come back, and before finish closes the
                                        // screen.
                                        loginAccount.setLoginInfo(map);
                                        finish();
                                    }
                                } else { // 验证失败，提示用户错误
                                    ToastUtils.showToast(FixNickNameActivity.this, msg);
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
