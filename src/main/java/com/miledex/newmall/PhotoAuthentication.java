/*
 * Shows a form that collects a phone number and a name and submits them, with the logged-in user's
 * id and a type code, as a qualification request. The intent extra "type" selects which of two
 * titles to show and whether the agreement row is visible. onCreate binds views, reads the type in
 * initView and then wires the back button. The isClick flag is shared between the agreement toggle
 * and the submit handler. On a successful response a centred popup opens, and its button closes
 * both the popup and the screen.
 */
package com.miledex.newmall;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.miledex.newmall.base.BaseActivity;
import com.miledex.newmall.httpReq.OkHttpManager;
import com.miledex.newmall.utlis.ToastUtils;
import com.miledex.newmall.view.CustomPopWindow;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PhotoAuthentication extends BaseActivity {
    @BindView(R.id.phone)
    EditText mPhone;
    @BindView(R.id.name)
    EditText mName;
    @BindView(R.id.btnSubmit)
    Button mBtnSubmit;
    @BindView(R.id.text_agree)
    TextView mTextAgree;
    @BindView(R.id.click_agree)
    TextView mClickAgree;
    @BindView(R.id.layout_agree)
    RelativeLayout mLayoutAgree;
    /**
     * Agreement checkbox state, true by default so the agreement counts as accepted until the user
     * unticks it; it is only checked on submit when mType is not 1.
     */
    private boolean isClick = true;
    /**
     * 1 when the extra is absent; any other value is treated as the second type and sent as "2".
     */
    private int mType;
    /**
     * Null until a submission succeeds; onBackPressed relies on that null check.
     */
    private CustomPopWindow mPopWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_authentication);
        // Binding must happen before initView, which reads mLayoutAgree.
        ButterKnife.bind(this);

        initView();
        setListener();
    }

    private void setListener() {
        layout_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoAuthentication.this.finish();
            }
        });

    }

    private void initView() {
        mType = getIntent().getIntExtra("type", 1);
        initTitleViews();
        text_Title.setVisibility(View.VISIBLE);
        if (mType == 1) {
            text_Title.setText("摄影师认证");
            // The agreement row is hidden for type 1 because submit never checks isClick for that
            // type.
            mLayoutAgree.setVisibility(View.GONE);
        } else {
            text_Title.setText("形象大使认证");
            mLayoutAgree.setVisibility(View.VISIBLE);
        }

    }

    @OnClick({R.id.click_agree, R.id.text_agree, R.id.btnSubmit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.click_agree:
                // Flips the flag and swaps the icon: isClick false shows the unchecked drawable,
                // true shows the checked one.
                if (isClick) {
                    isClick = false;
                    mClickAgree.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.register_unchecked), null, null, null);
                } else {
                    isClick = true;
                    mClickAgree.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.register_checked), null, null, null);
                }
                break;
            case R.id.text_agree:
                Intent intent = new Intent(this, WebDetailActivity.class);
                intent.putExtra("title_value", "形象大使认证协议");
                intent.putExtra("link", "https://mall.shop.example/views/protocol_ambassador.html");
                startActivity(intent);
                break;
            case R.id.btnSubmit:
                // Input is trimmed first, so a field of only spaces counts as empty and stops the
                // submit.
                if (mPhone.getText().toString().trim().length() <= 0) {
                    ToastUtils.showToast(this, "请填写电话");
                    return;
                }
                if (mName.getText().toString().trim().length() <= 0) {
                    ToastUtils.showToast(this, "请填写名字");
                    return;
                }

                HashMap<String,String> map = new HashMap<>();
                map.put("phone",mPhone.getText().toString().trim());
                map.put("name",mName.getText().toString().trim());
                // For example, type 5 sends "2". The agreement check happens after the map is
                // partly filled, so a failed check simply drops the map without sending anything.
                if (mType == 1) {
                    map.put("type","1");
                } else {
                    map.put("type","2");
                    if (!isClick){
                        ToastUtils.showToast(this,"请勾选协议");
                        return;
                    }
                }

                map.put("id",loginAccount.getLoginUserID());

                // The callback reads "msg" before "isOk", so a response without "msg" throws
                // JSONException; the exception is only printed, and neither the popup nor a toast
                // appears.
                manager.sendComplexForm("https://mall.shop.example/api/member/setQualifications",map, new OkHttpManager.Fun4() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        try {
                            String msg = jsonObject.getString("msg");
                            if (jsonObject.getBoolean("isOk")){
                                showPopwindow();
                            }else {
                                ToastUtils.showToast(PhotoAuthentication.this , msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Inflates the success layout, shows it centred with a darkened, outside-dismissable
     * background, and keeps the window in mPopWindow for back handling.
     */
    public void showPopwindow(){
        //设置contentView
        View contentView = getLayoutInflater().inflate(R.layout.authentication, null);
        mPopWindow = new CustomPopWindow.PopupWindowBuilder(this)
                .setView(contentView)
                .setFocusable(true)
                .setOutsideTouchable(true)
                .enableBackgroundDark(true)
                .create()
                .showAtCenter();
        contentView.findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses the popup before finishing so the window is not left attached to a
                // finishing activity.
                mPopWindow.dissmiss();
                PhotoAuthentication.this.finish();
            }
        });

    }

    @Override
    public void onBackPressed() {
        // While the success popup is showing, back only dismisses it and the screen stays open;
        // the next back press takes the default path.
        if (mPopWindow!= null && mPopWindow.getPopupWindow().isShowing()){
            mPopWindow.dissmiss();
        }else {
            super.onBackPressed();
        }
    }
}
