/*
 * Binds views of a UserShowActivity layout to the activity's fields and routes clicks on six of
 * them to the activity's onViewClicked handlers. The constructor looks up each view by resource id
 * under source, casts it to the field's type and stores it on target. For each clickable view it
 * also keeps the View in a private field, so that unbind can later detach the listener. unbind
 * releases everything the constructor set up and may succeed only once, because it clears target
 * and then refuses to run again.
 */
package com.miledex.newmall;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.miledex.newmall.view.NewCircleImageView;

/**
 * T lets this binding accept UserShowActivity or any subclass of it, and all field writes go
 * through that type.
 */
@SuppressWarnings("unchecked")
public class UserShowActivity_ViewBinding<T extends UserShowActivity> implements Unbinder {
    /**
     * Stays non-null from construction until unbind, and unbind uses a null value to detect a
     * second call.
     */
    protected T target;

    /**
     * Each of these six fields holds one view that received a click listener, so unbind can remove
     * that listener; the fields are named as they stand.
     */
    private View view2131624162;
    private View view2131624311;
    private View view2131624312;
    private View view2131624309;
    private View view2131624305;
    private View view2131624306;

    @UiThread
    public UserShowActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // Every lookup is required: if no view with this id exists under source, or the view is of
        // another type, the call fails with an error that carries the quoted description.
        target.mToolbarUserHead = Utils.findRequiredViewAsType(source, R.id.toolbarUserHead, "field 'mToolbarUserHead'", NewCircleImageView.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mUserHeadImg = Utils.findRequiredViewAsType(source, R.id.userHeadImg, "field 'mUserHeadImg'", NewCircleImageView.class);
        target.mHeadRelative = Utils.findRequiredViewAsType(source, R.id.headRelative, "field 'mHeadRelative'", RelativeLayout.class);
        target.mUserNickName = Utils.findRequiredViewAsType(source, R.id.userNickName, "field 'mUserNickName'", TextView.class);
        target.mCollapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.CollapsingToolbarLayout, "field 'mCollapsingToolbarLayout'", CollapsingToolbarLayout.class);
        target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.AppBarLayout, "field 'mAppBarLayout'", AppBarLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        // The back view is fetched as a plain View first, because the same instance is both cast
        // into the mBack field and given the listener.
        View view = Utils.findRequiredView(source, R.id.back, "field 'mBack' and method 'onViewClicked'");
        target.mBack = Utils.castView(view, R.id.back, "field 'mBack'", ImageView.class);
        view2131624162 = view;
        // The debouncing listener lets rapid repeated taps reach the handler once instead of
        // several times.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Only the back button calls the no-argument onViewClicked, so that handler needs
                // no id check.
                target.onViewClicked();
            }
        });
        target.mLinear = Utils.findRequiredViewAsType(source, R.id.linear, "field 'mLinear'", LinearLayout.class);
        target.mMark = Utils.findRequiredViewAsType(source, R.id.mark, "field 'mMark'", TextView.class);
        target.mToolHeadRela = Utils.findRequiredViewAsType(source, R.id.toolHeadRela, "field 'mToolHeadRela'", RelativeLayout.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.mFollow = Utils.findRequiredViewAsType(source, R.id.follow, "field 'mFollow'", TextView.class);
        view = Utils.findRequiredView(source, R.id.sendMessage, "field 'mSendMessage' and method 'onViewClicked'");
        target.mSendMessage = Utils.castView(view, R.id.sendMessage, "field 'mSendMessage'", TextView.class);
        view2131624311 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view is passed on, so one onViewClicked(View) can tell send-message,
                // sort, follow, confirm and question apart by id.
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.sort, "field 'mSort' and method 'onViewClicked'");
        target.mSort = Utils.castView(view, R.id.sort, "field 'mSort'", TextView.class);
        view2131624312 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mOperation = Utils.findRequiredViewAsType(source, R.id.operation, "field 'mOperation'", LinearLayout.class);
        target.mFollowNumber = Utils.findRequiredViewAsType(source, R.id.followNumber, "field 'mFollowNumber'", TextView.class);
        target.mThumb = Utils.findRequiredViewAsType(source, R.id.thumb, "field 'mThumb'", TextView.class);
        target.mVipIcon = Utils.findRequiredViewAsType(source, R.id.vipIcon, "field 'mVipIcon'", ImageView.class);
        target.mToolbarVipIcom = Utils.findRequiredViewAsType(source, R.id.toolbarVipIcom, "field 'mToolbarVipIcom'", ImageView.class);
        target.mIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIcon'", ImageView.class);
        // mFollowRela is bound as a LinearLayout even though its id suggests a relative layout, so
        // the layout file must declare a LinearLayout there or the cast fails.
        view = Utils.findRequiredView(source, R.id.followRela, "field 'mFollowRela' and method 'onViewClicked'");
        target.mFollowRela = Utils.castView(view, R.id.followRela, "field 'mFollowRela'", LinearLayout.class);
        view2131624309 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The id and field keep the spelling used in the layout and activity, and renaming either
        // side breaks the lookup.
        view = Utils.findRequiredView(source, R.id.comfirmReceiveImage, "field 'mComfirmReceiveImage' and method 'onViewClicked'");
        target.mComfirmReceiveImage = Utils.castView(view, R.id.comfirmReceiveImage, "field 'mComfirmReceiveImage'", Button.class);
        view2131624305 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.hasQuestion, "field 'mHasQuestion' and method 'onViewClicked'");
        target.mHasQuestion = Utils.castView(view, R.id.hasQuestion, "field 'mHasQuestion'", TextView.class);
        view2131624306 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mComfirmRelative = Utils.findRequiredViewAsType(source, R.id.comfirmRelative, "field 'mComfirmRelative'", RelativeLayout.class);
        target.mNoData = Utils.findRequiredViewAsType(source, R.id.noData, "field 'mNoData'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // A local copy lets the null check and all the field clearing work on the same reference.
        T target = this.target;
        // A second unbind, or an unbind after the bindings were cleared, fails here and nulls
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling every bound field stops the activity from holding the view tree after unbind,
        // and the activity must not touch these fields afterwards.
        target.mToolbarUserHead = null;
        target.mToolbar = null;
        target.mUserHeadImg = null;
        target.mHeadRelative = null;
        target.mUserNickName = null;
        target.mCollapsingToolbarLayout = null;
        target.mAppBarLayout = null;
        target.mRecyclerView = null;
        target.mBack = null;
        target.mLinear = null;
        target.mMark = null;
        target.mToolHeadRela = null;
        target.mRefreshLayout = null;
        target.mFollow = null;
        target.mSendMessage = null;
        target.mSort = null;
        target.mOperation = null;
        target.mFollowNumber = null;
        target.mThumb = null;
        target.mVipIcon = null;
        target.mToolbarVipIcom = null;
        target.mIcon = null;
        target.mFollowRela = null;
        target.mComfirmReceiveImage = null;
        target.mHasQuestion = null;
        target.mComfirmRelative = null;
        target.mNoData = null;

        // Removing each listener drops the anonymous listeners, and each of those captures target.
        view2131624162.setOnClickListener(null);
        view2131624162 = null;
        view2131624311.setOnClickListener(null);
        view2131624311 = null;
        view2131624312.setOnClickListener(null);
        view2131624312 = null;
        view2131624309.setOnClickListener(null);
        view2131624309 = null;
        view2131624305.setOnClickListener(null);
        view2131624305 = null;
        view2131624306.setOnClickListener(null);
        view2131624306 = null;

        // Clearing target last is what makes any later unbind call fail the check above.
        this.target = null;
    }
}
