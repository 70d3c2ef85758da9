/*
 * Feeds a RecyclerView with a search header row followed by one row per GoodPrice entry, choosing
 * each row's layout from the entry's numeric type string. Adapter position 0 is always the header,
 * so getItemCount adds one and both getItemViewType and onBindViewHolder subtract one to reach the
 * list. getItemViewType picks the view type code, onCreateViewHolder inflates the matching holder,
 * and onBindViewHolder routes it to setHeadView, setStoreData or setGoodsData. Those methods fill
 * widgets and attach click handlers that start detail activities with extras taken from the entry.
 * The list is kept by reference, so later binds see any changes the caller makes to it.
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
import com.miledex.newmall.WebDetailActivity;
import com.miledex.newmall.entity.GoodPrice;
import com.miledex.newmall.utlis.DisplayUtil;
import com.miledex.newmall.view.RoundImageView;

import java.util.List;


public class SearchRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes; onCreateViewHolder maps TYPE_1 to a store row, TYPE_4 to the header, and
     * the other codes to a goods row.
     */
    private static final int TYPE_0 = 0xff00;
    private static final int TYPE_1 = 0xff01;
    private static final int TYPE_2 = 0xff02;
    private static final int TYPE_3 = 0xff03;
    private static final int TYPE_4 = 0xff04;
    /**
     * Mode passed in by the caller; the bind methods compare it with 0 to decide which of the
     * comment and distance lines to hide.
     */
    private int type;
    private Activity activity;
    /**
     * Set while the adapter is attached to a RecyclerView and cleared again on detach.
     */
    private RecyclerView recyclerView;
    /**
     * The caller's own list; its order defines row order from adapter position 1 onward.
     */
    List<GoodPrice> mGoodsLists;

    /**
     * The list must be non-null and each entry's type a numeric string, because counting and view
     * type lookup dereference and parse them.
     */
    public SearchRecyclerAdapter(Activity activity, List<GoodPrice> goodsLists, int type) {
        this.activity = activity;
        this.mGoodsLists = goodsLists;
        this.type = type;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Releasing the reference on detach keeps the adapter from holding on to a RecyclerView it
        // no longer serves.
        this.recyclerView = null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Types 0, 2 and 3 share the goods row layout, 1 uses the store layout and 4 the search
        // header; the holder class chosen here is what onBindViewHolder later tests with
        // instanceof.
        switch (viewType) {
            case TYPE_0:
                holder = new GoodsViewHolder(LayoutInflater.from(activity).inflate(R.layout.good_price_item_dis, null));
                break;
            case TYPE_1:
                holder = new StoreViewHolder(LayoutInflater.from(activity).inflate(R.layout.good_store_item_dis, null));
                break;
            case TYPE_2:
                holder = new GoodsViewHolder(LayoutInflater.from(activity).inflate(R.layout.good_price_item_dis, null));
                break;
            case TYPE_3:
                holder = new GoodsViewHolder(LayoutInflater.from(activity).inflate(R.layout.good_price_item_dis, null));
                break;
            case TYPE_4:
                holder = new HeadHolder(LayoutInflater.from(activity).inflate(R.layout.item_discover_head, null));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        // position 0 is the search header, so list items are shifted by one
        if (holder instanceof GoodsViewHolder) {
            setGoodsData((GoodsViewHolder) holder, pos - 1);
        } else if (holder instanceof StoreViewHolder) {
            setStoreData((StoreViewHolder) holder, pos - 1);
        } else if (holder instanceof HeadHolder) {
            // The header receives -1, which setHeadView does not read.
            setHeadView((HeadHolder) holder, pos - 1);
        }
    }


    /**
     * The header shows no entry data; it only makes the search row open SearchActivity when
     * tapped.
     */
    private void setHeadView(final HeadHolder holder, int position) {
        holder.searchLayoutList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentSearch = new Intent(activity, SearchActivity.class);
                activity.startActivity(intentSearch);
            }
        });
    }

    /**
     * Fills a store row from the entry at list index position. Name, area and info text are set
     * directly, while the two optional lines are shown only when their value is non-null and
     * non-empty and hidden otherwise, so a reused row never keeps an earlier entry's text.
     */
    private void setStoreData(final StoreViewHolder holder, final int position) {
        holder.layoutLabel.setVisibility(View.VISIBLE);
        if (type == 0) {
            holder.txtComment.setVisibility(View.GONE);
            holder.txtDistance.setVisibility(View.GONE);
        } else {
            holder.txtComment.setVisibility(View.GONE);
            holder.txtDistance.setVisibility(View.GONE);
        }
        // Loads the entry's image path, appended to a fixed base address, as a bitmap into the
        // round head image; no_property shows while loading and stays if loading fails.
        Glide.with(activity).load("http://static.mall.example/" + mGoodsLists.get(position).getImgIn()).asBitmap().placeholder(R.mipmap.no_property).error(R.mipmap.no_property).into(holder.userHead);
        holder.textName.setText(mGoodsLists.get(position).getName());
        holder.textAddress.setText(mGoodsLists.get(position).getCircle());
        holder.textDescribe.setText(mGoodsLists.get(position).getInfo());
        // Example: an empty getZfbInfo string hides textDiscount, while a non-empty one shows it
        // with that text.
        if (mGoodsLists.get(position).getZfbInfo() != null && mGoodsLists.get(position).getZfbInfo().length() > 0) {
            holder.textDiscount.setVisibility(View.VISIBLE);
            holder.textDiscount.setText(mGoodsLists.get(position).getZfbInfo());
        } else {
            holder.textDiscount.setVisibility(View.GONE);
        }
        if (mGoodsLists.get(position).getWxInfo() != null && mGoodsLists.get(position).getWxInfo().length() > 0) {
            holder.textVoucher.setVisibility(View.VISIBLE);
            holder.textVoucher.setText(mGoodsLists.get(position).getWxInfo());
        } else {
            holder.textVoucher.setVisibility(View.GONE);
        }
        // The listener keeps the index from bind time but reads the list on click, so it opens
        // ShopDetailActivity with the link, fkId and merchant id of whatever entry sits at that
        // index when tapped.
        holder.layoutData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(activity, ShopDetailActivity.class)
                        .putExtra("link", mGoodsLists.get(position).getLink())
                        .putExtra("fkId", mGoodsLists.get(position).getFkId())
                        .putExtra("mchId", mGoodsLists.get(position).getMerchantsId()));
            }
        });
    }

    /**
     * Fills a goods row in one of three styles chosen by the entry's type string: "1" and "2" fill
     * the label strip and restyle textNewPrice, while "3" and "4" hide the label and price lines
     * and show the info text in textStore. A type outside "1" to "4" leaves the widgets as they
     * are and only gets the click handler, and a null type throws at the first equals call.
     */
    private void setGoodsData(GoodsViewHolder holder, final int position) {
        if (mGoodsLists.get(position).getType().equals("1")) {
            if (type == 0) {
                holder.txtComment.setVisibility(View.GONE);
                holder.txtDistance.setVisibility(View.GONE);
            } else {
                holder.txtComment.setVisibility(View.GONE);
                holder.txtDistance.setVisibility(View.GONE);
            }

            // Type 1 rows use the img_type1 badge, the brand as title and the info text as a gray
            // two-line paragraph in textNewPrice; the text size 15 is in scaled pixels.
            Glide.with(activity).load(R.mipmap.img_type1).asBitmap().into(holder.imgLabel);
            holder.layoutLabel.setVisibility(View.VISIBLE);
            Glide.with(activity).load("http://static.mall.example/" + mGoodsLists.get(position).getImgIn()).asBitmap().placeholder(R.mipmap.no_property).error(R.mipmap.no_property).into(holder.userHead);
            holder.textName.setText(mGoodsLists.get(position).getBrand());
            holder.textNewPrice.setText(mGoodsLists.get(position).getInfo());
            holder.textNewPrice.setTextColor(activity.getResources().getColor(R.color.background_gray));
            holder.textNewPrice.setTextSize(15);
            holder.textNewPrice.setMaxLines(2);
            holder.textNewPrice.setEllipsize(TextUtils.TruncateAt.END);
            holder.textOldPrice.setVisibility(View.GONE);
            holder.textStore.setText(mGoodsLists.get(position).getMerchantsName());
            // Labels form a comma-separated list; for example "a,b" yields two entries, each added
            // as a badge if it equals one of the five recognised strings and skipped otherwise. A
            // null label throws here.
            String[] strings = mGoodsLists.get(position).getLabel().split(",");
            // Clearing first is needed because holders are reused; without it badges from earlier
            // bound entries would pile up in the strip.
            holder.LinLabel.removeAllViews();
            for (int i = 0; i < strings.length; i++) {
                if ("小编推荐".equals(strings[i])) {
                    setImageLabel(holder.LinLabel, R.mipmap.img_type5);
                } else if ("好价".equals(strings[i])) {
                    setImageLabel(holder.LinLabel, R.mipmap.img_type1);
                } else if ("好物".equals(strings[i])) {
                    setImageLabel(holder.LinLabel, R.mipmap.img_type4);
                } else if ("上新".equals(strings[i])) {
                    setImageLabel(holder.LinLabel, R.mipmap.img_type3);
                } else if ("好店".equals(strings[i])) {
                    setImageLabel(holder.LinLabel, R.mipmap.img_type2);
                }
            }
        } else if (mGoodsLists.get(position).getType().equals("2")) {
            String[] strings = mGoodsLists.get(position).getLabel().split(",");
            holder.LinLabel.removeAllViews();
            for (int i = 0; i < strings.length; i++) {
                if ("小编推荐".equals(strings[i])) {
                    setImageLabel(holder.LinLabel, R.mipmap.img_type5);
                } else if ("好价".equals(strings[i])) {
                    setImageLabel(holder.LinLabel, R.mipmap.img_type1);
                } else if ("好物".equals(strings[i])) {
                    setImageLabel(holder.LinLabel, R.mipmap.img_type4);
                } else if ("上新".equals(strings[i])) {
                    setImageLabel(holder.LinLabel, R.mipmap.img_type3);
                } else if ("好店".equals(strings[i])) {
                    setImageLabel(holder.LinLabel, R.mipmap.img_type2);
                }
            }
            if (type == 0) {
                holder.txtComment.setVisibility(View.GONE);
                holder.txtDistance.setVisibility(View.GONE);
            } else {
                holder.txtComment.setVisibility(View.GONE);
                holder.txtDistance.setVisibility(View.GONE);
            }

            // Type 2 rows use the img_type4 badge and swap roles: the tag goes to textStore, the
            // name to textName, and the info to textNewPrice in a fixed gray without fake bold.
            Glide.with(activity).load(R.mipmap.img_type4).asBitmap().into(holder.imgLabel);
            holder.layoutLabel.setVisibility(View.VISIBLE);
            Glide.with(activity).load("http://static.mall.example/" + mGoodsLists.get(position).getImgIn()).asBitmap().placeholder(R.mipmap.no_property).error(R.mipmap.no_property).into(holder.userHead);
            holder.textStore.setText(mGoodsLists.get(position).getTag());
            holder.textNewPrice.setText(mGoodsLists.get(position).getInfo());
            holder.textNewPrice.setTextColor(Color.parseColor("#a6a6a6"));
            holder.textNewPrice.setTextSize(15);
            holder.textNewPrice.setMaxLines(2);
            holder.textNewPrice.getPaint().setFakeBoldText(false);
            // Copying the current layout params keeps their width and height, then the margins
            // become left 98, top 45, right 18 and bottom 0, the first three passed through
            // DisplayUtil.dip2px with the activity.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(holder.textNewPrice.getLayoutParams());
            lp.setMargins(DisplayUtil.dip2px(activity, 98), DisplayUtil.dip2px(activity, 45), DisplayUtil.dip2px(activity, 18), 0);
            holder.textNewPrice.setLayoutParams(lp);
            holder.textNewPrice.setEllipsize(TextUtils.TruncateAt.END);
            holder.textOldPrice.setVisibility(View.GONE);
            holder.textName.setText(mGoodsLists.get(position).getName());
        } else if (mGoodsLists.get(position).getType().equals("3") || mGoodsLists.get(position).getType().equals("4")) {
            // When type is 0 the comment line keeps whatever visibility it already has; otherwise
            // both the comment and distance lines are hidden.
            if (type == 0) {
                holder.txtDistance.setVisibility(View.GONE);
            } else {
                holder.txtComment.setVisibility(View.GONE);
                holder.txtDistance.setVisibility(View.GONE);
            }

            Glide.with(activity).load(R.mipmap.img_type3).asBitmap().into(holder.imgLabel);
            holder.layoutLabel.setVisibility(View.GONE);
            holder.textOldPrice.setVisibility(View.GONE);
            holder.textNewPrice.setVisibility(View.GONE);
            Glide.with(activity).load("http://static.mall.example/" + mGoodsLists.get(position).getImgIn()).asBitmap().placeholder(R.mipmap.no_property).error(R.mipmap.no_property).into(holder.userHead);
            // Types 3 and 4 reuse textStore for the info text, limited to two lines with a
            // trailing ellipsis.
            holder.textStore.setMaxLines(2);
            holder.textStore.setEllipsize(TextUtils.TruncateAt.END);
            holder.textStore.setText(mGoodsLists.get(position).getInfo());
            holder.textName.setText(mGoodsLists.get(position).getName());
        }
        // The type is parsed on each click, so a non-numeric type throws NumberFormatException
        // only when tapped; 2 opens GoodsDetailActivity, 3 ArticleDetailActivity and 4
        // WebDetailActivity, each with the same type, link, fkId and mchId extras, and any other
        // value does nothing.
        holder.layoutData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Integer.parseInt(mGoodsLists.get(position).getType()) == 2) {
                    activity.startActivity(new Intent(activity, GoodsDetailActivity.class)
                            .putExtra("type", mGoodsLists.get(position).getType())
                            .putExtra("link", mGoodsLists.get(position).getLink())
                            .putExtra("fkId", mGoodsLists.get(position).getFkId())
                            .putExtra("mchId", mGoodsLists.get(position).getMerchantsId()));
                } else if (Integer.parseInt(mGoodsLists.get(position).getType()) == 3) {
                    activity.startActivity(new Intent(activity, ArticleDetailActivity.class)
                            .putExtra("type", mGoodsLists.get(position).getType())
                            .putExtra("link", mGoodsLists.get(position).getLink())
                            .putExtra("fkId", mGoodsLists.get(position).getFkId())
                            .putExtra("mchId", mGoodsLists.get(position).getMerchantsId()));
                } else if (Integer.parseInt(mGoodsLists.get(position).getType()) == 4) {
                    activity.startActivity(new Intent(activity, WebDetailActivity.class)
                            .putExtra("type", mGoodsLists.get(position).getType())
                            .putExtra("link", mGoodsLists.get(position).getLink())
                            .putExtra("fkId", mGoodsLists.get(position).getFkId())
                            .putExtra("mchId", mGoodsLists.get(position).getMerchantsId()));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // One extra row for the header, so an empty list still shows the header alone.
        return mGoodsLists.size() + 1;
    }


    @Override
    public int getItemViewType(int position) {
        // Reads the entry one before position because row 0 is the header. Example: type "1" gives
        // TYPE_1, "2" gives TYPE_2, "3" and "4" both give TYPE_3, and any other number such as "5"
        // falls through to TYPE_4, the header layout. A non-numeric type throws
        // NumberFormatException.
        return position == 0 ? TYPE_4
                : Integer.parseInt(mGoodsLists.get(position - 1).getType()) == 1 ? TYPE_1
                : Integer.parseInt(mGoodsLists.get(position - 1).getType()) == 2 ? TYPE_2
                : Integer.parseInt(mGoodsLists.get(position - 1).getType()) == 3 ? TYPE_3
                : Integer.parseInt(mGoodsLists.get(position - 1).getType()) == 4 ? TYPE_3 : TYPE_4;
    }

    /**
     * Remembers the RecyclerView and, only when its layout manager is already a GridLayoutManager
     * at attach time, installs a span lookup; a manager set after attaching gets none.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // This local shadows the adapter's type field and holds the view type code for
                    // the row.
                    int type = getItemViewType(position);
                    // TYPE_1 to TYPE_4 take the full span count, so each such row fills a whole
                    // grid line, and any other code takes one cell. Example: with span count 2, a
                    // TYPE_2 row gets span size 2.
                    return (type == TYPE_1 || type == TYPE_2 || type == TYPE_3 || type == TYPE_4) ? gridManager
                            .getSpanCount() : 1;
                }
            });
        }
    }


    /**
     * Holds the goods row widgets; ButterKnife.bind in the constructor fills the annotated fields
     * from the inflated view, so every id below must exist in that layout.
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

        public GoodsViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Store row widgets, bound the same way; the layout inflated for TYPE_1 must contain every id
     * listed here.
     */
    public class StoreViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.txt_time)
        TextView txtTime;
        @BindView(R.id.layout_time)
        RelativeLayout layoutTime;
        @BindView(R.id.layout)
        LinearLayout layout;
        @BindView(R.id.layout_data)
        RelativeLayout layoutData;
        @BindView(R.id.layout_label)
        RelativeLayout layoutLabel;

        @BindView(R.id.user_head)
        RoundImageView userHead;
        @BindView(R.id.text_name)
        TextView textName;
        @BindView(R.id.text_address)
        TextView textAddress;
        @BindView(R.id.text_describe)
        TextView textDescribe;
        @BindView(R.id.text_discount)
        TextView textDiscount;
        @BindView(R.id.text_voucher)
        TextView textVoucher;

        @BindView(R.id.img_choice)
        CheckBox imgChoice;
        @BindView(R.id.img_label)
        ImageView imgLabel;
        @BindView(R.id.txt_distance)
        TextView txtDistance;
        @BindView(R.id.txt_comment)
        TextView txtComment;

        public StoreViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Header row with the search text and the search row that setHeadView makes clickable.
     */
    public class HeadHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.filter_edit_list)
        TextView filterEditList;
        @BindView(R.id.search_layout_list)
        RelativeLayout searchLayoutList;

        public HeadHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }

    /**
     * Appends a badge image to the end of container, so badges appear in the order of their
     * labels; the padding of 10 on left and right is in pixels, and the view wraps its image size.
     */
    public void setImageLabel(LinearLayout container, int image) {
        ImageView imageView = new ImageView(activity);
        imageView.setPadding(10, 0, 10, 0);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        imageView.setImageResource(image);
        container.addView(imageView);
    }
}
