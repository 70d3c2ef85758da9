/*
 * Binds eighteen views of a UserCenterFragment1 layout to that class's fields, and clears them
 * again on unbind. The constructor looks up each view by ID in source, checks its type and writes
 * it into the matching field on target. unbind nulls those same fields and drops the target
 * reference. A second unbind therefore throws instead of silently doing nothing.
 */
package com.miledex.newmall.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miledex.newmall.R;
import com.miledex.newmall.view.NewCircleImageView;
import com.miledex.newmall.view.ViewPagerTitle;

public class UserCenterFragment1_ViewBinding<T extends UserCenterFragment1> implements Unbinder {
  /**
   * Held only between construction and unbind; null afterwards, which is how unbind detects a
   * repeated call.
   */
  protected T target;

  /**
   * Must run on the UI thread. Each lookup is required, so ButterKnife's Utils throws if an ID is
   * absent from source or the view has a different class. The quoted field name is used in that
   * error message.
   */
  @UiThread
  public UserCenterFragment1_ViewBinding(T target, View source) {
    this.target = target;

    target.mBack = Utils.findRequiredViewAsType(source, R.id.back, "field 'mBack'", ImageView.class);
    target.mToolbarUserHead = Utils.findRequiredViewAsType(source, R.id.toolbarUserHead, "field 'mToolbarUserHead'", NewCircleImageView.class);
    target.mToolHeadRela = Utils.findRequiredViewAsType(source, R.id.toolHeadRela, "field 'mToolHeadRela'", RelativeLayout.class);
    target.mSetting = Utils.findRequiredViewAsType(source, R.id.setting, "field 'mSetting'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mUserHeadImg = Utils.findRequiredViewAsType(source, R.id.userHeadImg, "field 'mUserHeadImg'", NewCircleImageView.class);
    target.mHeadRelative = Utils.findRequiredViewAsType(source, R.id.headRelative, "field 'mHeadRelative'", RelativeLayout.class);
    target.mUserNickName = Utils.findRequiredViewAsType(source, R.id.userNickName, "field 'mUserNickName'", TextView.class);
    target.mLinear = Utils.findRequiredViewAsType(source, R.id.linear, "field 'mLinear'", LinearLayout.class);
    target.mMark = Utils.findRequiredViewAsType(source, R.id.mark, "field 'mMark'", TextView.class);
    target.mCollapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.CollapsingToolbarLayout, "field 'mCollapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.AppBarLayout, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mPagerTitle = Utils.findRequiredViewAsType(source, R.id.pager_title, "field 'mPagerTitle'", ViewPagerTitle.class);
    target.mViewPage = Utils.findRequiredViewAsType(source, R.id.viewPage, "field 'mViewPage'", ViewPager.class);
    target.mFgollow = Utils.findRequiredViewAsType(source, R.id.fgollow, "field 'mFgollow'", TextView.class);
    target.mThumb = Utils.findRequiredViewAsType(source, R.id.thumb, "field 'mThumb'", TextView.class);
    target.mVipIcon = Utils.findRequiredViewAsType(source, R.id.vipIcon, "field 'mVipIcon'", ImageView.class);
    target.mToolbarVipIcom = Utils.findRequiredViewAsType(source, R.id.toolbarVipIcom, "field 'mToolbarVipIcom'", ImageView.class);
  }

  /**
   * Subclasses that override unbind must call this version, since it clears the fields and the
   * target reference.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second call after the target has already been released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulls the same eighteen fields assigned in the constructor, so the fragment holds no view
    // references after unbind. A field added to one list must be added to the other.
    target.mBack = null;
    target.mToolbarUserHead = null;
    target.mToolHeadRela = null;
    target.mSetting = null;
    target.mToolbar = null;
    target.mUserHeadImg = null;
    target.mHeadRelative = null;
    target.mUserNickName = null;
    target.mLinear = null;
    target.mMark = null;
    target.mCollapsingToolbarLayout = null;
    target.mAppBarLayout = null;
    target.mPagerTitle = null;
    target.mViewPage = null;
    target.mFgollow = null;
    target.mThumb = null;
    target.mVipIcon = null;
    target.mToolbarVipIcom = null;

    this.target = null;
  }
}
