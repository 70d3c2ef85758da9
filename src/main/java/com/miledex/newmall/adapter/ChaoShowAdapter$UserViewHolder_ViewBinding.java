/*
 * Binds a UserViewHolder's nine view fields, from the header image and VIP icon to the card
 * container, to views found by id in a row, and unbind sets them back to null. The binding keeps
 * the holder in target until unbind, so the fields are usable only between construction and that
 * call.
 */
package com.miledex.newmall.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miledex.newmall.R;
import com.miledex.newmall.view.NewCircleImageView;
import com.miledex.newmall.view.UpRoundImageView;

public class ChaoShowAdapter$UserViewHolder_ViewBinding<T extends ChaoShowAdapter.UserViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public ChaoShowAdapter$UserViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType fails at once with the quoted field name if a view is missing or
        // has another type, so the layout must contain all nine ids.
        target.mUserImg = Utils.findRequiredViewAsType(source, R.id.user_img, "field 'mUserImg'", UpRoundImageView.class);
        target.mMark = Utils.findRequiredViewAsType(source, R.id.mark, "field 'mMark'", TextView.class);
        target.mUserTitle = Utils.findRequiredViewAsType(source, R.id.user_title, "field 'mUserTitle'", TextView.class);
        target.mUserHeader = Utils.findRequiredViewAsType(source, R.id.user_header, "field 'mUserHeader'", NewCircleImageView.class);
        target.mVipIcon = Utils.findRequiredViewAsType(source, R.id.vipIcon, "field 'mVipIcon'", ImageView.class);
        target.mUserHeadRelative = Utils.findRequiredViewAsType(source, R.id.userHeadRelative, "field 'mUserHeadRelative'", RelativeLayout.class);
        target.mUserNickName = Utils.findRequiredViewAsType(source, R.id.user_nickName, "field 'mUserNickName'", TextView.class);
        target.mUserLoves = Utils.findRequiredViewAsType(source, R.id.user_Loves, "field 'mUserLoves'", TextView.class);
        target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", CardView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A cleared target means unbind already ran; a second call is treated as an error rather
        // than ignored.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mUserImg = null;
        target.mMark = null;
        target.mUserTitle = null;
        target.mUserHeader = null;
        target.mVipIcon = null;
        target.mUserHeadRelative = null;
        target.mUserNickName = null;
        target.mUserLoves = null;
        target.mContainer = null;

        this.target = null;
    }
}
