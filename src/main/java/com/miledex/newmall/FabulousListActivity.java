/*
 * Shows the logged-in user's like list in a pull-to-refresh list that loads one page at a time.
 * Start-up, pull-down and scroll-to-end all post handler message 1. That message posts a form with
 * the user id, the current page and the row count. The reply replaces or extends dataList and then
 * posts message 3, which pushes the list into the adapter and stops both refresh animations. The
 * page field is the shared state: refresh resets it to 1, load-more increments it, and a rejected
 * reply rolls it back.
 */
package com.miledex.newmall;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.scwang.smartrefresh.header.PhoenixHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.miledex.newmall.account.LoginAccount;
import com.miledex.newmall.adapter.FabulousAdapter;
import com.miledex.newmall.base.BaseActivity;
import com.miledex.newmall.dialog.LoadingDialog;
import com.miledex.newmall.entity.FabulousBean;
import com.miledex.newmall.httpReq.OkHttpManager;
import com.miledex.newmall.system.MyApplication;
import com.miledex.newmall.utlis.ToastUtils;
import com.miledex.newmall.utlis.Utils;
import com.miledex.newmall.view.MyListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FabulousListActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {

    public static final String TAG = "FabulousListActivity";
    private RefreshLayout refreshLayout;
    private MyListView opinion_show_listview;
    /**
     * The same list object is handed to the adapter. Replies clear it only for page 1 and
     * otherwise append to it, so it holds every page loaded so far.
     */
    private List<FabulousBean> dataList = new ArrayList<FabulousBean>();

    /**
     * Page numbers start at 1 and are sent to the server with rows as the page size. For example,
     * page 3 with rows 10 asks for entries 21 to 30.
     */
    private int page = 1;
    private int rows = 10;

    private FabulousAdapter adapter;

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().addActivity(this);
        setContentView(R.layout.fabulous_list_activity);
        initErrorFooterView();
        initTitleViews();
        initViews();
    }

    public void initViews() {
        text_Title.setVisibility(View.VISIBLE);
        text_Title.setText("赞");
        has_no_data_image.setVisibility(View.VISIBLE);
        has_no_data_image.setImageResource(R.mipmap.no_network_img);

        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        opinion_show_listview = (MyListView) findViewById(R.id.opinion_show_listview);

        adapter = new FabulousAdapter(FabulousListActivity.this, dataList);
        opinion_show_listview.setAdapter(adapter);

        refreshLayout.setRefreshHeader(new PhoenixHeader(this));
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);

        // The first load shows the loading dialog and takes the same handler path as a refresh,
        // with page still at its initial value of 1.
        LoadingDialog.createLoadingDialog(FabulousListActivity.this, "加载中...");
        handler.sendEmptyMessage(1);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_back:
                Utils.keyboardHide(FabulousListActivity.this);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        LoadingDialog.createLoadingDialog(FabulousListActivity.this, "加载中...");
        // Resetting to page 1 makes the reply clear dataList before adding entries, so a refresh
        // replaces the list instead of appending to it.
        page = 1;
        handler.sendEmptyMessage(1);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // The page is incremented before the request so the handler asks for the next page.
        // Load-more shows no loading dialog.
        page++;
        handler.sendEmptyMessage(1);
    }

    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // map is not declared here and is reused across requests, so it is cleared
                    // before the three fields are filled.
                    map.clear();
                    map.put("id", LoginAccount.getInstance().getLoginUserID());
                    map.put("page", Integer.toString(page));
                    map.put("rows", Integer.toString(rows));
                    manager.sendComplexForm("https://api.shopping.example/api/trend/trendLikeList", map, new OkHttpManager.Fun4() {

                        @Override
                        public void onResponse(JSONObject jsonObject) {
                            Log.i(TAG, jsonObject.toString());
                            LoadingDialog.cancelDialog();
                            // The empty-list footer is removed on every reply, so it is added at
                            // most once, below, when the list ends up empty.
                            opinion_show_listview.removeFooterView(footerErrorView);
                            if (page == 1) {
                                dataList.clear();
                            }
                            try {
                                System.out.println(jsonObject.toString());
                                String msg = jsonObject.getString("msg");
                                if (jsonObject.getBoolean("isOk")) {
                                    JSONObject dataObject = new JSONObject(jsonObject.getString("data"));
                                    JSONObject pageObject;
                                    try {
                                        // If the data object has no Page entry, message 3 still
                                        // runs so the animations stop. On page 1 the list has
                                        // already been cleared, so it shows empty.
                                        pageObject = new JSONObject(dataObject.getString("Page"));
                                    } catch (Exception e) {
                                        handler.sendEmptyMessage(3);
                                        return;
                                    }
                                    // When the server reports lastPage, load-more is switched off,
                                    // so scrolling to the end sends no more requests until a reply
                                    // with lastPage false turns it back on.
                                    if (pageObject.getBoolean("lastPage")) {
                                        refreshLayout.setEnableLoadMore(false);//禁用加载更多
                                    } else {
                                        refreshLayout.setEnableLoadMore(true);//启用加载更多
                                    }
                                    dataList.addAll(JSON.parseArray(pageObject.getString("list"), FabulousBean.class));
                                    // Size is checked after appending, so the footer appears only
                                    // when the whole list is empty, not when a later page comes
                                    // back empty.
                                    if (dataList.size() == 0) {
                                        opinion_show_listview.addFooterView(footerErrorView);
                                    }
                                    handler.sendEmptyMessage(3);

                                } else {

                                    // A rejected load-more undoes the increment. For example, if
                                    // page 2 fails, page goes back to 1 and the next scroll asks
                                    // for page 2 again. Page never drops below 1 here.
                                    if (page > 1) {
                                        page--;
                                    }
                                    ToastUtils.showToast(FabulousListActivity.this, msg);
                                    handler.sendEmptyMessage(3);
                                }

                            } catch (Exception e) {
                                // A parse failure still posts message 3 so the animations end, and
                                // page keeps its incremented value.
                                handler.sendEmptyMessage(3);
                            }
                        }
                    });
                    break;
                case 3:
                    // Message 3 is where every reply path ends: it refreshes the adapter and stops
                    // whichever animation, refresh or load-more, is running.
                    adapter.updateData(dataList);
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                    break;
                default:
                    break;
            }

        }

    };

}
