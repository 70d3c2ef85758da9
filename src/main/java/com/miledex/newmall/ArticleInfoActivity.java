/*
 * Shows an article screen whose header is an auto-playing image carousel above a long list, and
 * switches the header between two layouts as the content scrolls. onCreate binds the views first,
 * then initViews fills the carousel and the list, then setListener wires up scroll and click
 * handling, and finally the status bar is styled for the collapsing toolbar. The carousel's page
 * listener stores the selected page in currentIndex. The scroll listener reads it to load a
 * blurred copy of that image once the content has scrolled. Autoplay is paused when the content
 * scrolls away, resumed at the top and paused in onStop.
 */
package com.miledex.newmall;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.miledex.newmall.adapter.CommonAdaper;
import com.miledex.newmall.adapter.ViewHolder;
import com.miledex.newmall.base.BaseActivity;
import com.miledex.newmall.utlis.BlurTransformation;
import com.miledex.newmall.utlis.GlideImageLoader;
import com.miledex.newmall.utlis.StatusBarCompat;
import com.miledex.newmall.view.MyListView;
import com.miledex.newmall.view.NewCircleImageView;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;

import java.util.ArrayList;
import java.util.List;

public class ArticleInfoActivity extends BaseActivity {

    @BindView(R.id.banner)
    Banner mBanner;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.collapSingToolBar)
    CollapsingToolbarLayout mCollapSingToolBar;
    @BindView(R.id.appBarLayout)
    AppBarLayout mAppBarLayout;
    @BindView(R.id.headerView)
    NewCircleImageView mHeaderView;
    @BindView(R.id.nameView)
    TextView mNameView;
    @BindView(R.id.user_title)
    RelativeLayout mUserTitle;
    @BindView(R.id.colocation)
    ImageView mColocation;
    @BindView(R.id.back)
    ImageView mBack;
    @BindView(R.id.imageView)
    ImageView mImageView;
    @BindView(R.id.commentRecyclerView)
    MyListView mCommentRecyclerView;
    @BindView(R.id.NestedScrollView)
    NestedScrollView mNestedScrollView;
    @BindView(R.id.userInfo)
    RelativeLayout mUserInfo;
    /**
     * Image URLs shown by the carousel, created in initBanner and indexed by currentIndex when the
     * blurred header image is loaded.
     */
    private List<String> mImages;
    /**
     * Position of the last page the carousel reported as selected; it stays 0 until the first page
     * change.
     */
    private int currentIndex;
    /**
     * Created on the first initData call and reused on any later call.
     */
    CommonAdaper<Integer> mCommonAdaper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_info);
        // Binding has to come before initViews and setListener, because both use the bound view
        // fields.
        ButterKnife.bind(this);
        initViews();
        setListener();
        StatusBarCompat.setStatusBarColorForCollapsingToolbar(this, mAppBarLayout, mCollapSingToolBar, mToolbar, 0);
        overridePendingTransition(R.anim.slide_in_top, R.anim.slide_in_top);

    }

    private void setListener() {
        mBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

            }
        });
        mNestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                Log.e("onScrollChange", "scrollX:" + scrollX + "scrollY:" + scrollY);
                // More than 5 pixels of vertical scroll switches to the compact header. For
                // example, scrollY 6 hides the user info row, shows the title row, pauses the
                // carousel and shows a blurred copy of the current carousel image. Any scrollY
                // from 0 to 5 restores the full header and resumes autoplay. The blurred image is
                // loaded again on every scroll event above the threshold.
                if (scrollY > 5) {
                    mUserInfo.setVisibility(View.GONE);
                    mUserTitle.setVisibility(View.VISIBLE);
                    mBanner.stopAutoPlay();
                    mImageView.setVisibility(View.VISIBLE);
                    Glide.with(ArticleInfoActivity.this).load(mImages.get(currentIndex)).transform(new BitmapTransformation[]{new BlurTransformation(ArticleInfoActivity.this, 100.0F)}).crossFade().into(mImageView);
                } else {
                    mUserInfo.setVisibility(View.VISIBLE);
                    mUserTitle.setVisibility(View.GONE);
                    mBanner.startAutoPlay();
                    mImageView.setVisibility(View.GONE);
                }
            }
        });

    }

    private void initViews() {
        initBanner();
        initData();

    }

    /**
     * Fills the list with 100 placeholder integers. Because convert does nothing, each row is the
     * unchanged good_price_item layout. Only the first call builds and attaches the adapter; later
     * calls only notify it.
     */
    private void initData() {
        List<Integer> mLists = new ArrayList<>();
        for (int i = 0; i < 100; i++) {
            mLists.add(i);
        }
        if (mCommonAdaper == null) {
            mCommonAdaper = new CommonAdaper<Integer>(this, mLists, R.layout.good_price_item) {
                @Override
                public void convert(ViewHolder holder, Integer item, int position) {

                }
            };
            mCommentRecyclerView.setAdapter(mCommonAdaper);
        } else {
            mCommonAdaper.notifyDataSetChanged();
        }
    }

    /**
     * Sets up the carousel with three remote images loaded through GlideImageLoader, a depth-page
     * transition and autoplay every 3000 ms. start() is called last so that every setting is in
     * place before pages begin to show.
     */
    private void initBanner() {
        mImages = new ArrayList<>();
        mImages.add("http://pic174.nipic.com/file/20180731/21059944_121135040080_2.jpg");
        mImages.add("http://pic163.nipic.com/file/20180503/8952533_133711214000_2.jpg");
        mImages.add("http://pic175.nipic.com/file/20180802/20020614_090719996089_2.jpg");
        mBanner.setImageLoader(new GlideImageLoader());
        mBanner.setImages(mImages);
        mBanner.setBannerStyle(2);
        mBanner.setBannerAnimation(Transformer.DepthPage);
        mBanner.isAutoPlay(true);
        mBanner.setDelayTime(3000);
        mBanner.setIndicatorGravity(7);
        mBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Kept so the scroll listener can blur the same image the carousel is showing.
                currentIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mBanner.start();
    }

    /**
     * Pauses the carousel while the screen is not visible. Within this class, autoplay is
     * restarted only by the scroll listener, when the content is back near the top.
     */
    @Override
    protected void onStop() {
        super.onStop();
        mBanner.stopAutoPlay();
    }


    /**
     * Bound to clicks on the userHeadImg view; opens UserShowActivity.
     */
    @OnClick(R.id.userHeadImg)
    public void onViewClicked() {
        startActivity(new Intent(this, UserShowActivity.class));
    }
}
