/*
 * Looks up the search text and the clickable search row of a HeadHolder by id and assigns them to
 * its two fields; unbind nulls both fields and then the target, and rejects a repeated call.
 */
package com.miledex.newmall.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miledex.newmall.R;

public class SearchRecyclerAdapter$HeadHolder_ViewBinding<T extends SearchRecyclerAdapter.HeadHolder> implements Unbinder {
   protected T target;

   @UiThread
   public SearchRecyclerAdapter$HeadHolder_ViewBinding(T target, View source) {
      this.target = target;
      // Throws if the header layout lacks either id or holds a different widget type under it.
      target.filterEditList = Utils.findRequiredViewAsType(source, R.id.filter_edit_list, "field 'filterEditList'", TextView.class);
      target.searchLayoutList = Utils.findRequiredViewAsType(source, R.id.search_layout_list, "field 'searchLayoutList'", RelativeLayout.class);
   }

   @Override
   @CallSuper
   public void unbind() {
      T target = this.target;
      // Null here means unbind already ran once for this holder.
      if(target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         target.filterEditList = null;
         target.searchLayoutList = null;
         this.target = null;
      }
   }
}
