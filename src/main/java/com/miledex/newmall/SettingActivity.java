/*
 * Settings screen with three actions: change nickname, change password and quit. Nickname and
 * password go through a startActivity overload that sends logged-out users to the login screen
 * instead. Quit asks for confirmation when logged in, then posts a jpush bind request for the
 * current user id, clears the stored login and closes; when logged out it opens login instead.
 */
package com.miledex.newmall;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.miledex.newmall.account.LoginAccount;
import com.miledex.newmall.base.BaseActivity;
import com.miledex.newmall.dialog.ShowToastDialog;
import com.miledex.newmall.httpReq.OkHttpManager;
import com.miledex.newmall.system.MyApplication;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingActivity extends BaseActivity {
	@BindView(R.id.changeNickName)
	TextView changeNickName;
	@BindView(R.id.changePassWord)
	TextView changePassWord;
	@BindView(R.id.layout_quit)
	RelativeLayout layoutQuit;
	/**
	 * Confirmation text shown in the quit dialog.
	 */
	private String toastMag = "退出后你将不能再享受海量的\n商品信息和优惠活动";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		ButterKnife.bind(this);
		initTitleViews();
		initView();
		initListener();
	}

	private void initListener() {
		layout_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}

	private void initView() {
		text_Title.setVisibility(View.VISIBLE);
		text_Title.setText("设置");
	}

	@OnClick({R.id.changeNickName, R.id.changePassWord, R.id.layout_quit})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.changeNickName:
				startActivity(FixNickNameActivity.class);

				break;
			case R.id.changePassWord:
				startActivity(FixPasswordActivity.class);

				break;
			case R.id.layout_quit:
				if (MyApplication.getInstance().isLoginState()) {
					ShowToastDialog showToastDialog = new ShowToastDialog();
					showToastDialog.showDialog(toastMag, "确定", true, this, true);
					showToastDialog.setOnDialogDissmissListener(new ShowToastDialog.OnDialogDissmissListener() {
						@Override
						public void onDissmiss() {
							// Runs before the login data is cleared, so the request is built from
							// the user id LoginAccount still holds at that moment.
							upDataJpushID();
							LoginAccount.getInstance().clearLoginInfo();
							finish();
						}
					});
				} else {
					Intent intent = new Intent();
					intent.setClass(this,LoginActivity.class);
					startActivity(intent);
				}
				break;
		}
	}

	/**
	 * Posts a bind request with type "jpush", tpId "0", an empty extra and the user id; the
	 * registration ID is only logged, not sent. It is skipped when the id is null or empty, and a
	 * failed response only logs its msg.
	 */
	private void upDataJpushID() {
		Log.e("TAG+++jPushID+login", JPushInterface.getRegistrationID(this));
		if (LoginAccount.getInstance().getLoginUserID() != null && LoginAccount.getInstance().getLoginUserID().length() > 0) {
			HashMap<String, String> map1 = new HashMap<>();
			map1.put("tpId", "0");
			map1.put("extra", "");
			map1.put("id", LoginAccount.getInstance().getLoginUserID());
			map1.put("type", "jpush");
			map1.put("timestamp", System.currentTimeMillis() + "");
			manager.sendComplexForm("https://api.shop.example/api/member/bind", map1, new OkHttpManager.Fun4() {
				@Override
				public void onResponse(JSONObject jsonObject) {
					Log.e("onResponse", jsonObject.toString());
					try {
						if (!jsonObject.getBoolean("isOk"))  {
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
	 * Overload taking a target class: the login state decides the real destination, e.g. tapping
	 * change password while logged out opens LoginActivity.
	 */
	private void startActivity(Class Cla) {
		Intent intent = new Intent();
		if (!MyApplication.getInstance().isLoginState()) {
			intent.setClass(this, LoginActivity.class);

		} else {
			intent.setClass(this, Cla);

		}
		startActivity(intent);
	}

}
