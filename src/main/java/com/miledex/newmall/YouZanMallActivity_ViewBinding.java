/*
 * Binds the three offline-panel views of the mall activity into its fields by id, and releases
 * them again on unbind. Each lookup throws if the view is missing or is not of the stated type.
 */
package com.miledex.newmall;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class YouZanMallActivity_ViewBinding<T extends YouZanMallActivity> implements Unbinder {
  protected T target;

  @UiThread
  public YouZanMallActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.networkNoText = Utils.findRequiredViewAsType(source, R.id.network_no_text, "field 'networkNoText'", TextView.class);
    target.networkText = Utils.findRequiredViewAsType(source, R.id.network_text, "field 'networkText'", TextView.class);
    target.layoutNetwork = Utils.findRequiredViewAsType(source, R.id.layout_network, "field 'layoutNetwork'", LinearLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of being ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.networkNoText = null;
    target.networkText = null;
    target.layoutNetwork = null;

    this.target = null;
  }
}
