/*
 * ListView adapter for a dialog's shop list. Each row shows a GoodPrice's name and its circle
 * value in two text views. The backing list starts empty and is owned by the adapter.
 */
package com.miledex.newmall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.miledex.newmall.R;
import com.miledex.newmall.entity.GoodPrice;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页“立即前往”对话框中的店铺列表
 */
public class GoToShopAdapter extends BaseAdapter {
    private Context context;
    private List<GoodPrice> mShopLists = new ArrayList<>();

    public GoToShopAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return mShopLists.size();
    }

    @Override
    public Object getItem(int position) {
        return mShopLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertview, ViewGroup parent) {
        ViewHolder holder;
        // On first use, a row inflates good_store_item and caches its two TextViews in a
        // ViewHolder stored as the view's tag. Recycled rows read that tag back and skip
        // findViewById.
        if (convertview == null) {
            holder = new ViewHolder();
            convertview = LayoutInflater.from(context).inflate(R.layout.good_store_item, null);
            holder.text_name = (TextView) convertview.findViewById(R.id.text_name);
            holder.text_address = (TextView) convertview.findViewById(R.id.text_address);
            convertview.setTag(holder);
        } else {
            holder = (ViewHolder) convertview.getTag();
        }
        // Both texts are set on every call because a recycled row still shows the previous shop's
        // values.
        holder.text_name.setText(mShopLists.get(position).getName());
        holder.text_address.setText(mShopLists.get(position).getCircle());
        return convertview;
    }

    class ViewHolder {
        TextView text_name, text_address;
    }
}
