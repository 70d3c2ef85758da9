/*
 * Shows a paged list of comments for the item named by the "type" and "fkId" intent extras, and
 * lets the user post a top-level comment, reply to a comment, or delete one. Every network action
 * runs by sending a what-code to the handler field: 1 fetches a page, 2 posts the stored comment
 * text, 4 deletes the comment whose id arrived by broadcast, and 3 pushes dataList into the
 * adapter and ends the refresh and load-more animations. Pull-to-refresh resets page to 1 and
 * load-more increments it, and a page-1 response clears dataList so that later pages append. Reply
 * and delete requests come in as local broadcasts, which are received only between onResume and
 * onPause.
 */
package com.miledex.newmall;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.scwang.smartrefresh.header.PhoenixHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.miledex.newmall.account.LoginAccount;
import com.miledex.newmall.adapter.CommentAdapter;
import com.miledex.newmall.base.BaseActivity;
import com.miledex.newmall.dialog.CommentDialog;
import com.miledex.newmall.dialog.LoadingDialog;
import com.miledex.newmall.entity.CommentList;
import com.miledex.newmall.httpReq.OkHttpManager;
import com.miledex.newmall.system.MyApplication;
import com.miledex.newmall.utlis.ToastUtils;
import com.miledex.newmall.utlis.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CommentListActivity extends BaseActivity implements CommentDialog.OnCommentClickListener ,OnRefreshListener, OnLoadMoreListener{

    public static final String TAG = "CommentListActivity";

    /**
     * The same list instance is handed to CommentAdapter and passed to it again on each what=3
     * update, so changes made here are what the list view shows.
     */
    private List<CommentList> dataList = new ArrayList<CommentList>();

    /**
     * Read from the launching intent in initViews and sent with every list and add request.
     */
    private String fkId, type;

    private RefreshLayout refreshLayout;
    private ListView opinion_show_listview;
    private CommentAdapter adapter;

    private TextView opinion_operate_edit;
    private CommentDialog commentDialog;

    /**
     * intent_parentID is sent as "pId" when posting: the edit box sets it to an empty string for a
     * top-level comment, and the reply broadcast sets it to the comment being answered.
     * intent_keyID is the comment id sent for deletion. commentContent keeps the text from button2
     * until the handler runs what=2.
     */
    private String intent_newsID, intent_parentID, intent_parentName,
            intent_keyID, commentContent;

    /**
     * page is 1-based and rows fixed at 10 per request; after two load-mores the list request
     * sends page=3, rows=10.
     */
    private int page = 1, rows = 10;

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().addActivity(this);
        // The layout must be set before the init calls, because they look up views in it.
        setContentView(R.layout.comment_list_activity);
        // Runs before initViews, which hands mImageLoader and options to the adapter as they stand
        // at that point.
        initUniversalImage();
        initErrorFooterView();
        initTitleViews();
        initViews();
        // Must follow initViews, since opinion_operate_edit is only assigned there.
        initViewListener();
    }

    public void initViews(){
        type = getIntent().getStringExtra("type");
        fkId = getIntent().getStringExtra("fkId");
        text_Title.setVisibility(View.VISIBLE);
        text_Title.setText("网友评论");
        has_no_data_image.setVisibility(View.VISIBLE);
        has_no_data_image.setImageResource(R.mipmap.no_network_img);

        refreshLayout = findViewById(R.id.refreshLayout);
        opinion_show_listview = (ListView) findViewById(R.id.opinion_show_listview);
        opinion_operate_edit = (TextView) findViewById(R.id.opinion_operate_edit);
        adapter = new CommentAdapter(this, dataList, mImageLoader, options);
        opinion_show_listview.setAdapter(adapter);

        refreshLayout.setRefreshHeader(new PhoenixHeader(this));
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);

        // Initial load: page is still 1 here, so the first response replaces dataList rather than
        // appending to it.
        LoadingDialog.createLoadingDialog(this, "加载中...");
        handler.sendEmptyMessage(1);
    }

    /**
     * Handles two local broadcasts: "action.edittext" opens a reply dialog aimed at the sender's
     * ParentID, and "action.delete.comments" deletes the comment with the given keyID.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("action.edittext")) {
                intent_newsID = intent.getStringExtra("NewsID");
                intent_parentID = intent.getStringExtra("ParentID");
                intent_parentName = intent.getStringExtra("ParentName");
                commentDialog = new CommentDialog(CommentListActivity.this,
                        false, "0");
                commentDialog.createCommentDialog();
                commentDialog.show();
                // Registers this activity for the dialog's callbacks, which arrive in button1 and
                // button2.
                commentDialog.setOnCommentClickListener(CommentListActivity.this);
                // Labels the dialog with the name of the comment being replied to, so a post sent
                // from it carries that comment's id as pId.
                commentDialog.setReplyName("回复:" + intent_parentName);
            } else if (intent.getAction().equals("action.delete.comments")) {
                intent_keyID = intent.getStringExtra("keyID");
                LoadingDialog.createLoadingDialog(CommentListActivity.this, "正在删除...");
                // The deletion runs on the handler (what=4) and reads intent_keyID, which was just
                // stored above.
                handler.sendEmptyMessage(4);
            }
        }
    };

    @Override
    public void onResume() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action.edittext");
        intentFilter.addAction("action.delete.comments");
        // Registered here and unregistered in onPause, so broadcasts sent while the activity is
        // paused are not received.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFilter);
        super.onResume();
    }

    @Override
    public void onPause() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onPause();
    }

    public void initViewListener(){
        opinion_operate_edit.setOnClickListener(this);
    }

    /**
     * Back hides the keyboard before finishing; the edit box opens a fresh comment dialog.
     */
    public void onClick(View view){
        switch (view.getId()) {
            case R.id.layout_back:
                Utils.keyboardHide(CommentListActivity.this);
                finish();
                break;
            case R.id.opinion_operate_edit:
                // Clearing the parent id makes the next post a top-level comment, even if a reply
                // target had been set by an earlier broadcast.
                intent_parentID = "";
                commentDialog = new CommentDialog(CommentListActivity.this,
                        false, "0");
                commentDialog.createCommentDialog();
                commentDialog.show();
                commentDialog.setOnCommentClickListener(CommentListActivity.this);
                break;
        }
    }

    @Override
    public void button1(String content) {
        // Toggles the soft keyboard.
        Utils.toggleInput(this);
    }

    // 发表评论方法
    @Override
    public void button2(String content, String source) {
        // Stored before the checks because the handler's what=2 branch reads it later. A
        // logged-out user is sent to LoginActivity and nothing is posted; an empty string only
        // shows a toast.
        commentContent = content;
        if (!MyApplication.getInstance().isLoginState()){
            Intent intent_login = new Intent(this,
                    LoginActivity.class);
            startActivity(intent_login);
        } else if (!"".equals(content)) {
            LoadingDialog.createLoadingDialog(this, "正在提交...");
            handler.sendEmptyMessage(2);
        } else {
            ToastUtils.showToast("内容不能为空!");
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        LoadingDialog.createLoadingDialog(this, "加载中...");
        // Resetting to page 1 makes the response clear dataList; successful add and delete
        // responses also call this to reload from the first page.
        page = 1;
        handler.sendEmptyMessage(1);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Incremented before the request; a response with isOk false decrements it again.
        page++;
        handler.sendEmptyMessage(1);
    }

    /**
     * Created with the no-arg constructor, so it is bound to the looper of the thread that builds
     * the activity, and the network callbacks post what=3 back to it to update the views.
     */
    Handler handler = new Handler(){
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1://获取评论列表
                    // map is shared by all requests, so it is cleared first; otherwise "content"
                    // and "pId" from an earlier post would be sent with the list request.
                    map.clear();
                    map.put("id", LoginAccount.getInstance().getLoginUserID());
                    map.put("type", type);
                    map.put("fkId", fkId);
                    map.put("page", Integer.toString(page));
                    map.put("rows", Integer.toString(rows));
                    manager.sendComplexForm("https://api.example/api/comment/list", map, new OkHttpManager.Fun4() {
                        @Override
                        public void onResponse(JSONObject jsonObject) {
                            Log.i(TAG, jsonObject.toString());
                            LoadingDialog.cancelDialog();
                            // The empty-list footer is removed on every response and added back
                            // only if the merged list turns out empty.
                            opinion_show_listview.removeFooterView(footerErrorView);
                            // Only the first page replaces the list; later pages append to what is
                            // already loaded.
                            if (page == 1){
                                dataList.clear();
                            }

                            try{
                                System.out.println(jsonObject.toString());
                                String msg = jsonObject.getString("msg");
                                if (jsonObject.getBoolean("isOk")) {
                                    JSONObject dataObject = new JSONObject(jsonObject.getString("data"));
                                    JSONObject pageObject;
                                    // A response with no "Page" object ends the load without
                                    // adding items, leaving the list cleared when page is 1.
                                    try {
                                        pageObject = new JSONObject(dataObject.getString("Page"));
                                    }catch(Exception e){
                                        handler.sendEmptyMessage(3);
                                        return;
                                    }
                                    int totalComment = pageObject.getInt("totalRow");
                                    // The title shows the server's total count, not the number
                                    // loaded so far.
                                    text_Title.setText("网友评论("+totalComment+")");
                                    // The server's lastPage flag decides whether pull-up load-more
                                    // stays enabled.
                                    if(pageObject.getBoolean("lastPage")){
                                        refreshLayout.setEnableLoadMore(false);
                                    }else{
                                        refreshLayout.setEnableLoadMore(true);
                                    }
                                    // fastjson parses the "list" array into CommentList objects
                                    // and appends them.
                                    dataList.addAll(JSON.parseArray(pageObject.getString("list"), CommentList.class));
                                    if(dataList.size() == 0){
                                        opinion_show_listview.addFooterView(footerErrorView);
                                    }
                                    handler.sendEmptyMessage(3);
                                } else {
                                    // Undoes the load-more increment so the next pull asks for the
                                    // same page again: a failed page 3 sets page back to 2, and
                                    // the next load-more requests 3.
                                    if (page > 1) {
                                        page--;
                                    }
                                    ToastUtils.showToast(CommentListActivity.this, msg);
                                    handler.sendEmptyMessage(3);
                                }
                            }catch(Exception e){
                                // Any parse error still sends what=3, so the refresh and load-more
                                // animations are always ended.
                                handler.sendEmptyMessage(3);
                            }
                        }
                    });
                    break;
                case 2://评论
                    map.clear();
                    map.put("id", LoginAccount.getInstance().getLoginUserID());
                    map.put("type", type);
                    map.put("fkId", fkId);
                    map.put("content", commentContent);
                    // An empty pId means a top-level comment; otherwise it holds the id of the
                    // comment being replied to.
                    map.put("pId", intent_parentID);
                    manager.sendComplexForm("https://api.example/api/comment/add", map, new OkHttpManager.Fun4() {
                        @Override
                        public void onResponse(JSONObject jsonObject) {
                            Log.i(TAG, jsonObject.toString());
                            try{
                                LoadingDialog.cancelDialog();
                                System.out.println(jsonObject.toString());
                                String msg = jsonObject.getString("msg");
                                if (jsonObject.getBoolean("isOk")) {
                                    // On success the whole list is reloaded from page 1, which
                                    // also shows a loading dialog.
                                    onRefresh(refreshLayout);
                                }
                                ToastUtils.showToast(CommentListActivity.this, msg);
                            }catch(Exception e){
                            }
                        }
                    });
                    break;
                case 3:
                    // Runs on the handler's thread and refreshes the adapter from dataList before
                    // ending both animations.
                    adapter.updateCommentData(dataList);
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                    break;
                case 4://评论删除
                    map.clear();
                    map.put("id", LoginAccount.getInstance().getLoginUserID());
                    // cId is the keyID taken from the delete broadcast.
                    map.put("cId", intent_keyID);
                    manager.sendComplexForm("https://api.example/api/comment/del", map, new OkHttpManager.Fun4() {
                        @Override
                        public void onResponse(JSONObject jsonObject) {
                            Log.i(TAG, jsonObject.toString());
                            try{
                                LoadingDialog.cancelDialog();
                                System.out.println(jsonObject.toString());
                                String msg = jsonObject.getString("msg");
                                if (jsonObject.getBoolean("isOk")) {
                                    // A successful delete reloads from page 1, so the removed
                                    // comment and the new total both show.
                                    onRefresh(refreshLayout);
                                }
                                ToastUtils.showToast(CommentListActivity.this, msg);
                            }catch(Exception e){
                            }
                        }
                    });
                    break;
            }
        }
    };
}
