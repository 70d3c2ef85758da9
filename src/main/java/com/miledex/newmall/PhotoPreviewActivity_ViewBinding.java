/*
 * Binds the views of PhotoPreviewActivity from a source view into the activity's fields by
 * resource id, and sends clicks on back, confirm, choose and chooseText to its onViewClicked. The
 * constructor does all the lookups, and unbind undoes them once.
 */
package com.miledex.newmall;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PhotoPreviewActivity_ViewBinding<T extends PhotoPreviewActivity> implements Unbinder {
  /**
   * Set to null by unbind; a null here marks the bindings as cleared.
   */
  protected T target;

  /**
   * The clickable views are kept so unbind can remove their listeners.
   */
  private View mBackView;

  private View mComfirmView;

  private View mChooseView;

  private View mChooseTextView;

  @UiThread
  public PhotoPreviewActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // ButterKnife's required lookup fails with an exception naming the given field text if the id
    // is missing or the view has the wrong type.
    target.mViewPage = Utils.findRequiredViewAsType(source, R.id.viewPage, "field 'mViewPage'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.back, "field 'mBack' and method 'onViewClicked'");
    target.mBack = Utils.castView(view, R.id.back, "field 'mBack'", TextView.class);
    mBackView = view;
    // DebouncingOnClickListener drops a second click that arrives right after the first, so a
    // quick double tap on choose cannot select twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.comfirm, "field 'mComfirm' and method 'onViewClicked'");
    target.mComfirm = Utils.castView(view, R.id.comfirm, "field 'mComfirm'", TextView.class);
    mComfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // mOperation is bound as a field only and gets no click listener.
    target.mOperation = Utils.findRequiredViewAsType(source, R.id.operation, "field 'mOperation'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.choose, "field 'mChoose' and method 'onViewClicked'");
    target.mChoose = Utils.castView(view, R.id.choose, "field 'mChoose'", ImageView.class);
    mChooseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.chooseText, "field 'mChooseText' and method 'onViewClicked'");
    target.mChooseText = Utils.castView(view, R.id.chooseText, "field 'mChooseText'", TextView.class);
    mChooseTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mViewPage = null;
    target.mBack = null;
    target.mComfirm = null;
    target.mOperation = null;
    target.mChoose = null;
    target.mChooseText = null;

    // Removing the listeners stops the views from keeping the activity reachable through the
    // anonymous listener classes.
    mBackView.setOnClickListener(null);
    mBackView = null;
    mComfirmView.setOnClickListener(null);
    mComfirmView = null;
    mChooseView.setOnClickListener(null);
    mChooseView = null;
    mChooseTextView.setOnClickListener(null);
    mChooseTextView = null;

    this.target = null;
  }
}
