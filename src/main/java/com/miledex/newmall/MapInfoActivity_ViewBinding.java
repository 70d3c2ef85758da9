/*
 * Binds a search field, a shop count text, a scrolling list inside a ScrollLayout and a few
 * clickable controls onto a MapInfoActivity. The delete icon, titleLinear and back views get
 * debouncing listeners that forward to onViewClicked, and those three raw views are kept so unbind
 * can detach them before clearing all eight fields and target.
 */
package com.miledex.newmall;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miledex.newmall.scrolllayout.ScrollLayout;
import com.miledex.newmall.scrolllayout.content.ContentRecyclerView;
import com.miledex.newmall.view.NewCircleImageView;

public class MapInfoActivity_ViewBinding<T extends MapInfoActivity> implements Unbinder {
    protected T target;

    /**
     * Held only for unbind, as are mTitleLinearView and mBackView.
     */
    private View mDeleteView;

    private View mTitleLinearView;

    private View mBackView;

    @UiThread
    public MapInfoActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // Field names here have no m prefix, so the description strings quote delete, titleLinear
        // and back as they appear on the activity.
        view = Utils.findRequiredView(source, R.id.delete, "field 'delete' and method 'onViewClicked'");
        target.delete = Utils.castView(view, R.id.delete, "field 'delete'", ImageView.class);
        mDeleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // editSearch gets no listener from this binding.
        target.editSearch = Utils.findRequiredViewAsType(source, R.id.editSearch, "field 'editSearch'", EditText.class);
        target.totalShop = Utils.findRequiredViewAsType(source, R.id.totalShop, "field 'totalShop'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", ContentRecyclerView.class);
        // Each cast requires the exact custom class at that id; a plain RecyclerView at
        // recyclerView would make binding throw.
        target.scrollDownLayout = Utils.findRequiredViewAsType(source, R.id.scroll_down_layout, "field 'scrollDownLayout'", ScrollLayout.class);
        view = Utils.findRequiredView(source, R.id.titleLinear, "field 'titleLinear' and method 'onViewClicked'");
        target.titleLinear = Utils.castView(view, R.id.titleLinear, "field 'titleLinear'", LinearLayout.class);
        mTitleLinearView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
        // back is cast to NewCircleImageView rather than ImageView, so the layout must use that
        // class at R.id.back.
        target.back = Utils.castView(view, R.id.back, "field 'back'", NewCircleImageView.class);
        mBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.searchLayoutList = Utils.findRequiredViewAsType(source, R.id.search_layout_list, "field 'searchLayoutList'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Throws on a second unbind, since target is nulled below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.delete = null;
        target.editSearch = null;
        target.totalShop = null;
        target.recyclerView = null;
        target.scrollDownLayout = null;
        target.titleLinear = null;
        target.back = null;
        target.searchLayoutList = null;

        // The three listeners capture target, so they are removed to keep the views from holding
        // the activity.
        mDeleteView.setOnClickListener(null);
        mDeleteView = null;
        mTitleLinearView.setOnClickListener(null);
        mTitleLinearView = null;
        mBackView.setOnClickListener(null);
        mBackView = null;

        this.target = null;
    }
}
