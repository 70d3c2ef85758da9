/*
 * Shows a screen whose title, content and button label come from the "title", "content" and
 * "btnText" intent extras; the button just finishes the activity.
 */
package com.miledex.newmall;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * 推送消息弹窗：显示标题、内容，点按钮关闭
 */
public class DialogActivtiy extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_activtiy);
        TextView title = (TextView) findViewById(R.id.title);
        String titleText = getIntent().getStringExtra("title");
        // A null or empty title hides the title view entirely, so it takes no layout space.
        if (TextUtils.isEmpty(titleText)) {
            title.setVisibility(View.GONE);
        } else {
            title.setText(titleText);
        }
        ((TextView) findViewById(R.id.text_content)).setText(getIntent().getStringExtra("content"));
        Button button = (Button) findViewById(R.id.btn_ok);
        // A missing btnText leaves the button with empty text.
        button.setText(getIntent().getStringExtra("btnText"));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
