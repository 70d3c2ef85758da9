/*
 * Binds three views of a ChaoLiuFragment: the constructor looks them up in the source view and
 * assigns them straight to the fragment's fields, and unbind sets them back to null. The fields
 * must stay accessible from this package for the direct assignment to compile.
 */
package com.miledex.newmall.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miledex.newmall.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ChaoLiuFragment_ViewBinding<T extends ChaoLiuFragment> implements Unbinder {
    protected T target;

    @UiThread
    public ChaoLiuFragment_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type, and the
        // quoted text names the field in that error.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.mNoData = Utils.findRequiredViewAsType(source, R.id.noData, "field 'mNoData'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Unbinding twice throws, so callers must call unbind exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mRecyclerView = null;
        target.mRefreshLayout = null;
        target.mNoData = null;

        // Dropping the reference marks the binding as cleared and stops it from holding the
        // fragment.
        this.target = null;
    }
}
