/*
 * Binds the settings screen's nickname and password entries and the quit layout to fields on the
 * target, and routes taps on all three to its onViewClicked(View), which must tell them apart by
 * the passed view. The clickable views are kept here so unbind can detach their listeners. unbind
 * also nulls the target's fields and the target, so calling it twice throws.
 */
package com.miledex.newmall;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SettingActivity_ViewBinding<T extends SettingActivity> implements Unbinder {
    protected T target;

    /**
     * Stored clickable views, one per bound field, used only by unbind.
     */
    private View mChangeNickNameView;

    private View mChangePassWordView;

    private View mLayoutQuitView;

    @UiThread
    public SettingActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent, naming the field and method from the
        // description string.
        view = Utils.findRequiredView(source, R.id.changeNickName, "field 'changeNickName' and method 'onViewClicked'");
        target.changeNickName = Utils.castView(view, R.id.changeNickName, "field 'changeNickName'", TextView.class);
        mChangeNickNameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.changePassWord, "field 'changePassWord' and method 'onViewClicked'");
        target.changePassWord = Utils.castView(view, R.id.changePassWord, "field 'changePassWord'", TextView.class);
        mChangePassWordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_quit, "field 'layoutQuit' and method 'onViewClicked'");
        target.layoutQuit = Utils.castView(view, R.id.layout_quit, "field 'layoutQuit'", RelativeLayout.class);
        mLayoutQuitView = view;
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
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.changeNickName = null;
        target.changePassWord = null;
        target.layoutQuit = null;

        // Each listener is removed before its stored view is cleared, so the view keeps no
        // reference to target through the listener.
        mChangeNickNameView.setOnClickListener(null);
        mChangeNickNameView = null;
        mChangePassWordView.setOnClickListener(null);
        mChangePassWordView = null;
        mLayoutQuitView.setOnClickListener(null);
        mLayoutQuitView = null;

        this.target = null;
    }
}
