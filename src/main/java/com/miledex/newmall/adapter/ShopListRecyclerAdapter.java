/*
 * Reuses SearchRecyclerAdapter's rows while hiding its first position, by shifting every position
 * up by one before passing it to the parent.
 */
package com.miledex.newmall.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.miledex.newmall.entity.GoodPrice;

import java.util.List;

/**
 * 更多列表：与搜索结果的条目相同，只是没有顶部的搜索栏
 */
public class ShopListRecyclerAdapter extends SearchRecyclerAdapter {

    public ShopListRecyclerAdapter(Activity activity, List<GoodPrice> goodsLists, int type) {
        super(activity, goodsLists, type);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        super.onBindViewHolder(holder, pos + 1);
    }

    @Override
    public int getItemCount() {
        // For example, if the parent counts 6 positions, this shows 5, and position 0 here binds
        // parent position 1.
        return super.getItemCount() - 1;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position + 1);
    }
}
