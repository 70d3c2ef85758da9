/*
 * Feeds a RecyclerView with a search header at position 0, followed by one row per DiscoverBean,
 * and picks each row's layout from the bean's numeric type string. getItemViewType maps that type
 * to a view type and onCreateViewHolder inflates the matching holder. onBindViewHolder then shifts
 * the adapter position down by one to index the list and fills the row. The constructor's type
 * flag decides whether rows show a distance or a comment count. Tapping a row opens a shop, goods
 * or article screen according to the bean type, and tapping the header opens the search screen;
 * under a GridLayoutManager, only type-0 rows share a line.
 */
package com.miledex.newmall.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.miledex.newmall.ArticleDetailActivity;
import com.miledex.newmall.GoodsDetailActivity;
import com.miledex.newmall.R;
import com.miledex.newmall.SearchActivity;
import com.miledex.newmall.ShopDetailActivity;
import com.miledex.newmall.entity.DiscoverBean;
import com.miledex.newmall.view.RoundImageView;

import java.util.List;

public class DiscoverRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_0 = 0xff00;   // TYPE_0 : 是商品类型
    private static final int TYPE_1 = 0xff01;   // TYPE_1 : 是店铺类型
    /**
     * Bean types 2 and 3 map to these two view types; both use the goods layout and are told apart
     * inside setGoodsData.
     */
    private static final int TYPE_2 = 0xff02;
    private static final int TYPE_3 = 0xff03;
    private static final int TYPE_4 = 0xff04;   // 头部搜索标签
    private Activity activity;
    /**
     * The adapter keeps the caller's list itself and reads it on every count, type and bind call.
     */
    List<DiscoverBean> mGoodsLists;
    /**
     * 0 makes every row show the bean's distance (getLen); any other value shows its comment count
     * instead.
     */
    private int type;
    private RecyclerView recyclerView;

    public DiscoverRecyclerAdapter(Activity activity, List<DiscoverBean> goodsLists, int type) {
        this.activity = activity;
        this.mGoodsLists = goodsLists;
        this.type = type;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept until onDetachedFromRecyclerView sets it back to null.
        this.recyclerView = recyclerView;
        final RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // This local type is the view type at position, not the adapter's type field.
                    int type = getItemViewType(position);
                    // With a span count of 2, the header, store rows and type-2/3 rows take both
                    // spans, while each type-0 row takes one, so two type-0 items sit side by
                    // side.
                    return type == TYPE_4 || type == TYPE_1 || type == TYPE_2 || type == TYPE_3 ? gridManager.getSpanCount() : 1;
                }
            });
        }

    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // getItemViewType only returns these five constants, so the null default is never
        // returned.
        switch (viewType) {
            case TYPE_0:
                // Type-0, type-2 and type-3 rows all inflate the goods layout; setGoodsData
                // chooses their content from the bean's type string.
                viewHolder = new GoodsViewHolder(LayoutInflater.from(activity).inflate(R.layout.good_price_item_dis, null));
                break;
            case TYPE_1:
                viewHolder = new StoreViewHolder(LayoutInflater.from(activity).inflate(R.layout.good_store_item_dis, null));
                break;
            case TYPE_2:
                viewHolder = new GoodsViewHolder(LayoutInflater.from(activity).inflate(R.layout.good_price_item_dis, null));
                break;
            case TYPE_3:
                viewHolder = new GoodsViewHolder(LayoutInflater.from(activity).inflate(R.layout.good_price_item_dis, null));
                break;
            case TYPE_4:
                viewHolder = new HeadHolder(LayoutInflater.from(activity).inflate(R.layout.item_discover_head, null));
                break;
        }
        return viewHolder;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof GoodsViewHolder) {
            // The header fills adapter position 0, so position 3 reads mGoodsLists index 2. The
            // header receives -1, which setHeadView never uses.
            setGoodsData((GoodsViewHolder) holder, position - 1);
        } else if (holder instanceof StoreViewHolder) {
            setStoreData((StoreViewHolder) holder, position - 1);
        } else if (holder instanceof HeadHolder) {
            setHeadView((HeadHolder) holder, position - 1);
        }

    }

    /**
     * position is not read; the header only wires its search container to open SearchActivity.
     */
    private void setHeadView(HeadHolder holder, final int position) {
        holder.searchLayoutList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentSearch = new Intent(activity, SearchActivity.class);
                activity.startActivity(intentSearch);
            }
        });
    }

    /**
     * 设置店铺数据
     */
    private void setStoreData(StoreViewHolder holder, final int position) {
        // Store rows always show the label area, because recycled store holders get no other state
        // for it.
        holder.layoutLabel.setVisibility(View.VISIBLE);
        // Same rule as in setGoodsData: distance when the adapter type is 0, otherwise the comment
        // count, with the other text view hidden.
        if (type == 0) {
            holder.txtComment.setVisibility(View.GONE);
            holder.txtDistance.setVisibility(View.VISIBLE);
            //设置距离
            holder.txtDistance.setText(mGoodsLists.get(position).getLen());

        } else {
            holder.txtComment.setVisibility(View.VISIBLE);
            holder.txtDistance.setVisibility(View.GONE);
            holder.txtComment.setText(mGoodsLists.get(position).getCommentNumber());
        }
        // The image path from getImgIn is appended to a fixed base URL. The no_property image
        // shows while loading and also when loading fails.
        Glide.with(activity).load("http://static.mall.example/" + mGoodsLists.get(position).getImgIn()).asBitmap().placeholder(R.mipmap.no_property).error(R.mipmap.no_property).into(holder.userHead);
        holder.textName.setText(mGoodsLists.get(position).getName());
        holder.textAddress.setText(mGoodsLists.get(position).getCircle());
        holder.textDescribe.setText(mGoodsLists.get(position).getInfo());
        holder.textDiscount.setText(mGoodsLists.get(position).getZfbInfo());
        holder.textVoucher.setText(mGoodsLists.get(position).getWxInfo());
        holder.layoutData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This local type shadows the adapter's field and is the bean's own type. parseInt
                // throws NumberFormatException on a non-numeric value. Only 1, 2 and 3 open a
                // screen; any other value makes the tap do nothing. The index is the one captured
                // at bind time, and the list is read when the tap happens.
                int type = Integer.parseInt(mGoodsLists.get(position).getType());
                if (type == 1) {
                    Intent intent = new Intent(activity, ShopDetailActivity.class);
                    intent.putExtra("link", mGoodsLists.get(position).getLink());
                    intent.putExtra("fkId",mGoodsLists.get(position).getId());
                    activity.startActivity(intent);
                } else if (type == 2) {
                    Intent intent = new Intent(activity, GoodsDetailActivity.class);
                    intent.putExtra("link", mGoodsLists.get(position).getLink());
                    intent.putExtra("type", mGoodsLists.get(position).getLink());
                    intent.putExtra("fkId",mGoodsLists.get(position).getId());
                    activity.startActivity(intent);
                } else if (type == 3) {
                    Intent intent = new Intent(activity, ArticleDetailActivity.class);
                    intent.putExtra("link", mGoodsLists.get(position).getLink());
                    intent.putExtra("type", mGoodsLists.get(position).getType());
                    intent.putExtra("fkId",mGoodsLists.get(position).getId());
                    activity.startActivity(intent);
                }
            }
        });
    }

    /**
     * 设置数据
     */
    private void setGoodsData(GoodsViewHolder holder, final int position) {
        // Only bean types 0, 2 and 3 reach this method. getItemViewType sends type 1 to the store
        // layout and any other value to the header layout.
        if(mGoodsLists.get(position).getType().equals("2") || mGoodsLists.get(position).getType().equals("0")){
          // A label string such as "A,B" splits into two entries. Each of the five recognised
          // texts appends its image; unrecognised entries, including the single empty entry from
          // an empty string, add nothing.
          String[] split=  mGoodsLists.get(position).getLabel().split(",");
            // Recycled holders keep the label images from their earlier item, so clearing first
            // stops images from piling up.
            holder.LinLabel.removeAllViews();
            for(int i=0;i<split.length;i++){
             if("小编推荐".equals(split[i])){
                 setImageLabel(holder.LinLabel,R.mipmap.img_type5);
             } else if("好价".equals(split[i])){
                 setImageLabel(holder.LinLabel,R.mipmap.img_type1);
             } else  if("好物".equals(split[i])){
                 setImageLabel(holder.LinLabel,R.mipmap.img_type4);
             } else if("上新".equals(split[i])){
                 setImageLabel(holder.LinLabel,R.mipmap.img_type3);
             }else if("好店".equals(split[i])){
                 setImageLabel(holder.LinLabel,R.mipmap.img_type2);
             }
            }
            if (type == 0) {
                holder.txtComment.setVisibility(View.GONE);
                holder.txtDistance.setVisibility(View.VISIBLE);
                //设置距离
                holder.txtDistance.setText(mGoodsLists.get(position).getLen());

            } else {
                holder.txtComment.setVisibility(View.VISIBLE);
                holder.txtDistance.setVisibility(View.GONE);
                holder.txtComment.setText(mGoodsLists.get(position).getCommentNumber());
            }
            // imgLabel is reloaded on every bind, because the type-3 branch below loads a
            // different image into the same view.
            Glide.with(activity).load(R.mipmap.img_type4).asBitmap().into(holder.imgLabel);
            // Both branches set layoutLabel's visibility, because a recycled holder may still
            // carry the other branch's setting.
            holder.layoutLabel.setVisibility(View.VISIBLE);
            Glide.with(activity).load("http://static.mall.example/" + mGoodsLists.get(position).getImgIn()).asBitmap().placeholder(R.mipmap.no_property).error(R.mipmap.no_property).into(holder.userHead);
            holder.textStore.setText(mGoodsLists.get(position).getTag());
            holder.textNewPrice.setText(mGoodsLists.get(position).getInfo());
            // The price view is restyled to show the info text: grey, 14sp, at most two lines
            // ending in an ellipsis, and not bold.
            holder.textNewPrice.setTextColor(Color.parseColor("#a6a6a6"));
            holder.textNewPrice.setTextSize(14);
            holder.textNewPrice.setMaxLines(2);
            holder.textNewPrice.getPaint().setFakeBoldText(false);
            holder.textNewPrice.setEllipsize(TextUtils.TruncateAt.END);
            holder.textOldPrice.setVisibility(View.GONE);
            // Names in this branch are limited to one line.
            holder.textName.setMaxLines(1);
            holder.textName.setText(mGoodsLists.get(position).getName());
        } else if(mGoodsLists.get(position).getType().equals("3")){
            // When the adapter type is 0, only the distance view's visibility is set in this
            // branch.
            if (type == 0) {
                holder.txtDistance.setVisibility(View.VISIBLE);
                holder.txtDistance.setText(mGoodsLists.get(position).getLen());

            } else {
                holder.txtComment.setVisibility(View.VISIBLE);
                holder.txtDistance.setVisibility(View.GONE);
                holder.txtComment.setText(mGoodsLists.get(position).getCommentNumber());
            }
            Glide.with(activity).load(R.mipmap.img_type3).asBitmap().into(holder.imgLabel);
            holder.layoutLabel.setVisibility(View.GONE);
            holder.textOldPrice.setVisibility(View.GONE);
            holder.textNewPrice.setVisibility(View.GONE);
            Glide.with(activity).load("http://static.mall.example/" + mGoodsLists.get(position).getImgIn()).asBitmap().placeholder(R.mipmap.no_property).error(R.mipmap.no_property).into(holder.userHead);
            holder.textStore.setMaxLines(2);
            holder.textStore.setEllipsize(TextUtils.TruncateAt.END);
            holder.textStore.setText(mGoodsLists.get(position).getInfo());
            holder.textName.setText(mGoodsLists.get(position).getName());
        }
        // Same routing as the store rows: bean type 1 opens ShopDetailActivity, 2 opens
        // GoodsDetailActivity, 3 opens ArticleDetailActivity, and type 0 opens nothing. Every
        // route passes link and fkId.
        holder.layoutData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int type = Integer.parseInt(mGoodsLists.get(position).getType());
                if (type == 1) {
                    Intent intent = new Intent(activity, ShopDetailActivity.class);
                    intent.putExtra("link",mGoodsLists.get(position).getLink());
                    intent.putExtra("fkId",mGoodsLists.get(position).getId());
                    activity.startActivity(intent);
                } else if (type == 2) {
                    Intent intent = new Intent(activity, GoodsDetailActivity.class);
                    intent.setClass(activity, GoodsDetailActivity.class);
                    intent.putExtra("link", mGoodsLists.get(position).getLink());
                    intent.putExtra("type", mGoodsLists.get(position).getType());
                    intent.putExtra("fkId",mGoodsLists.get(position).getId());
                    activity.startActivity(intent);
                } else if (type == 3) {
                    Intent intent = new Intent(activity, ArticleDetailActivity.class);
                    intent.setClass(activity, ArticleDetailActivity.class);
                    intent.putExtra("link", mGoodsLists.get(position).getLink());
                    intent.putExtra("type", mGoodsLists.get(position).getType());
                    intent.putExtra("fkId",mGoodsLists.get(position).getId());
                    activity.startActivity(intent);
                }
            }
        });
    }

    //添加对应的标签图片
    public void setImageLabel(LinearLayout LinLabel,int img){
        ImageView imageView=new ImageView(activity);
        imageView.setPadding(10,0,10,0);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        imageView.setImageResource(img);
        LinLabel.addView(imageView);
    }

    @Override
    public int getItemCount() {
        // The extra row is the header: 5 beans give 6 rows, and an empty list still shows the
        // header.
        return mGoodsLists.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always TYPE_4. Otherwise bean position-1 is parsed: "1"→TYPE_1,
        // "2"→TYPE_2, "3"→TYPE_3, "0"→TYPE_0. Any other number, such as "7", falls back to TYPE_4,
        // so that bean is drawn with the header layout. A non-numeric type throws
        // NumberFormatException.
        return position == 0 ? TYPE_4 : Integer.parseInt(mGoodsLists.get(position - 1).getType()) == 1 ? TYPE_1 : Integer.parseInt(mGoodsLists.get(position - 1).getType()) == 2 ? TYPE_2 : Integer.parseInt(mGoodsLists.get(position - 1).getType()) == 3 ? TYPE_3 : Integer.parseInt(mGoodsLists.get(position - 1).getType()) == 0 ? TYPE_0 : TYPE_4;
    }

    /**
     * Holds the goods-row views used by type-0, type-2 and type-3 rows; the fields are filled by
     * the matching binding class.
     */
    public class GoodsViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.txt_time)
        TextView txtTime;
        @BindView(R.id.layout_time)
        RelativeLayout layoutTime;
        @BindView(R.id.user_head)
        RoundImageView userHead;
        @BindView(R.id.text_name)
        TextView textName;
        @BindView(R.id.text_new_price)
        TextView textNewPrice;
        @BindView(R.id.text_old_price)
        TextView textOldPrice;
        @BindView(R.id.text_store)
        TextView textStore;
        @BindView(R.id.text_conversation)
        ImageView textConversation;
        @BindView(R.id.img_choice)
        CheckBox imgChoice;
        @BindView(R.id.layout_data)
        RelativeLayout layoutData;
        @BindView(R.id.img_label)
        ImageView imgLabel;
        @BindView(R.id.txt_distance)
        TextView txtDistance;
        @BindView(R.id.txt_comment)
        TextView txtComment;
        @BindView(R.id.layout_label)
        RelativeLayout layoutLabel;
        @BindView(R.id.Lin_label)
        LinearLayout LinLabel;

        public GoodsViewHolder(View itemView) {
            super(itemView);
            // ButterKnife.bind finds DiscoverRecyclerAdapter$GoodsViewHolder_ViewBinding from this
            // class's name and fills the annotated fields. The returned Unbinder is not kept, so
            // unbind is never called for this holder.
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holds the store-row views used by type-1 rows; several ids are the same as those in the
     * goods layout.
     */
    public class StoreViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.txt_time)
        TextView txtTime;
        @BindView(R.id.layout_time)
        RelativeLayout layoutTime;
        @BindView(R.id.user_head)
        RoundImageView userHead;
        @BindView(R.id.text_name)
        TextView textName;
        @BindView(R.id.text_address)
        TextView textAddress;
        @BindView(R.id.txt_comment)
        TextView txtComment;
        @BindView(R.id.txt_distance)
        TextView txtDistance;
        @BindView(R.id.layout)
        LinearLayout layout;
        @BindView(R.id.layout_label)
        RelativeLayout layoutLabel;
        @BindView(R.id.img_label)
        ImageView imgLabel;
        @BindView(R.id.text_describe)
        TextView textDescribe;
        @BindView(R.id.text_discount)
        TextView textDiscount;
        @BindView(R.id.text_voucher)
        TextView textVoucher;
        @BindView(R.id.img_choice)
        CheckBox imgChoice;
        @BindView(R.id.layout_data)
        RelativeLayout layoutData;

        public StoreViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holds the header-row views; only searchLayoutList is used, in setHeadView.
     */
    public class HeadHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.filter_edit_list)
        TextView filterEditList;
        @BindView(R.id.search_layout_list)
        RelativeLayout searchLayoutList;

        public HeadHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
