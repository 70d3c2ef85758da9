/*
 * Binds the image picker screen's toolbar, action texts, list and refresh layout onto a
 * ChooseImageActivity. Four views (back, preview, select, setting) are cast, stored on target and
 * given debouncing listeners that forward to onViewClicked; the rest are only looked up and cast.
 * unbind reverses this: it nulls the fields, detaches the four listeners and releases target.
 */
package com.miledex.newmall;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ChooseImageActivity_ViewBinding<T extends ChooseImageActivity> implements Unbinder {
    protected T target;

    /**
     * These four View references exist only so unbind can detach the listeners set in the
     * constructor.
     */
    private View mBackView;

    private View mPreviewView;

    private View mSelectView;

    private View mSettingView;

    @UiThread
    public ChooseImageActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // The description string appears in the exception thrown when R.id.back is missing from
        // source, naming both the field and the handler that need it.
        view = Utils.findRequiredView(source, R.id.back, "field 'mBack' and method 'onViewClicked'");
        target.mBack = Utils.castView(view, R.id.back, "field 'mBack'", ImageView.class);
        mBackView = view;
        // Clicks arriving before the previous one is handled are dropped, so a fast double tap on
        // back runs onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.preview, "field 'mPreview' and method 'onViewClicked'");
        target.mPreview = Utils.castView(view, R.id.preview, "field 'mPreview'", TextView.class);
        mPreviewView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.select, "field 'mSelect' and method 'onViewClicked'");
        target.mSelect = Utils.castView(view, R.id.select, "field 'mSelect'", TextView.class);
        mSelectView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.setting, "field 'mSetting' and method 'onViewClicked'");
        target.mSetting = Utils.castView(view, R.id.setting, "field 'mSetting'", TextView.class);
        mSettingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        // SmartRefreshLayout is cast like any other view, so the layout must hold that class at
        // refreshLayout or binding throws.
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Guards against unbinding twice, since target is set to null at the end.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mBack = null;
        target.mTitle = null;
        target.mPreview = null;
        target.mSelect = null;
        target.mSetting = null;
        target.mRecyclerView = null;
        target.mRefreshLayout = null;
        target.mToolbar = null;

        // Listeners are removed before the references are nulled, since after nulling the views
        // could no longer be reached.
        mBackView.setOnClickListener(null);
        mBackView = null;
        mPreviewView.setOnClickListener(null);
        mPreviewView = null;
        mSelectView.setOnClickListener(null);
        mSelectView = null;
        mSettingView.setOnClickListener(null);
        mSettingView = null;

        this.target = null;
    }
}
