/*
 * Shows a paged, searchable list of goods for one merchant, with filter menus above it and a
 * floating button that scrolls back to the top. Settings come from the launching intent. Each user
 * action (pull to refresh, load more, a search on Enter, a choice in a filter dialog) only updates
 * the paging and filter fields and then posts message 2 to the handler. Message 2 sends those
 * fields as a form, merges the returned page into the shared list and posts message 3, which
 * pushes the list to the adapter and ends the refresh and load-more animations. Message 1 fetches
 * the option lists that the two filter dialogs show.
 */
package com.miledex.newmall;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.scwang.smartrefresh.header.PhoenixHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.miledex.newmall.account.LoginAccount;
import com.miledex.newmall.adapter.GoodPriceAdapter;
import com.miledex.newmall.base.BaseActivity;
import com.miledex.newmall.constant.Constants;
import com.miledex.newmall.dialog.LoadingDialog;
import com.miledex.newmall.dialog.ShopListChoiceDialog;
import com.miledex.newmall.entity.FieldBean;
import com.miledex.newmall.entity.GoodPrice;
import com.miledex.newmall.httpReq.OkHttpManager;
import com.miledex.newmall.system.MyApplication;
import com.miledex.newmall.utlis.ToastUtils;
import com.miledex.newmall.utlis.Utils;
import com.miledex.newmall.view.MyListView;
import com.miledex.newmall.view.ObservableScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Implements the dialog listener so that a choice in either filter dialog comes back through
 * itemClick, tagged with the index the dialog was built with.
 */
public class ShopListActivity extends BaseActivity implements ShopListChoiceDialog.OnDesignerItemClickListener {
    public static final String TAG = ShopListActivity.class.getSimpleName();

    private View titleView;

    private EditText editSearch;
    /**
     * Static and filled one second after setup by the delayed runnable in initViews, so any read
     * before then sees 0.
     */
    public static int searchHeight, realativeHeight;
    private String searchText = "";
    private ShopListChoiceDialog itemDialog;
    private long upTime;
    private List<String> orderList = new ArrayList<String>();
    private String[] searchBean = {"全部", "超市", "商场", "家居", "美食"};
    /**
     * Records which menu opened the current dialog or toggle: 0 for the first menu, 1 for the
     * second, 2 for the price menu, and -1 when none is open.
     */
    private int flag = -1;

    private MyListView message_list;
    private GoodPriceAdapter goodPriceAdapter;
    private RefreshLayout refreshLayout;
    /**
     * Replaced by the intent extra in initViews and sent unchanged with every list request.
     */
    private String mchId = "0";
    /**
     * One-based page number. Refresh, search and filter choices reset it to 1, load-more
     * increments it, and a failed response rolls it back.
     */
    private int page = 1;
    private int rows = 10;
    private String title;
    private int type;
    private int typeSearch;
    private int typeSearch2;
    private LinearLayout layout_menu, layout_menu1, layout_menu2, layout_menu3;

    private TextView text_content1, text_content2, text_content3;
    private View view_line1, view_line2, view_line3;
    private RelativeLayout search_layout_list;
    /**
     * Kept so that a reopened dialog is built with the position chosen last time.
     */
    private int postionClicked = 0;
    private int postionClicked2 = 0;
    List<FieldBean> fieldList = new ArrayList<>();
    List<FieldBean> fieldList2 = new ArrayList<>();
    List<GoodPrice> lists = new ArrayList<>();
    /**
     * One map is reused by both requests and cleared before each one is filled.
     */
    HashMap<String, String> map = new HashMap<>();
    private boolean isClickedPrice = false;
    /**
     * Both default to "0" and are sent as "field" and "R" until a dialog choice replaces them.
     */
    private String field = "0";
    private String distance = "0";
    private ImageView ivCart;
    //是否顯示浮動圖片
    private boolean isShowFloatImage = false;

    private ObservableScrollView main_scrollview;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initViews must run before initViewListener, because the listener setup uses views that
        // initViews assigns, such as the menus, ivCart and main_scrollview.
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().addActivity(this);
        //设置布局内容
        setContentView(R.layout.enshrine_activity);
        initErrorFooterView();
        initTitleViews();
        initViews();
        initViewListener();
    }

    /**
     * Looks up the system status bar dimension by name and returns 0 when the platform does not
     * define it.
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }


    public void initViews() {
        mchId = getIntent().getStringExtra("mchId");
        title = getIntent().getStringExtra("title");
        type = getIntent().getIntExtra("type", 0);



        ivCart = (ImageView) findViewById(R.id.iv_cart);
        main_scrollview = (ObservableScrollView) findViewById(R.id.main_scrollview);
        ivCart.bringToFront();

        //将页面类型映射为搜索分类
        if (type == 0) {
            // For example, type 2 maps to 3 and type 3 maps to 2, while type 1 and any unlisted
            // value fall to 0.
            typeSearch = 1;
        } else if (type == 2) {
            typeSearch = 3;
        } else if (type == 3) {
            typeSearch = 2;
        } else {
            typeSearch = 0;
        }

        // Only used by the filter request; type 1 gets 1 and every other type gets 2.
        if (type == 1) {
            typeSearch2 = 1;
        } else {
            typeSearch2 = 2;
        }

        text_Title.setVisibility(View.VISIBLE);
        text_Title.setText(title);
        has_no_data_image.setVisibility(View.VISIBLE);
        has_no_data_layout_text.setVisibility(View.GONE);
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        // Inflated without a parent because it is later added as a list header, so it scrolls
        // together with the items.
        View filterTitle = getLayoutInflater().inflate(R.layout.filter_title, null);

        search_layout_list = (RelativeLayout) filterTitle.findViewById(R.id.search_layout_list);
        layout_menu = (LinearLayout) filterTitle.findViewById(R.id.layout_menu);
        layout_menu1 = (LinearLayout) filterTitle.findViewById(R.id.layout_menu1);
        layout_menu2 = (LinearLayout) filterTitle.findViewById(R.id.layout_menu2);

        layout_menu3 = (LinearLayout) filterTitle.findViewById(R.id.layout_menu3);
        text_content1 = (TextView) filterTitle.findViewById(R.id.text_content1);
        text_content2 = (TextView) filterTitle.findViewById(R.id.text_content2);
        text_content3 = (TextView) filterTitle.findViewById(R.id.text_content3);
        view_line1 = filterTitle.findViewById(R.id.view_line1);
        view_line2 = filterTitle.findViewById(R.id.view_line2);
        view_line3 = filterTitle.findViewById(R.id.view_line3);
        search_layout_list.setVisibility(View.VISIBLE);
        layout_menu.setVisibility(View.VISIBLE);
        //搜索头部部分的高度
        titleView = findViewById(R.id.title);
        // The delay gives layout time to run first; heights read before layout would be 0.
        layout_menu.postDelayed(new Runnable() {
            @Override
            public void run() {
                searchHeight = search_layout_list.getHeight();
                realativeHeight = relativeLayout.getHeight();
            }
        }, 1000);
        // Type 1 pages relabel the second menu.
        if (type == 1) {
            text_content2.setText("排序");
        }
        //将销量隐藏
        layout_menu3.setVisibility(View.GONE);
        editSearch = (EditText) filterTitle.findViewById(R.id.editSearch);


        message_list = (MyListView) findViewById(R.id.message_list);
        // Called before setAdapter, which older ListView versions require for header views.
        message_list.addHeaderView(filterTitle);

        refreshLayout.setRefreshHeader(new PhoenixHeader(ShopListActivity.this));
        //刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A refresh starts again from the first page, and the response then clears the old
                // items.
                page = 1;
                LoadingDialog.createLoadingDialog(ShopListActivity.this, "加载中...");
                handler.sendEmptyMessage(2);
            }
        });

        //加载
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is advanced before the request; if the server reports a failure, the
                // response handler takes it back.
                page = page + 1;
                LoadingDialog.createLoadingDialog(ShopListActivity.this, "加载中...");
                handler.sendEmptyMessage(2);
            }
        });

        // The adapter is given the same list object that the responses fill, and message 3 tells
        // it to redraw.
        goodPriceAdapter = new GoodPriceAdapter(ShopListActivity.this, type,
                lists);

        message_list.setAdapter(goodPriceAdapter);

        //取回筛选条件和商品列表
        LoadingDialog.createLoadingDialog(ShopListActivity.this, "加载中...");
        // Both requests are queued in order, but each runs independently, so their responses may
        // arrive in either order.
        handler.sendEmptyMessage(1);
        handler.sendEmptyMessage(2);

        //搜索数据
        editSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acting only on ACTION_UP makes the down and up pair of one Enter press trigger a
                // single search.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    Utils.hideInput(ShopListActivity.this, v);
                    searchText = editSearch.getText().toString();
                    LoadingDialog.createLoadingDialog(ShopListActivity.this, "搜索中...");
                    page = 1;
                    handler.sendEmptyMessage(2);
                }
                // Returning false leaves the key event to the default handling of the text field.
                return false;
            }
        });
    }


    public void initViewListener() {
        // These menus route to onClick below, which the activity receives as their listener.
        layout_menu1.setOnClickListener(ShopListActivity.this);
        layout_menu2.setOnClickListener(ShopListActivity.this);
        layout_menu3.setOnClickListener(ShopListActivity.this);

        ivCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the list and the surrounding scroll view are reset, so the top is shown
                // whichever one holds the scroll.
                message_list.setSelection(0);
                main_scrollview.fullScroll(View.FOCUS_UP);
            }
        });

        main_scrollview.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                // The flag acts as hysteresis, so an animation runs only when crossing 700 px. For
                // example, scrolling from 650 to 720 shows the button, and scrolling from 720 to
                // 800 does nothing.
                if (y <= 700 && isShowFloatImage) {
                    isShowFloatImage = false;
                    ivCart.setAnimation(moveToViewBottom());
                    ivCart.setVisibility(View.GONE);
                } else if ((y > 700) && !isShowFloatImage) {
                    isShowFloatImage = true;
                    ivCart.setAnimation(moveToViewLocation());
                    ivCart.setVisibility(View.VISIBLE);
                }
            }

        });
    }

    @Override
    public void onClick(View view) {
        // Handles the back layout and the three menus. A second tap on the menu whose dialog is
        // showing closes it; otherwise any other dialog is dismissed and a new one opens.
        switch (view.getId()) {
            case R.id.layout_back:
                finish();
                break;
            //综合
            case R.id.layout_menu1:
                text_content1.setTextColor(getResources().getColor(R.color.yellow));

                text_content2.setTextColor(getResources().getColor(R.color.background_gray));
                text_content3.setTextColor(getResources().getColor(R.color.background_gray));
                text_content3.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                // Leaving the price menu clears its arrow and resets the toggle, so the next price
                // tap starts with price_img2.
                isClickedPrice = false;

                view_line1.setVisibility(View.VISIBLE);
                view_line2.setVisibility(View.INVISIBLE);
                view_line3.setVisibility(View.INVISIBLE);

                // The null check comes first, and short-circuiting keeps popWindowisShow from
                // touching a null dialog.
                if ((itemDialog != null) && (flag == 0) && (true == popWindowisShow())) {
                    itemDialog.dismiss();
                    flag = -1;
                } else {
                    if ((itemDialog != null) && (flag != 0)) {
                        itemDialog.dismiss();
                    }
                    // The first menu's dialog uses index 0 and fieldList, so its choices set field
                    // in itemClick.
                    itemDialog = new ShopListChoiceDialog(this, fieldList, layout_menu1, 0, postionClicked, type);
                    itemDialog.setOnItemClickListener(this);
                    itemDialog.show();
                    flag = 0;
                }
                break;
            case R.id.layout_menu2:
                text_content1.setTextColor(getResources().getColor(R.color.background_gray));

                text_content2.setTextColor(getResources().getColor(R.color.yellow));
                text_content3.setTextColor(getResources().getColor(R.color.background_gray));

                text_content3.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                isClickedPrice = false;

                view_line1.setVisibility(View.INVISIBLE);
                view_line2.setVisibility(View.VISIBLE);
                view_line3.setVisibility(View.INVISIBLE);
                if ((itemDialog != null) && (flag == 1) && (true == popWindowisShow())) {
                    itemDialog.dismiss();
                    flag = -1;
                } else {
                    if ((itemDialog != null) && (flag != 1)) {
                        itemDialog.dismiss();
                    }
                    // The second menu's dialog uses index 1 and fieldList2, so its choices set
                    // distance, which is sent as "R".
                    itemDialog = new ShopListChoiceDialog(this, fieldList2, layout_menu2, 1, postionClicked2);
                    itemDialog.setOnItemClickListener(this);
                    itemDialog.show();
                    flag = 1;
                }
                break;
            //销(排序的筛选条件)
            case R.id.layout_menu3:
                //价格排序
                handler.sendEmptyMessage(1);
                text_content1.setTextColor(getResources().getColor(R.color.background_gray));
                text_content2.setTextColor(getResources().getColor(R.color.background_gray));
                text_content3.setTextColor(getResources().getColor(R.color.yellow));
                view_line1.setVisibility(View.INVISIBLE);
                view_line2.setVisibility(View.INVISIBLE);
                view_line3.setVisibility(View.VISIBLE);

                // This menu opens no dialog; flag 2 only records that the price toggle was the
                // last one used.
                if ((itemDialog != null) && (flag == 2) && (true == popWindowisShow())) {
                    itemDialog.dismiss();
                    flag = -1;
                } else {
                    if ((itemDialog != null) && (flag != 2)) {
                        itemDialog.dismiss();
                    }
                    orderList.clear();
                    flag = 2;
                    // Alternates the arrow on each new tap: false shows price_img2 and sets true,
                    // and the next tap shows price_img1 and sets false.
                    if (isClickedPrice) {
                        isClickedPrice = false;
                        text_content3.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.price_img1, 0);
                    } else {
                        isClickedPrice = true;
                        text_content3.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.price_img2, 0);
                    }

                }
                break;
        }
    }

    @Override
    public void itemClick(int position, String val, String key, int i) {
        if (i == 0) {
            postionClicked = position;
            field = key;
            text_content1.setText(val);

        } else if (i == 1) {
            postionClicked2 = position;
            text_content2.setText(val);
            distance = key;
        }
        // Any filter change reloads from page 1, so the response replaces the list instead of
        // appending to it.
        page = 1;
        LoadingDialog.createLoadingDialog(ShopListActivity.this, "加载中...");
        handler.sendEmptyMessage(2);
    }

    @Override
    public void dismiss() {

    }

    @Override
    public boolean popWindowisShow() {
        // Delegates to the current dialog; every caller in onClick checks itemDialog for null
        // before this runs.
        return itemDialog.popWindowisShow();
    }

    /**
     * Created with the default constructor, so it binds to the looper of the thread that builds
     * the activity and runs every message there.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                //筛选条件
                case 1:
                    // Fetches both filter option lists with the user id and typeSearch2.
                    map.clear();
                    map.put("id", LoginAccount.getInstance().getLoginUserID());
                    map.put("type", Integer.toString(typeSearch2));
                    manager.sendComplexForm("https://mall.api.shop.example/api/search/filters", map, new OkHttpManager.Fun4() {
                        @Override
                        public void onResponse(JSONObject jsonObject) {
                            Utils.e("TAG++comment", jsonObject.toString());
                            // fieldList is emptied before parsing, so a failed or malformed
                            // response leaves the first dialog with no options.
                            fieldList.clear();
                            try {
                                System.out.println(jsonObject.toString());
                                String msg = jsonObject.getString("msg");
                                // When isOk is false, only the server's msg is shown and the lists
                                // stay as they are.
                                if (jsonObject.getBoolean("isOk")) {
                                    JSONObject dataObj = new JSONObject(
                                            jsonObject.getString("data"));
                                    fieldList.addAll(JSON.parseArray(
                                            dataObj.getString("Field"),
                                            FieldBean.class));

                                    fieldList2.addAll(JSON.parseArray(
                                            dataObj.getString("R"),
                                            FieldBean.class));


                                } else {
                                    ToastUtils.showToast(ShopListActivity.this,
                                            msg);
                                }
                            } catch (Exception e) {
                            }
                        }
                    });

                    break;

                //获取商品列表（搜索框哪里的逻辑）
                case 2:

                    // Every list request sends the full current state: page, page size, keyword,
                    // both filters, merchant, location and typeSearch.
                    map.clear();
                    map.put("id", LoginAccount.getInstance().getLoginUserID());
                    map.put("page", Integer.toString(page));
                    map.put("rows", Integer.toString(rows));
                    map.put("keyword", searchText);
                    map.put("field", field);
                    // The sort direction is always sent as "0".
                    map.put("by", "0");
                    map.put("mchId", mchId);
                    map.put("R", distance);
                    map.put("lng", Constants.longitude + "");
                    map.put("lat", Constants.latitude + "");
                    map.put("type", Integer.toString(typeSearch));
                    manager.sendComplexForm("https://mall.api.shop.example/api/search/index", map, new OkHttpManager.Fun4() {

                        @Override
                        public void onResponse(JSONObject jsonObject) {
                            Utils.e("TAG++comment", jsonObject.toString());
                            Log.e("TAG+++map", map.toString());
                            // The empty footer is removed before each response is processed, so it
                            // can be added again below without appearing twice.
                            message_list.removeFooterView(footerErrorView);
                            // Page 1 replaces the list; later pages append to it.
                            if (page == 1) {
                                lists.clear();
                            }
                            try {
                                System.out.println(jsonObject.toString());
                                String msg = jsonObject.getString("msg");
                                if (jsonObject.getBoolean("isOk")) {
                                    JSONObject jsonObject1 = new JSONObject(
                                            jsonObject.getString("data"));
                                    // If the data has no "Page" object, the handler stops here but
                                    // still posts message 3, so the adapter shows the list as it
                                    // stands, already cleared on page 1.
                                    try {
                                        jsonObject1 = new JSONObject(
                                                jsonObject1.getString("Page"));
                                    } catch (Exception e) {
                                        LoadingDialog.cancelDialog();
                                        handler.sendEmptyMessage(3);
                                        return;
                                    }
                                    boolean getisLast = jsonObject1
                                            .getBoolean("lastPage");
                                    // The server's lastPage flag turns load-more off on the final
                                    // page and back on otherwise.
                                    if (getisLast) {
                                        refreshLayout.setEnableLoadMore(false);
                                    } else {
                                        refreshLayout.setEnableLoadMore(true);
                                    }
                                    lists.addAll(JSON.parseArray(
                                            jsonObject1.getString("list"),
                                            GoodPrice.class));

                                    // The footer is shown only when the merged list is empty,
                                    // which can happen only on a first page with no results.
                                    if (lists.size() == 0) {
                                        message_list.addFooterView(footerErrorView);
                                    }

                                    handler.sendEmptyMessage(3);
                                } else {
                                    ToastUtils.showToast(ShopListActivity.this,
                                            msg);
                                    // Rolls back the failed page. For example, if page 3 fails,
                                    // page becomes 2, and the next load-more asks for page 3
                                    // again.
                                    if (page > 1) {
                                        page = page - 1;
                                    }
                                    handler.sendEmptyMessage(3);
                                }
                                // The loading dialog is closed on both the success and the failure
                                // path.
                                LoadingDialog.cancelDialog();
                            } catch (Exception e) {
                                LoadingDialog.cancelDialog();
                                handler.sendEmptyMessage(3);
                            }
                        }
                    });

                    break;
                case 3:
                    // Ends both the refresh and the load-more animations, because either action
                    // may have started this request.
                    goodPriceAdapter.notifyDataChange(lists, type);

                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                    break;

            }

        }
    };

    /**
     * Slides the view down by its own height over 500 ms, from its place to just below it.
     */
    public TranslateAnimation moveToViewBottom() {
        TranslateAnimation mHiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
        mHiddenAction.setDuration(500);
        return mHiddenAction;
    }

    /**
     * The reverse slide: starts one view height below its place and moves up into place over 500
     * ms.
     */
    public TranslateAnimation moveToViewLocation() {
        TranslateAnimation mHiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        mHiddenAction.setDuration(500);
        return mHiddenAction;
    }


}
