/*
 * Shows an about screen with the app name from string resources and a version line built from
 * Utils.getVersion; tapping the view with id layout_back closes it.
 */
package com.miledex.newmall;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.miledex.newmall.base.BaseActivity;
import com.miledex.newmall.system.MyApplication;
import com.miledex.newmall.utlis.Utils;

/**
 * 关于16
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().addActivity(this);
        setContentView(R.layout.about_activity);
        initTitleViews();
        text_Title.setText("关于16");
        ((TextView) findViewById(R.id.text_name)).setText(getString(R.string.app_name));
        ((TextView) findViewById(R.id.text_content)).setText("版本 " + Utils.getVersion());
    }

    @Override
    public void onClick(View view) {
        // Clicks from any other view fall through and do nothing.
        if (view.getId() == R.id.layout_back) {
            finish();
        }
    }
}
