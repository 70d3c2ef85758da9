/*
 * Shows and edits the signed-in member's profile: avatar, nickname, birthday, signature and two
 * certification rows. onCreate binds the views and the back button. onResume runs after onCreate
 * and again on every return from an editing screen; it reloads the shown values from the shared
 * login account and asks the server for the certification status. The status reply sets mType and
 * mUserStatus, setUserStatus turns them into clickStatus, and the click handler reads clickStatus
 * to decide whether a certification row opens an application or only shows a toast. Choosing a
 * birthday posts it to the server, and on success the returned member record is written back into
 * the login account.
 */
package com.miledex.newmall;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bumptech.glide.Glide;
import com.miledex.newmall.account.LoginAccount;
import com.miledex.newmall.base.BaseActivity;
import com.miledex.newmall.httpReq.OkHttpManager;
import com.miledex.newmall.utlis.ToastUtils;
import com.miledex.newmall.view.NewCircleImageView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangeUserInfoActivty extends BaseActivity {

    @BindView(R.id.userHeadImg)
    NewCircleImageView mUserHeadImg;
    @BindView(R.id.ChangeHeader)
    RelativeLayout mChangeHeader;
    @BindView(R.id.name)
    TextView mName;
    @BindView(R.id.changeName)
    RelativeLayout mChangeName;
    @BindView(R.id.birthday)
    TextView mBirthday;
    @BindView(R.id.birthdayRelative)
    RelativeLayout mBirthdayRelative;
    @BindView(R.id.sign)
    TextView mSign;
    @BindView(R.id.signRelative)
    RelativeLayout mSignRelative;
    @BindView(R.id.Authentication)
    RelativeLayout mAuthentication;
    @BindView(R.id.Authentication_figure)
    RelativeLayout mAuthenticationFigure;
    @BindView(R.id.photographer)
    TextView mPhotographer;
    @BindView(R.id.ambassador)
    TextView mAmbassador;
    private String mHeadImge;
    /**
     * Holds the certification state for both rows: 0 lets either row open an application, 1 and 2
     * mean photographer pending or approved, and 3 and 4 mean ambassador pending or approved. It
     * stays 0 until a status reply sets it.
     */
    private  int clickStatus = 0;

    private String TAG = ChangeUserInfoActivty.class.getSimpleName();

    /**
     * Raw values from the status query; setUserStatus reads them right after both are assigned.
     */
    private int mUserStatus;
    private int mType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_user_info_activty);
        ButterKnife.bind(this);

        initView();

        setListener();


    }

    /**
     * Relies on initView having called initTitleViews first, which onCreate ensures by calling
     * initView before this.
     */
    private void setListener() {
        //返回键的点击事件
        layout_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initView() {
            initTitleViews();
        text_Title.setVisibility(View.VISIBLE);
        text_Title.setText("个人资料");
        mHeadImge = getIntent().getStringExtra("headImg");
        String nickName = getIntent().getStringExtra("nickName");
        // The nickname from the intent shows only until onResume replaces it with the login
        // account's real name.
        mName.setText(nickName);


    }


    /**
     * Maps the type and status pair to clickStatus and relabels the matching row. mType 0 or
     * mUserStatus 2 resets clickStatus to 0 without touching any label. A pair outside the four
     * handled ones, such as type 1 with status 3, leaves clickStatus and the labels as they were.
     * Example: type 2 with status 0 gives 3, so the ambassador row reads pending and the
     * photographer row is blocked as well.
     */
    private void setUserStatus() {
        Log.e(TAG, "setUserStatus:mType "+ mType+ "mUserStatus:" + mUserStatus);
        if (mType != 0 && mUserStatus != 2) {
            if(mType == 1 && mUserStatus == 0) {//摄影师状态为审核中,不可申请
                clickStatus = 1;
                mPhotographer.setText("审核中");
                mPhotographer.setTextColor(getResources().getColor(R.color.text_default_colot));
            } else if(mType == 1 && mUserStatus == 1) {//摄影师认证,不能再点击
                clickStatus = 2;
                mPhotographer.setText("16街区认证摄影师");
                mPhotographer.setTextColor(getResources().getColor(R.color.black));
            } else if(mType == 2 && mUserStatus == 0){//正在审核,不能再点击申请
                clickStatus = 3;
                mAmbassador.setText("审核中");
                mAmbassador.setTextColor(getResources().getColor(R.color.text_default_colot));

            } else if(mType == 2 && mUserStatus == 1){//已成功认证,不能再申请
                clickStatus  = 4;
                mAmbassador.setText("16街区认证形象大使");
                mAmbassador.setTextColor(getResources().getColor(R.color.text_default_colot));
            }
        } else {
            clickStatus = 0;
        }


    }

    /**
     * The header, name and signature rows only open their editors; what those screens change shows
     * up here through onResume.
     */
    @OnClick({R.id.ChangeHeader, R.id.changeName, R.id.Authentication, R.id.birthdayRelative, R.id.Authentication_figure, R.id.signRelative})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ChangeHeader:
                startActivity(new Intent(this,ModifyHeadActivity.class));

                break;
            case R.id.changeName:
                //修改个人昵称
                startActivity(new Intent(this,FixNickNameActivity.class));
                break;
            case R.id.Authentication:
                // Both certification rows read the same clickStatus, so a pending or approved
                // application of one kind also blocks applying for the other. The type extra 1
                // tells PhotoAuthentication which certification is being requested.
                if (clickStatus == 0) {
                    //摄影师申请
                    startActivity(new Intent(this, PhotoAuthentication.class).putExtra("type", 1));
                } else if (clickStatus == 1){
                    ToastUtils.showToast(this,"摄影师审核中");
                } else if (clickStatus == 2){
                    ToastUtils.showToast(this, "已成功认证摄影师 ");
                } else if (clickStatus == 3) {
                    ToastUtils.showToast(this, "形象大使审核中 不能再申请摄影师");
                } else if (clickStatus == 4){
                    ToastUtils.showToast(this, "已成功认证形象大使  不能再申请摄影师" );
                }

                break;
            case R.id.Authentication_figure:
                if (clickStatus == 0) {
                    // Type 2 requests the ambassador certification from the same screen.
                    startActivity(new Intent(this, PhotoAuthentication.class).putExtra("type", 2));
                } else if (clickStatus == 1) {
                    ToastUtils.showToast(this,"摄影师审核中 不能再申请形象大使");
                } else if (clickStatus == 2) {
                    ToastUtils.showToast(this, "已成功认证摄影师  不能再申请形象大使");
                } else if (clickStatus == 3) {
                    ToastUtils.showToast(this, "形象大使审核中");
                } else if (clickStatus == 4) {
                    ToastUtils.showToast(this, "已成功认证形象大使");
                }
                break;
            case R.id.birthdayRelative:
                // A new picker is built on every tap, so its upper limit is always the current
                // day; show() is called only after showTimePicker has assigned pvTime.
                showTimePicker();
                pvTime.show(mBirthdayRelative);
                break;
            case R.id.signRelative:
                startActivity(new Intent(this,PersonalitySignatureActivity.class));
                break;
        }
    }

    private TimePickerView pvTime;

    private void showTimePicker() {
        Calendar selectedDate = Calendar.getInstance();//系统当前时间

        /*------------- 有效时间范围 （开始）-------------*/
        Calendar startDate = Calendar.getInstance();
        // Calendar months are zero-based, so 0 is January; the time-of-day fields keep the current
        // clock values.
        startDate.set(1970, 0, 1);
        Calendar endDate = Calendar.getInstance();
        // Copying today's year, month and day keeps future dates out of the picker.
        endDate.set(selectedDate.get(Calendar.YEAR), selectedDate.get(Calendar.MONTH), selectedDate.get(Calendar.DAY_OF_MONTH));
        /*------------- 有效时间范围 （结束）-------------*/
        initTimePicker(startDate, endDate);
    }

    private void initTimePicker(Calendar startData, Calendar endData) {
        pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调

                // The chosen date is formatted as yyyy-MM-dd and sent to the server; the label
                // changes only once the server accepts it.
                upData(getTime(date));


            }
        })
                .setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
                    @Override
                    public void onTimeSelectChanged(Date date) {

                    }
                })
                .setType(new boolean[]{true, true, true, false, false, false})// 只显示年月日
                .setRangDate(startData, endData)
                .setCancelText("取消")
                .setSubmitText("确定")
                .isDialog(true)
                .build();

        Dialog mDialog = pvTime.getDialog();
        if (mDialog != null) {

            // Makes the dialog content full width and anchored to the bottom, so the picker
            // appears as a bottom sheet rather than a centred dialog.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);

            params.leftMargin = 0;
            params.rightMargin = 0;
            pvTime.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
            }
        }
    }



    //请求服务器
    private void upData(final String time) {
        // Sends the birthday together with the logged-in user's id as form fields.
        HashMap<String, String> map = new HashMap<>();
        map.put("birthday", time);
        map.put("id", loginAccount.getLoginUserID());
        manager.sendComplexForm("https://api.mall.example/api/member/setBirthDay", map, new OkHttpManager.Fun4() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    // On failure nothing changes locally; the server's msg is toasted whether or
                    // not the request succeeded.
                    if (jsonObject.getBoolean("isOk")) {
                        mBirthday.setText(time);
                        // Member is a JSON string; fastjson parses it into a map that replaces the
                        // cached login info, so later onResume calls show the saved birthday too.
                        // A null or empty map leaves the cache as it was.
                        String userInfo = jsonObject.optJSONObject("data").optString("Member");
                        Map<String,String> userInfoMap = (Map<String, String>) JSON.parse(userInfo);
                        if(userInfoMap!=null && userInfoMap.size()>0){
                            loginAccount.setLoginInfo(userInfoMap);
                        }
                    }
                    ToastUtils.showToast(ChangeUserInfoActivty.this, jsonObject.getString("msg"));
                } catch (JSONException e) {

                    e.printStackTrace();
                }

            }
        });
    }

    /*格式化时间获取年月日*/

    private String getTime(Date date) {//可根据需要自行截取数据显示

        // Uses the default locale and time zone, so 5 March 1990 becomes 1990-03-05. Creating a
        // formatter on each call avoids sharing a SimpleDateFormat, which is not thread-safe.
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, so changes made in the avatar, nickname and
        // signature screens appear without any extra callback.
        Glide.with(this).load(loginAccount.getLoginUserHeadImg()).asBitmap()
                .error(R.mipmap.no_property)
                .placeholder(R.mipmap.no_property)
                .into(mUserHeadImg);
        mName.setText(loginAccount.getLoginUserRealName());
        // The account may hold the literal text "null" as well as an empty value; both cases show
        // the prompt to set a birthday.
        if (loginAccount.getBirthDay().equals("null") || TextUtils.isEmpty(loginAccount.getBirthDay())) {
            mBirthday.setText("请设置生日");
        }else {
            mBirthday.setText(loginAccount.getBirthDay());
        }
        // The signature gets the same handling: empty or the text "null" shows the prompt instead.
        if (TextUtils.isEmpty(loginAccount.getAutograph()) || loginAccount.getAutograph().equals("null")) {
            mSign.setText("请设置个性签名");
        }else {
            mSign.setText(loginAccount.getAutograph());
        }

        //查询认证状态
        getqueryQualificationsStatus();
    }

    private void getqueryQualificationsStatus() {
        // Skips the query when no user id is cached, which leaves clickStatus at its last value.
        if(LoginAccount.getInstance().getLoginUserID()!=null && LoginAccount.getInstance().getLoginUserID().length()>0){
            HashMap<String,String> map = new HashMap<>();
            map.put("id",LoginAccount.getInstance().getLoginUserID());
            manager.sendComplexForm("https://api.mall.example/api/member/queryQualificationsStatus", map, new OkHttpManager.Fun4() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    try {
                        Log.e("queryQualification",jsonObject.toString());
                        if (jsonObject.getBoolean("isOk")) {
                            // A missing data, status or type key throws and is only logged, so the
                            // rows keep their previous state.
                            mUserStatus = jsonObject.getJSONObject("data").getInt("status");
                            mType = jsonObject.getJSONObject("data").getInt("type");
                            setUserStatus();
                        }else {
                            ToastUtils.showToast(ChangeUserInfoActivty.this,"获取个人信息出错");
                        }
                    }catch (Exception e){
                        Log.e(TAG, "onResponse: " + e.getMessage());
                    }
                }
            });
        }
    }
}
