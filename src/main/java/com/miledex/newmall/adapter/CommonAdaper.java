/*
 * Generic ListView adapter over a caller-supplied list. getView gets a reusable row through
 * ViewHolder.get, then hands that row and the item to the subclass's convert. convert must fill
 * every view in the row, because a reused row still shows the previous item's values.
 */
package com.miledex.newmall.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 通用 ListView 适配器：子类只需实现 convert
 */
public abstract class CommonAdaper<T> extends BaseAdapter {
    protected Context context;
    protected List<T> list;
    private int layoutId;

    public CommonAdaper(Context context, List<T> list, int layoutId) {
        this.context = context;
        this.list = list;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the ListView never asks getItem for one.
        return list == null ? 0 : list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(context, convertView, parent, layoutId, position);
        convert(holder, getItem(position), position);
        return holder.getConvertView();
    }

    public abstract void convert(ViewHolder holder, T item, int position);
}
