/*
 * Binds the search screen's title image, back layout, search box, label view, result list, search
 * list layout and refresh layout to fields on the target. Only the back layout gets a click
 * listener, which calls the target's no-argument onViewClicked(). That view is kept here so unbind
 * can remove the listener before clearing the fields and the target. A second unbind throws
 * IllegalStateException.
 */
package com.miledex.newmall;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miledex.newmall.view.LabelsView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SearchChaoShowActivity_ViewBinding<T extends SearchChaoShowActivity> implements Unbinder {
    protected T target;

    /**
     * The one clickable view, stored only so unbind can detach its listener.
     */
    private View mLayoutBackView;

    @UiThread
    public SearchChaoShowActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.mImageTitle = Utils.findRequiredViewAsType(source, R.id.imageTitle, "field 'mImageTitle'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.layout_back, "field 'mLayoutBack' and method 'onViewClicked'");
        target.mLayoutBack = Utils.castView(view, R.id.layout_back, "field 'mLayoutBack'", FrameLayout.class);
        mLayoutBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        // The remaining views get fields only; this binder attaches no listener to them.
        target.mEditSearch = Utils.findRequiredViewAsType(source, R.id.editSearch, "field 'mEditSearch'", EditText.class);
        target.mLayout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'mLayout'", RelativeLayout.class);
        target.mLabels = Utils.findRequiredViewAsType(source, R.id.labels, "field 'mLabels'", LabelsView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mSearchLayoutList = Utils.findRequiredViewAsType(source, R.id.search_layout_list, "field 'mSearchLayoutList'", RelativeLayout.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mImageTitle = null;
        target.mLayoutBack = null;
        target.mEditSearch = null;
        target.mLayout = null;
        target.mLabels = null;
        target.mRecyclerView = null;
        target.mSearchLayoutList = null;
        target.mRefreshLayout = null;

        // Detaching the listener stops the view from holding the listener, which captures target.
        mLayoutBackView.setOnClickListener(null);
        mLayoutBackView = null;

        this.target = null;
    }
}
