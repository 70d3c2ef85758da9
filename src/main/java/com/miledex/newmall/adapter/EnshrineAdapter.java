/*
 * Shows a list of GoodPrice entries in two row layouts and adds a selection mode for removing
 * entries. Bean type 1 maps to the store layout (view type 0) and bean types 2 to 5 map to the
 * item layout (view type 1). Each row gets an image, text, label icons parsed from a
 * comma-separated string, and a click handler that opens a screen chosen by bean type. Both
 * updateData overloads clear the per-position check states in choices. In delete mode each check
 * box records its state in choices and reports it to the onCheckedChanged listener.
 */
package com.miledex.newmall.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.miledex.newmall.ArticalInfoActivity;
import com.miledex.newmall.ArticleDetailActivity;
import com.miledex.newmall.GoodsDetailActivity;
import com.miledex.newmall.R;
import com.miledex.newmall.ShopDetailActivity;
import com.miledex.newmall.WebDetailActivity;
import com.miledex.newmall.entity.GoodPrice;
import com.miledex.newmall.view.RoundImageView;

import java.util.List;

public class EnshrineAdapter extends BaseAdapter {
    private Activity activity;
    /**
     * Held by reference: updateData(List) swaps in the caller's list without copying, and the
     * click handlers read this field at click time.
     */
    private List<GoodPrice> mGoodsLists;
    /**
     * Set by each getView call to the holder of the row being bound and used only within that same
     * call.
     */
    private ViewHolder holder = null;
    /**
     * Called on every check box change in delete mode, including changes fired while a row is
     * bound, so it must be set through setOnCheckedChanged before delete mode is shown, or the
     * call throws NullPointerException.
     */
    private onCheckedChanged listener;
    private ViewStoreHolder storeHolder = null;
    /**
     * isDelete shows the check boxes in place of the normal controls; isAllChoice is the checked
     * state for any position not yet recorded in choices.
     */
    private Boolean isDelete = false,isAllChoice = false;
    /**
     * Per-position check states keyed by list index, cleared whenever the mode or the list changes
     * so old indexes never carry over.
     */
    private SparseBooleanArray choices = new SparseBooleanArray();
    public EnshrineAdapter(Activity activity, List<GoodPrice> dataList){
        this.activity = activity;
        this.mGoodsLists = dataList;

    }

    /**
     * Switching modes throws away individual choices, so every row falls back to isAllChoice. For
     * example, updateData(true, true) shows every row checked until the user unchecks one.
     */
    public void updateData(Boolean isDelete, Boolean isAllChoice){
        this.isDelete = isDelete;
        this.isAllChoice = isAllChoice;
        choices.clear();
        notifyDataSetChanged();
    }
    /**
     * Positions in choices refer to the old list, so they are cleared before the refresh.
     */
    public void updateData(List<GoodPrice> dataList){
        this.mGoodsLists = dataList;
        choices.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Bean type 1 gives view type 0 (store layout), types 2, 3, 4 and 5 give view type 1 (item
        // layout), and any other number keeps -1, which equals AdapterView.ITEM_VIEW_TYPE_IGNORE,
        // so ListView does not recycle that row. A non-numeric type throws NumberFormatException.
        int type = -1;
        if (Integer.parseInt(mGoodsLists.get(position).getType()) == 4 || Integer.parseInt(mGoodsLists.get(position).getType()) == 2 || Integer.parseInt(mGoodsLists.get(position).getType()) == 3){
            type =1;
        }else if (Integer.parseInt(mGoodsLists.get(position).getType()) == 1){
            type =0;
        } else if (Integer.parseInt(mGoodsLists.get(position).getType())==5) {
            type=1;
        }
        return type;

    }

    @Override
    public int getViewTypeCount() {
        // Must cover both view types, 0 and 1, returned by getItemViewType.
        return 2;
    }

    @Override
    public int getCount() {
        return mGoodsLists.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike getItemId, which returns the position, this returns the bean itself.
        return mGoodsLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertview, ViewGroup parent) {
        int type = getItemViewType(position);
        if (convertview == null ){
            // Only view types 0 and 1 build a layout; for -1 nothing is inflated here and the
            // binding block below is skipped.
            if (type >=0 ){
                if (type == 1){
                    holder = new ViewHolder();
                    convertview = LayoutInflater.from(activity).inflate(R.layout.good_price_search, null);
                    holder.text_name = (TextView)convertview.findViewById(R.id.text_name);
                    holder.text_new_price = (TextView)convertview.findViewById(R.id.text_new_price);
                    holder.layout_data = (RelativeLayout)convertview.findViewById(R.id.layout_data);
                    holder.text_old_price = (TextView)convertview.findViewById(R.id.text_old_price);
                    holder.text_store = (TextView)convertview.findViewById(R.id.text_store);
                    holder.user_head = (RoundImageView)convertview.findViewById(R.id.user_head);
                    holder.text_conversation = (ImageView)convertview.findViewById(R.id.text_conversation);
                    holder.img_choice = (CheckBox)convertview.findViewById(R.id.img_choice);
                    holder.tabel_img = (LinearLayout)convertview.findViewById(R.id.tabel_img);
                    holder.layout_label = (RelativeLayout)convertview.findViewById(R.id.layout_label);
                    holder.txt_distance = (TextView)convertview.findViewById(R.id.txt_distance);
                    holder.mark = (TextView) convertview.findViewById(R.id.mark);
                    // Both layouts always hide the distance and show the label row, so these are
                    // set once when the view is inflated rather than on every bind.
                    holder.txt_distance.setVisibility(View.GONE);
                    holder.layout_label.setVisibility(View.VISIBLE);
                    convertview.setTag(holder);
                }else if (type == 0){
                    storeHolder = new ViewStoreHolder();
                    convertview = LayoutInflater.from(activity).inflate(R.layout.good_store_search, null);
                    storeHolder.text_name = (TextView)convertview.findViewById(R.id.text_name);
                    storeHolder.text_address = (TextView)convertview.findViewById(R.id.text_address);
                    storeHolder.layout_data = (RelativeLayout)convertview.findViewById(R.id.layout_data);
                    storeHolder.text_describe = (TextView)convertview.findViewById(R.id.text_describe);
                    storeHolder.text_discount = (TextView)convertview.findViewById(R.id.text_discount);
                    storeHolder.text_voucher = (TextView)convertview.findViewById(R.id.text_voucher);
                    storeHolder.user_head = (RoundImageView)convertview.findViewById(R.id.user_head);
                    storeHolder.img_choice = (CheckBox)convertview.findViewById(R.id.img_choice);
                    storeHolder.tabel_img = (LinearLayout)convertview.findViewById(R.id.tabel_img);
                    storeHolder.layout_label = (RelativeLayout)convertview.findViewById(R.id.layout_label);
                    storeHolder.txt_distance = (TextView)convertview.findViewById(R.id.txt_distance);
                    storeHolder.txt_distance.setVisibility(View.GONE);
                    storeHolder.layout_label.setVisibility(View.VISIBLE);
                    convertview.setTag(storeHolder);
                }
            }
        }else {
            if (type == 1){
                holder = (ViewHolder)convertview.getTag();
            }else if (type == 0){
                storeHolder = (ViewStoreHolder)convertview.getTag();
            }
        }
        if (type >= 0){
            if (type == 0){
                Glide.with(activity)
                        .load("http://static.example/"+ mGoodsLists.get(position).getImgIn())
                        .asBitmap()
                        .placeholder(R.mipmap.no_property)
                        .error(R.mipmap.no_property)
                        .into(storeHolder.user_head);
                storeHolder.text_name.setText(mGoodsLists.get(position).getName());
                storeHolder.text_address.setText(mGoodsLists.get(position).getCircle());
                storeHolder.text_describe.setText(mGoodsLists.get(position).getInfo());
                // The listener captures position and reads the list only when clicked, so after
                // updateData(List) it opens whatever entry is now at that index.
                storeHolder.layout_data.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.startActivity(new Intent(activity, ShopDetailActivity.class)
                                .putExtra("link",mGoodsLists.get(position).getLink())
                                .putExtra("fkId",mGoodsLists.get(position).getFkId())
                                .putExtra("mchId",mGoodsLists.get(position).getMerchantsId()));
                    }
                });
                // Each promotion line is shown only when its text is non-empty; the getters must
                // not return null, since isEmpty is called on the result directly.
                if (mGoodsLists.get(position).getZfbInfo().isEmpty()){
                    storeHolder.text_discount.setVisibility(View.GONE);
                }else {
                    storeHolder.text_discount.setVisibility(View.VISIBLE);
                    storeHolder.text_discount.setText(mGoodsLists.get(position).getZfbInfo());
                }
                if (mGoodsLists.get(position).getWxInfo().isEmpty()){
                    storeHolder.text_voucher.setVisibility(View.GONE);
                }else {
                    storeHolder.text_voucher.setVisibility(View.VISIBLE);
                    storeHolder.text_voucher.setText(mGoodsLists.get(position).getWxInfo());
                }
                //设置标签
                String label = mGoodsLists.get(position).getLabel();
                // A recycled row still holds the icons of its previous item, so the container is
                // emptied before this item's labels are added.
                storeHolder.tabel_img.removeAllViews();
                if (label != null){
                    if (!label.isEmpty()){
                        // Each comma-separated name that matches one of the five known labels adds
                        // one icon, in string order; unknown names are skipped and repeated names
                        // add repeated icons. For example, "好价,上新" adds img_type1 and then
                        // img_type3.
                        String[] img = label.split(",");
                        for (int i = 0 ; i< img.length; i++){
                            if ("小编推荐".equals(img[i])){
                                setImageLabel(storeHolder.tabel_img,R.mipmap.img_type5);
                            }else if ("好价".equals(img[i])){
                                setImageLabel(storeHolder.tabel_img,R.mipmap.img_type1);
                            }else if ("好物".equals(img[i])){
                                setImageLabel(storeHolder.tabel_img,R.mipmap.img_type4);
                            }else if ("上新".equals(img[i])){
                                setImageLabel(storeHolder.tabel_img,R.mipmap.img_type3);
                            }else if ("好店".equals(img[i])){
                                setImageLabel(storeHolder.tabel_img,R.mipmap.img_type2);
                            }
                        }
                    }
                }



            }else if (type == 1){
                Glide.with(activity)
                        .load("http://static.example/"+ mGoodsLists.get(position).getImgIn())
                        .asBitmap()
                        .placeholder(R.mipmap.no_property)
                        .error(R.mipmap.no_property)
                        .into(holder.user_head);
                holder.text_name.setText(mGoodsLists.get(position).getName());//商品名称
                // Item rows hide both prices and use the store line for up to two lines of info,
                // ellipsized at the end.
                holder.text_old_price.setVisibility(View.GONE);
                holder.text_new_price.setVisibility(View.GONE);
                holder.text_store.setMaxLines(2);
                holder.text_store.setEllipsize(TextUtils.TruncateAt.END);
                holder.text_store.setText(mGoodsLists.get(position).getInfo());
                //判断类型是否为活动（类型为5时为活动）
                if (!mGoodsLists.get(position).getType().equals("5")){
                    holder.mark.setVisibility(View.GONE);
                }else {
                    holder.mark.setVisibility(View.VISIBLE);
                }

                //设置标签
                String label = mGoodsLists.get(position).getLabel();
                holder.tabel_img.removeAllViews();
                if (label != null){
                    if (!label.isEmpty()){
                        String[] img = label.split(",");
                        for (int i = 0 ; i< img.length; i++){
                            if ("小编推荐".equals(img[i])){
                                setImageLabel(holder.tabel_img,R.mipmap.img_type5);
                            }else if ("好价".equals(img[i])){
                                setImageLabel(holder.tabel_img,R.mipmap.img_type1);
                            }else if ("好物".equals(img[i])){
                                setImageLabel(holder.tabel_img,R.mipmap.img_type4);
                            }else if ("上新".equals(img[i])){
                                setImageLabel(holder.tabel_img,R.mipmap.img_type3);
                            }else if ("好店".equals(img[i])){
                                setImageLabel(holder.tabel_img,R.mipmap.img_type2);
                            }
                        }
                    }
                }
                holder.layout_data.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The target screen depends on the bean type. Types 2, 3 and 4 each open
                        // their own detail screen with the type, link, fkId and mchId extras,
                        // while type 5 opens another screen and passes only the fkId, under the
                        // key articalID.
                        if (Integer.parseInt(mGoodsLists.get(position).getType()) == 2){//商品
                            activity.startActivity(new Intent(activity, GoodsDetailActivity.class)
                                    .putExtra("type",mGoodsLists.get(position).getType())
                                    .putExtra("link",mGoodsLists.get(position).getLink())
                                    .putExtra("fkId",mGoodsLists.get(position).getFkId())
                                    .putExtra("mchId",mGoodsLists.get(position).getMerchantsId()));
                        }else if (Integer.parseInt(mGoodsLists.get(position).getType()) == 3){//文章
                            activity.startActivity(new Intent(activity, ArticleDetailActivity.class)
                                    .putExtra("type",mGoodsLists.get(position).getType())
                                    .putExtra("link",mGoodsLists.get(position).getLink())
                                    .putExtra("fkId",mGoodsLists.get(position).getFkId())
                                    .putExtra("mchId",mGoodsLists.get(position).getMerchantsId()));
                        }else if (Integer.parseInt(mGoodsLists.get(position).getType()) == 4){
                            activity.startActivity(new Intent(activity,WebDetailActivity.class)
                                    .putExtra("type",mGoodsLists.get(position).getType())
                                    .putExtra("link",mGoodsLists.get(position).getLink())
                                    .putExtra("fkId",mGoodsLists.get(position).getFkId())
                                    .putExtra("mchId",mGoodsLists.get(position).getMerchantsId()));
                        }else if (Integer.parseInt(mGoodsLists.get(position).getType()) == 5){//活动
                            activity.startActivity(new Intent(activity,ArticalInfoActivity.class)
                                    .putExtra("articalID",mGoodsLists.get(position).getFkId()));
                        }
                    }
                });
            }
            // Here type is 0 or 1. View type 1 uses the item holder, whose conversation icon the
            // check box replaces in delete mode; view type 0 takes the store-holder branch.
            if ( type == 1 || type == 2 || type == 3){
                if (isDelete){
                    holder.text_conversation.setVisibility(View.GONE);
                    holder.img_choice.setVisibility(View.VISIBLE);
                    // The listener is attached before setChecked, so the change fired just below
                    // is recorded in choices and reported for this position, not for the item the
                    // recycled view showed before.
                    holder.img_choice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            choices.put(position,isChecked);
                            listener.getChoiceData(position,isChecked);
                        }
                    });
                    // choices.get falls back to isAllChoice for positions never toggled. For
                    // example, with isAllChoice true and row 2 unchecked earlier, row 2 stays
                    // unchecked while every other row shows checked.
                    if (choices.get(position,isAllChoice)){
                        holder.img_choice.setChecked(true);
                    }else {
                        holder.img_choice.setChecked(false);
                    }
                }else {
                    // Outside delete mode the check box is hidden and the conversation icon
                    // returns; any listener attached earlier stays on the hidden box.
                    holder.text_conversation.setVisibility(View.VISIBLE);
                    holder.img_choice.setVisibility(View.GONE);
                }
            }else {
                if (isDelete){
                    storeHolder.img_choice.setVisibility(View.VISIBLE);
                    // Same order as for item rows: attach the listener first, then apply the state
                    // stored in choices or the select-all default.
                    storeHolder.img_choice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            choices.put(position,isChecked);
                            listener.getChoiceData(position,isChecked);
                        }
                    });
                    if (choices.get(position,isAllChoice)){
                        storeHolder.img_choice.setChecked(true);
                    }else {
                        storeHolder.img_choice.setChecked(false);
                    }

                }else {
                    storeHolder.img_choice.setVisibility(View.GONE);
                }
            }

        }


        return convertview;
    }

    public interface onCheckedChanged{
        /**
         * Receives the position and its new checked state each time a row's check box changes in
         * delete mode.
         */
        void getChoiceData(int position,boolean isChoice);
    }

    public void setOnCheckedChanged(onCheckedChanged listener){
        this.listener = listener;
    }
    class ViewHolder {
        RoundImageView user_head;
        LinearLayout tabel_img;
        TextView text_name, text_new_price,txt_distance;
        TextView text_old_price, text_store,mark;
        RelativeLayout layout_data,layout_label;
        CheckBox img_choice;
        ImageView text_conversation;
    }
    class ViewStoreHolder{
        RoundImageView user_head;
        TextView text_name,text_discount,txt_distance,text_address,text_describe,text_voucher;
        RelativeLayout layout_data,layout_label;
        CheckBox img_choice;
        LinearLayout tabel_img;

    }

    /**
     * Appends one icon to the given container at its natural size, with 10 pixels of padding on
     * the left and right, so labels appear in the order they are added.
     */
    public void setImageLabel(LinearLayout linearLayout,int image){
        ImageView imageView = new ImageView(activity);
        imageView.setPadding(10,0,10,0);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        imageView.setLayoutParams(layoutParams);
        imageView.setImageResource(image);
        linearLayout.addView(imageView);
    }
}
