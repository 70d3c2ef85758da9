/*
 * Binds a back button, a send text, a mail text, a RecyclerView and a changeMailAddress text onto
 * a ComfirmChooseActivity. Back, send and changeMailAddress get debouncing listeners that forward
 * to onViewClicked, and their views are kept so unbind can detach them before clearing the fields
 * and target.
 */
package com.miledex.newmall;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ComfirmChooseActivity_ViewBinding<T extends ComfirmChooseActivity> implements Unbinder {
    protected T target;

    /**
     * Kept only for unbind, like mSendView and mChangeMailAddressView.
     */
    private View mBackView;

    private View mSendView;

    private View mChangeMailAddressView;

    @UiThread
    public ComfirmChooseActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.back, "field 'mBack' and method 'onViewClicked'");
        target.mBack = Utils.castView(view, R.id.back, "field 'mBack'", ImageView.class);
        mBackView = view;
        // A tap arriving before the previous click has been handled is ignored, so onViewClicked
        // runs once per quick double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.send, "field 'mSend' and method 'onViewClicked'");
        target.mSend = Utils.castView(view, R.id.send, "field 'mSend'", TextView.class);
        mSendView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // mMail and mRecyclerView are display-only here: found and cast, with no listener and no
        // kept reference.
        target.mMail = Utils.findRequiredViewAsType(source, R.id.mail, "field 'mMail'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.changeMailAddress, "field 'mChangeMailAddress' and method 'onViewClicked'");
        target.mChangeMailAddress = Utils.castView(view, R.id.changeMailAddress, "field 'mChangeMailAddress'", TextView.class);
        mChangeMailAddressView = view;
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
        // Throws if unbind already ran, because target is nulled at the end of the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mBack = null;
        target.mSend = null;
        target.mMail = null;
        target.mRecyclerView = null;
        target.mChangeMailAddress = null;

        // Each listener captures target, so it is removed to stop the views from keeping the
        // activity reachable.
        mBackView.setOnClickListener(null);
        mBackView = null;
        mSendView.setOnClickListener(null);
        mSendView = null;
        mChangeMailAddressView.setOnClickListener(null);
        mChangeMailAddressView = null;

        this.target = null;
    }
}
