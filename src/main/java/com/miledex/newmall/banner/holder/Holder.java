/*
 * Base for one banner page: holds the page's view and fills it through updateUI.
 */
package com.miledex.newmall.banner.holder;

import android.view.View;

/**
 * 轮播图的一页
 */
public abstract class Holder<T> {
    public final View itemView;

    public Holder(View itemView) {
        this.itemView = itemView;
        // Runs before the subclass constructor body, so fields the subclass sets there are still
        // unset during initView.
        initView(itemView);
    }

    protected abstract void initView(View itemView);

    public abstract void updateUI(T data);
}
