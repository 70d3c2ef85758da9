/*
 * Reuse helper for ListView rows. A new row is inflated once and the holder is stored as its tag,
 * so later calls recover the holder from a recycled view.
 */
package com.miledex.newmall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 通用 ListView 的 ViewHolder，复用 convertView
 */
public class ViewHolder {
    private final View convertView;

    private ViewHolder(Context context, ViewGroup parent, int layoutId) {
        // Inflated with the parent so it gets layout params, but not attached; the ListView adds
        // it itself.
        convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        convertView.setTag(this);
    }

    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId);
        }
        // A recycled view must come from this class; otherwise its tag is not a ViewHolder and the
        // cast fails.
        return (ViewHolder) convertView.getTag();
    }

    public View getConvertView() {
        return convertView;
    }
}
