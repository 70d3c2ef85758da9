/*
 * Feeds a ListView of mixed discovery entries from a list of DiscoverBean, choosing a row layout
 * from each bean's numeric type string. Type 0 rows use the store layout and show distance, area
 * and description. Types 1, 2 and 3 share the price layout but fill it differently: a computed
 * original price, a fixed VIP line in red, or a two-line summary with both prices hidden. getView
 * first inflates or recycles a row and records its holder in a field, then binds data through that
 * holder, loading each image with Glide from a fixed base address plus the bean's image path.
 */
package com.miledex.newmall.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.miledex.newmall.R;
import com.miledex.newmall.entity.DiscoverBean;
import com.miledex.newmall.view.RoundImageView;

import java.math.BigDecimal;
import java.util.List;

public class DiscoveryAdapter extends BaseAdapter {
    private Activity activity;
    /**
     * The same list object the caller passed in; notifyDataChange clears and refills it in place,
     * so the caller's reference sees every change.
     */
    private List<DiscoverBean> mGoodsList;
    /**
     * Set by each getView call to the holder of the row being built or recycled, then read by the
     * binding step of that same call; it carries no meaning between calls.
     */
    private ViewHolder holder = null;
    private ViewStoreHolder storeHolder = null;
    private int type;
    public DiscoveryAdapter(Activity activity, List<DiscoverBean> goodLists){
        this.activity = activity;
        this.mGoodsList = goodLists;

    }

    @Override
    public int getCount() {
        return mGoodsList.size();
    }

    @Override
    public int getViewTypeCount() {
        // ListView keeps a separate recycle pool per view type, so every value getItemViewType
        // returns must lie in 0..3, matching the bean types handled in getView.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is parsed straight from the bean's type string, so it must be a number
        // from 0 to 3; a non-numeric string throws NumberFormatException. With an empty list it
        // returns 1 without reading the list.
        return mGoodsList.size() <= 0 ? 1 : Integer.parseInt(mGoodsList.get(position).getType());
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the bean, so callers that need the data must index the
        // list they supplied.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertview, ViewGroup parent) {
        int type = getItemViewType(position);
        // A null convertview means no recycled row of this type is available, so the layout is
        // inflated and its child views are cached in a new holder stored as the view's tag.
        // ListView only hands back views of the same type, so the tag cast in the else branch gets
        // the matching holder class.
        if (convertview == null ){
            if (type == 1 || type == 2 || type == 3){
                holder = new ViewHolder();
                // Types 1 to 3 share one layout; their differences are applied only in the binding
                // step below.
                convertview = LayoutInflater.from(activity).inflate(R.layout.good_price_item, null);
                holder.text_name = (TextView)convertview.findViewById(R.id.text_name);
                holder.text_new_price = (TextView)convertview.findViewById(R.id.text_new_price);
                holder.layout_data = (RelativeLayout)convertview.findViewById(R.id.layout_data);
                holder.text_old_price = (TextView)convertview.findViewById(R.id.text_old_price);
                holder.text_store = (TextView)convertview.findViewById(R.id.text_store);
                holder.user_head = (RoundImageView)convertview.findViewById(R.id.user_head);
                holder.layout_label = (RelativeLayout)convertview.findViewById(R.id.layout_label);
                holder.txt_comment = (TextView)convertview.findViewById(R.id.txt_comment);
                holder.img_label = (ImageView)convertview.findViewById(R.id.img_label);
                holder.txt_distance = (TextView)convertview.findViewById(R.id.txt_distance);
                convertview.setTag(holder);
            }else if (type == 0){
                storeHolder = new ViewStoreHolder();
                convertview = LayoutInflater.from(activity).inflate(R.layout.good_store_item, null);
                storeHolder.text_name = (TextView)convertview.findViewById(R.id.text_name);
                storeHolder.text_address = (TextView)convertview.findViewById(R.id.text_address);
                storeHolder.layout_data = (RelativeLayout)convertview.findViewById(R.id.layout_data);
                storeHolder.text_describe = (TextView)convertview.findViewById(R.id.text_describe);
                storeHolder.text_discount = (TextView)convertview.findViewById(R.id.text_discount);
                storeHolder.text_voucher = (TextView)convertview.findViewById(R.id.text_voucher);
                storeHolder.user_head = (RoundImageView)convertview.findViewById(R.id.user_head);
                storeHolder.layout_label = (RelativeLayout)convertview.findViewById(R.id.layout_label);
                storeHolder.txt_comment = (TextView)convertview.findViewById(R.id.txt_comment);
                storeHolder.img_label = (ImageView)convertview.findViewById(R.id.img_label);
                storeHolder.txt_distance = (TextView)convertview.findViewById(R.id.txt_distance);
                convertview.setTag(storeHolder);
            }
        }else {
            if (type == 1 || type == 2 || type == 3){
                holder = (ViewHolder)convertview.getTag();
            }else if (type == 0){
                storeHolder = (ViewStoreHolder)convertview.getTag();
            }
        }
        // Binding step: each branch works through the holder chosen above and sets the fields it
        // shows, because a recycled row still carries the values of the item it showed before.
        if (type == 0){
            Glide.with(activity)
                    .load("http://static.example/"+mGoodsList.get(position).getImgIn())
                    .asBitmap()
                    .placeholder(R.mipmap.no_property)
                    .error(R.mipmap.no_property)
                    .into(storeHolder.user_head);
            // Store rows show the label row and the distance text but hide the comment view.
            storeHolder.layout_label.setVisibility(View.VISIBLE);
            storeHolder.txt_comment.setVisibility(View.GONE);
            storeHolder.txt_distance.setVisibility(View.VISIBLE);
            storeHolder.txt_distance.setText(mGoodsList.get(position).getLen());
            storeHolder.text_name.setText(mGoodsList.get(position).getName());
            storeHolder.text_address.setText(mGoodsList.get(position).getCircle());
            storeHolder.text_describe.setText(mGoodsList.get(position).getInfo());
        }else if (type == 1){
            holder.layout_label.setVisibility(View.VISIBLE);
            holder.txt_comment.setVisibility(View.VISIBLE);
            holder.txt_distance.setVisibility(View.GONE);
            Glide.with(activity)
                    .load("http://static.example/"+mGoodsList.get(position).getImgIn())
                    .asBitmap()
                    .placeholder(R.mipmap.no_property)
                    .error(R.mipmap.no_property)
                    .into(holder.user_head);
            holder.text_name.setText(mGoodsList.get(position).getBrand());//商品名称
            holder.text_new_price.setText("\u00A5" +mGoodsList.get(position).getPrice());//最终价格
            // The original price is price plus discount, each parsed from its string as a
            // BigDecimal and rounded half-up to two places. For example, price "19.9" and discount
            // "5" give 24.90, shown after the currency sign and the original-price label. A
            // non-numeric string throws NumberFormatException.
            holder.text_old_price.setText("\u00A5"+"原价"+new BigDecimal(mGoodsList.get(position).getPrice()).add(new BigDecimal(mGoodsList.get(position).getDiscount())).setScale(2, BigDecimal.ROUND_HALF_UP));
            holder.text_store.setText(mGoodsList.get(position).getMerchantsName());//所属品牌
        }else if (type == 2 ){
            holder.layout_label.setVisibility(View.VISIBLE);
            holder.txt_comment.setVisibility(View.VISIBLE);
            holder.txt_distance.setVisibility(View.GONE);
            Glide.with(activity)
                    .load("http://static.example/"+mGoodsList.get(position).getImgIn())
                    .asBitmap()
                    .placeholder(R.mipmap.no_property)
                    .error(R.mipmap.no_property)
                    .into(holder.user_head);
            holder.text_store.setText(mGoodsList.get(position).getTag());
            // Type 2 colors the old-price line red and fills it with fixed VIP text instead of a
            // computed price.
            holder.text_old_price.setTextColor(activity.getResources().getColor(R.color.red_color));
            holder.text_old_price.setText("VIP会员享受9.5折优惠");
            holder.text_new_price.setText("\u00A5" +mGoodsList.get(position).getPrice());
            holder.text_name.setText(mGoodsList.get(position).getName());
        }else if (type == 3){
            holder.layout_label.setVisibility(View.VISIBLE);
            holder.txt_comment.setVisibility(View.VISIBLE);
            holder.txt_distance.setVisibility(View.GONE);
            // Type 3 hides both price lines and lets the store line show up to two lines of the
            // bean's info, cut with an ellipsis at the end.
            holder.text_old_price.setVisibility(View.GONE);
            holder.text_new_price.setVisibility(View.GONE);
            Glide.with(activity)
                    .load("http://static.example/"+mGoodsList.get(position).getImgIn())
                    .asBitmap()
                    .placeholder(R.mipmap.no_property)
                    .error(R.mipmap.no_property)
                    .into(holder.user_head);
            holder.text_store.setMaxLines(2);
            holder.text_store.setEllipsize(TextUtils.TruncateAt.END);
            holder.text_store.setText(mGoodsList.get(position).getInfo());
            holder.text_name.setText(mGoodsList.get(position).getName());//文章标题
        }

        return convertview;
    }

    public void notifyDataChange(List<DiscoverBean> discoverlists){
        // Clearing before adding keeps no old items; notifyDataSetChanged then makes the ListView
        // ask for the count and the rows again.
        mGoodsList.clear();
        mGoodsList.addAll(discoverlists);
        notifyDataSetChanged();
    }

    class ViewHolder {
        RoundImageView user_head;
        TextView text_name, text_new_price,txt_distance;
        TextView text_old_price, text_store,txt_comment;
        RelativeLayout layout_data,layout_label;
        ImageView img_label;
    }
    class ViewStoreHolder{
        RoundImageView user_head;
        TextView text_name,text_discount,txt_distance,text_address,txt_comment,text_describe,text_voucher;
        RelativeLayout layout_data,layout_label;
        ImageView img_label;
    }
}
