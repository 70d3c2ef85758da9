/*
 * Search screen for trend posts: on creation it loads a keyword list into clickable labels, and
 * both the labels and the enter key start a paged search that fills a two-column staggered grid.
 * getSearchData is the single request path. Each entry point sets mCurrentPage and mSearchText
 * before calling it, and its response either clears or appends to mDatalists depending on the
 * page. A local broadcast receiver for the "UpData" action stays registered only while results are
 * on screen and re-runs the current search when that action arrives; onDestroy unregisters it.
 */
package com.miledex.newmall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.scwang.smartrefresh.header.PhoenixHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.miledex.newmall.adapter.ChaoShowAdapter;
import com.miledex.newmall.base.BaseActivity;
import com.miledex.newmall.dialog.LoadingDialog;
import com.miledex.newmall.entity.ChaoShow;
import com.miledex.newmall.httpReq.OkHttpManager;
import com.miledex.newmall.utlis.ToastUtils;
import com.miledex.newmall.utlis.Utils;
import com.miledex.newmall.view.LabelsView;
import com.miledex.newmall.view.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchChaoShowActivity extends BaseActivity {


    @BindView(R.id.imageTitle)
    ImageView mImageTitle;
    @BindView(R.id.layout_back)
    FrameLayout mLayoutBack;
    @BindView(R.id.editSearch)
    EditText mEditSearch;
    @BindView(R.id.layout)
    RelativeLayout mLayout;
    @BindView(R.id.labels)
    LabelsView mLabels;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    /**
     * Non-null exactly while the UpData receiver is registered; getSearchData and onDestroy test
     * it so the receiver is neither registered twice nor unregistered when absent.
     */
    private LocalBroadcastManager localBroadcastManager;
    @BindView(R.id.search_layout_list)
    RelativeLayout mSearchLayoutList;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    private ChaoShowAdapter mChaoShowAdapter;
    /**
     * 1-based page number; set to 1 for each new keyword or refresh, and incremented by load-more.
     */
    private int mCurrentPage = 1;
    /**
     * Null until the first search starts, since it has no initial value.
     */
    private String mSearchText;
    /**
     * The adapter keeps this same list, which is only cleared and appended and never replaced, so
     * notifyDataSetChanged shows new contents.
     */
    private List<ChaoShow> mDatalists = new ArrayList<>();
    private BroadcastReceiver br;
    private String TAG=SearchChaoShowActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_chao_show);
        ButterKnife.bind(this);
        initViews();
        initListener();
        // Keyword labels load at once, independent of any search.
        getTargtData();
    }

    /**
     * Called only when localBroadcastManager is null, so each registration pairs with one later
     * unregister.
     */
    private void registeLocalReceiver() {
        //注册
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("UpData");
        br = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    if (intent.getAction() != null) {
                        if (intent.getAction().equals("UpData")) {
                            // Re-runs the search with the current keyword and page.
                            getSearchData();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        localBroadcastManager.registerReceiver(br, intentFilter);
    }

    private void initListener() {
        mEditSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    //关闭软键盘
                    Utils.hideInput(SearchChaoShowActivity.this, v);
                    // The typed text is used untrimmed here, while label clicks trim theirs.
                    mSearchText = mEditSearch.getText().toString();
                    if (!mSearchText.equals("")) {
                        LoadingDialog.createLoadingDialog(SearchChaoShowActivity.this, "搜索中...");
                        // Page 1 makes the response clear the old results before adding new ones.
                        mCurrentPage = 1;
                        getSearchData();
                    } else {
                        ToastUtils.showToast(SearchChaoShowActivity.this, "搜索内容不能为空");
                    }
                }
                // Returning false leaves the key event to the EditText's normal handling.
                return false;
            }
        });

        mLabels.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
            @Override
            public void onLabelClick(TextView label, Object data, int position) {
                // Surrounding whitespace is trimmed off the label text before it becomes the
                // keyword.
                mSearchText = label.getText().toString().trim();
                mEditSearch.setText(mSearchText);
                mCurrentPage = 1;
                getSearchData();
            }
        });
    }

    /**
     * Builds a fresh map on each call, so requests share no parameters; page and rows are sent as
     * strings with a fixed page size of 10.
     */
    private void getSearchData() {
        LoadingDialog.createLoadingDialog(SearchChaoShowActivity.this, "加载中...");
        HashMap<String, String> map = new HashMap<>();
        map.put("page", "" + mCurrentPage);
        map.put("rows", "10");
        map.put("keyword", mSearchText);
        manager.sendComplexForm("https://api.shop.example/api/trend/search", map, new OkHttpManager.Fun4() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                // The dialog is dismissed before parsing, so it closes even when isOk is false or
                // parsing throws.
                LoadingDialog.cancelDialog();
                try {
                    if (jsonObject.getBoolean("isOk")) {
                        // Clearing happens only after isOk, so a failed response keeps the
                        // previous results on screen.
                        if (mCurrentPage == 1) {
                            mDatalists.clear();
                        }
                        JSONObject jsonDatas = jsonObject.getJSONObject("data");
                        JSONObject pagejsonObject = jsonDatas.getJSONObject("Page");
                        // lastPage disables load-more, otherwise it is re-enabled; e.g. a second
                        // page flagged lastPage stops further page requests.
                        if (pagejsonObject.getBoolean("lastPage")) {
                            mRefreshLayout.setEnableLoadMore(false);
                        } else {
                            mRefreshLayout.setEnableLoadMore(true);
                        }
                        // Both indicators are ended only on an isOk response that parses this far.
                        mRefreshLayout.finishLoadMore();
                        mRefreshLayout.finishRefresh();
                        JSONArray array = pagejsonObject.getJSONArray("list");
                        mDatalists.addAll(JSON.parseArray(array.toString(), ChaoShow.class));
                        // Registration follows whether there are results. It registers on the
                        // first non-empty result. When the merged list is empty, it unregisters
                        // and nulls the manager, so a later non-empty result registers a fresh
                        // receiver.
                        if (mDatalists.size() > 0) {
                            if (localBroadcastManager == null) {
                                registeLocalReceiver();
                            }
                        } else {
                            if (localBroadcastManager != null) {
                                localBroadcastManager.unregisterReceiver(br);
                                localBroadcastManager = null;
                            }
                        }
                        setAdapter();
                    } else {
                        ToastUtils.showToast(SearchChaoShowActivity.this, jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void setAdapter() {
        // The first call builds the grid with two vertical columns and 10 dp spacing; the
        // decoration is added only here, so later calls do not stack it.
        if (mChaoShowAdapter == null) {
            mChaoShowAdapter = new ChaoShowAdapter(this, mDatalists);
            StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            mRecyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtil.dp2px(10), DensityUtil.dp2px(10), DensityUtil.dp2px(10)));
            mRecyclerView.setLayoutManager(layoutManager);
            mRecyclerView.setAdapter(mChaoShowAdapter);

        } else {
            // Later calls only notify, because the adapter already holds mDatalists.
            mChaoShowAdapter.notifyDataSetChanged();
        }

    }
    /**
     * Fetches the keyword list; each successful response replaces the label set as a whole, and no
     * loading dialog is shown.
     */
    private void getTargtData() {
        final HashMap<String, String> map = new HashMap<>();
        map.put("timestamp", System.currentTimeMillis() + "");
        manager.sendComplexForm("https://api.shop.example/api/trend/keywords", map, new OkHttpManager.Fun4() {
            @Override

            public void onResponse(JSONObject jsonObject) {
                Log.e(TAG, "onResponse:"+jsonObject.toString() );
                try {
                    if (jsonObject.getBoolean("isOk")) {
                        JSONArray keywords = jsonObject.getJSONObject("data").getJSONArray("keywords");
                        List<String> strings = new ArrayList<>();
                        for (int i=0;i<keywords.length();i++){
                            // Each array element is converted with toString, so non-string entries
                            // become their text form.
                            strings.add(keywords.get(i).toString());
                        }
                        mLabels.setLabels(strings);
                    } else {
                        ToastUtils.showToast(SearchChaoShowActivity.this, jsonObject.getString("msg"));
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        });
    }

    private void initViews() {
        mRefreshLayout.setRefreshHeader(new PhoenixHeader(this));
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshlayout) {
                // Closes the refresh indicator after 2 seconds, even if the search response has
                // not arrived.
                mRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshlayout.finishRefresh();
                    }
                }, 2000);
                // Refresh resets to page 1 and reloads both the results and the keyword labels.
                mCurrentPage = 1;
                getSearchData();
                getTargtData();
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Moves to the next page; because it is no longer 1, the response appends instead
                // of clearing.
                mCurrentPage++;
                getSearchData();
            }
        });
    }
    @OnClick(R.id.layout_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Unregisters only when registered, since the receiver may never have been registered or
        // may already have been removed when results went empty.
        if (localBroadcastManager != null) {
            localBroadcastManager.unregisterReceiver(br);
        }
        super.onDestroy();
    }
}
