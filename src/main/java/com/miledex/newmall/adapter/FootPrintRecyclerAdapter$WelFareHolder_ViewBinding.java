/*
 * Same binding pattern for FootPrintRecyclerAdapter.WelFareHolder. Eight views are found by id in
 * the row and assigned to the holder's fields, and unbind sets them and the target back to null. A
 * second unbind throws because target is already null.
 */
package com.miledex.newmall.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miledex.newmall.R;
import com.miledex.newmall.view.RoundImageView;

public class FootPrintRecyclerAdapter$WelFareHolder_ViewBinding<T extends FootPrintRecyclerAdapter.WelFareHolder> implements Unbinder {
   protected T target;

   @UiThread
   public FootPrintRecyclerAdapter$WelFareHolder_ViewBinding(T target, View source) {
      this.target = target;
      // Ids shared with the store row must also exist in this row's layout, or construction
      // throws. These are img_label, user_head, text_name, txt_time and the three layout ids.
      target.imgLabel = Utils.findRequiredViewAsType(source, R.id.img_label, "field 'imgLabel'", ImageView.class);
      target.userHead = Utils.findRequiredViewAsType(source, R.id.user_head, "field 'userHead'", RoundImageView.class);
      target.textName = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'textName'", TextView.class);
      target.textinfo = Utils.findRequiredViewAsType(source, R.id.textinfo, "field 'textinfo'", TextView.class);
      target.layoutLabel = Utils.findRequiredViewAsType(source, R.id.layout_label, "field 'layoutLabel'", RelativeLayout.class);
      target.txtTime = Utils.findRequiredViewAsType(source, R.id.txt_time, "field 'txtTime'", TextView.class);
      target.layoutTime = Utils.findRequiredViewAsType(source, R.id.layout_time, "field 'layoutTime'", RelativeLayout.class);
      target.layoutData = Utils.findRequiredViewAsType(source, R.id.layout_data, "field 'layoutData'", RelativeLayout.class);
   }

   @Override
   @CallSuper
   public void unbind() {
      T target = this.target;
      if(target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         target.imgLabel = null;
         target.userHead = null;
         target.textName = null;
         target.textinfo = null;
         target.layoutLabel = null;
         target.txtTime = null;
         target.layoutTime = null;
         target.layoutData = null;
         // Nulling target last marks this binding as spent.
         this.target = null;
      }
   }
}
