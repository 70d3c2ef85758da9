/*
 * Shows one location's trend posts in a two-column staggered grid, loading them ten per page from
 * a form POST when the fragment first becomes visible. The refresh, load-more and local-broadcast
 * triggers all go through initData, which sends mLocation and mCurrentPage and appends the parsed
 * items to mChaoShowList. That list is then handed to DataService, and the grid is filled only by
 * dataEvent, which takes ChaoShow lists from EventBus and keeps those whose sort type matches
 * mLocation. initView registers with EventBus and LocalBroadcastManager, and onDestroyView
 * unregisters both and drops the adapter.
 */
package com.miledex.newmall.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.scwang.smartrefresh.header.PhoenixHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.miledex.newmall.R;
import com.miledex.newmall.adapter.ChaoShowAdapter;
import com.miledex.newmall.base.LazyLoadFragment;
import com.miledex.newmall.entity.ChaoShow;
import com.miledex.newmall.httpReq.OkHttpManager;
import com.miledex.newmall.receiver.DataService;
import com.miledex.newmall.utlis.NetworkUtil;
import com.miledex.newmall.utlis.ToastUtils;
import com.miledex.newmall.view.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class ChaoLiuFragment extends LazyLoadFragment {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.noData)
    RelativeLayout mNoData;


    /**
     * One-based page index sent as "page". Refresh resets it to 1 and load-more increments it
     * before the request, so two load-mores after a refresh ask for page 3.
     */
    private int mCurrentPage = 1;

    /**
     * Sent as "location" with every request and compared with each incoming list's sort type in
     * dataEvent. Only the second constructor sets it.
     */
    private String mLocation;
    /**
     * Accumulates every page fetched since the last page-1 response, and is passed whole to
     * DataService after each successful response.
     */
    List<ChaoShow> mChaoShowList = new ArrayList<>();
    /**
     * Null until the first matching dataEvent, and null again after onDestroyView, so the next
     * view builds its grid setup from scratch.
     */
    ChaoShowAdapter mAdapter;

    /**
     * Used when the framework creates the fragment itself, and leaves mLocation null.
     */
    public ChaoLiuFragment() {


    }

    /**
     * Builds the tab for one location, which is stored for the request and the event filter. The
     * lint suppression covers a fragment constructor that takes arguments.
     */
    @SuppressLint("ValidFragment")
    public ChaoLiuFragment(String location) {
        Log.e(TAG, "ChaoLiuFragment: " + location);
        mLocation = location;
    }

    protected final String TAG = "ChaoLiuFragment";


    private LocalBroadcastManager localBroadcastManager;
    private BroadcastReceiver br;
    /**
     * Action of the local broadcast that makes this fragment reload its current page.
     */
    public static final String UPDATA = "UpData";

    /**
     * Runs from lazyLoad. The EventBus registration here is paired with the unregister in
     * onDestroyView.
     */
    private void initView() {
        EventBus.getDefault().register(this);
        mRefreshLayout.setRefreshHeader(new PhoenixHeader(getActivity()));
        mRefreshLayout.autoRefresh();
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A refresh always restarts from page 1 so that the response handler clears the
                // old items.
                mCurrentPage = 1;
                initData();

                // Ends the refresh animation after 4 seconds, even if no matching dataEvent has
                // arrived to end it earlier.
                mRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mRefreshLayout.finishRefresh();
                    }
                }, 4000);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page advances before the request is sent, so the request asks for the next
                // page.
                mCurrentPage++;
                initData();
            }
        });

        localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(UPDATA);

        // Reloads mCurrentPage unchanged when an UPDATA broadcast arrives. A page above 1 is
        // appended rather than replacing the list.
        br = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    if (intent.getAction() != null
                            && intent.getAction().equals(UPDATA)) {
                        initData();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        localBroadcastManager.registerReceiver(br, intentFilter);


    }


    /**
     * Sends location, page, a fixed page size of 10 and a millisecond timestamp. Responses whose
     * isOk is false, and JSON errors, change nothing and leave the spinners to the timed finish or
     * to dataEvent.
     */
    private void initData() {
        if (NetworkUtil.isNetworkConnected(getActivity())) {
            HashMap<String, String> map = new HashMap<>();
            map.put("location", mLocation);
            map.put("page", "" + mCurrentPage);
            map.put("rows", "10");
            map.put("timestamp", "" + System.currentTimeMillis());
            manager.sendComplexForm("https://api.mall.example/api/trend/list",
                    map, new OkHttpManager.Fun4() {
                        @Override
                        public void onResponse(JSONObject jsonObject) {
                            Log.e(TAG, jsonObject.toString());
                            try {
                                if (jsonObject.getBoolean("isOk")) {
                                    // A page-1 response replaces the list, while later pages are
                                    // appended to it.
                                    if (mCurrentPage == 1) {
                                        mChaoShowList.clear();
                                    }
                                    boolean isLastPage = jsonObject
                                            .getJSONObject("data")
                                            .getJSONObject("Page")
                                            .getBoolean("lastPage");

                                    if (mRefreshLayout != null) {
                                        // The server's lastPage flag switches load-more off on the
                                        // final page and back on otherwise. The null check covers
                                        // a response arriving after the view is gone.
                                        if (isLastPage) {
                                            mRefreshLayout.setEnableLoadMore(false);
                                        } else {
                                            mRefreshLayout.setEnableLoadMore(true);
                                        }
                                    }

                                    String list = jsonObject.getJSONObject("data")
                                            .getJSONObject("Page")
                                            .getString("list");
                                    // The "list" field is parsed as a JSON array string of
                                    // ChaoShow, and the combined list is then passed to
                                    // DataService along with the location.
                                    List<ChaoShow> chaoShowList = JSON.parseArray(list, ChaoShow.class);
                                    mChaoShowList.addAll(chaoShowList);

                                    //开启后台刷新功能
                                    DataService.startService(getActivity(), mChaoShowList, mLocation);

                                    // Shows the empty-state layout in place of the grid when no
                                    // items have been loaded so far.
                                    if (mChaoShowList.size() <= 0) {
                                        mRecyclerView.setVisibility(View.GONE);
                                        mNoData.setVisibility(View.VISIBLE);
                                    } else {
                                        mRecyclerView.setVisibility(View.VISIBLE);
                                        mNoData.setVisibility(View.GONE);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } else {
            // When offline, both spinners are stopped right away and a toast is shown, because no
            // response will come to stop them.
            if (mRefreshLayout != null) {
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();
            }
            ToastUtils.showToast(getActivity(),"当前无网络连接");
        }

        // Each initData call adds this listener. On a scroll-state change it recomputes the
        // staggered spans, which GAP_HANDLING_NONE in setAdapter does not do by itself.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
                //用新的方式解决 item 位置错乱
                layoutManager.invalidateSpanAssignments();
            }
        });


    }

    /**
     * Receives ChaoShow lists on the main thread and expects a non-empty list, because the first
     * item's sort type decides whether it belongs to this fragment's location. Lists for other
     * locations are ignored, so tabs with different locations do not overwrite each other.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
    public void dataEvent(List<ChaoShow> dataList) {
        if (dataList.get(0).getSortType().equals(mLocation)) {
            setAdapter(dataList);
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadMore();
        }
    }


    /**
     * The first call sets up a vertical two-column grid with 10dp spacing and no gap handling, and
     * attaches a new adapter. Later calls pass the list to the existing adapter through
     * notifyData.
     */
    private void setAdapter(List<ChaoShow> dataList) {
        if (mAdapter == null) {
            mAdapter = new ChaoShowAdapter(getActivity(), dataList);
            StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            manager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
            mRecyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtil.dp2px(10.0f),
                    DensityUtil.dp2px(10.0f), DensityUtil.dp2px(10.0f)));
            mRecyclerView.setLayoutManager(manager);
            mRecyclerView.setAdapter(mAdapter);
        } else {
            mAdapter.notifyData(dataList);
        }
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_chaoliu;
    }

    /**
     * Lazy loading makes the first visible show, not view creation, start the listeners and the
     * first refresh.
     */
    @Override
    protected void lazyLoad() {
        initView();
    }


    /**
     * Undoes both registrations from initView, so that a later lazyLoad can register again without
     * duplicating receivers.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (localBroadcastManager != null && br != null) {
            localBroadcastManager.unregisterReceiver(br);
        }
        EventBus.getDefault().unregister(this);
        mAdapter = null;//新视图重新加载时建新的适配器
    }
}
