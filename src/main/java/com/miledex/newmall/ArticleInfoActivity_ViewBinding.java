/*
 * Connects ArticleInfoActivity's annotated view fields and its click handler to the views under a
 * given root view, and detaches them again. The constructor looks up each view by id in source and
 * stores it in the matching field of target. It then attaches a click listener to the userHeadImg
 * view that forwards to onViewClicked. unbind reverses all of this and may succeed only once,
 * because it clears target and throws when target is already null.
 */
package com.miledex.newmall;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miledex.newmall.view.MyListView;
import com.miledex.newmall.view.NewCircleImageView;
import com.youth.banner.Banner;

public class ArticleInfoActivity_ViewBinding<T extends ArticleInfoActivity> implements Unbinder {
  /**
   * The activity being bound. It is set to null by unbind, which is how a second unbind call is
   * detected.
   */
  protected T target;

  /**
   * The userHeadImg view, kept so that unbind can remove its click listener.
   */
  private View view2131624176;

  @UiThread
  public ArticleInfoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field if the view is missing under source or has
    // a different type, so every id used here must exist in the bound layout.
    target.mBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mBanner'", Banner.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mCollapSingToolBar = Utils.findRequiredViewAsType(source, R.id.collapSingToolBar, "field 'mCollapSingToolBar'", CollapsingToolbarLayout.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mHeaderView = Utils.findRequiredViewAsType(source, R.id.headerView, "field 'mHeaderView'", NewCircleImageView.class);
    target.mNameView = Utils.findRequiredViewAsType(source, R.id.nameView, "field 'mNameView'", TextView.class);
    target.mUserTitle = Utils.findRequiredViewAsType(source, R.id.user_title, "field 'mUserTitle'", RelativeLayout.class);
    target.mColocation = Utils.findRequiredViewAsType(source, R.id.colocation, "field 'mColocation'", ImageView.class);
    target.mBack = Utils.findRequiredViewAsType(source, R.id.back, "field 'mBack'", ImageView.class);
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'mImageView'", ImageView.class);
    target.mCommentRecyclerView = Utils.findRequiredViewAsType(source, R.id.commentRecyclerView, "field 'mCommentRecyclerView'", MyListView.class);
    target.mNestedScrollView = Utils.findRequiredViewAsType(source, R.id.NestedScrollView, "field 'mNestedScrollView'", NestedScrollView.class);
    target.mUserInfo = Utils.findRequiredViewAsType(source, R.id.userInfo, "field 'mUserInfo'", RelativeLayout.class);
    View view = Utils.findRequiredView(source, R.id.userHeadImg, "method 'onViewClicked'");
    view2131624176 = view;
    // The debouncing listener drops clicks that arrive in quick succession, so a fast double tap
    // triggers onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, since by then the fields and listener have already been
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fields drops the activity's references to views from this layout.
    target.mBanner = null;
    target.mToolbar = null;
    target.mCollapSingToolBar = null;
    target.mAppBarLayout = null;
    target.mHeaderView = null;
    target.mNameView = null;
    target.mUserTitle = null;
    target.mColocation = null;
    target.mBack = null;
    target.mImageView = null;
    target.mCommentRecyclerView = null;
    target.mNestedScrollView = null;
    target.mUserInfo = null;

    view2131624176.setOnClickListener(null);
    view2131624176 = null;

    this.target = null;
  }
}
