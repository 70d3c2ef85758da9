/*
 * Binds the photo-authentication screen's phone and name inputs, submit button, two agreement
 * texts and agreement layout to fields on the target. Taps on the submit button and on both
 * agreement texts go to the target's onViewClicked(View), which must tell them apart by the view
 * passed in. Each clickable view is also stored here so unbind can detach its listener before
 * clearing the fields. unbind may run only once.
 */
package com.miledex.newmall;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PhotoAuthentication_ViewBinding<T extends PhotoAuthentication> implements Unbinder {
    protected T target;

    /**
     * These three fields keep the clickable views for unbind; the input fields and mLayoutAgree
     * have no listener and so no entry here.
     */
    private View mBtnSubmitView;

    private View mTextAgreeView;

    private View mClickAgreeView;

    @UiThread
    public PhotoAuthentication_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.mPhone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'mPhone'", EditText.class);
        target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btnSubmit, "field 'mBtnSubmit' and method 'onViewClicked'");
        target.mBtnSubmit = Utils.castView(view, R.id.btnSubmit, "field 'mBtnSubmit'", Button.class);
        mBtnSubmitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.text_agree, "field 'mTextAgree' and method 'onViewClicked'");
        target.mTextAgree = Utils.castView(view, R.id.text_agree, "field 'mTextAgree'", TextView.class);
        mTextAgreeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.click_agree, "field 'mClickAgree' and method 'onViewClicked'");
        target.mClickAgree = Utils.castView(view, R.id.click_agree, "field 'mClickAgree'", TextView.class);
        mClickAgreeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // mLayoutAgree is looked up last and gets no listener, though the two agreement texts
        // above do.
        target.mLayoutAgree = Utils.findRequiredViewAsType(source, R.id.layout_agree, "field 'mLayoutAgree'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mPhone = null;
        target.mName = null;
        target.mBtnSubmit = null;
        target.mTextAgree = null;
        target.mClickAgree = null;
        target.mLayoutAgree = null;

        // Listeners are removed before the stored views are dropped, so no view still points at a
        // listener holding target.
        mBtnSubmitView.setOnClickListener(null);
        mBtnSubmitView = null;
        mTextAgreeView.setOnClickListener(null);
        mTextAgreeView = null;
        mClickAgreeView.setOnClickListener(null);
        mClickAgreeView = null;

        this.target = null;
    }
}
