/*
 * ButterKnife-style view binding for FootPrintRecyclerAdapter.StoreViewHolder. The constructor
 * looks up fifteen views by id in the row's source view and stores each one in a field of the
 * holder, and unbind clears them again. The holder's fields are usable only after construction,
 * and unbind may run only once per binding object.
 */
package com.miledex.newmall.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miledex.newmall.R;
import com.miledex.newmall.view.RoundImageView;

public class FootPrintRecyclerAdapter$StoreViewHolder_ViewBinding<T extends FootPrintRecyclerAdapter.StoreViewHolder> implements Unbinder {
   /**
    * The holder being bound. unbind sets it to null, and that null is how a second unbind is
    * detected.
    */
   protected T target;

   @UiThread
   public FootPrintRecyclerAdapter$StoreViewHolder_ViewBinding(T target, View source) {
      this.target = target;
      // Each lookup throws an exception naming the field if the id is absent from the row layout
      // or the view is not of the given class. The layout and the holder's fields must therefore
      // stay in step.
      target.imgChoice = Utils.findRequiredViewAsType(source, R.id.img_choice, "field 'imgChoice'", CheckBox.class);
      target.userHead = Utils.findRequiredViewAsType(source, R.id.user_head, "field 'userHead'", RoundImageView.class);
      target.imgLabel = Utils.findRequiredViewAsType(source, R.id.img_label, "field 'imgLabel'", ImageView.class);
      target.textName = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'textName'", TextView.class);
      target.textAddress = Utils.findRequiredViewAsType(source, R.id.text_address, "field 'textAddress'", TextView.class);
      target.txtDistance = Utils.findRequiredViewAsType(source, R.id.txt_distance, "field 'txtDistance'", TextView.class);
      target.txtComment = Utils.findRequiredViewAsType(source, R.id.txt_comment, "field 'txtComment'", TextView.class);
      target.textDescribe = Utils.findRequiredViewAsType(source, R.id.text_describe, "field 'textDescribe'", TextView.class);
      target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", LinearLayout.class);
      target.textDiscount = Utils.findRequiredViewAsType(source, R.id.text_discount, "field 'textDiscount'", TextView.class);
      target.textVoucher = Utils.findRequiredViewAsType(source, R.id.text_voucher, "field 'textVoucher'", TextView.class);
      target.txtTime = Utils.findRequiredViewAsType(source, R.id.txt_time, "field 'txtTime'", TextView.class);
      target.layoutTime = Utils.findRequiredViewAsType(source, R.id.layout_time, "field 'layoutTime'", RelativeLayout.class);
      target.layoutData = Utils.findRequiredViewAsType(source, R.id.layout_data, "field 'layoutData'", RelativeLayout.class);
      target.layoutLabel = Utils.findRequiredViewAsType(source, R.id.layout_label, "field 'layoutLabel'", RelativeLayout.class);
   }

   @Override
   @CallSuper
   public void unbind() {
      // Copies the field into a local so the null check and the clearing act on the same
      // reference.
      T target = this.target;
      if(target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         target.imgChoice = null;
         target.userHead = null;
         target.imgLabel = null;
         target.textName = null;
         target.textAddress = null;
         target.txtDistance = null;
         target.txtComment = null;
         target.textDescribe = null;
         target.layout = null;
         target.textDiscount = null;
         target.textVoucher = null;
         target.txtTime = null;
         target.layoutTime = null;
         target.layoutData = null;
         target.layoutLabel = null;
         // Cleared last, so a repeated unbind hits the IllegalStateException above instead of
         // touching the holder again.
         this.target = null;
      }
   }
}
