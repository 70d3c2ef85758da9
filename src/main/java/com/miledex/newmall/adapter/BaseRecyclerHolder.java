/*
 * RecyclerView holder that finds child views by id once and caches them, with chainable helpers
 * that set text or load an image by URL through Glide.
 */
package com.miledex.newmall.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.miledex.newmall.R;

/**
 * 通用 RecyclerView 的 ViewHolder，缓存条目中的控件
 */
public class BaseRecyclerHolder extends RecyclerView.ViewHolder {
    /**
     * Cache from view id to child view, filled lazily by getView.
     */
    private final SparseArray<View> views = new SparseArray<>();

    public BaseRecyclerHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public BaseRecyclerHolder setText(int viewId, String text) {
        TextView textView = getView(viewId);
        textView.setText(text);
        return this;
    }

    public BaseRecyclerHolder setImageByUrl(int viewId, String url) {
        ImageView imageView = getView(viewId);
        // The same no_property image serves as placeholder and as error image.
        Glide.with(itemView.getContext()).load(url).placeholder(R.mipmap.no_property).error(R.mipmap.no_property).into(imageView);
        return this;
    }
}
