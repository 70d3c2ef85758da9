/*
 * Fills a list view with GoodPrice entries using one of two row layouts chosen by the adapter-wide
 * type: types 0, 2 and 3 inflate good_price_item and bind a ViewHolder, while types 1 and 4
 * inflate good_store_item and bind a ViewStoreHolder. getView first creates the holder or recovers
 * it from the recycled view's tag. A second switch on the same type then fills the fields, loads
 * the image through Glide and attaches a click listener. Each click records the entry through the
 * application's database manager with the current time, then opens a detail screen.
 * notifyDataChange swaps both the list and the type together, so every row is rebound under the
 * new rules.
 */
package com.miledex.newmall.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.miledex.newmall.GoodsDetailActivity;
import com.miledex.newmall.R;
import com.miledex.newmall.ShopDetailActivity;
import com.miledex.newmall.entity.GoodPrice;
import com.miledex.newmall.system.MyApplication;
import com.miledex.newmall.view.RoundImageView;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GoodPriceAdapter extends BaseAdapter {
    private Activity activity;
    private List<GoodPrice> mGoodsLists;
    /**
     * Hold the holder of the row most recently handled by getView; they are overwritten on every
     * call, so they only mean something inside that call.
     */
    private ViewHolder holder = null;
    private ViewStoreHolder storeHolder = null;
    /**
     * Chooses both the layout and the binding rules for every row at once; getView has branches
     * for the values 0 to 4.
     */
    private int type;

    public GoodPriceAdapter(Activity activity, int type, List<GoodPrice> goodslist) {
        this.activity = activity;
        this.type = type;
        this.mGoodsLists = goodslist;
    }

    @Override
    public int getCount() {
        return mGoodsLists.size();
    }

    @Override
    public Object getItem(int position) {
        return mGoodsLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Maps the adapter-wide type to a recycler view type: 1 for the store layout (types 1 and 4)
     * and 0 for the goods layout. A recycled view handed back to getView therefore carries the
     * holder class that the current type casts its tag to, even after notifyDataChange switches
     * between the two layouts.
     */
    @Override
    public int getItemViewType(int position) {
        return type == 1 || type == 4 ? 1 : 0;
    }

    /**
     * Two layouts exist, matching the two values getItemViewType can return.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(final int position, View convertview, ViewGroup parent) {

        // A fresh row inflates the layout for the current type, looks up its child views once and
        // stores the holder as the view's tag for later reuse.
        if (convertview == null) {

            switch (type) {
                case 0:
                case 2:
                case 3:
                    holder = new ViewHolder();
                    convertview = LayoutInflater.from(activity).inflate(R.layout.good_price_item, null);
                    holder.text_name = (TextView) convertview.findViewById(R.id.text_name);
                    holder.text_new_price = (TextView) convertview.findViewById(R.id.text_new_price);
                    holder.layout_data = (RelativeLayout) convertview.findViewById(R.id.layout_data);
                    holder.text_old_price = (TextView) convertview.findViewById(R.id.text_old_price);
                    holder.text_store = (TextView) convertview.findViewById(R.id.text_store);
                    holder.user_head = (RoundImageView) convertview.findViewById(R.id.user_head);
                    convertview.setTag(holder);
                    break;
                case 1:
                case 4:
                    storeHolder = new ViewStoreHolder();
                    convertview = LayoutInflater.from(activity).inflate(R.layout.good_store_item, null);
                    storeHolder.text_name = (TextView) convertview.findViewById(R.id.text_name);
                    storeHolder.text_address = (TextView) convertview.findViewById(R.id.text_address);
                    storeHolder.layout_data = (RelativeLayout) convertview.findViewById(R.id.layout_data);
                    storeHolder.text_describe = (TextView) convertview.findViewById(R.id.text_describe);
                    storeHolder.text_discount = (TextView) convertview.findViewById(R.id.text_discount);
                    storeHolder.text_voucher = (TextView) convertview.findViewById(R.id.text_voucher);
                    storeHolder.user_head = (RoundImageView) convertview.findViewById(R.id.user_head);
                    convertview.setTag(storeHolder);
                    break;
            }
        } else {
            // A recycled row already carries a holder in its tag; the cast matches because
            // getItemViewType keeps goods views and store views apart.
            switch (type) {
                case 0:
                case 2:
                case 3:
                    holder = (ViewHolder) convertview.getTag();
                    break;
                case 1:
                case 4:
                    storeHolder = (ViewStoreHolder) convertview.getTag();
                    break;
            }
        }
        switch (type) {
            case 0:
                // Both price views are made visible again first, because an earlier bind of this
                // recycled row may have hidden one of them.
                holder.text_new_price.setVisibility(View.VISIBLE);
                holder.text_old_price.setVisibility(View.VISIBLE);
                // The image path from getImgIn is appended to a fixed static host, and no_property
                // is shown both while loading and on failure.
                Glide.with(activity)
                        .load("http://static.mall-cdn.example/" + mGoodsLists.get(position).getImgIn())
                        .asBitmap()
                        .placeholder(R.mipmap.no_property)
                        .error(R.mipmap.no_property)
                        .into(holder.user_head);
                holder.text_name.setText(mGoodsLists.get(position).getName());
                holder.text_new_price.setTextColor(activity.getResources().getColor(R.color.yellow));
                holder.text_new_price.setTextSize(16);
                // Price rules for type 0: a numeric discount such as "39.9" with price "59" shows
                // "¥39.9" and "原价59". A non-numeric discount is shown as it stands and the old
                // price is hidden. A null discount blanks the new price and hides the old one.
                if (mGoodsLists.get(position).getDiscount() != null) {
                    if (isNumeric(mGoodsLists.get(position).getDiscount())) {
                        holder.text_old_price.setVisibility(View.VISIBLE);
                        holder.text_new_price.setText("¥" + mGoodsLists.get(position).getDiscount());
                        holder.text_old_price.setText("原价" + mGoodsLists.get(position).getPrice());
                    } else {
                        holder.text_new_price.setText(mGoodsLists.get(position).getDiscount());
                        holder.text_old_price.setVisibility(View.GONE);
                    }
                } else {
                    holder.text_new_price.setText("");
                    holder.text_old_price.setVisibility(View.GONE);
                }
                // The time is appended after a "|" only when it is non-null and non-empty;
                // otherwise only the merchant name is shown.
                if (mGoodsLists.get(position).getTime() != null && mGoodsLists.get(position).getTime().length() > 0) {
                    holder.text_store.setText(mGoodsLists.get(position).getMerchantsName() + "|" + mGoodsLists.get(position).getTime());
                } else {
                    holder.text_store.setText(mGoodsLists.get(position).getMerchantsName());
                }
                // The listener captures position and reads the entry from mGoodsLists at click
                // time, so it uses whatever list the field holds at that moment.
                holder.layout_data.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The entry is recorded with the current time in milliseconds, as a
                        // string, before the goods detail screen opens with type "2", the link and
                        // the entry id as fkId.
                        MyApplication.getDbManager().insertCollect(mGoodsLists.get(position), String.valueOf(System.currentTimeMillis()));
                        activity.startActivity(new Intent(activity, GoodsDetailActivity.class).putExtra("type", "2").putExtra("link", mGoodsLists.get(position).getLink()).putExtra("fkId", mGoodsLists.get(position).getId()));
                    }
                });
                break;
            case 1:
                Glide.with(activity)
                        .load("http://static.mall-cdn.example/" + mGoodsLists.get(position).getImgIn())
                        .asBitmap()
                        .placeholder(R.mipmap.no_property)
                        .error(R.mipmap.no_property)
                        .into(storeHolder.user_head);
                storeHolder.text_name.setText(mGoodsLists.get(position).getName());
                storeHolder.text_address.setText(mGoodsLists.get(position).getCircle());
                storeHolder.text_describe.setText(mGoodsLists.get(position).getInfo());
                storeHolder.layout_data.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MyApplication.getDbManager().insertCollect(mGoodsLists.get(position), String.valueOf(System.currentTimeMillis()));
                        // Store rows open ShopDetailActivity and also pass the merchant id as
                        // mchId.
                        activity.startActivity(new Intent(activity, ShopDetailActivity.class).putExtra("type", "2").putExtra("mchId", mGoodsLists.get(position).getMerchantsId()).putExtra("link", mGoodsLists.get(position).getLink()).putExtra("fkId", mGoodsLists.get(position).getId()));
                    }
                });
                // Each payment note view is hidden when its text is empty and shown otherwise, so
                // a recycled row does not keep the note of an earlier entry.
                if (mGoodsLists.get(position).getZfbInfo().isEmpty()) {
                    storeHolder.text_discount.setVisibility(View.GONE);
                } else {
                    storeHolder.text_discount.setVisibility(View.VISIBLE);
                    storeHolder.text_discount.setText(mGoodsLists.get(position).getZfbInfo());
                }
                if (mGoodsLists.get(position).getWxInfo().isEmpty()) {
                    storeHolder.text_voucher.setVisibility(View.GONE);
                } else {
                    storeHolder.text_voucher.setVisibility(View.VISIBLE);
                    storeHolder.text_voucher.setText(mGoodsLists.get(position).getWxInfo());
                }
                break;
            case 2:
                holder.text_new_price.setVisibility(View.VISIBLE);
                holder.text_old_price.setVisibility(View.VISIBLE);
                Glide.with(activity)
                        .load("http://static.mall-cdn.example/" + mGoodsLists.get(position).getImgIn())
                        .asBitmap()
                        .placeholder(R.mipmap.no_property)
                        .error(R.mipmap.no_property)
                        .into(holder.user_head);
                // Type 2 appends the brand, not the time, after the merchant name when the brand
                // is non-empty.
                if (mGoodsLists.get(position).getBrand() != null && mGoodsLists.get(position).getBrand().length() > 0) {
                    holder.text_store.setText(mGoodsLists.get(position).getMerchantsName() + "|" + mGoodsLists.get(position).getBrand());
                } else {
                    holder.text_store.setText(mGoodsLists.get(position).getMerchantsName());
                }
                // A discount counts only when it is numeric and not "0". For discount "0" and
                // price "25", the new price shows "¥25" and the old price is hidden. When the
                // price is "" or "0", both price views are hidden.
                if (mGoodsLists.get(position).getDiscount() != null) {
                    if (isNumeric(mGoodsLists.get(position).getDiscount()) && !mGoodsLists.get(position).getDiscount().equals("0")) {
                        holder.text_new_price.setTextColor(activity.getResources().getColor(R.color.yellow));
                        holder.text_old_price.setVisibility(View.VISIBLE);
                        holder.text_new_price.setText("¥" + mGoodsLists.get(position).getDiscount());
                        holder.text_old_price.setText("原价" + mGoodsLists.get(position).getPrice());
                        holder.text_new_price.setTextSize(16);
                    } else {
                        if (!mGoodsLists.get(position).getPrice().equals("") && !mGoodsLists.get(position).getPrice().equals("0")) {
                            holder.text_new_price.setText("¥" + mGoodsLists.get(position).getPrice());
                            holder.text_new_price.setTextColor(activity.getResources().getColor(R.color.yellow));
                            holder.text_new_price.setTextSize(16);
                            holder.text_new_price.setVisibility(View.VISIBLE);
                            holder.text_old_price.setVisibility(View.GONE);
                        } else {
                            holder.text_new_price.setVisibility(View.GONE);
                            holder.text_old_price.setVisibility(View.GONE);
                        }
                    }
                }
                holder.text_name.setText(mGoodsLists.get(position).getName());
                holder.layout_data.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MyApplication.getDbManager().insertCollect(mGoodsLists.get(position), String.valueOf(System.currentTimeMillis()));
                        activity.startActivity(new Intent(activity, GoodsDetailActivity.class).putExtra("type", "2").putExtra("link", mGoodsLists.get(position).getLink()).putExtra("fkId", mGoodsLists.get(position).getId()));
                    }
                });
                break;
            case 3:
                Glide.with(activity)
                        .load("http://static.mall-cdn.example/" + mGoodsLists.get(position).getImgIn())
                        .asBitmap()
                        .placeholder(R.mipmap.no_property)
                        .error(R.mipmap.no_property)
                        .into(holder.user_head);
                // Type 3 shows no prices. The store line carries the entry's info instead, limited
                // to two lines and ellipsized at the end, and the name is also limited to two
                // lines.
                holder.text_old_price.setVisibility(View.GONE);
                holder.text_new_price.setVisibility(View.GONE);
                holder.text_store.setMaxLines(2);
                holder.text_name.setMaxLines(2);
                holder.text_store.setEllipsize(TextUtils.TruncateAt.END);
                holder.text_store.setText(mGoodsLists.get(position).getInfo());
                holder.text_name.setText(mGoodsLists.get(position).getName());
                holder.layout_data.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MyApplication.getDbManager().insertCollect(mGoodsLists.get(position), String.valueOf(System.currentTimeMillis()));
                        activity.startActivity(new Intent(activity, GoodsDetailActivity.class).putExtra("type", "2").putExtra("link", mGoodsLists.get(position).getLink()).putExtra("fkId", mGoodsLists.get(position).getId()));
                    }
                });
                break;
            case 4:
                // Type 4 reuses the store layout but colours both notes red and puts the alipay
                // and weixin icons to their left; the note texts are set directly, without
                // changing their visibility.
                storeHolder.text_discount.setTextColor(activity.getResources().getColor(R.color.red_color));
                storeHolder.text_voucher.setTextColor(activity.getResources().getColor(R.color.red_color));
                storeHolder.text_discount.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.baihuo_alipay, 0, 0, 0);
                storeHolder.text_voucher.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.baihuo_weixin, 0, 0, 0);
                Glide.with(activity)
                        .load("http://static.mall-cdn.example/" + mGoodsLists.get(position).getImgIn())
                        .asBitmap()
                        .placeholder(R.mipmap.no_property)
                        .error(R.mipmap.no_property)
                        .into(storeHolder.user_head);
                storeHolder.text_name.setText(mGoodsLists.get(position).getName());
                storeHolder.text_address.setText(mGoodsLists.get(position).getCircle());
                storeHolder.text_describe.setText(mGoodsLists.get(position).getInfo());
                storeHolder.text_discount.setText(mGoodsLists.get(position).getZfbInfo());
                storeHolder.text_voucher.setText(mGoodsLists.get(position).getWxInfo());
                // Unlike type 1, a type 4 row opens the goods detail screen rather than the shop
                // screen and passes no merchant id.
                storeHolder.layout_data.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MyApplication.getDbManager().insertCollect(mGoodsLists.get(position), String.valueOf(System.currentTimeMillis()));
                        activity.startActivity(new Intent(activity, GoodsDetailActivity.class).putExtra("type", "2").putExtra("link", mGoodsLists.get(position).getLink()).putExtra("fkId", mGoodsLists.get(position).getId()));
                    }
                });
                break;
        }
        return convertview;
    }

    /**
     * Replaces the backing list and the layout type together, then asks the view to rebind every
     * visible row. Because the type applies to all rows, changing it switches the whole list
     * between the goods and store layouts.
     */
    public void notifyDataChange(List<GoodPrice> mGoodslist, int type) {
        this.mGoodsLists = mGoodslist;
        this.type = type;
        this.notifyDataSetChanged();
    }

    /**
     * Caches the child views of a good_price_item row so findViewById runs only when the row is
     * first inflated.
     */
    class ViewHolder {
        RoundImageView user_head;
        TextView text_name;
        TextView text_new_price;
        TextView text_old_price;
        TextView text_store;
        RelativeLayout layout_data;
    }

    /**
     * Cached child views of a good_store_item row, used for types 1 and 4.
     */
    class ViewStoreHolder {
        RoundImageView user_head;
        TextView text_name;
        TextView text_address;
        TextView text_describe;
        TextView text_discount;
        TextView text_voucher;
        RelativeLayout layout_data;
    }

    /**
     * Accepts an optional leading minus, one or more digits and an optional fraction with at least
     * one digit. "12", "-3" and "12.50" match, while "12.", ".5", "1,000" and strings with spaces
     * do not. Null and empty strings return false before any pattern is compiled.
     */
    private boolean isNumeric(String str) {
        if (str != null && str.length() > 0) {
            Pattern pattern = Pattern.compile("-?[0-9]+(\\.[0-9]+)?");
            Matcher isNum = pattern.matcher(str);
            return isNum.matches();
        }
        return false;
    }
}
