/*
 * Screen showing the logged-in member's card: name, phone and member number, taken from
 * loginAccount under a title bar set up by BaseActivity. The back layout in that bar closes it.
 */
package com.miledex.newmall.vipactivity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.miledex.newmall.R;
import com.miledex.newmall.base.BaseActivity;
import com.miledex.newmall.system.MyApplication;

/**
 * 会员卡包：当前会员的会员卡
 */
public class VIPCardActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the activity with the application object before the layout is set.
        MyApplication.getInstance().addActivity(this);
        setContentView(R.layout.vip_card_activity);
        initTitleViews();
        // text_Title is only usable after initTitleViews, so this must follow it.
        text_Title.setText("会员卡包");
        ((TextView) findViewById(R.id.text_name)).setText(loginAccount.getLoginUserRealName());
        ((TextView) findViewById(R.id.phone)).setText(loginAccount.getLoginUserPhone());
        ((TextView) findViewById(R.id.text_content)).setText("会员号 " + loginAccount.getLoginUserID());
    }

    @Override
    public void onClick(View view) {
        // Only the back layout is handled; other clicks do nothing.
        if (view.getId() == R.id.layout_back) {
            finish();
        }
    }
}
