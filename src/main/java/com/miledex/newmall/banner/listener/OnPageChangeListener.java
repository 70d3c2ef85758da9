/*
 * Mixes RecyclerView scroll callbacks with a page-selected notification that carries the index of
 * the page just selected.
 */
package com.miledex.newmall.banner.listener;

import android.support.v7.widget.RecyclerView;

/**
 * 监听页卡切换
 */
public interface OnPageChangeListener {

    public void onScrolled(RecyclerView recyclerView, int dx, int dy);

    public void onScrollStateChanged(RecyclerView recyclerView, int newState);

    public void onPageSelected(int position);
}
