/*
 * Shows a chat-style feedback screen where each non-empty entry the user types is added to a list
 * of maps drawn by FeedbackAdapter, followed by a fixed acknowledgement row. The click handler
 * adds the user row and posts message 1 to the handler. Message 1 clears the input, adds the
 * acknowledgement row and posts message 2 to redraw again. Nothing in this code sends the text
 * anywhere. The data list is shared by reference with the adapter, so rows are added to it
 * directly and then announced with notifyDataSetChanged.
 */
package com.miledex.newmall;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.miledex.newmall.adapter.FeedbackAdapter;
import com.miledex.newmall.base.BaseActivity;
import com.miledex.newmall.system.MyApplication;
import com.miledex.newmall.utlis.ToastUtils;
import com.miledex.newmall.utlis.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 意见反馈
 */
public class OpinionActivity extends BaseActivity {

    public static final String TAG = "OpinionActivity";
    private ListView opinion_show_listview;
    private EditText opinion_operate_edit;
    private Button opinion_operate_send;
    /**
     * Backing rows for the adapter; each map holds datetime, content and type keys, where type is
     * custom for user entries and server for the canned reply.
     */
    private ArrayList<Map<String, String>> data = new ArrayList<>();
    private FeedbackAdapter adapter;
    private String opinionContent;
    /**
     * Canned acknowledgement text, added as a server row after every accepted entry.
     */
    private String serverstring = "亲爱的用户,您的反馈我们已经收到了!\n如有疑问请咨询(000)00000000,感谢您的支持!";

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().addActivity(this);
        setContentView(R.layout.opinion_activity);
        initTitleViews();
        initViews();
        initViewListener();
    }

    public void initViews() {
        relativeLayout.setBackgroundColor(getResources().getColor(R.color.background_gray2));
        opinion_show_listview = (ListView) findViewById(R.id.opinion_show_listview);
        opinion_operate_edit = (EditText) findViewById(R.id.opinion_operate_edit);
        opinion_operate_send = (Button) findViewById(R.id.opinion_operate_send);

        // The adapter gets this same list instance, which is why later code changes data and only
        // calls notifyDataSetChanged.
        adapter = new FeedbackAdapter(this, data);
        opinion_show_listview.setAdapter(adapter);
    }

    public void initViewListener() {
        opinion_operate_send.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_back:
                Utils.keyboardHide(this);
                finish();
                break;
            case R.id.opinion_operate_send:
                // The button stays unclickable until message 1 is handled, or until the
                // empty-input branch turns it back on, so a quick second tap cannot queue a
                // duplicate row.
                opinion_operate_send.setClickable(false);
                opinionContent = opinion_operate_edit.getText().toString();
                // Only the exact empty string is rejected; whitespace-only text is accepted as an
                // entry.
                if (!opinionContent.equals("")) {
                    Map<String, String> datamap = new HashMap<>();
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
                    String str = formatter.format(curDate);
                    datamap.put("datetime", str);
                    datamap.put("content", opinionContent);
                    datamap.put("type", "custom");
                    data.add(datamap);
                    handler.sendEmptyMessage(1);
                } else {
                    ToastUtils.showToast(this, "请输入您想反馈的内容");
                    opinion_operate_send.setClickable(true);
                }
                break;

            default:
                break;
        }
    }

    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 1 finishes the user row: it re-enables sending, scrolls to the new last row
            // and resets the input. It then adds the reply row and posts message 2, so the reply
            // is drawn in a later pass of the message loop.
            if (msg.what == 1) {
                opinion_operate_send.setClickable(true);
                adapter.notifyDataSetChanged();
                opinion_show_listview.setSelection(data.size() - 1);
                opinion_operate_edit.setText("");
                opinion_operate_edit.setHint("输入您想要反馈的问题");
                Map<String, String> datamap = new HashMap<>();
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
                String str = formatter.format(curDate);
                datamap.put("datetime", str);
                datamap.put("content", serverstring);
                datamap.put("type", "server");
                data.add(datamap);
                handler.sendEmptyMessage(2);
            } else if (msg.what == 2) {
                adapter.notifyDataSetChanged();
                opinion_show_listview.setSelection(data.size() - 1);
            }
        }
    };

}
