/*
 * Shows one member's profile: a header with avatar, nickname, follow and like counts and a badge,
 * and a two-column grid of that member's posts loaded one page at a time. The Intent extra
 * "kindof" picks the mode in initView. With 1, the list is hidden and a confirm-received-images
 * button, backed by its own endpoint, is shown. Any other value shows the list and registers a
 * local "UpData" receiver that reloads it. Network replies come back through OkHttpManager.Fun4
 * callbacks and write the shared fields mCurrentPage, mChaoShowList, sortby, isFollowed and
 * isReceived, which the click handlers then read.
 */
package com.miledex.newmall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.scwang.smartrefresh.header.PhoenixHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.miledex.newmall.adapter.BaseRecyclerAdapter;
import com.miledex.newmall.adapter.BaseRecyclerHolder;
import com.miledex.newmall.base.BaseActivity;
import com.miledex.newmall.dialog.LoadingDialog;
import com.miledex.newmall.entity.ChaoShow;
import com.miledex.newmall.httpReq.OkHttpManager;
import com.miledex.newmall.receiver.ImageLoader;
import com.miledex.newmall.utlis.StatusBarCompat;
import com.miledex.newmall.utlis.ToastUtils;
import com.miledex.newmall.view.NewCircleImageView;
import com.miledex.newmall.view.SpaceItemDecoration;
import com.miledex.newmall.view.UpRoundImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends its requests through the inherited manager and checks login through the inherited
 * loginAccount; neither is declared in this class.
 */
public class UserShowActivity extends BaseActivity {

    @BindView(R.id.back)
    ImageView mBack;
    @BindView(R.id.userHeadImg)
    NewCircleImageView mUserHeadImg;
    @BindView(R.id.userNickName)
    TextView mUserNickName;
    @BindView(R.id.vipIcon)
    ImageView mVipIcon;
    @BindView(R.id.mark)
    TextView mMark;
    @BindView(R.id.followRela)
    LinearLayout mFollowRela;
    @BindView(R.id.icon)
    ImageView mIcon;
    @BindView(R.id.follow)
    TextView mFollow;
    @BindView(R.id.sendMessage)
    TextView mSendMessage;
    @BindView(R.id.followNumber)
    TextView mFollowNumber;
    @BindView(R.id.thumb)
    TextView mThumb;
    @BindView(R.id.sort)
    TextView mSort;
    @BindView(R.id.linear)
    LinearLayout mLinear;
    @BindView(R.id.AppBarLayout)
    AppBarLayout mAppBarLayout;
    @BindView(R.id.toolbarUserHead)
    NewCircleImageView mToolbarUserHead;
    @BindView(R.id.toolbarVipIcom)
    ImageView mToolbarVipIcom;
    @BindView(R.id.toolHeadRela)
    RelativeLayout mToolHeadRela;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.CollapsingToolbarLayout)
    CollapsingToolbarLayout mCollapsingToolbarLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.noData)
    RelativeLayout mNoData;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.comfirmReceiveImage)
    Button mComfirmReceiveImage;
    @BindView(R.id.comfirmRelative)
    RelativeLayout mComfirmRelative;
    @BindView(R.id.operation)
    LinearLayout mOperation;
    @BindView(R.id.headRelative)
    RelativeLayout mHeadRelative;
    @BindView(R.id.hasQuestion)
    TextView mHasQuestion;
    /**
     * Sent as fkId in every trend request; in mode 1 it comes from the extra "cameramenId",
     * otherwise from "id".
     */
    private String mId; //获取来的ID
    private String mHeaderImge;
    private String mNickName;
    private List<Integer> mList;
    /**
     * Page numbers start at 1; refresh, resume, sort and the broadcast reset it to 1, and
     * load-more adds one.
     */
    private int mCurrentPage = 1;
    BaseRecyclerAdapter<ChaoShow> mAdapter;
    /**
     * The adapter holds this same list instance, so it is cleared and appended in place, never
     * replaced, or the grid would stop seeing updates.
     */
    List<ChaoShow> mChaoShowList = new ArrayList<>();
    /**
     * Set by getFollowStatus and flipped by FollowEditor on success; FollowEditor reads it to
     * choose a score of -1 or 1.
     */
    private boolean isFollowed = false;
    private int mType; //入口类型 １为确认收图入口　其余为用户入口
    /**
     * Sent as "type" to memberList; the sort button switches it between 0 and 1.
     */
    private int sortby = 0;
    private LocalBroadcastManager localBroadcastManager;
    /**
     * Set only in list mode by registerLocalReceiver; onDestroy unregisters it only when it is
     * non-null.
     */
    private BroadcastReceiver br;
    /**
     * Record id for the receive-images endpoint, read from the extra "id" in mode 1 only.
     */
    private String mUserId;
    /**
     * Becomes true once the server reports the images as received; the confirm button then shows a
     * toast instead of sending again.
     */
    private boolean isReceived = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_show);
        // Binding must come before every call below, since they all use @BindView fields that stay
        // null until then.
        ButterKnife.bind(this);
        StatusBarCompat.setStatusBarColorForCollapsingToolbar(this, mAppBarLayout, mCollapsingToolbarLayout, mToolbar, 0);
        // initView reads the Intent and sets mId, so it has to run before getUserInfo sends mId.
        initView();
        getUserInfo();
        setListener();
    }

    /**
     * Fills the header from memberInfo, then calls getFollowStatus right away without waiting for
     * this reply, so the two responses can arrive in either order.
     */
    private void getUserInfo() {
        HashMap<String, String> map = new HashMap<>();
        map.put("fkId", mId);
        manager.sendComplexForm("https://api.market.example/api/trend/memberInfo",
                map, new OkHttpManager.Fun4() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        try {
                            Log.e("userCenter", jsonObject.toString());
                            // The profile is parsed only when isOk is true; any missing key throws
                            // JSONException, which is logged and leaves the header unchanged.
                            if (jsonObject.getBoolean("isOk")) {
                                JSONObject userInfo = jsonObject.getJSONObject("data").getJSONObject("memberInfo");
                                int qualifications = userInfo.getInt("qualifications");
                                mHeaderImge = userInfo.getString("img");
                                int followNum = userInfo.getInt("followNum");
                                mNickName = userInfo.getString("nickname");
                                int likeNum = userInfo.getInt("likeNum");
                                final String autograph = userInfo.getString("autograph");
                                // The same avatar goes into the large header and into the
                                // collapsed toolbar; the relative path gets the image host prefix,
                                // and no_property covers both loading and failure.
                                Glide.with(UserShowActivity.this)
                                        .load("http://img.market.example/" + mHeaderImge)
                                        .asBitmap()
                                        .placeholder(R.mipmap.no_property)
                                        .error(R.mipmap.no_property)
                                        .into(mUserHeadImg);
                                Glide.with(UserShowActivity.this)
                                        .load("http://img.market.example/" + mHeaderImge)
                                        .asBitmap()
                                        .placeholder(R.mipmap.no_property)
                                        .error(R.mipmap.no_property)
                                        .into(mToolbarUserHead);
                                mUserNickName.setText(mNickName);
                                mFollowNumber.setText("关注" + followNum);
                                mThumb.setText("获赞" + likeNum);
                                mUserHeadImg.setBorderColor(getResources().getColor(R.color.white));
                                mUserHeadImg.setBorderWidth(1);
                                //1为认证摄影师
                                if (qualifications == 1) {
                                    mMark.setText("星河认证高级摄影师");
                                    mVipIcon.setVisibility(View.VISIBLE);
                                    mToolbarVipIcom.setVisibility(View.VISIBLE);
                                    //0为普通用户
                                } else if (qualifications == 0) {
                                    mMark.setText(autograph);
                                    mVipIcon.setVisibility(View.GONE);
                                    mToolbarVipIcom.setVisibility(View.GONE);
                                    //２为天使用户
                                } else if (qualifications == 2) {
                                    mMark.setText("星河形象大使");
                                    mVipIcon.setVisibility(View.VISIBLE);
                                    mToolbarVipIcom.setVisibility(View.VISIBLE);
                                    // Only level 2 swaps both badge views to the angel drawable;
                                    // level 1 keeps whatever image the views already hold.
                                    Glide.with(UserShowActivity.this).load(R.mipmap.angel).asBitmap().into(mVipIcon);
                                    Glide.with(UserShowActivity.this).load(R.mipmap.angel).asBitmap().into(mToolbarVipIcom);
                                }
                            } else {
                                ToastUtils.showToast(UserShowActivity.this, "无法获取个人信息 请重试");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

        getFollowStatus();
    }

    //获取关注状态
    private void getFollowStatus() {
        // With a null or empty login id no request is sent, but the loading dialog opened in
        // initView is still dismissed, and the follow button keeps its layout default.
        if (loginAccount.getLoginUserID() != null && loginAccount.getLoginUserID().length() > 0) {
            HashMap<String, String> map = new HashMap<>();
            map.put("fkId", mId);
            map.put("memberId", loginAccount.getLoginUserID());
            manager.sendComplexForm("https://api.market.example/api/trend/followStatus",
                    map, new OkHttpManager.Fun4() {
                        @Override
                        public void onResponse(JSONObject jsonObject) {
                            // Closes the loading dialog on every reply, before parsing, so a parse
                            // failure cannot leave it on screen.
                            LoadingDialog.cancelDialog();
                            try {
                                Log.e("TAG+++followStatus", jsonObject.toString());
                                // A true data.followStatus shows the gray followed label with the
                                // plus icon hidden; false shows the red follow label with the
                                // icon.
                                boolean isFollow = jsonObject.getJSONObject("data").getBoolean("followStatus");
                                if (!isFollow) {
                                    mFollow.setText("关注");
                                    mFollow.setTextColor(getResources().getColor(R.color.red_color));
                                    mIcon.setVisibility(View.VISIBLE);
                                    isFollowed = false;
                                } else {
                                    isFollowed = true;
                                    mFollow.setText("已关注");
                                    mFollow.setTextColor(getResources().getColor(R.color.text_default_colot));
                                    mIcon.setVisibility(View.GONE);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } else {
            LoadingDialog.cancelDialog();
        }
    }

    private void setListener() {
        // Lets pull-to-refresh work together with the collapsing AppBarLayout through nested
        // scrolling.
        mRefreshLayout.setEnableNestedScroll(true);
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (verticalOffset == 0) {
                    mToolHeadRela.setVisibility(View.GONE);
                }
                // The offset is 0 when fully expanded and grows more negative as the bar
                // collapses. At -150, abs is 150, which is over 100, so the large header hides and
                // the toolbar avatar shows; at -40 the expanded header returns.
                if (Math.abs(verticalOffset) > 100) {
                    mUserHeadImg.setVisibility(View.GONE);
                    mToolHeadRela.setVisibility(View.VISIBLE);
                    mUserNickName.setVisibility(View.GONE);
                    mLinear.setVisibility(View.GONE);
                    mMark.setVisibility(View.GONE);
                } else {
                    mUserHeadImg.setVisibility(View.VISIBLE);
                    mToolHeadRela.setVisibility(View.GONE);
                    mUserNickName.setVisibility(View.VISIBLE);
                    mLinear.setVisibility(View.VISIBLE);
                    mMark.setVisibility(View.VISIBLE);
                }
            }
        });
        //上拉加载
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Moving past page 1 makes initData append instead of clear.
                mCurrentPage++;
                initData();
            }
        });
        //下拉刷新
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Going back to page 1 makes initData clear the list before adding the fresh rows.
                mCurrentPage = 1;
                initData();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        //非确认收图入口时刷新列表
        if (mType != 1) {
            // Runs on every resume in list mode, including the first one right after onCreate.
            mCurrentPage = 1;
            initData();
        }
    }

    private void initView() {
        mRefreshLayout.setRefreshHeader(new PhoenixHeader(UserShowActivity.this));
        //获取入口类型　１为确认收图入口
        mType = getIntent().getIntExtra("kindof", 0);
        if (mType == 1) {
            // Receive-images mode shows only the header and the confirm button; the list, the
            // operation bar and the no-data view are hidden.
            mRefreshLayout.setVisibility(View.GONE);
            mComfirmRelative.setVisibility(View.VISIBLE);
            mOperation.setVisibility(View.GONE);
            mId = getIntent().getStringExtra("cameramenId");
            mUserId = getIntent().getStringExtra("id");
            mNoData.setVisibility(View.GONE);
            // Type 1 only asks whether the images were already received, which sets the button
            // label; type 2, from the button, confirms.
            ComfirmReceiveImg(1);
        } else {
            mRefreshLayout.setVisibility(View.VISIBLE);
            mComfirmRelative.setVisibility(View.GONE);
            mOperation.setVisibility(View.VISIBLE);
            mId = getIntent().getStringExtra("id");
            // The receiver exists only in list mode, which is why onDestroy checks for null.
            registerLocalReceiver();
            initData();
        }
        // Closed later by a getFollowStatus reply, by its no-login branch, or by a
        // ComfirmReceiveImg reply.
        LoadingDialog.createLoadingDialog(this, "加载中");
    }

    /**
     * On an in-app "UpData" broadcast, reloads the list from page 1 and fetches the header again
     * so the like count updates.
     */
    private void registerLocalReceiver() {
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("UpData");
        br = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    // Checks that the action is non-null before comparing it, although the filter
                    // only admits "UpData".
                    if (intent.getAction() != null && intent.getAction().equals("UpData")) {
                        mCurrentPage = 1;
                        initData();
                        getUserInfo(); //更新点赞数剧
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        localBroadcastManager.registerReceiver(br, intentFilter);
    }

    /**
     * Requests one page of 10 posts by mId in sortby order; what happens to the list depends on
     * whether mCurrentPage is 1.
     */
    private void initData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("page", mCurrentPage + "");
        map.put("rows", "10");
        map.put("fkId", mId);
        map.put("type", sortby + "");
        manager.sendComplexForm("https://api.market.example/api/trend/memberList",
                map, new OkHttpManager.Fun4() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        //结束上下拉刷新
                        mRefreshLayout.finishRefresh();
                        // Both indicators are stopped on every reply, including isOk false, so
                        // neither spinner is left running.
                        mRefreshLayout.finishLoadMore();
                        try {
                            if (jsonObject.getBoolean("isOk")) {
                                if (mCurrentPage == 1) { //如果是第一页　需要重置数据
                                    mChaoShowList.clear();
                                }
                                // A true lastPage turns load-more off; false turns it back on,
                                // which matters when a refresh follows an earlier last page.
                                boolean isLastPage = jsonObject.getJSONObject("data")
                                        .getJSONObject("Page")
                                        .getBoolean("lastPage");
                                //判断是否是最后一页
                                if (isLastPage) {
                                    mRefreshLayout.setEnableLoadMore(false);
                                } else {
                                    mRefreshLayout.setEnableLoadMore(true);
                                }
                                String list = jsonObject.getJSONObject("data")
                                        .getJSONObject("Page")
                                        .getString("list");
                                // data.Page.list is read as a JSON array string and parsed by
                                // fastjson into ChaoShow items.
                                mChaoShowList.addAll(JSON.parseArray(list, ChaoShow.class));
                                // When the merged list is empty, the no-data view replaces the
                                // whole refresh layout, so pulling to refresh is not possible
                                // until a resume, the broadcast or the sort button reloads it.
                                if (mChaoShowList.size() <= 0) {
                                    mNoData.setVisibility(View.VISIBLE);
                                    mRefreshLayout.setVisibility(View.GONE);
                                } else {
                                    mNoData.setVisibility(View.GONE);
                                    mRefreshLayout.setVisibility(View.VISIBLE);
                                }
                                setAdapter();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void setAdapter() {
        // The first call builds the adapter, the layout manager, the spacing decoration and the
        // click listener; later calls only notify, so the decoration is never added twice.
        if (mAdapter == null) {
            mAdapter = new BaseRecyclerAdapter<ChaoShow>(UserShowActivity.this
                    , mChaoShowList, R.layout.item_chaoshow_user) {
                @Override
                public void convert(BaseRecyclerHolder holder, ChaoShow item, int position, boolean isScrolling) {
                    // When ImageLoader returns a bitmap, its size is stored on the item; otherwise
                    // the item keeps the width and height it already had.
                    Bitmap bitmap = ImageLoader.load(UserShowActivity.this, mChaoShowList.get(position).getImg());
                    if (bitmap != null) {
                        mChaoShowList.get(position).setWidth(bitmap.getWidth());
                        mChaoShowList.get(position).setHeight(bitmap.getHeight());
                    }
                    UpRoundImageView userImg = (UpRoundImageView) holder.getView(R.id.user_img);
                    // Giving the view its size before the image loads lets the staggered cell take
                    // its final height up front.
                    userImg.setInitSize(mChaoShowList.get(position).getWidth(), mChaoShowList.get(position).getHeight());
                    ImageLoader.load(UserShowActivity.this, mChaoShowList.get(position).getImg(), userImg);
                    Glide.with(UserShowActivity.this).load("http://img.market.example/" + item.getHeadImg()).into((ImageView) holder.getView(R.id.user_header));
                    holder.setText(R.id.user_nickName, item.getNickname());
                    holder.setText(R.id.user_Loves, item.getLikenum());
                    holder.setText(R.id.user_title, item.getTitle());
                    // The post image is also loaded through Glide into the same view; both
                    // listener methods return false, so Glide still sets the image or error
                    // itself.
                    Glide.with(UserShowActivity.this)
                            .load("http://img.market.example/" + item.getImg())
                            .asBitmap()
                            .listener(new RequestListener<String, Bitmap>() {
                                @Override
                                public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                    return false;
                                }
                            })
                            .into((ImageView) holder.getView(R.id.user_img));
                    //显示认证图片　以及  认证文字
                    if (mChaoShowList.get(position).getMark() != null && mChaoShowList.get(position).getMark().length() > 0) {
                        holder.getView(R.id.mark).setVisibility(View.VISIBLE);
                        ((TextView) holder.getView(R.id.mark)).setText(mChaoShowList.get(position).getMark());
                    } else {
                        holder.getView(R.id.mark).setVisibility(View.GONE);
                    }

                    // qualifications is compared as a String: "0" hides the badge, "1" shows the
                    // layout's badge, and any other value shows the angel image.
                    if (mChaoShowList.get(position).getQualifications().equals("0")) {
                        holder.getView(R.id.vipIcon).setVisibility(View.GONE);
                    } else if (mChaoShowList.get(position).getQualifications().equals("1")) {
                        holder.getView(R.id.vipIcon).setVisibility(View.VISIBLE);
                    } else {
                        holder.getView(R.id.vipIcon).setVisibility(View.VISIBLE);
                        Glide.with(UserShowActivity.this).load(R.mipmap.angel).asBitmap().into((ImageView) holder.getView(R.id.vipIcon));
                    }
                }
            };
            // Two columns stacked vertically, so cells of different heights pack together.
            StaggeredGridLayoutManager manager =
                    new StaggeredGridLayoutManager(2,
                            StaggeredGridLayoutManager.VERTICAL);
            // Converts 10 dp to pixels for each of the decoration's three spacing values.
            mRecyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtil.dp2px(10),
                    DensityUtil.dp2px(10),
                    DensityUtil.dp2px(10)));
            mRecyclerView.setLayoutManager(manager);
            mRecyclerView.setAdapter(mAdapter);
            mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView parent, View view, int position) {
                    // The click position indexes mChaoShowList directly, and that post's id goes
                    // to the detail screen as "articalID".
                    startActivity(new Intent(UserShowActivity.this, ArticalInfoActivity.class)
                            .putExtra("articalID", mChaoShowList.get(position).getId()));
                }
            });
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    @OnClick(R.id.back)
    public void onViewClicked() {
        // Closes this screen and returns to the previous one.
        finish();
    }

    @OnClick({R.id.followRela, R.id.sendMessage, R.id.sort, R.id.comfirmReceiveImage, R.id.hasQuestion})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.comfirmReceiveImage:
                // Blocks a second confirm once the server has reported the images as received.
                if (!isReceived) {
                    ComfirmReceiveImg(2);
                } else {
                    ToastUtils.showToast(this, "已经收过图了");
                }
                break;
            case R.id.followRela:
                //判断是否登录 否则 跳到登录
                if (loginAccount.getLoginUserID() != null && loginAccount.getLoginUserID().length() > 0) {
                    FollowEditor();
                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;
            case R.id.sort:
                // Goes back to the top and page 1, switches sortby and the label color (red for
                // 1), then reloads with the new order.
                mRecyclerView.smoothScrollToPosition(0);
                mCurrentPage = 1;
                if (sortby == 0) {
                    sortby = 1;
                    mSort.setTextColor(getResources().getColor(R.color.red_color));
                } else {
                    sortby = 0;
                    mSort.setTextColor(getResources().getColor(R.color.text_default_colot));
                }
                initData();
                // Plays the refresh header animation for the reload.
                mRefreshLayout.autoRefresh();
                break;
        }
    }

    /**
     * Type 1 asks for the receive status and type 2 confirms receipt; both go to the separate
     * shoot host through sendComplexFormW.
     */
    private void ComfirmReceiveImg(final int type) {
        LoadingDialog.createLoadingDialog(this, "加载中");
        HashMap<String, String> map = new HashMap<>();
        map.put("id", mUserId);
        map.put("type", type + "");
        manager.sendComplexFormW("https://shoot.market.example:901/Api/Shoot/ReceiveImgs", map, new OkHttpManager.Fun4() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                LoadingDialog.cancelDialog();
                try {
                    Log.e("ComfirmReceiveImg", jsonObject.toString());
                    if (type == 1) {
                        // getJSONObject throws when "data" is missing, so that case lands in the
                        // catch and the button label stays unchanged.
                        if (jsonObject.getJSONObject("data") != null) {
                            if (jsonObject.getJSONObject("data").getBoolean("status")) {
                                mComfirmReceiveImage.setText("已确认收图");
                                isReceived = true;
                            } else {
                                mComfirmReceiveImage.setText("确认收图");
                                isReceived = false;
                            }
                        }
                    } else {
                        // Only isOk marks the images as received, but the server's msg is shown in
                        // a toast whether or not it succeeded.
                        if (jsonObject.getBoolean("isOk")) {
                            mComfirmReceiveImage.setText("已确认收图");
                            isReceived = true;
                        }
                        ToastUtils.showToast(UserShowActivity.this, jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void FollowEditor() {
        HashMap<String, String> map = new HashMap<>();
        // Sends -1 to unfollow when currently followed, otherwise 1 to follow.
        if (isFollowed) {
            map.put("score", -1 + "");
        } else {
            map.put("score", 1 + "");
        }
        map.put("fkId", mId);
        map.put("memberId", loginAccount.getLoginUserID());
        manager.sendComplexForm("https://api.market.example/api/trend/addOrDelFollow",
                map, new OkHttpManager.Fun4() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        try {
                            if (jsonObject.getBoolean("isOk")) {
                                if (isFollowed) {
                                    mFollow.setText("关注");
                                    mFollow.setTextColor(getResources().getColor(R.color.red_color));
                                    mIcon.setVisibility(View.VISIBLE);
                                    isFollowed = false;
                                } else {
                                    isFollowed = true;
                                    mFollow.setText("已关注");
                                    mFollow.setTextColor(getResources().getColor(R.color.text_default_colot));
                                    mIcon.setVisibility(View.GONE);
                                }
                                // Reloads the header so the follow count updates; this also runs
                                // getFollowStatus again to match the server.
                                getUserInfo();
                            }
                            ToastUtils.showToast(UserShowActivity.this, jsonObject.getString("msg"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (localBroadcastManager != null && br != null) {
            // Unregisters only when list mode registered a receiver, so no receiver outlives the
            // screen.
            localBroadcastManager.unregisterReceiver(br);
        }
    }
}
