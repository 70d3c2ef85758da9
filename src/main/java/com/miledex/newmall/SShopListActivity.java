/*
 * Shows a paged list of merchants for a category type given by the launching intent. It offers
 * pull-to-refresh, load-more, keyword search, a floating back-to-top button and a location
 * shortcut to a map screen. getData posts the shared map of query fields; on reply it replaces or
 * appends to lists depending on page, advances page and toggles load-more from the server's
 * lastPage flag. The refresh, load-more and search handlers all reset or reuse page and map before
 * calling getData, so those two fields carry state between requests. initViews must run before
 * initViewListener, since the listeners attach to views it finds.
 */
package com.miledex.newmall;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.scwang.smartrefresh.header.PhoenixHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.miledex.newmall.adapter.GoodPriceAdapter;
import com.miledex.newmall.base.BaseActivity;
import com.miledex.newmall.dialog.LoadingDialog;
import com.miledex.newmall.entity.GoodPrice;
import com.miledex.newmall.httpReq.OkHttpManager;
import com.miledex.newmall.system.MyApplication;
import com.miledex.newmall.utlis.DialogUtils;
import com.miledex.newmall.utlis.DisplayUtil;
import com.miledex.newmall.utlis.ToastUtils;
import com.miledex.newmall.utlis.Utils;
import com.miledex.newmall.view.MyListView;
import com.miledex.newmall.view.ObservableScrollView;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商户列表
 */
public class SShopListActivity extends BaseActivity {
    public static final String TAG = "ShopListActivity";
    /**
     * Next page to request, starting at 1. It advances only after a successful reply, and refresh
     * and search set it back to 1.
     */
    private int page = 1;

    //搜索
    private EditText search_edit;
    private RelativeLayout search_layout_list;
    private GoodPriceAdapter goodPriceAdapter;
    List<GoodPrice> lists = new ArrayList<GoodPrice>();
    /**
     * Query fields reused across calls and never cleared, so a keyword set by a search stays in
     * every later refresh and load-more request.
     */
    HashMap<String, String> map = new HashMap<>();
    private RefreshLayout refreshLayout;
    private MyListView message_list;
    private RelativeLayout relativeLayout;
    private String title;
    /**
     * Category code from the intent, 0 when absent. It is sent with each list request and passed
     * on to the map screen.
     */
    private int type;

    //回到顶端
    private ObservableScrollView main_scrollview;//页面
    /**
     * Tracks whether the top button is shown, so the scroll listener starts an animation only when
     * the threshold is crossed, not on every scroll event.
     */
    private boolean isShowFloatImage = false;//悬浮框显示
    private ImageView ivCart;//上浮框

    /**
     * The layout is set before any view lookup, and the first page is fetched at once behind a
     * loading dialog.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().addActivity(this);//添加在栈中
        setContentView(R.layout.enshrines_activity);
        initErrorFooterView();
        initTitleViews();
        initViews();
        initViewListener();
        LoadingDialog.createLoadingDialog(this, "加载中...");
        getData();
    }

    /**
     * 网络请求获取数据
     */
    public void getData() {
        map.put("id", loginAccount.getLoginUserID());
        // page is sent as text, with a fixed page size of 10 rows.
        map.put("page", "" + page);
        map.put("rows", "10");
        // The timestamp changes on every call.
        map.put("timestamp", System.currentTimeMillis() + "");
        map.put("type", type + "");

        String url = "https://backend.example/api/merchant/list";

        manager.sendComplexForm(url, map, new OkHttpManager.Fun4() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                Utils.e("TAG++map", map.toString());
                Utils.e(TAG, jsonObject.toString());
                // The empty-list footer is removed first so it is never added twice. It is added
                // back below only if the list is still empty after this reply.
                message_list.removeFooterView(footerErrorView);
                // Both refresh states are finished whichever one triggered the call, so the
                // spinner stops even when the server reports an error.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();

                try {
                    String msg = jsonObject.getString("msg");
                    boolean isOk = jsonObject.getBoolean("isOk");
                    if (isOk) {
                        // Page 1 means a fresh load from startup, refresh or search, so old rows
                        // are dropped before adding; any other page appends. Example: page 1 loads
                        // ten rows and page becomes 2, then a load-more adds the next rows to
                        // those ten and page becomes 3.
                        if (page == 1) {
                            lists.clear();
                        }
                        page++;
                        // data and Page are read as strings and parsed again, which works whether
                        // the reply nests them as objects or as JSON text.
                        JSONObject dataObj = new JSONObject(jsonObject.getString("data"));
                        JSONObject pageObj = new JSONObject(dataObj.getString("Page"));
                        // A true lastPage turns off load-more, so no request is made for a page
                        // past the end.
                        boolean isLastPage = pageObj.getBoolean("lastPage");
                        if (isLastPage) {
                            refreshLayout.setEnableLoadMore(false);
                        } else {
                            refreshLayout.setEnableLoadMore(true);
                        }
                        lists.addAll(JSON.parseArray(pageObj.getString("list"), GoodPrice.class));
                        // The adapter receives the whole accumulated list each time, not just the
                        // new rows.
                        goodPriceAdapter.notifyDataChange(lists, 1);
                        if (lists.size() == 0) {
                            message_list.addFooterView(footerErrorView);
                        }
                    } else {
                        ToastUtils.showToast(SShopListActivity.this, msg);
                    }
                    // The loading dialog is closed on both isOk branches.
                    LoadingDialog.cancelDialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    public void initViews() {
        title = getIntent().getStringExtra("title");
        type = getIntent().getIntExtra("type", 0);
        text_Title.setVisibility(View.VISIBLE);
        text_Title.setText(title);

        // imageCollect from the base title bar is reused as a location button, drawn at 45 dp
        // square.
        imageCollect.setVisibility(View.VISIBLE);
        Glide.with(this).load(R.mipmap.icon_location).asBitmap().override(DisplayUtil.dip2px(this, 45), DisplayUtil.dip2px(this, 45)).into(imageCollect);

        has_no_data_image.setVisibility(View.VISIBLE);
        has_no_data_layout_text.setVisibility(View.GONE);

        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);

        message_list = (MyListView) findViewById(R.id.message_list);

        refreshLayout.setRefreshHeader(new PhoenixHeader(this));
        // Refresh starts again from page 1 but keeps any search keyword in map.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                LoadingDialog.createLoadingDialog(SShopListActivity.this, "加载中...");
                getData();
            }
        });
        // Load-more requests whatever page is next, without changing page first.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                LoadingDialog.createLoadingDialog(SShopListActivity.this, "加载中...");
                getData();
            }
        });


        relativeLayout = (RelativeLayout) findViewById(R.id.relativeLayout);
        goodPriceAdapter = new GoodPriceAdapter(this, 1, lists);
        message_list.setAdapter(goodPriceAdapter);

        // 搜索
        View header = LayoutInflater.from(this).inflate(R.layout.search_relative, null);
        search_edit = (EditText) header.findViewById(R.id.search_edit);
        search_layout_list = (RelativeLayout) header.findViewById(R.id.search_layout_list);
        message_list.addHeaderView(header);

        ivCart = (ImageView) findViewById(R.id.iv_cart);
        main_scrollview = (ObservableScrollView) findViewById(R.id.main_scrollview);
        // bringToFront keeps the top button drawn above the scroll view.
        ivCart.bringToFront();
    }

    public void initViewListener() {

        search_layout_list.setOnClickListener(this);
        search_edit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent keyEvent) {
                // Only the release of Enter triggers a search, so one press sends one request, and
                // an empty box sends an empty keyword. Returning false lets the EditText still
                // handle the key.
                if (keyCode == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_UP) {
                    String search = search_edit.getText().toString().trim();
                    // 网络请求搜索
                    page = 1;
                    map.put("keyword", search);
                    LoadingDialog.createLoadingDialog(SShopListActivity.this, "搜索中...");
                    getData();
                }
                return false;
            }
        });
        // 上浮框点击监听事件（点击回到顶部）
        ivCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the list selection and the outer scroll view are reset, because the list
                // sits inside the scroll view.
                message_list.setSelection(0);
                main_scrollview.fullScroll(ScrollView.FOCUS_UP);

            }
        });
        // 为ScrollView设置滚动监听事件
        main_scrollview.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                // y 表示当前的ScrollView在垂直方向上已经滚动的距离
                // y==0 表示的是当前的ScrollView处于顶部状态
                if (y <= 700) {
                    // 先判断是否显示了悬浮图片，如果没有则不改变，如果显示，则隐藏
                    if (isShowFloatImage == true) {
                        // Scrolling back to 700 pixels or less hides the button once with a slide
                        // down. Going past 700 slides it up once, and isShowFloatImage guards both
                        // changes.
                        isShowFloatImage = false;
                        TranslateAnimation animation = moveToViewBottom();
                        ivCart.setAnimation(animation);
                        ivCart.setVisibility(View.GONE);
                    }

                } else if (y > 700) {

                    // 先判断是否显示了悬浮图片，如果显示则不改变，如果没有则显示
                    if (isShowFloatImage == false) {
                        isShowFloatImage = true;
                        TranslateAnimation animation = moveToViewLocation();
                        ivCart.setAnimation(animation);
                        ivCart.setVisibility(View.VISIBLE);
                    }

                }
            }

        });

        imageCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getPermission();
            }
        });
    }

    /**
     * 定位权限请求
     */
    private void getPermission() {
        // requestEach yields one result per permission, here just fine location. Granted opens the
        // map screen with the current type; denied with rationale shows a toast; denied with
        // "don't ask again" shows a dialog offering to open settings.
        final RxPermissions permissions = new RxPermissions(this);
        permissions
                .requestEach(Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) {
                        if (permission.granted) {
                            startActivity(new Intent(SShopListActivity.this, MapInfoActivity.class).putExtra("type", type));
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            ToastUtils.showToast(SShopListActivity.this, "需要位置信息才能提供准确的折扣信息");
                        } else {
                            DialogUtils.showPermissionDialog(SShopListActivity.this, "需要位置信息才能提供准确的折扣信息", "去设置", "取消");
                        }
                    }
                });
    }

    /**
     * Only the back button is handled here, although the search layout also routes its clicks to
     * this method.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_back:
                finish();
                break;
        }
    }

    // 隐藏
    public TranslateAnimation moveToViewBottom() {
        // Relative values of 1.0 mean one full height of the view, so this slides the view down
        // from its place by its own height over 500 ms, out of sight.
        TranslateAnimation mHiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
        // 从view的位置移动到底部
        mHiddenAction.setDuration(500);
        return mHiddenAction;
    }

    public TranslateAnimation moveToViewLocation() {
        // 参数1：fromXType，起始X轴的类型(Animation.ABSOLUTE, Animation.RELATIVE_TO_SELF)
        // 参数2：fromXValue , 起始的X坐标
        // 参数3：toXType , 结束X轴的类型 , 同参数1
        // 参数4：toXValue , 结束的X坐标
        // 参数5-8 ：Y轴的 原理和X轴一样
        TranslateAnimation mHiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        mHiddenAction.setDuration(500);
        return mHiddenAction;
    }

}
