/*
 * Lists the logged-in user's comments page by page with pull-to-refresh and load-more, and deletes
 * a comment when asked by a local broadcast. All network work goes through the handler. Message 1
 * fetches the current page into dataList. Message 3 pushes dataList to the adapter and ends the
 * refresh and load-more animations. Message 4 sends a delete request for intent_keyID. onRefresh
 * resets page to 1 and onLoadMore increments it before sending message 1, and a successful delete
 * calls onRefresh.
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
import android.widget.RelativeLayout;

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
import com.miledex.newmall.utlis.NetworkUtil;
import com.miledex.newmall.utlis.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CenterCommentActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {

    /**
     * Comment id from the most recent delete broadcast; read when message 4 builds its request.
     */
    private String intent_keyID;
    private RelativeLayout opinion_operate_layout;
    private ListView opinion_show_listview;
    private CommentAdapter adapter;
    private CommentDialog commentDialog;
    /**
     * The same list instance is handed to the adapter, and message 3 passes it on again after each
     * load.
     */
    private List<CommentList> dataList = new ArrayList<>();
    /**
     * page is the 1-based page number to request next; rows is the page size sent with every
     * request, 10 comments.
     */
    private int page = 1, rows = 10;
    private RefreshLayout refreshLayout;
    public static final String TAG = "CenterCommentActivity";

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().addActivity(this);
        setContentView(R.layout.comment_list_activity);
        initUniversalImage();
        initErrorFooterView();
        initTitleViews();
        initViews();
        initViewListener();
    }

    public void initViews() {
        text_Title.setVisibility(View.VISIBLE);
        text_Title.setText("个人评论");
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        opinion_operate_layout = (RelativeLayout) findViewById(R.id.opinion_operate_layout);
        opinion_show_listview = (ListView) findViewById(R.id.opinion_show_listview);
        adapter = new CommentAdapter(CenterCommentActivity.this, dataList, mImageLoader, options);
        opinion_show_listview.setAdapter(adapter);
        refreshLayout.setRefreshHeader(new PhoenixHeader(this));
        opinion_operate_layout.setVisibility(View.GONE);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        isNetworkConnected();
    }

    /**
     * When online, this enables both gestures, opens the loading dialog and asks the handler for
     * the current page. When offline, it disables both gestures, shows the no-network views, adds
     * the error footer and shows the network error toast.
     */
    private void isNetworkConnected() {
        if (NetworkUtil.isNetworkConnected(CenterCommentActivity.this)) {
            refreshLayout.setEnableLoadMore(true);
            refreshLayout.setEnableRefresh(true);
            has_no_data_layout_text.setVisibility(View.VISIBLE);
            has_no_data_image.setVisibility(View.VISIBLE);
            has_no_data_image.setImageResource(R.mipmap.no_network_img);
            network_no_text.setVisibility(View.GONE);
            network_text.setVisibility(View.GONE);
            LoadingDialog.createLoadingDialog(CenterCommentActivity.this, "加载中...");
            handler.sendEmptyMessage(1);
        } else {
            refreshLayout.setEnableLoadMore(false);
            refreshLayout.setEnableRefresh(false);
            has_no_data_layout_text.setVisibility(View.GONE);
            has_no_data_image.setVisibility(View.VISIBLE);
            has_no_data_image.setImageResource(R.mipmap.no_network_img);
            network_no_text.setVisibility(View.VISIBLE);
            network_text.setVisibility(View.VISIBLE);
            opinion_show_listview.addFooterView(footerErrorView);
            ToastUtils.showToast(CenterCommentActivity.this, getString(R.string.error_network));

        }
    }

    @Override
    public void onResume() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action.delete.comments");
        // Because the receiver is removed again in onPause, delete requests are handled only while
        // this screen is resumed.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFilter);// 注册广播
        super.onResume();
    }

    @Override
    public void onPause() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);// 取消注册
        super.onPause();
    }

    public void initViewListener() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_back:
                finish();
                break;
            case R.id.network_text:
                // The footer is removed before retrying, because the offline branch of
                // isNetworkConnected adds it again.
                opinion_show_listview.removeFooterView(footerErrorView);
                isNetworkConnected();
                break;

        }
    }


    /**
     * Expects the comment id in the keyID extra. It opens a progress dialog and leaves the request
     * itself to message 4.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals("action.delete.comments")) {
                intent_keyID = intent.getStringExtra("keyID");
                LoadingDialog.createLoadingDialog(CenterCommentActivity.this, "正在删除...");
                handler.sendEmptyMessage(4);
            }
        }
    };


    /**
     * Created without an explicit looper, so it is tied to the thread that constructs the
     * activity, and every case below runs on that thread.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // The shared form map is cleared first because messages 1 and 4 reuse it with
                    // different keys.
                    map.clear();
                    map.put("id", LoginAccount.getInstance().getLoginUserID());
                    map.put("page", Integer.toString(page));
                    map.put("rows", Integer.toString(rows));
                    manager.sendComplexForm("https://api.mall-service.example/api/comment/member", map, new OkHttpManager.Fun4() {
                        @Override
                        public void onResponse(JSONObject jsonObject) {
                            Log.i(TAG, jsonObject.toString());
                            LoadingDialog.cancelDialog();
                            // The footer is removed on every response so the empty-list check
                            // below can add it back at most once per load.
                            opinion_show_listview.removeFooterView(footerErrorView);
                            // A response for page 1 replaces the list; responses for later pages
                            // append to it.
                            if (page == 1) {
                                dataList.clear();
                            }
                            try {
                                System.out.println(jsonObject.toString());
                                String msg = jsonObject.getString("msg");
                                boolean isOk = jsonObject.getBoolean("isOk");
                                if (isOk) {
                                    JSONObject jsonData = new JSONObject(jsonObject.getString("data"));
                                    // Inside this block the local name page shadows the int field;
                                    // the page-- in the else branch below refers to the field.
                                    JSONObject page;
                                    try {
                                        // A data object without a Page entry ends the load early
                                        // with message 3, so the indicators still stop.
                                        page = new JSONObject(jsonData.getString("Page"));
                                    } catch (Exception e) {
                                        handler.sendEmptyMessage(3);
                                        return;
                                    }
                                    // When lastPage is true, load-more is disabled so no request
                                    // goes past the end; when it is false, load-more is enabled
                                    // again.
                                    boolean lastPage = page.getBoolean("lastPage");
                                    if (lastPage) {
                                        refreshLayout.setEnableLoadMore(false);
                                    } else {
                                        refreshLayout.setEnableLoadMore(true);
                                    }
                                    dataList.addAll(JSON.parseArray(page.getString("list"), CommentList.class));
                                    // Checked after appending, so the footer appears only when no
                                    // comments have been loaded at all, for example when page 1
                                    // comes back with an empty list.
                                    if (dataList.size() == 0) {
                                        opinion_show_listview.addFooterView(footerErrorView);
                                    }
                                    handler.sendEmptyMessage(3);
                                } else {
                                    // A rejected request undoes the increment from onLoadMore. For
                                    // example, page 3 drops back to 2, so the next load-more asks
                                    // for page 3 again. Page 1 is never lowered.
                                    if (page > 1) {
                                        page--;
                                    }
                                    ToastUtils.showToast(CenterCommentActivity.this, msg);
                                    handler.sendEmptyMessage(3);
                                }

                            } catch (Exception e) {
                                // Parse failures still send message 3 so the refresh and load-more
                                // indicators stop.
                                handler.sendEmptyMessage(3);
                                return;
                            }
                        }
                    });
                    break;
                case 3:
                    // The adapter receives the whole accumulated list, not just the newest page.
                    adapter.updateCommentData(dataList);
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                    break;
                case 4:
                    map.clear();
                    map.put("id", LoginAccount.getInstance().getLoginUserID());
                    map.put("cId", intent_keyID);
                    manager.sendComplexForm("https://api.mall-service.example/api/comment/del", map, new OkHttpManager.Fun4() {
                        @Override
                        public void onResponse(JSONObject jsonObject) {
                            Log.i(TAG, jsonObject.toString());

                            try {
                                LoadingDialog.cancelDialog();
                                System.out.println(jsonObject.toString());
                                String msg = jsonObject.getString("msg");
                                boolean isOk = jsonObject.getBoolean("isOk");
                                if (isOk) {
                                    // A successful delete reloads from page 1, which also opens
                                    // the loading dialog again; the server's msg is shown as a
                                    // toast whether or not isOk is true.
                                    onRefresh(refreshLayout);
                                }
                                ToastUtils.showToast(CenterCommentActivity.this, msg);

                            } catch (Exception e) {
                                return;
                            }
                        }
                    });
                    break;
            }
        }
    };

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        LoadingDialog.createLoadingDialog(CenterCommentActivity.this, "加载中...");
        page = 1;
        handler.sendEmptyMessage(1);

    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        page = page + 1;
        handler.sendEmptyMessage(1);
    }
}
