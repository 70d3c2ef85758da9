/*
 * Lets the signed-in member edit a short signature. A text watcher shows how many of 30 characters
 * remain, and the submit button posts the trimmed text with the user ID to the server. On success
 * the member record returned by the server replaces the stored login info and the screen closes;
 * the server's message is shown as a toast either way.
 */
package com.miledex.newmall;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.miledex.newmall.base.BaseActivity;
import com.miledex.newmall.httpReq.OkHttpManager;
import com.miledex.newmall.utlis.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalitySignatureActivity extends BaseActivity {


    @BindView(R.id.editTex)
    EditText mEditTex;
    @BindView(R.id.allNumber)
    TextView mAllNumber;
    @BindView(R.id.btnLogin)
    Button mBtnLogin;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personality_signature);
        ButterKnife.bind(this);
        initView();
        setListener();
    }

    private void setListener() {
        layout_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //EditText监听输入事件
        mEditTex.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The remaining count is 30 minus the current length. For example, 25 characters
                // give 5, which is under 10 and turns the counter red, while 12 characters give 18
                // in grey. Text over 30 characters gives a negative count.
                int length = 30 - s.length();
                mAllNumber.setText("" + length);
                if (length < 10) {
                    mAllNumber.setTextColor(getResources().getColor(R.color.red_color));
                } else {
                    mAllNumber.setTextColor(Color.parseColor("#848484"));
                }
            }
        });

    }

    private void initView() {
        initTitleViews();
        text_Title.setVisibility(View.VISIBLE);
        text_Title.setText("个性签名");


    }

    @OnClick(R.id.btnLogin)
    public void onViewClicked() {
        // Whitespace-only input counts as empty and stops here without any request.
        if (mEditTex.getText().toString().trim().length() <= 0) {
            ToastUtils.showToast(this, "个性签名不能为空");
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("autograph", mEditTex.getText().toString().trim());
        map.put("id", loginAccount.getLoginUserID());
        manager.sendComplexForm("https://api.shop.example/api/member/setAutograph", map, new OkHttpManager.Fun4() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    if (jsonObject.getBoolean("isOk")) {
                        // The Member value is read as a JSON string and parsed with fastjson into
                        // a map; a null or empty result leaves the stored login info untouched.
                        String userInfo = jsonObject.optJSONObject("data").optString("Member");
                        Map<String, String> userInfoMap = (Map<String, String>) JSON.parse(userInfo);
                        if (userInfoMap != null && userInfoMap.size() > 0) {
                            PersonalitySignatureActivity.this.loginAccount.setLoginInfo(userInfoMap);
                        }
                        finish();
                    }
                    // Reached on both the success and failure paths, after finish on success, so
                    // the server's msg text is shown either way.
                    ToastUtils.showToast(PersonalitySignatureActivity.this, jsonObject.getString("msg"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
