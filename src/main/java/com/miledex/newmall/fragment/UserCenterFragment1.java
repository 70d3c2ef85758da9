/*
 * Builds the user center screen: a collapsing header with the logged-in member's profile sits
 * above a two-page ViewPager. The first page is a paged, pull-to-refresh, two-column grid of the
 * user's posts, and the second holds shortcut rows that open other screens. onCreateView binds
 * views and builds both pages, then initData requests the member profile; when that response
 * arrives, getUserChaoShowLists requests page mCurrentPage of the posts into the shared
 * mChaoShowList, which setAdapter displays. mCurrentPage is shared by every path: refresh, the
 * local broadcasts and initData reset it to 1, and load-more increments it. onResume refetches the
 * profile each time and empties the grid when no user ID is stored.
 */
package com.miledex.newmall.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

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
import com.miledex.newmall.AboutActivity;
import com.miledex.newmall.ArticalInfoActivity;
import com.miledex.newmall.CenterCommentActivity;
import com.miledex.newmall.ChangeUserInfoActivty;
import com.miledex.newmall.EnshrineActivity;
import com.miledex.newmall.FootPrintActivity;
import com.miledex.newmall.LoginActivity;
import com.miledex.newmall.R;
import com.miledex.newmall.RecomendActivity;
import com.miledex.newmall.SettingActivity;
import com.miledex.newmall.YouZanMallActivity;
import com.miledex.newmall.account.LoginAccount;
import com.miledex.newmall.adapter.BaseRecyclerAdapter;
import com.miledex.newmall.adapter.BaseRecyclerHolder;
import com.miledex.newmall.constant.Constants;
import com.miledex.newmall.entity.ChaoShow;
import com.miledex.newmall.httpReq.OkHttpManager;
import com.miledex.newmall.system.MyApplication;
import com.miledex.newmall.utlis.StatusBarCompat;
import com.miledex.newmall.utlis.ToastUtils;
import com.miledex.newmall.view.NewCircleImageView;
import com.miledex.newmall.view.SpaceItemDecoration;
import com.miledex.newmall.view.ViewPagerTitle;
import com.miledex.newmall.vipactivity.VIPCardActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人中心
 */
public class UserCenterFragment1 extends Fragment implements View.OnClickListener {

    /**
     * Public local-broadcast action; receiving it resets to page 1 and reloads only the post list,
     * without refetching the profile.
     */
    public static final String REFRASH = "refreshData";
    @BindView(R.id.back)
    ImageView mBack;
    @BindView(R.id.CollapsingToolbarLayout)
    CollapsingToolbarLayout mCollapsingToolbarLayout;
    @BindView(R.id.setting)
    TextView mSetting;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.AppBarLayout)
    AppBarLayout mAppBarLayout;
    @BindView(R.id.pager_title)
    ViewPagerTitle mPagerTitle;
    @BindView(R.id.viewPage)
    ViewPager mViewPage;
    @BindView(R.id.linear)
    LinearLayout mLinear;
    @BindView(R.id.headRelative)
    RelativeLayout mHeadRelative;
    @BindView(R.id.userNickName)
    TextView mUserNickName;
    @BindView(R.id.fgollow)
    TextView mFgollow;
    @BindView(R.id.thumb)
    TextView mThumb;
    @BindView(R.id.mark)
    TextView mMark;
    @BindView(R.id.vipIcon)
    ImageView mVipIcon;
    @BindView(R.id.userHeadImg)
    NewCircleImageView mUserHeadImg;
    @BindView(R.id.toolbarUserHead)
    NewCircleImageView mToolbarUserHead;
    /**
     * Pager adapter over the two pre-inflated pages held in views; index 0 is the posts page and
     * index 1 the shortcut page, matching the title order given to mPagerTitle.
     */
    private MyPagerAdapter adapter;
    private View chaoShowPage, userCenterPage;
    private ArrayList<View> views;
    /**
     * These three views live inside the inflated posts page, not the fragment layout, so
     * getChaoShowView finds them by ID instead of ButterKnife binding them.
     */
    private RelativeLayout mNoDataView;
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    /**
     * One-based page index sent as "page": page 1 replaces the list contents, any higher page
     * appends to them.
     */
    private int mCurrentPage = 1;
    /**
     * The adapter is built over this exact list instance, so it must be cleared and filled in
     * place and never reassigned, or the grid would keep showing the old list.
     */
    List<ChaoShow> mChaoShowList = new ArrayList<>();
    private OkHttpManager mOkHttpManager;
    private BaseRecyclerAdapter<ChaoShow> mAdapter;
    /**
     * Mirrors whether load-more is enabled: false once the server reports the last page, true
     * otherwise.
     */
    private boolean isRefresh = true;
    private boolean isFold = false;
    private View mView;
    private LinearLayout mUserCard, mFootPrint, mEnshrine, mComment;
    private RelativeLayout mBuyCar, mMyOrder, mIntegal, mDiscount, mRecomend, mAbout, mDistribution;
    Unbinder unbinder;
    /**
     * Registered in initReceiver during onCreateView and unregistered in onDestroyView, so it only
     * lives while the view exists.
     */
    private BroadcastReceiver br;
    private LocalBroadcastManager localBroadcastManager;
    private int mStatus;
    /**
     * Cached from the last successful profile response and passed to the profile edit screen; both
     * stay null until that response arrives.
     */
    private String mHeaderImge;
    private String mNickName;
    private int mUserType;
    @BindView(R.id.toolbarVipIcom)
    ImageView mToolbarVipIcom;
    @BindView(R.id.toolHeadRela)
    RelativeLayout mToolHeadRela;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // ButterKnife binding must come first because initView and initData use the bound fields;
        // initView must run before initData because the profile callback ends by touching
        // mRefreshLayout, which initView assigns.
        mView = inflater.inflate(R.layout.fragemnt_uses, null);
        unbinder = ButterKnife.bind(this, mView);
        mOkHttpManager = OkHttpManager.getInstance();
        initView();
        initData();
        initReceiver();
        return mView;
    }

    /**
     * Listens on the app-local broadcast bus: "UpData" reruns initData, which fetches the profile
     * and then the list, while REFRASH reloads only page 1 of the posts.
     */
    private void initReceiver() {
        localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("UpData");
        intentFilter.addAction(REFRASH);

        br = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // An intent without an action is ignored rather than compared, which would throw.
                if (intent.getAction() != null) {
                    if (intent.getAction().equals("UpData")) {
                        initData();
                    } else if (intent.getAction().equals(REFRASH)) {
                        mCurrentPage = 1;
                        getUserChaoShowLists();
                    }
                }
            }
        };
        localBroadcastManager.registerReceiver(br, intentFilter);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        //获取用户信息
        try {
            // Login is judged by a non-empty stored user ID; null or an empty string takes the
            // else branch and shows guest placeholders instead of making a request.
            if (LoginAccount.getInstance().getLoginUserID() != null && (LoginAccount.getInstance().getLoginUserID().length() > 0)) {//如果已经登录
                // Reset before the request so the list fetch chained at the end of the callback
                // replaces the grid instead of appending to it.
                mCurrentPage = 1;//列表从第一页重新获取
                HashMap<String, String> map = new HashMap<>();
                map.put("fkId", LoginAccount.getInstance().getLoginUserID());
                mOkHttpManager.sendComplexForm("https://mall.api.store.example/api/trend/memberInfo", map, new OkHttpManager.Fun4() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        // getView() is null once the view is destroyed; returning here also skips
                        // the chained list fetch, which initData repeats on the next onCreateView.
                        if (getView() == null) {//界面已销毁，重建时会重新获取
                            return;
                        }
                        try {
                            Log.e("userCenter", jsonObject.toString());
                            // When isOk is false only a toast is shown, but execution still falls
                            // through to the list fetch below.
                            if (jsonObject.getBoolean("isOk")) {
                                JSONObject memberInfo = jsonObject.getJSONObject("data").getJSONObject("memberInfo");
                                // qualifications picks the header badge: 1 shows
                                // certified-photographer text and the VIP icons, 0 shows the
                                // member's signature and hides both icons, 2 shows ambassador text
                                // and loads the angel image into both icons; any other value
                                // leaves the mark text unchanged with the toolbar icon made
                                // visible just above.
                                int qualifications = memberInfo.getInt("qualifications");        //资质
                                mHeaderImge = memberInfo.getString("img");
                                int followNum = memberInfo.getInt("followNum");
                                mNickName = memberInfo.getString("nickname");
                                int likeNum = memberInfo.getInt("likeNum");        //点赞数
                                String autograph = memberInfo.getString("autograph");  //签名

                                // The bound views become null after ButterKnife unbinds in
                                // onDestroyView, so the image loads are guarded.
                                if (mUserHeadImg != null) {
                                    // The server returns a relative path that is appended to the
                                    // static image host; the placeholder drawable shows while
                                    // loading and on failure.
                                    Glide.with(MyApplication.getContext()).load("http://static.store.example/" + mHeaderImge).asBitmap()
                                            .placeholder(R.mipmap.no_property)
                                            .error(R.mipmap.no_property)
                                            .into(mUserHeadImg);
                                }
                                if (mToolbarUserHead != null) {
                                    Glide.with(MyApplication.getContext()).load("http://static.store.example/" + mHeaderImge).asBitmap()
                                            .placeholder(R.mipmap.no_property)
                                            .error(R.mipmap.no_property)
                                            .into(mToolbarUserHead);
                                }
                                if (mUserHeadImg != null) {
                                    mUserHeadImg.setBorderColor(getResources().getColor(R.color.white));
                                    mUserHeadImg.setBorderWidth(1);
                                }
                                mUserNickName.setText(mNickName);
                                mFgollow.setText("关注" + followNum);
                                mThumb.setText("获赞" + likeNum);
                                mFgollow.setVisibility(View.VISIBLE);
                                mThumb.setVisibility(View.VISIBLE);
                                mMark.setVisibility(View.VISIBLE);
                                // Shown before the qualification check so each branch only has to
                                // override it; value 0 hides it again.
                                mToolbarVipIcom.setVisibility(View.VISIBLE);
                                if (qualifications == 1) {
                                    mMark.setText("16街区认证高级摄影师");
                                    mVipIcon.setVisibility(View.VISIBLE);
                                    mToolbarVipIcom.setVisibility(View.VISIBLE);
                                } else if (qualifications == 0) {
                                    mMark.setText(autograph);     //签名

                                    mVipIcon.setVisibility(View.GONE);
                                    mToolbarVipIcom.setVisibility(View.GONE);
                                } else if (qualifications == 2) {
                                    mMark.setText("16街区形象大使");
                                    mVipIcon.setVisibility(View.VISIBLE);
                                    mToolbarVipIcom.setVisibility(View.VISIBLE);
                                    Glide.with(getActivity()).load(R.mipmap.angel).asBitmap().into(mVipIcon);
                                    Glide.with(getActivity()).load(R.mipmap.angel).asBitmap().into(mToolbarVipIcom);
                                }

                            } else {
                                ToastUtils.showToast(getActivity(), "无法获取个人信息 请重试");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Runs after the try/catch, so the post list is requested whether the
                        // profile succeeded, reported isOk false, or failed to parse.
                        getUserChaoShowLists();//获取数据
                    }
                });
            } else {
                // Guest state: the name reads as not logged in, counts show zero, the mark text is
                // emptied and both avatars get the placeholder image.
                mUserNickName.setText("未登录");
                mFgollow.setText("关注0");
                mThumb.setText("获赞0");
                mMark.setText("");

                mToolbarVipIcom.setVisibility(View.GONE);

                Glide.with(MyApplication.getContext()).load(R.mipmap.no_property).asBitmap().into(mUserHeadImg);
                Glide.with(MyApplication.getContext()).load(R.mipmap.no_property).asBitmap().into(mToolbarUserHead);
            }
        } catch (Exception e) {
            // Exceptions thrown while setting up the request are reported to the analytics
            // service, tagged with this method name, and the user gets a retry toast.
            MobclickAgent.reportError(getActivity(), "UserCenterFragment1+initData()" + e.getLocalizedMessage());
            ToastUtils.showToast(getActivity(), "获取信息出错  请重试");
        }

    }

    /**
     * 获取用户的潮SHOW列表
     */
    private void getUserChaoShowLists() {
        // Does nothing at all when no user ID is stored, so no request is made and no refresh
        // indicator is finished.
        if (LoginAccount.getInstance().getLoginUserID() != null && (LoginAccount.getInstance().getLoginUserID().length() > 0)) {//如果已经登录
            HashMap<String, String> map = new HashMap<>();
            // Fixed page size of 10: for example page 3 asks the server for rows 21 to 30.
            map.put("page", "" + mCurrentPage);
            map.put("rows", "10");
            map.put("fkId", LoginAccount.getInstance().getLoginUserID());
            mOkHttpManager.sendComplexForm("https://mall.api.store.example/api/trend/memberList", map, new OkHttpManager.Fun4() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    Log.e("getUserChaoShowLists", jsonObject.toString());
                    // Both refresh indicators are finished on every response before parsing, so a
                    // failed or empty reply still stops the spinners.
                    mRefreshLayout.finishRefresh();
                    mRefreshLayout.finishLoadMore();
                    try {
                        if (jsonObject.getBoolean("isOk")) {
                            // Example: a pull-to-refresh sets page 1, the list is cleared and
                            // refilled with up to 10 items; a load-more then sends page 2 and
                            // appends, giving up to 20.
                            if (mCurrentPage == 1) {
                                mChaoShowList.clear();
                            }
                            // Disabling load-more on the last page stops requests beyond it; the
                            // next non-last response, such as a fresh page 1 with more pages,
                            // turns it back on.
                            boolean isLastPage = jsonObject.getJSONObject("data").getJSONObject("Page").getBoolean("lastPage");
                            if (isLastPage) {
                                mRefreshLayout.setEnableLoadMore(false);
                                isRefresh = false;
                            } else {
                                mRefreshLayout.setEnableLoadMore(true);
                                isRefresh = true;
                            }

                            // The list arrives as a JSON array string and is parsed with fastjson
                            // into ChaoShow objects.
                            String list = jsonObject.getJSONObject("data").getJSONObject("Page").getString("list");
                            mChaoShowList.addAll(JSON.parseArray(list, ChaoShow.class));

                            // Checks the accumulated list, not just this page: an empty page 1
                            // shows the no-data view and hides the refresh layout, while an empty
                            // later page keeps the items already shown.
                            if (mChaoShowList.size() <= 0) {
                                mNoDataView.setVisibility(View.VISIBLE);
                                mRefreshLayout.setVisibility(View.GONE);
                            } else {
                                mNoDataView.setVisibility(View.GONE);
                                mRefreshLayout.setVisibility(View.VISIBLE);
                                //SetAdapter
                                setAdapter();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * set adapter
     */

    private void setAdapter() {
        // The adapter is created only on the first non-empty result; later calls just notify it,
        // because it already wraps mChaoShowList.
        if (mAdapter == null) {
            mAdapter = new BaseRecyclerAdapter<ChaoShow>(getActivity(), mChaoShowList, R.layout.item_chaoshow_user) {
                @Override
                public void convert(BaseRecyclerHolder holder, ChaoShow item, int position, boolean isScrolling) {
                    // The post image URL and the author head URL are both relative paths joined to
                    // the static image host.
                    Glide.with(getActivity()).load("http://static.store.example/" + item.getImg()).error(R.mipmap.no_property).placeholder(R.mipmap.no_property).into((ImageView) holder.getView(R.id.user_img)); //潮SHOW 展示图
                    Glide.with(getActivity()).load("http://static.store.example/" + item.getHeadImg()).into((ImageView) holder.getView(R.id.user_header));
                    holder.setText(R.id.user_nickName, item.getNickname());
                    holder.setText(R.id.user_Loves, item.getLikenum());
                    holder.setText(R.id.user_title, item.getTitle());          // title
                    // Loads the same post image again as a bitmap into the same view; both
                    // listener methods return false, so Glide applies the result to the view
                    // itself as usual.
                    Glide.with(getActivity()).load("http://static.store.example/" + item.getImg()).asBitmap().listener(new RequestListener<String, Bitmap>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            return false;
                        }
                    }).into((ImageView) holder.getView(R.id.user_img));

                    //判断是否有mark 有则显示
                    if (mChaoShowList.get(position).getMark() != null && mChaoShowList.get(position).getMark().length() > 0) {
                        holder.getView(R.id.mark).setVisibility(View.VISIBLE);
                        ((TextView) holder.getView(R.id.mark)).setText(mChaoShowList.get(position).getMark());
                    } else {
                        holder.getView(R.id.mark).setVisibility(View.GONE);
                    }
                    // qualifications arrives here as a string: "0" hides the badge, "1" shows it,
                    // and any other value loads the angel image into it without changing its
                    // visibility.
                    if (mChaoShowList.get(position).getQualifications().equals("0") ) {
                        holder.getView(R.id.vipIcon).setVisibility(View.GONE);
                    } else if (mChaoShowList.get(position).getQualifications().equals("1")) {
                        holder.getView(R.id.vipIcon).setVisibility(View.VISIBLE);
                    } else  {
                        Glide.with(getActivity()).load(R.mipmap.angel).asBitmap().into((ImageView) holder.getView(R.id.vipIcon));
                    }
                }
            };
            //两列布局
            StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);//交错的网格布局管理器
            // Added only inside the first-creation branch, because each addItemDecoration call
            // stacks another decoration; the dp values are converted to pixels for this screen.
            mRecyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtil.dp2px(10), DensityUtil.dp2px(5), DensityUtil.dp2px(5)));//设置间隔
            mRecyclerView.setLayoutManager(manager);
            mRecyclerView.setAdapter(mAdapter);
            // Click positions index mChaoShowList directly, which matches the rows because the
            // adapter shows that same list.
            mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView parent, View view, int position) {
                    //跳转到详情界面
                    Intent intent = new Intent(getActivity(), ArticalInfoActivity.class);
                    // Opens the post detail with a userType of 2 and the tapped post's ID.
                    intent.putExtra("userType", 2);
                    intent.putExtra("articalID", mChaoShowList.get(position).getId());
                    startActivity(intent);
                }
            });
        } else {
            mAdapter.notifyDataSetChanged();
        }

    }

    private void initView() {
        // Makes the status bar work with the collapsing toolbar; API levels above 23 then pass
        // true to translucentStatusBar, while 23 and below pass false.
        StatusBarCompat.setStatusBarColorForCollapsingToolbar(getActivity(), mAppBarLayout, mCollapsingToolbarLayout,
                mToolbar, 0);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            StatusBarCompat.translucentStatusBar(getActivity(), true);
        } else {
            StatusBarCompat.translucentStatusBar(getActivity(), false);
        }
        // The two titles are bound to mViewPage and start selected on index 0, the posts page.
        mPagerTitle.initData(new String[]{"潮SHOW", "16街区"}, mViewPage, 0);

        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Both pages are inflated once and kept for the fragment's lifetime; their order in views
        // must match the title order above.
        chaoShowPage = inflater.inflate(R.layout.chao_show, null);
        userCenterPage = inflater.inflate(R.layout.user_center1, null);
        views = new ArrayList<>();
        views.add(chaoShowPage);
        views.add(userCenterPage);
        adapter = new MyPagerAdapter(views);
        mViewPage.setAdapter(adapter);
        // Must run before setListener, which calls mRefreshLayout.setEnableNestedScroll and needs
        // the field assigned here.
        getChaoShowView(chaoShowPage);//展示潮SHOW
        getUserCenterView(userCenterPage);

        setListener();//appbarGLayout 滑动监听
    }

    /**
     * 获取潮SHOW
     */
    private void getChaoShowView(View view) {
        mNoDataView = (RelativeLayout) view.findViewById(R.id.noDataImageView);
        mRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        mRefreshLayout.setRefreshHeader(new PhoenixHeader(getActivity()));
        //上拉加载更多
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                mCurrentPage = mCurrentPage + 1;
                getUserChaoShowLists();
            }
        });
        //下拉刷新
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                mCurrentPage = 1;
                getUserChaoShowLists();
            }
        });
    }

    /**
     * appbarLayout 滑动监听
     */
    private void setListener() {
        // verticalOffset is 0 when the app bar is fully expanded and grows negative as it
        // collapses; past 100 pixels, for example at -150, the large header is swapped for the
        // compact toolbar head, and from -100 back to 0 the large header returns.
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (verticalOffset == 0) {
                    mToolHeadRela.setVisibility(View.GONE);
                }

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
        // Turns on nested scrolling for the posts page's refresh layout, which needs
        // mRefreshLayout to be assigned by getChaoShowView already.
        mRefreshLayout.setEnableNestedScroll(true);

    }

    /**
     * 获取个人中心
     */
    private void getUserCenterView(View view) {
        // The shortcut rows belong to the second inflated page, so they are looked up by ID rather
        // than bound; setOnClickListener then routes every row to onClick.
        mUserCard = (LinearLayout) view.findViewById(R.id.layout_card_bag);//我的会员卡
        mFootPrint = (LinearLayout) view.findViewById(R.id.layout_footprint);//足迹
        mEnshrine = (LinearLayout) view.findViewById(R.id.layout_enshrine);//收藏
        mComment = (LinearLayout) view.findViewById(R.id.layout_comment);//评论
        mBuyCar = (RelativeLayout) view.findViewById(R.id.layout_myCar);//购物车
        mMyOrder = (RelativeLayout) view.findViewById(R.id.layout_myOrder);//我的订单
        mIntegal = (RelativeLayout) view.findViewById(R.id.layout_integal);//我的积分
        mDiscount = (RelativeLayout) view.findViewById(R.id.layout_discount);//优惠卷
        mRecomend = (RelativeLayout) view.findViewById(R.id.layout_nickname);//荐商
        mAbout = (RelativeLayout) view.findViewById(R.id.layout_about);//关于16
        mDistribution = (RelativeLayout) view.findViewById(R.id.layout_distribution);//分销中心

        setOnClickListener();
    }

    private void setOnClickListener() {
        // Each row, the settings button and the header area share this fragment as their listener,
        // and onClick tells them apart by view ID.
        mUserCard.setOnClickListener(this);
        mFootPrint.setOnClickListener(this);
        mEnshrine.setOnClickListener(this);
        mComment.setOnClickListener(this);
        mBuyCar.setOnClickListener(this);
        mMyOrder.setOnClickListener(this);
        mIntegal.setOnClickListener(this);
        mIntegal.setOnClickListener(this);
        mDiscount.setOnClickListener(this);
        mRecomend.setOnClickListener(this);
        mAbout.setOnClickListener(this);
        mDistribution.setOnClickListener(this);
        mSetting.setOnClickListener(this);
        mHeadRelative.setOnClickListener(this);
    }


    /**
     * Serves the fixed list of pre-inflated pages: instantiateItem adds the stored view and
     * returns that view as its key, so isViewFromObject can compare by identity; destroyItem only
     * detaches it, so the same view objects and their scroll and list state are reused when paging
     * back.
     */
    class MyPagerAdapter extends PagerAdapter {

        private final ArrayList<View> views;

        public MyPagerAdapter(ArrayList<View> views) {
            this.views = views;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(views.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(views.get(position));
            return views.get(position);
        }
    }

    private float eventY;

    /**
     * ButterKnife sets the bound fields to null on unbind, and unregistering the receiver stops
     * later broadcasts from calling initData or the list fetch while no view exists.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        localBroadcastManager.unregisterReceiver(br);
    }

    /**
     * Targets are dispatched by view ID: some cases check the LoginAccount user ID themselves,
     * several go through startActivity(Class), which checks MyApplication's login flag, and the
     * footprint row opens without a check.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_nickname://推荐
                startActivity(RecomendActivity.class);
                break;
            case R.id.layout_comment://评论
                startActivity(CenterCommentActivity.class);
                break;
            case R.id.setting://设置界面
                startActivity(SettingActivity.class);
                break;
            case R.id.headRelative://个人资料
                // Passes the cached avatar path and nickname, which are still null if no profile
                // response has arrived yet; without a user ID it opens the login screen.
                if (LoginAccount.getInstance().getLoginUserID() != null && (LoginAccount.getInstance().getLoginUserID().length() > 0)) {//如果已经登录
                    Intent intent = new Intent(getActivity(), ChangeUserInfoActivty.class);
                    intent.putExtra("headImg",mHeaderImge);
                    intent.putExtra("nickName",mNickName);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.layout_card_bag://会员卡
                startActivity(VIPCardActivity.class);
                break;
            case R.id.layout_footprint:   //足迹
                startActivity(new Intent(getActivity(), FootPrintActivity.class));
                break;
            case R.id.layout_enshrine:    //收藏
                startActivity(EnshrineActivity.class);
                break;
            // Cart, orders, points and distribution each open the mall screen with a page path
            // carrying the configured shop ID; the coupon row's fixed path has no shop ID.
            case R.id.layout_myCar://购物车
                if (LoginAccount.getInstance().getLoginUserID() != null && (LoginAccount.getInstance().getLoginUserID().length() > 0)) {//如果已经登录
                    Intent intent = new Intent(getActivity(), YouZanMallActivity.class);
                    intent.putExtra("path", "https://h5.youzan.com/v2/trade/cart?kdt_id=" + Constants.youZanShopId);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.layout_myOrder://我的订单
                if (LoginAccount.getInstance().getLoginUserID() != null && (LoginAccount.getInstance().getLoginUserID().length() > 0)) {//如果已经登录
                    Intent intent = new Intent(getActivity(), YouZanMallActivity.class);
                    intent.putExtra("path", "https://h5.youzan.com/v2/orders/all?kdt_id=" + Constants.youZanShopId);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.layout_integal://积分
                if (LoginAccount.getInstance().getLoginUserID() != null && (LoginAccount.getInstance().getLoginUserID().length() > 0)) {//如果已经登录
                    Intent intent = new Intent(getActivity(), YouZanMallActivity.class);
                    intent.putExtra("path", "https://h5.youzan.com/v2/ump/pointsstore?kdt_id=" + Constants.youZanShopId);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.layout_discount://优惠券
                if (LoginAccount.getInstance().getLoginUserID() != null && (LoginAccount.getInstance().getLoginUserID().length() > 0)) {//如果已经登录
                    Intent intent = new Intent(getActivity(), YouZanMallActivity.class);
                    intent.putExtra("path", "https://h5.youzan.com/wscshop/feature/mlEKim6yPk");
                    startActivity(intent);
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }

                break;
            case R.id.layout_about://关于16
                startActivity(AboutActivity.class);
                break;
            case R.id.layout_distribution://分销中心
                if (LoginAccount.getInstance().getLoginUserID() != null && (LoginAccount.getInstance().getLoginUserID().length() > 0)) {//如果已经登录
                    Intent intent = new Intent(getActivity(), YouZanMallActivity.class);
                    intent.putExtra("path", "https://h5.youzan.com/v2/trade/directseller/center?kdt_id=" + Constants.youZanShopId);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Overload taking a target class: without a login it opens LoginActivity in place of the
     * requested screen; the call below resolves to the fragment's own startActivity(Intent)
     * because the argument type differs.
     */
    private void startActivity(Class cla) {
        Intent intent = new Intent();
        if (!MyApplication.getInstance().isLoginState()) {//如果尚未登录
            intent.setClass(getActivity(), LoginActivity.class);
        } else {
            intent.setClass(getActivity(), cla);
        }
        startActivity(intent);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
    }

    /**
     * Runs on every resume, including the first after onCreateView, so initData runs from both on
     * first display; while logged out the grid is emptied first, so posts from an earlier login
     * are no longer shown.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!((LoginAccount.getInstance().getLoginUserID() != null && (LoginAccount.getInstance().getLoginUserID().length() > 0)))) {//如果尚未登录
            // mAdapter is null until the first non-empty list arrives, and in that case there is
            // nothing to clear.
            if (mChaoShowList != null && mAdapter != null) {
                mChaoShowList.clear();
                mAdapter.notifyDataSetChanged();
            }
        }
        initData();
    }
}
