/*
 * Drives the discovery home screen, a single list that switches between a "nearby" feed and a
 * "recommend" feed and loads ten items per page by form POST. The clicked, type and page fields
 * are shared by the tab clicks, pull-to-refresh and load-more listeners, and all requests end in
 * initData. The nearby request reads coordinates from the static fields in Constants, which
 * mChangeListener fills from location updates started in onCreateView and again in onResume. The
 * root view is inflated once and cached, so later onCreateView calls reuse the same view and
 * state.
 */
package com.miledex.newmall.fragment;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.scwang.smartrefresh.header.PhoenixHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.miledex.newmall.R;
import com.miledex.newmall.account.LoginAccount;
import com.miledex.newmall.adapter.DiscoverRecyclerAdapter;
import com.miledex.newmall.constant.Constants;
import com.miledex.newmall.dialog.LoadingDialog;
import com.miledex.newmall.entity.DiscoverBean;
import com.miledex.newmall.httpReq.OkHttpManager;
import com.miledex.newmall.map.MapManage;
import com.miledex.newmall.utlis.NetworkUtil;
import com.miledex.newmall.utlis.StatusBarCompat;
import com.miledex.newmall.utlis.ToastUtils;
import com.miledex.newmall.utlis.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述: 发现首页
 */
public class DiscoveryFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = DiscoveryFragment.class.getSimpleName();
    private View view;


    private RefreshLayout refreshLayout;//下拉刷新控件
    private RecyclerView shop_list;//数据视图列表
    private DiscoverRecyclerAdapter discoveryAdapter;

    private RelativeLayout layout_nearby, layout_recommend;//选择附近、推荐布局
    private TextView txt_nearby, txt_recommend;//附近、推荐的文字


    private ImageView img_nearby, img_recommend;//分割线


    private LinearLayout layout_network;
    private RelativeLayout has_no_data_view;
    private TextView network_text;
    private TextView network_no_text;//网络获取数据失败
    private LinearLayout layout_tab;


    /**
     * One-based page for the next request. initData moves it forward only after a successful
     * response, and taps on a tab or refresh reset it to 1.
     */
    private int page = 1;
    private int clicked = 1;// 默认点击的是附近按钮
    /**
     * Backing list handed to DiscoverRecyclerAdapter. It is cleared and refilled in place, so the
     * adapter sees the same list object.
     */
    private List<DiscoverBean> mGoodsLists = new ArrayList<DiscoverBean>();
    private int type = 0;// 0代表 附近   1代表 推荐

    /**
     * Latest location fix from mChangeListener, including fixes that the listener then rejects.
     */
    private BDLocation location;
    private MapManage mapManage;

    /**
     * Only the first call creates the HTTP manager, inflates the layout, wires the listeners and
     * starts location updates. Later calls return the cached view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        if (view == null) {
            manager = OkHttpManager.getInstance();
            view = inflater.inflate(R.layout.discovery_fragment, null, false);
            initViews(view);
            setOnClickListener();
            //开启定位
            mapManage = MapManage.getInstance(getActivity());
            mapManage.startMapLocation();
            mapManage.setOnLocationChangeListener(mChangeListener);
        }
        return view;
    }

    /**
     * Applies the translucent status bar each time the view is created.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The flag passed to StatusBarCompat is true only above API level 23.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            StatusBarCompat.translucentStatusBar(getActivity(), true);
        } else {
            StatusBarCompat.translucentStatusBar(getActivity(), false);
        }

    }

    /**
     * Restarts location updates whenever the fragment resumes, so Constants can pick up a newer
     * position.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mapManage != null) {
            mapManage.startMapLocation();
        }

    }

    /**
     * Binds all views, installs the refresh and load-more handlers, and picks the first screen
     * from the network state. When online, the nearby feed loads at once. When offline, the tabs
     * are hidden and refresh and load-more are disabled.
     */
    private void initViews(View view) {

        refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
        shop_list = (RecyclerView) view.findViewById(R.id.shop_list);
        layout_nearby = (RelativeLayout) view.findViewById(R.id.layout_nearby);
        layout_recommend = (RelativeLayout) view.findViewById(R.id.layout_recommend);
        layout_network = (LinearLayout) view.findViewById(R.id.layout_network);
        layout_tab = (LinearLayout) view.findViewById(R.id.layout_tab);
        network_text = (TextView) view.findViewById(R.id.network_text);
        network_no_text = (TextView) view.findViewById(R.id.network_no_text);
        txt_nearby = (TextView) view.findViewById(R.id.txt_nearby);
        txt_recommend = (TextView) view.findViewById(R.id.txt_recommend);
        img_nearby = (ImageView) view.findViewById(R.id.img_nearby);
        img_recommend = (ImageView) view.findViewById(R.id.img_recommend);

        refreshLayout.setRefreshHeader(new PhoenixHeader(getActivity()));

        has_no_data_view = (RelativeLayout) view.findViewById(R.id.has_no_data_view);

        // Refresh reloads page 1 of whichever feed clicked selects. When offline, it only shows
        // the toast.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                if (NetworkUtil.isNetworkConnected(getActivity())) {
                    page = 1;
                    // Ends the refresh animation after 2 seconds rather than when the response
                    // arrives.
                    refreshlayout.finishRefresh(2000);
                    if (clicked == 1) {
                        getNearByData();
                    } else {
                        getRecommendData();
                    }
                } else {
                    ToastUtils.showToast(getActivity(), getString(R.string.error_network));
                }

            }
        });
        // Load-more does not change page, because initData already moved it forward after the
        // previous success. For example, after page 1 loads, page is 2, and that is what load-more
        // sends.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (NetworkUtil.isNetworkConnected(getActivity())) {

                    // As with refresh, the spinner stops on a 2-second timer and not when the
                    // response arrives.
                    refreshLayout.finishLoadMore(2000);

                    if (clicked == 1) {
                        getNearByData();
                    } else {
                        getRecommendData();
                    }
                } else {

                    ToastUtils.showToast(getActivity(), getString(R.string.error_network));
                }
            }
        });

        shop_list.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Same state switch as the retry branch in onClick, so both entry points leave the screen
        // in the same state.
        if (NetworkUtil.isNetworkConnected(getActivity())) {
            layout_network.setVisibility(View.GONE);
            has_no_data_view.setVisibility(View.GONE);
            layout_tab.setVisibility(View.VISIBLE);
            refreshLayout.setEnableRefresh(true);
            refreshLayout.setEnableLoadMore(true);

            getNearByData();

        } else {
            refreshLayout.setEnableLoadMore(false);
            refreshLayout.setEnableRefresh(false);
            layout_network.setVisibility(View.VISIBLE);
            has_no_data_view.setVisibility(View.VISIBLE);
            layout_tab.setVisibility(View.GONE);
            ToastUtils.showToast(getActivity(), getString(R.string.error_network));

        }

    }

    /**
     * 推荐数据
     */
    public void getRecommendData() {
        // Shows the loading dialog, which initData closes, and sends page, user id and a page size
        // of 10 without coordinates.
        LoadingDialog.createLoadingDialog(getActivity(), "加载中...");
        HashMap<String, String> recomendMap = new HashMap<>();
        recomendMap.put("timestamp", "" + System.currentTimeMillis());
        recomendMap.put("page", "" + page);
        recomendMap.put("id", LoginAccount.getInstance().getLoginUserID());//User ID
        recomendMap.put("rows", "10");
        initData("https://api.mall.example/api/home/recommend", recomendMap);
    }


    /**
     * 附近数据
     */
    public void getNearByData() {
        // Same as the recommend request, plus longitude and latitude read from Constants. Before
        // the first accepted fix these hold whatever Constants starts with.
        LoadingDialog.createLoadingDialog(getActivity(), "加载中...");
        HashMap<String, String> map = new HashMap<>();
        map.put("lng", "" + Constants.longitude);
        map.put("lat", "" + Constants.latitude);
        map.put("timestamp", "" + System.currentTimeMillis());
        map.put("page", "" + page);
        map.put("id", LoginAccount.getInstance().getLoginUserID());//User ID
        map.put("rows", "10");
        initData("https://api.mall.example/api/home/nearby", map);
    }

    /**
     * 获取列表数据 根据url 和 map
     */
    private void initData(final String url, HashMap<String, String> map) {

        // Shared handler for both feeds. msg, isOk and data are read before isOk is tested, so a
        // response missing any of them goes to the catch branch.
        manager.sendComplexForm(url, map, new OkHttpManager.Fun4() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                Utils.e("TAG++" + url, jsonObject.toString());
                try {
                    String msg = jsonObject.getString("msg");
                    boolean isOk = jsonObject.getBoolean("isOk");
                    JSONObject dataObject = new JSONObject(jsonObject.getString("data"));
                    if (isOk) {
                        JSONObject pageObject = new JSONObject(dataObject.getString("Page"));
                        // lastPage turns load-more off on the final page and back on for any other
                        // page.
                        if (pageObject.getBoolean("lastPage")) {
                            refreshLayout.setEnableLoadMore(false);
                        } else {
                            refreshLayout.setEnableLoadMore(true);
                        }
                        // On page 1 the old items are dropped and the adapter is discarded, so a
                        // new adapter is built with the current type. This is how switching tabs
                        // changes the item layout.
                        if (page == 1) {
                            mGoodsLists.clear();
                            discoveryAdapter = null;//首页（刷新或切换附近、推荐）重建列表
                        }
                        // Moves page forward only after a successful parse, so the next load-more
                        // asks for the following page: for example, 1 becomes 2.
                        page = page + 1;
                        mGoodsLists.addAll(JSON.parseArray(pageObject.getString("list"), DiscoverBean.class));
                        // Pages after the first reuse the adapter and only notify it, because
                        // mGoodsLists is the list it already holds.
                        if (discoveryAdapter == null) {
                            discoveryAdapter = new DiscoverRecyclerAdapter(getActivity(), mGoodsLists, type);
                            shop_list.setAdapter(discoveryAdapter);
                        } else {
                            discoveryAdapter.notifyDataSetChanged();
                        }
                        // An empty result reuses the network-error layout, hiding its retry text
                        // and showing a no-data message instead.
                        if (mGoodsLists.size() == 0) {
                            has_no_data_view.setVisibility(View.VISIBLE);
                            layout_network.setVisibility(View.VISIBLE);
                            network_text.setVisibility(View.GONE);
                            network_no_text.setText("暂无相关数据");

                        } else {
                            // Brings the list back in front of the overlay layouts, which may have
                            // been shown by an earlier empty or offline state.
                            shop_list.setVisibility(View.VISIBLE);
                            shop_list.bringToFront();
                            layout_network.setVisibility(View.GONE);
                            has_no_data_view.setVisibility(View.GONE);
                        }
                    } else {
                        ToastUtils.showToast(getActivity(), msg);
                        // On a server-reported failure, page steps back by one but never below 1:
                        // for example, 3 becomes 2 and 1 stays 1.
                        page = page != 1 ? page - 1 : 1;
                        refreshLayout.finishLoadMore();
                        refreshLayout.finishRefresh();
                    }
                    // Closes the loading dialog on both the success and failure paths of a parsed
                    // response.
                    LoadingDialog.cancelDialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                    // JSON errors also close the dialog and show a generic retry toast, leaving
                    // page and the list unchanged.
                    LoadingDialog.cancelDialog();
                    ToastUtils.showToast(getActivity(), "获取数据出错  请重试");
                }
            }
        });
    }

    /**
     * 设置点击事件
     */
    public void setOnClickListener() {
        // Wires the two tab layouts and the retry text to onClick.
        layout_nearby.setOnClickListener(this);
        layout_recommend.setOnClickListener(this);
        network_text.setOnClickListener(this);

    }

    /**
     * 点击事件处理
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        // Each tab click switches the tab styling, resets page to 1 and sets clicked and type
        // before requesting. This order matters because initData reads type when it rebuilds the
        // adapter for page 1.
        switch (view.getId()) {

            // Nearby tab: clicked 1 and type 0.
            case R.id.layout_nearby:
                //点击附近
                clicked = 1;
                txt_nearby.setTextColor(getResources().getColor(R.color.black));
                txt_recommend.setTextColor(getResources().getColor(R.color.background_gray));
                img_nearby.setVisibility(View.VISIBLE);
                img_recommend.setVisibility(View.INVISIBLE);
                type = 0;
                page = 1;
                if (NetworkUtil.isNetworkConnected(getActivity())) {
                    getNearByData();
                } else {
                    ToastUtils.showToast(getActivity(), getString(R.string.error_network));
                }

                break;
            // Recommend tab: clicked 2 and type 1.
            case R.id.layout_recommend:
                //点击推荐
                clicked = 2;
                txt_nearby.setTextColor(getResources().getColor(R.color.background_gray));
                txt_recommend.setTextColor(getResources().getColor(R.color.black));
                img_nearby.setVisibility(View.INVISIBLE);
                img_recommend.setVisibility(View.VISIBLE);
                page = 1;
                type = 1;
                if (NetworkUtil.isNetworkConnected(getActivity())) {
                    getRecommendData();
                } else {
                    ToastUtils.showToast(getActivity(), getString(R.string.error_network));
                }

                break;
            // The retry text rechecks the network. When online, it restores the tab bar and
            // listeners and always loads the nearby feed, whatever clicked holds.
            case R.id.network_text:
                //重新加载数据
                if (NetworkUtil.isNetworkConnected(getActivity())) {
                    layout_network.setVisibility(View.GONE);
                    has_no_data_view.setVisibility(View.GONE);
                    layout_tab.setVisibility(View.VISIBLE);
                    refreshLayout.setEnableRefresh(true);
                    refreshLayout.setEnableLoadMore(true);

                    getNearByData();
                } else {
                    refreshLayout.setEnableLoadMore(false);
                    refreshLayout.setEnableRefresh(false);
                    layout_network.setVisibility(View.VISIBLE);
                    has_no_data_view.setVisibility(View.VISIBLE);
                    layout_tab.setVisibility(View.GONE);
                    ToastUtils.showToast(getActivity(), getString(R.string.error_network));
                }
                break;
        }
    }


    /**
     * Takes latitude, longitude and city from the BDLocation object itself and publishes them to
     * static fields in Constants, where getNearByData reads them.
     */
    MapManage.OnLocationChangeListener mChangeListener = new MapManage.OnLocationChangeListener() {
        @Override
        public void currentCoordinates(double latitude, double longitude, BDLocation location) {
            DiscoveryFragment.this.location = location;
            // Rejects a null fix, and a fix whose latitude prints as "4.9E-324", the string form
            // of Double.MIN_VALUE, so such values never reach Constants.
            if (location != null && !String.valueOf(location.getLatitude()).equals("4.9E-324")) {
                String city = location.getCity();
                String streetAddress = location.getStreet() + location.getStreetNumber();
                double currentLatitude = location.getLatitude();
                double currentLongitude = location.getLongitude();
                // These static fields are read by other code as well, so any accepted fix
                // overwrites the app-wide coordinates and city.
                Constants.latitude = currentLatitude;
                Constants.longitude = currentLongitude;
                Constants.City = city;
                Log.e(TAG, "" + city + streetAddress);
            }
        }
    };


    /**
     * Set once in onCreateView from OkHttpManager.getInstance() and used for every request in
     * initData.
     */
    protected OkHttpManager manager;
}
