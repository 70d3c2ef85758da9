/*
 * Shows paged search results in a list and lets the user narrow them with two drop-down filter
 * menus whose options come from a separate filter request. onCreate binds the views, initData
 * reads the intent extras and wires the refresh, load-more and search-key listeners, and then
 * getData and getMenuData fire only when the network is up. The fields page, field, distance and
 * searchText make up getData's request. lists is handed by reference to the recycler adapter, so
 * appended pages show after notifyDataSetChanged. Touch, app-bar and scroll listeners turn
 * pull-to-refresh and load-more on and off, and show a floating button that scrolls back to the
 * top.
 */
package com.miledex.newmall;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.scwang.smartrefresh.header.PhoenixHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.miledex.newmall.account.LoginAccount;
import com.miledex.newmall.adapter.GoodPriceAdapter;
import com.miledex.newmall.adapter.ShopListRecyclerAdapter;
import com.miledex.newmall.base.BaseActivity;
import com.miledex.newmall.constant.Constants;
import com.miledex.newmall.dialog.LoadingDialog;
import com.miledex.newmall.entity.FieldBean;
import com.miledex.newmall.entity.GoodPrice;
import com.miledex.newmall.httpReq.OkHttpManager;
import com.miledex.newmall.utlis.DialogUtils;
import com.miledex.newmall.utlis.DisplayUtil;
import com.miledex.newmall.utlis.NetworkUtil;
import com.miledex.newmall.utlis.ToastUtils;
import com.miledex.newmall.utlis.Utils;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class NewShopListActivity extends BaseActivity {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView textTitle;
    @BindView(R.id.map)
    ImageView mapImage;
    @BindView(R.id.editSearch)
    EditText editSearch;
    @BindView(R.id.search_layout_list)
    RelativeLayout searchLayoutList;
    @BindView(R.id.layout_menu)
    LinearLayout layoutMenu;
    @BindView(R.id.layout_menu1)
    LinearLayout layoutMenu1;
    @BindView(R.id.layout_menu2)
    LinearLayout layoutMenu2;
    @BindView(R.id.layout_menu3)
    LinearLayout layoutMenu3;
    @BindView(R.id.selctMenu)
    LinearLayout selctMenu;
    @BindView(R.id.message_list)
    RecyclerView messageList;
    @BindView(R.id.listview)
    GridView listview;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.imageIndex)
    ImageView imageIndex;
    @BindView(R.id.text_content1)
    TextView textContent1;
    @BindView(R.id.text_content2)
    TextView textContent2;
    @BindView(R.id.text_content3)
    TextView textContent3;
    @BindView(R.id.has_no_data_image)
    ImageView hasNoDataImage;
    @BindView(R.id.has_no_data_layout_text)
    TextView hasNoDataLayoutText;
    @BindView(R.id.network_text)
    TextView networkText;
    @BindView(R.id.has_no_data_layout)
    LinearLayout hasNoDataLayout;
    @BindView(R.id.nodataView)
    LinearLayout nodataView;
    @BindView(R.id.network_no_text)
    TextView networkNoText;
    @BindView(R.id.view_line1)
    View viewLine1;
    @BindView(R.id.view_line2)
    View viewLine2;
    @BindView(R.id.view_line3)
    View viewLine3;
    @BindView(R.id.appBarLayout)
    AppBarLayout appBarLayout;
    @BindView(R.id.iv_cart)
    ImageView ivCart;

    /**
     * Page number sent to the search request, starting at 1. Refresh, search and filter changes
     * reset it to 1. Load-more raises it first, then lowers it again if it can't fetch or the
     * server reports failure.
     */
    private int page = 1;

    private GoodPriceAdapter goodPriceAdapter;

    /**
     * Options for the first filter menu, filled from the "Field" array by getMenuData; the second
     * list below is filled from the "R" array for the second menu.
     */
    List<FieldBean> fieldList = new ArrayList<>();
    List<FieldBean> fieldList2 = new ArrayList<>();
    /**
     * The same instance is handed to ShopListRecyclerAdapter, so getData must mutate it in place
     * (clear or addAll) rather than replace it, or the adapter would keep showing the old list.
     */
    List<GoodPrice> lists = new ArrayList<>();
    /**
     * Shared request-parameter map; getMenuData and getData both clear it and refill it before
     * each request.
     */
    HashMap<String, String> map = new HashMap<>();

    private SingleChoiceItemAdapter singleChoiceAdapter;

    private String mchId;
    private String title;
    // 页面类型与搜索接口使用的类型
    private int type,typeSearch;
    // 筛选菜单接口使用的类型
    private int typeSearch2;
    /**
     * Key of the option picked in the first menu, sent as "field"; it stays "0" until the user
     * picks something.
     */
    private String field="0";
    /**
     * Key of the option picked in the second menu, sent as the "R" parameter.
     */
    private String distance="0";
    /**
     * Null until the user presses Enter in the search box; then holds the typed text, sent as
     * "keyword".
     */
    private String searchText;
    private String[] searchBean = {"全部", "超市", "商场", "家居", "美食"};
    /**
     * Which filter menu is open or was last opened: 1 or 2, and 0 before any tab is tapped. The
     * grid click listener and the adapter's getView both read it to choose the option list and the
     * highlight.
     */
    private int curretClick;
    private int flag=-1;
    /**
     * Page size sent with every search request.
     */
    private int rows=10;


    private ShopListRecyclerAdapter shopListRecyclerAdapter;

    /**
     * The views are bound before initData, because initData touches them and installs the adapter
     * before the first reply can arrive. setListener runs whether or not the network is up, so the
     * screen still reacts to gestures when offline.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.enshrine_activity1);
        ButterKnife.bind(this);
        initData();
        if (NetworkUtil.isNetworkConnected(this)){
            LoadingDialog.createLoadingDialog(this, "加载中...");
            getData();
            getMenuData();
        }else {
            Glide.with(this).load(R.mipmap.no_network_img).asBitmap().into(hasNoDataImage);
            hasNoDataImage.setVisibility(View.VISIBLE);
            nodataView.setVisibility(View.VISIBLE);
            messageList.setVisibility(View.GONE);
            hasNoDataLayoutText.setVisibility(View.GONE);
            networkNoText.setVisibility(View.GONE);
        }
        setListener();
    }

    /**
     * Sends the user id and typeSearch2. If the reply has isOk set, it parses the "Field" and "R"
     * arrays of data into the two option lists; otherwise it toasts the server's msg. Parse errors
     * are swallowed, leaving fieldList empty because it was cleared first.
     */
    private void getMenuData() {
        map.clear();
        map.put("id", LoginAccount.getInstance().getLoginUserID());
        map.put("type", Integer.toString(typeSearch2));
        manager.sendComplexForm("https://mall.api.shop.example/api/search/filters",
                map, new OkHttpManager.Fun4() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        Utils.e("TAG++comment", jsonObject.toString());
                        fieldList.clear();
                        try {
                            System.out.println(jsonObject.toString());
                            String msg = jsonObject.getString("msg");
                            if (jsonObject.getBoolean("isOk")) {
                                // The data value is read as a string and parsed again into an
                                // object before its arrays are pulled out.
                                JSONObject dataObj = new JSONObject(jsonObject.getString("data"));
                                fieldList.addAll(JSON.parseArray(dataObj.getString("Field"), FieldBean.class));
                                fieldList2.addAll(JSON.parseArray(dataObj.getString("R"), FieldBean.class));
                            } else {
                                ToastUtils.showToast(NewShopListActivity.this,msg);
                            }
                        } catch (Exception e) {
                        }
                    }
                });
    }


    /**
     * y holds the Y position where the finger went down and newY the latest move position;
     * dispatchTouchEvent compares them to tell the drag direction.
     */
    private float y;
    private float newY;
    /**
     * Sees every touch before the child views. A downward drag while the list is at its top turns
     * refresh on. An upward drag while the list can't scroll further down turns load-more on. It
     * only ever enables; the app-bar listener and getData do the disabling. For example, down at
     * y=400 then a move to 450 with the list at its top enables refresh. The event always goes on
     * to super, so normal handling continues.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            //按下
            case MotionEvent.ACTION_DOWN:
                Log.e("MotionEvent", "按下");
                y = ev.getY();     //获取Y坐标
                break;

            //滑动
            case MotionEvent.ACTION_MOVE:
                newY = ev.getY();
                //下滑
                if (newY > y && !messageList.canScrollVertically(- 1)) {
                    refreshLayout.setEnableRefresh(true);
                } else if (newY < y) {
                    if (!messageList.canScrollVertically(1)) {
                        refreshLayout.setEnableLoadMore(true);
                    }
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Wires the app-bar offset, list scroll, overlay and grid-item listeners; it is called once
     * from onCreate, after initData has set up the adapter.
     */
    private void setListener() {

        appBarLayout.addOnOffsetChangedListener(
                new AppBarLayout.OnOffsetChangedListener() {
                    @Override
                    public void onOffsetChanged(AppBarLayout appBarLayout,
                                                int verticalOffset) {
                        Log.e("TAG+++vertical", verticalOffset + "");
                        // A negative offset means the app bar is partly collapsed, so refresh is
                        // turned off and the pull moves the bar instead. Load-more is also turned
                        // off unless the list is already at its bottom. At offset 0 (fully
                        // expanded), refresh comes back only if the list is at its top.
                        if (verticalOffset < 0) {
                            refreshLayout.setEnableRefresh(false);
                            if (messageList.canScrollVertically(1)) {
                                refreshLayout.setEnableLoadMore(false);
                            }
                        } else if (verticalOffset >= 0) {
                            //滑动到顶部
                            if (!messageList.canScrollVertically(- 1)) {
                                refreshLayout.setEnableRefresh(true);
                            }
                        }
                    }
                });

        messageList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                try {
                    // Glide is paused while the list moves and resumed when it settles, so images
                    // load only when scrolling stops.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        Glide.with(NewShopListActivity.this).resumeRequests();// 开启图片加载
                    } else {
                        Glide.with(NewShopListActivity.this).pauseRequests();// 关闭图片加载
                    }
                    // 700 px is the scroll distance that shows the back-to-top button.
                    // isShowFloatImage makes each slide animation run once per crossing: at 790 px
                    // while hidden it slides in, and back at 600 px it slides out.
                    if (getScollYDistance() <= 700 && isShowFloatImage) {
                        isShowFloatImage = false;
                        ivCart.setAnimation(moveToViewBottom());
                        ivCart.setVisibility(View.GONE);
                    } else if (getScollYDistance() > 700 && !isShowFloatImage) {
                        isShowFloatImage = true;
                        ivCart.setAnimation(moveToViewLocation());
                        ivCart.setVisibility(View.VISIBLE);
                    }
                    //滑动到顶部
                    if (!messageList.canScrollVertically(-1)) {
                        appBarLayout.setExpanded(true, true);
                    } else {
                        appBarLayout.setExpanded(false);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // At the bottom of the list, load-more is turned back on only while isRefresh is
                // true. getData sets isRefresh false once the server reports the last page.
                if (!recyclerView.canScrollVertically(1)) {
                    if (isRefresh) {
                        refreshLayout.setEnableLoadMore(true);
                    }
                }
            }
        });

        // Tapping the app bar closes an open filter menu and turns both tab arrows back to grey.
        appBarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selctMenu.getVisibility()==View.VISIBLE){
                    setIndicatorImage(textContent1,R.mipmap.down_gray);
                    setIndicatorImage(textContent2,R.mipmap.down_gray);
                    selctMenu.setVisibility(View.GONE);
                }
            }
        });

        // position indexes the list of whichever menu is open (curretClick). Its index is saved so
        // getView highlights it next time, its key goes into field or distance, and its label
        // becomes the tab text. The menu then closes and results reload from page 1.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                if (curretClick == 1) {
                    postionClicked = position;
                    field = fieldList.get(position).getKey();
                    textContent1.setText(fieldList.get(position).getVal());
                } else if (curretClick == 2) {
                    postionClicked2 = position;
                    textContent2.setText(fieldList2.get(position).getVal());
                    distance = fieldList2.get(position).getKey();
                }
                selctMenu.setVisibility(View.GONE);
                setIndicatorImage(textContent1,R.mipmap.down_gray);
                setIndicatorImage(textContent2,R.mipmap.down_gray);
                page = 1;
                if (NetworkUtil.isNetworkConnected(NewShopListActivity.this)){
                    getData();
                    LoadingDialog.createLoadingDialog(NewShopListActivity.this, "加载中");
                }else {
                    Glide.with(NewShopListActivity.this).load(R.mipmap.no_network_img).asBitmap().into(hasNoDataImage);
                    hasNoDataImage.setVisibility(View.VISIBLE);
                    nodataView.setVisibility(View.VISIBLE);
                    messageList.setVisibility(View.GONE);
                    hasNoDataLayoutText.setVisibility(View.GONE);
                    networkNoText.setVisibility(View.GONE);
                }
            }
        });

        // Tapping the overlay itself, outside a grid item, closes the menu and resets both arrows.
        selctMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setIndicatorImage(textContent1,R.mipmap.down_gray);
                setIndicatorImage(textContent2,R.mipmap.down_gray);
                selctMenu.setVisibility(View.GONE);
            }
        });
    }



    /**
     * Builds the request from the paging, keyword, filter, merchant, location and typeSearch
     * fields, with "by" fixed at "0". The callback cancels the loading dialog and reads data.Page.
     * lastPage switches load-more, then the page's list is appended and the empty view or the list
     * is shown. On an isOk of false it toasts msg and rolls page back; any parse error only stops
     * the refresh and load-more indicators.
     */
    private void getData() {
        map.clear();
        map.put("id", LoginAccount.getInstance().getLoginUserID());
        map.put("page", Integer.toString(page));
        map.put("rows", Integer.toString(rows));
        map.put("keyword", searchText);
        map.put("field", field);
        map.put("by", "0");
        map.put("mchId", mchId);
        map.put("R", distance);
        // Longitude and latitude are read from Constants at send time and turned into strings by
        // concatenation.
        map.put("lng", Constants.longitude + "");
        map.put("lat", Constants.latitude + "");
        map.put("type", Integer.toString(typeSearch));
        Log.e("TAG++map", map.toString());
        manager.sendComplexForm("https://mall.api.shop.example/api/search/index",
                map, new OkHttpManager.Fun4() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        LoadingDialog.cancelDialog();
                        Utils.e("TAG++comment", jsonObject.toString());
                        // A page-1 reply replaces the results, so they are cleared before the
                        // reply is parsed; later pages append.
                        if (page == 1) {
                            lists.clear();
                        }
                        try {
                            System.out.println(jsonObject.toString());
                            String msg = jsonObject.getString("msg");
                            if (jsonObject.getBoolean("isOk")) {
                                JSONObject dataObj = new JSONObject(jsonObject.getString("data"));
                                JSONObject pageObj;
                                // If data has no parsable Page, the indicators stop and the method
                                // returns, leaving lists as it stands at that point.
                                try {
                                    pageObj = new JSONObject(dataObj.getString("Page"));
                                } catch (Exception e){
                                    refreshLayout.finishLoadMore();
                                    refreshLayout.finishRefresh();
                                    return;
                                }

                                // On the last page, load-more is turned off and isRefresh is
                                // cleared so onScrolled won't turn it back on. Otherwise both are
                                // turned on for the next page.
                                if (pageObj.getBoolean("lastPage")){
                                    refreshLayout.setEnableLoadMore(false);
                                    isRefresh = false;
                                }else {
                                    refreshLayout.setEnableLoadMore(true);
                                    isRefresh = true;
                                }

                                refreshLayout.finishLoadMore();
                                refreshLayout.finishRefresh();

                                lists.addAll(JSON.parseArray(pageObj.getString("list"), GoodPrice.class));
                                // The size is the total so far, so the empty view appears only
                                // when no page has produced any result, not when a later page
                                // comes back empty.
                                if (lists.size()==0){
                                    hasNoDataImage.setVisibility(View.VISIBLE);
                                    nodataView.setVisibility(View.VISIBLE);
                                    messageList.setVisibility(View.GONE);
                                    hasNoDataLayoutText.setVisibility(View.GONE);
                                }else {
                                    messageList.setVisibility(View.VISIBLE);
                                    hasNoDataLayoutText.setVisibility(View.GONE);
                                    hasNoDataImage.setVisibility(View.GONE);
                                    nodataView.setVisibility(View.GONE);
                                    // initData already created and set the adapter, so normally
                                    // only the notify branch runs; the null branch creates and
                                    // sets one if none exists.
                                    if (shopListRecyclerAdapter==null){
                                        shopListRecyclerAdapter = new ShopListRecyclerAdapter(NewShopListActivity.this, lists, type);
                                        messageList.setAdapter(shopListRecyclerAdapter);
                                    }else {
                                        shopListRecyclerAdapter.notifyDataSetChanged();
                                    }
                                }
                            } else {
                                ToastUtils.showToast(NewShopListActivity.this,msg);
                                // Undoes the load-more step so the next attempt asks for the same
                                // page. For example, load-more moves page from 2 to 3, the server
                                // refuses, and page goes back to 2. Page 1 is never lowered.
                                if (page > 1) {
                                    page -= 1;
                                }
                                refreshLayout.finishLoadMore();
                                refreshLayout.finishRefresh();
                            }
                        } catch (Exception e) {
                            refreshLayout.finishLoadMore();
                            refreshLayout.finishRefresh();
                        }
                    }
                });
    }

    private boolean isShowFloatImage = false;

    /**
     * Reads mchId, title and type from the intent, with type defaulting to 0. type maps to
     * typeSearch for the search request: 0→1, 2→3, 3→2, 101→101, and anything else (including
     * 1)→0. typeSearch2 for the filter request is 1 for type 1 and 2 otherwise.
     */
    private void initData() {
        mchId = getIntent().getStringExtra("mchId");
        title = getIntent().getStringExtra("title");
        type = getIntent().getIntExtra("type", 0);

        // Keeps the floating button drawn above its siblings so the list doesn't cover it.
        ivCart.bringToFront();

        if (type == 0) {
            typeSearch = 1;
        } else if (type == 2) {
            typeSearch = 3;
        } else if (type == 3) {
            typeSearch = 2;
        } else if (type == 101) {
            typeSearch = 101;
        } else {
            typeSearch = 0;
        }

        if (type==1){
            typeSearch2 = 1;
        }else {
            typeSearch2 = 2;
        }
        textTitle.setText(title);
        if (type == 1) {
            // Only for type 1 is the second tab relabelled; the grid column count and item styling
            // also differ for type 1.
            textContent2.setText("排序");
        }
        // The third menu tab is hidden, so only the first two tabs are reachable.
        layoutMenu3.setVisibility(View.GONE);



        refreshLayout.setRefreshHeader(new PhoenixHeader(this));
        // Pull-to-refresh reloads from page 1. Offline, it ends the refresh animation at once and
        // shows the no-network image instead of the list.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                if (NetworkUtil.isNetworkConnected(NewShopListActivity.this)){
                    getData();
                    LoadingDialog.createLoadingDialog(NewShopListActivity.this, "加载中...");
                }else {
                    refreshLayout.finishRefresh();
                    Glide.with(NewShopListActivity.this).load(R.mipmap.no_network_img).asBitmap().into(hasNoDataImage);
                    hasNoDataImage.setVisibility(View.VISIBLE);
                    nodataView.setVisibility(View.VISIBLE);
                    messageList.setVisibility(View.GONE);
                    hasNoDataLayoutText.setVisibility(View.GONE);
                    networkNoText.setVisibility(View.GONE);
                }
            }
        });
        // page is raised before getData, because getData reads it to choose the page to fetch.
        // Offline, it is lowered back so a later load-more asks for the same page.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                page += 1;
                if (NetworkUtil.isNetworkConnected(NewShopListActivity.this)){
                    getData();
                }else {
                    page -= 1;
                    refreshLayout.finishLoadMore();
                    Glide.with(NewShopListActivity.this).load(R.mipmap.no_network_img).asBitmap().into(hasNoDataImage);
                    hasNoDataImage.setVisibility(View.VISIBLE);
                    nodataView.setVisibility(View.VISIBLE);
                    messageList.setVisibility(View.GONE);
                    hasNoDataLayoutText.setVisibility(View.GONE);
                    networkNoText.setVisibility(View.GONE);
                }
            }
        });
        // Acts only on the Enter key-up, so each press starts a single search even though down and
        // up events both arrive. Returning false lets the EditText handle the key as well.
        editSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    //回车键按下
                    Utils.hideInput(NewShopListActivity.this,v);
                    searchText = editSearch.getText().toString();
                    page = 1;
                    if (NetworkUtil.isNetworkConnected(NewShopListActivity.this)){
                        getData();
                        LoadingDialog.createLoadingDialog(NewShopListActivity.this, "搜索中...");
                    }else {
                        Glide.with(NewShopListActivity.this).load(R.mipmap.no_network_img).asBitmap().into(hasNoDataImage);
                        hasNoDataImage.setVisibility(View.VISIBLE);
                        nodataView.setVisibility(View.VISIBLE);
                        messageList.setVisibility(View.GONE);
                        hasNoDataLayoutText.setVisibility(View.GONE);
                        networkNoText.setVisibility(View.GONE);
                    }
                }
                return false;
            }
        });
        // The adapter is installed over the still-empty lists before any request, so replies only
        // need notifyDataSetChanged; type is passed on to it.
        shopListRecyclerAdapter = new ShopListRecyclerAdapter(this, lists, type);
        messageList.setLayoutManager(new LinearLayoutManager(this));
        messageList.setAdapter(shopListRecyclerAdapter);
    }

    /**
     * Estimates the scroll offset in pixels as first-visible index × that row's height − that
     * row's top, treating every row as the first visible row's height. Example: position 3, height
     * 250, top −40 gives 3×250+40 = 790. An empty list returns 0.
     */
    public int getScollYDistance() {
        int position;
        if (lists.size() > 0) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) messageList.getLayoutManager();
            position = layoutManager.findFirstVisibleItemPosition();
            View firstVisiableChildView = layoutManager.findViewByPosition(position);
            int itemHeight = firstVisiableChildView.getHeight();
            return (position) * itemHeight - firstVisiableChildView.getTop();
        }
        return 0;
    }

    /**
     * True while the server says more pages remain; it gates onScrolled's re-enabling of
     * load-more.
     */
    private boolean isRefresh = true;

    /**
     * Title, search bar and third-menu clicks are bound here but have no case below, so they do
     * nothing.
     */
    @OnClick({R.id.back, R.id.title, R.id.map, R.id.search_layout_list, R.id.layout_menu1, R.id.layout_menu2, R.id.layout_menu3, R.id.iv_cart})
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            // Scrolls back to the first row and expands the app bar; refresh is enabled because
            // the list is heading to its top.
            case R.id.iv_cart:
                messageList.smoothScrollToPosition(0);
                appBarLayout.setExpanded(true, true);
                refreshLayout.setEnableRefresh(true);
                break;
            case R.id.map:
                getPermission();
                break;
            // Highlights the first tab and builds a fresh adapter over fieldList with conditions
            // 0, using 5 columns for type 1 and 3 otherwise. showSelectMenu runs before setTag, so
            // it still sees which menu was shown last and can choose between toggling and
            // switching.
            case R.id.layout_menu1:
                curretClick = 1;
                textContent1.setTextColor(getResources().getColor(R.color.yellow));
                textContent2.setTextColor(getResources().getColor(R.color.background_gray));
                textContent3.setTextColor(getResources().getColor(R.color.background_gray));
                textContent3.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                viewLine1.setVisibility(View.VISIBLE);
                viewLine2.setVisibility(View.INVISIBLE);
                viewLine3.setVisibility(View.INVISIBLE);

                singleChoiceAdapter = new SingleChoiceItemAdapter(this, R.layout.dialog_list_item, fieldList,0);
                // ARGB colour with alpha 0x30 over black, a light dim behind the options.
                ColorDrawable dw = new ColorDrawable(0x30000000);
                selctMenu.setBackgroundDrawable(dw);
                if (type==1){
                    listview.setNumColumns(5);
                }else {
                    listview.setNumColumns(3);
                }
                listview.setAdapter(singleChoiceAdapter);
                setImageIndexPosition(layoutMenu1);
                showSelectMenu();
                selctMenu.setTag(1);
                break;
            // Same steps for the second tab: options from fieldList2, conditions 1 and a single
            // column, with the tag set to 2 after showSelectMenu.
            case R.id.layout_menu2:
                curretClick = 2;
                textContent1.setTextColor(getResources().getColor(R.color.background_gray));
                textContent2.setTextColor(getResources().getColor(R.color.yellow));
                textContent3.setTextColor(getResources().getColor(R.color.background_gray));
                textContent3.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                viewLine1.setVisibility(View.INVISIBLE);
                viewLine2.setVisibility(View.VISIBLE);
                viewLine3.setVisibility(View.INVISIBLE);

                singleChoiceAdapter = new SingleChoiceItemAdapter(this, R.layout.dialog_list_item, fieldList2,1);
                ColorDrawable dw2 = new ColorDrawable(0x30000000);
                selctMenu.setBackgroundDrawable(dw2);
                listview.setNumColumns(1);
                listview.setAdapter(singleChoiceAdapter);
                setImageIndexPosition(layoutMenu2);
                showSelectMenu();
                selctMenu.setTag(2);
                break;
        }
    }

    /**
     * Asks for fine location through RxPermissions. If it is granted, the map screen opens. If it
     * is denied but the rationale may still be shown, a toast explains the need. If it is denied
     * for good, a dialog with a settings action appears.
     */
    private void getPermission() {
        RxPermissions permissions = new RxPermissions(this);
        permissions.requestEach(Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) {
                        if (permission.granted) {
                            startActivity(new Intent(NewShopListActivity.this, MapInfoActivity.class));
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            ToastUtils.showToast(NewShopListActivity.this,"需要位置信息才能提供准确的折扣信息");
                        } else {
                            DialogUtils.showPermissionDialog(NewShopListActivity.this,
                                    "需要位置信息才能提供准确的折扣信息", "去设置", "取消");
                        }
                    }
                });
    }


    /**
     * Renders one filter option per cell and reads the activity's type, curretClick,
     * postionClicked and postionClicked2 to style it. Every call inflates a new row into a new
     * LinearLayout and ignores convertView, so no styling carries over from another position.
     * conditions matters only when type isn't 1: 0 centres the text, anything else left-aligns it
     * with 20 px padding.
     */
    class SingleChoiceItemAdapter extends ArrayAdapter<FieldBean> {

        private int resourceId;
        int conditions;

        public SingleChoiceItemAdapter(Context context, int textViewResourceId, List<FieldBean> more, int conditions) {
            super(context, textViewResourceId, more);
            resourceId = textViewResourceId;
            this.conditions = conditions;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            String label = getItem(position).getVal();
            LinearLayout userListItem = new LinearLayout(getContext());
            String inflater = Context.LAYOUT_INFLATER_SERVICE;
            LayoutInflater vi = (LayoutInflater) getContext().getSystemService(inflater);
            vi.inflate(resourceId, userListItem, true);
            TextView textName = (TextView) userListItem.findViewById(R.id.textName);
            // For type 1, first-menu options become chips 30 dp high, with white text on a yellow
            // shape when selected. Second-menu options become left-aligned rows 80 px high, with
            // yellow text when selected.
            if (type == 1) {
                textName.setPadding(10, 10, 10, 10);
                textName.setGravity(Gravity.CENTER);
                if (curretClick == 1) {
                    if (position == postionClicked) {
                        textName.setTextColor(getResources().getColor(R.color.white));
                        textName.setBackgroundResource(R.drawable.shape_backgroud_yellow);
                    } else {
                        textName.setTextColor(getResources().getColor(R.color.background_gray));
                        textName.setBackgroundResource(R.drawable.shape_backgroud_white);
                    }
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            DisplayUtil.dip2px(NewShopListActivity.this, 30));
                    // From API M up, margins are converted from dp with dip2px; below that, a
                    // fixed 10 px is used on every side.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                        params.setMargins(DisplayUtil.dip2px(NewShopListActivity.this, 10), DisplayUtil.dip2px(NewShopListActivity.this, 5),
                                DisplayUtil.dip2px(NewShopListActivity.this, 10), DisplayUtil.dip2px(NewShopListActivity.this, 5));

                    } else {
                        params.setMargins(10, 10, 10, 10);
                    }
                    textName.setLayoutParams(params);
                } else if (curretClick == 2) {
                    textName.setGravity(Gravity.LEFT);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            80);
                    // Below API M this row keeps the layout params it was inflated with, because
                    // the new params are applied only inside this branch.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                        params.setMargins(0, DisplayUtil.dip2px(NewShopListActivity.this, 5), 0,
                                DisplayUtil.dip2px(NewShopListActivity.this, 5));
                        textName.setLayoutParams(params);
                    }
                    if (position == postionClicked2) {
                        textName.setTextColor(getResources().getColor(R.color.yellow));
                    } else {
                        textName.setTextColor(getResources().getColor(R.color.background_gray));
                    }
                }
            } else {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        80);
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    params.setMargins(0, DisplayUtil.dip2px(NewShopListActivity.this, 5), 0,
                            DisplayUtil.dip2px(NewShopListActivity.this, 5));
                }
                textName.setLayoutParams(params);
                // 0 is passed for the first menu and 1 for the second, so the first centres its
                // labels and the second left-aligns them.
                if (conditions == 0) {
                    textName.setGravity(Gravity.CENTER);
                } else {
                    textName.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    textName.setPadding(20,0,0,0);
                }

                // The selected option is shown only by yellow text here; which index counts as
                // selected depends on the open menu.
                if (curretClick == 1) {
                    if (position == postionClicked) {
                        textName.setTextColor(getResources().getColor(R.color.yellow));
                    } else {
                        textName.setTextColor(getResources().getColor(R.color.background_gray));
                    }
                } else if (curretClick == 2) {
                    if (position == postionClicked2) {
                        textName.setTextColor(getResources().getColor(R.color.yellow));
                    } else {
                        textName.setTextColor(getResources().getColor(R.color.background_gray));
                    }
                }
            }

            textName.setText(label);
            return userListItem;
        }
    }

    /**
     * Selected index in each menu; both start at 0, so the first option shows as selected before
     * the user picks anything.
     */
    private int postionClicked = 0, postionClicked2 = 0;

    private int clickedPosition = 0;

    /**
     * setCompoundDrawables draws nothing without bounds, so bounds are set to the drawable's
     * minimum size first; the arrow sits to the right of the text.
     */
    private void setIndicatorImage(TextView textview, int resId) {
        Drawable nav_up = getResources().getDrawable(resId);
        nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
        textview.setCompoundDrawables(null, null, nav_up, null);
    }

    /**
     * The tag holds the last menu shown, or null before the first. Tapping the same tab again
     * toggles the overlay and that tab's arrow. Tapping the other tab keeps the overlay open and
     * swaps which arrow is orange. For example, with tag 1 and a tap on tab 2, the overlay shows,
     * tab 2 turns orange and tab 1 turns grey. The tag is an autoboxed Integer, so equals(1)
     * compares by value.
     */
    private void showSelectMenu() {
        if (selctMenu.getTag() == null) {
            if (curretClick == 1) {
                setIndicatorImage(textContent1,R.mipmap.down_orange);
            } else if (curretClick == 2) {
                setIndicatorImage(textContent2,R.mipmap.down_orange);
            }
            selctMenu.setVisibility(View.VISIBLE);
            listview.setAnimation(AnimationUtils.loadAnimation(this, R.anim.show));
        } else if (selctMenu.getTag().equals(1) && curretClick == 1) {
            if (selctMenu.getVisibility() == View.VISIBLE) {
                selctMenu.setVisibility(View.GONE);
                setIndicatorImage(textContent1,R.mipmap.down_gray);
            } else {
                selctMenu.setVisibility(View.VISIBLE);
                listview.setAnimation(AnimationUtils.loadAnimation(this, R.anim.show));
                setIndicatorImage(textContent1,R.mipmap.down_orange);
            }
        } else if (selctMenu.getTag().equals(2) && curretClick == 2) {
            if (selctMenu.getVisibility() == View.VISIBLE) {
                selctMenu.setVisibility(View.GONE);
                setIndicatorImage(textContent2,R.mipmap.down_gray);
            } else {
                selctMenu.setVisibility(View.VISIBLE);
                listview.setAnimation(AnimationUtils.loadAnimation(this, R.anim.show));
                setIndicatorImage(textContent2,R.mipmap.down_orange);
            }
        } else if (selctMenu.getTag().equals(1) && curretClick == 2) {
            selctMenu.setVisibility(View.VISIBLE);
            setIndicatorImage(textContent2,R.mipmap.down_orange);
            setIndicatorImage(textContent1,R.mipmap.down_gray);
            listview.setAnimation(AnimationUtils.loadAnimation(this, R.anim.show));
        } else if (selctMenu.getTag().equals(2) && curretClick == 1) {
            selctMenu.setVisibility(View.VISIBLE);
            setIndicatorImage(textContent1,R.mipmap.down_orange);
            setIndicatorImage(textContent2,R.mipmap.down_gray);
            listview.setAnimation(AnimationUtils.loadAnimation(this, R.anim.show));
        }
    }

    /**
     * Places the indicator's left margin at the tab's screen x plus half its width. Example: a tab
     * at x=360 that is 360 px wide gives leftMargin 540.
     */
    private void setImageIndexPosition(View v) {
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageIndex.getLayoutParams();
        params.leftMargin = location[0] + v.getWidth() / 2;
        imageIndex.setLayoutParams(params);
    }


    /**
     * 从控件所在位置移动到控件的底部
     */
    public TranslateAnimation moveToViewBottom() {
        // RELATIVE_TO_SELF 1.0 moves the view down by its own full height over 500 ms. No
        // fill-after is set, so the GONE set right after the animation is applied is what keeps
        // the view hidden.
        TranslateAnimation mHiddenAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f);
        mHiddenAction.setDuration(500);
        return mHiddenAction;
    }

    /**
     * 从控件的底部移动到控件所在位置
     */
    public TranslateAnimation moveToViewLocation() {
        // Starts one full own height below and ends at the view's resting place over 500 ms; the
        // caller sets VISIBLE together with it.
        TranslateAnimation mHiddenAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        mHiddenAction.setDuration(500);
        return mHiddenAction;
    }
}
