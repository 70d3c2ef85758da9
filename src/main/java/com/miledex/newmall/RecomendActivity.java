/*
 * Shows a paged list of recommendations fetched from the server, with pull-to-refresh and
 * load-more. onCreate wires the refresh layout and the list, shows a loading dialog and makes the
 * first request. getData then sends the current page. In its callback it closes the dialog, stops
 * both refresh animations and either replaces or extends mGoodsLists. page is the shared cursor:
 * refresh resets it to 1, load-more reuses it, and each successful response advances it by one.
 */
package com.miledex.newmall;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.miledex.newmall.adapter.DiscoverRecyclerAdapter;
import com.miledex.newmall.base.BaseActivity;
import com.miledex.newmall.dialog.LoadingDialog;
import com.miledex.newmall.entity.DiscoverBean;
import com.miledex.newmall.httpReq.OkHttpManager;
import com.miledex.newmall.system.MyApplication;
import com.miledex.newmall.utlis.ToastUtils;
import com.scwang.smartrefresh.header.PhoenixHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 精彩推荐：推荐的店铺、商品和文章
 */
public class RecomendActivity extends BaseActivity {
    private RefreshLayout refreshLayout;
    private DiscoverRecyclerAdapter adapter;
    /**
     * Backing list handed to the adapter; it is changed in place so the adapter sees the changes.
     */
    private List<DiscoverBean> mGoodsLists = new ArrayList<>();
    /**
     * Next page to request, starting at 1.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().addActivity(this);
        setContentView(R.layout.recomend_activity);
        initTitleViews();
        text_Title.setText("精彩推荐");
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new PhoenixHeader(this));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Resetting page makes the response clear the list instead of appending to it.
                page = 1;
                getData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Load-more sends whatever page the last successful response left, without
                // resetting it.
                getData();
            }
        });
        RecyclerView shop_list = (RecyclerView) findViewById(R.id.shop_list);
        shop_list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new DiscoverRecyclerAdapter(this, mGoodsLists, 1);
        shop_list.setAdapter(adapter);
        // The dialog is cancelled in getData's callback when the first response arrives.
        LoadingDialog.createLoadingDialog(this, "加载中...");
        getData();
    }

    private void getData() {
        // map is the inherited request map; clearing it first keeps parameters from an earlier
        // request out of this one.
        map.clear();
        map.put("timestamp", "" + System.currentTimeMillis());
        map.put("page", "" + page);
        map.put("id", loginAccount.getLoginUserID());
        // Asks for 10 rows per page.
        map.put("rows", "10");
        manager.sendComplexForm("https://api.mall.example/api/home/recommend", map, new OkHttpManager.Fun4() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                LoadingDialog.cancelDialog();
                refreshLayout.finishRefresh();
                // Both are stopped on every response, whichever gesture started the request.
                refreshLayout.finishLoadMore();
                try {
                    if (jsonObject.getBoolean("isOk")) {
                        JSONObject pageObject = jsonObject.getJSONObject("data").getJSONObject("Page");
                        // Load-more is turned off once the server marks this page as the last one.
                        refreshLayout.setEnableLoadMore(!pageObject.getBoolean("lastPage"));
                        // Must be checked before page is incremented. A first load or a refresh
                        // sends page 1, clears the list and leaves page at 2; a load-more then
                        // sends 2, appends and leaves page at 3.
                        if (page == 1) {
                            mGoodsLists.clear();
                        }
                        page = page + 1;
                        mGoodsLists.addAll(JSON.parseArray(pageObject.getString("list"), DiscoverBean.class));
                        adapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.showToast(RecomendActivity.this, jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.layout_back) {
            finish();
        }
    }
}
