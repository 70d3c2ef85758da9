/*
 * Shows a list of GoodPrice records in a RecyclerView as three kinds of rows (welfare, store and
 * goods) and opens a detail screen when a row is tapped. getItemViewType picks a view type from
 * each record's isGoods flag and its numeric type string. onCreateViewHolder inflates the matching
 * layout into one of three ButterKnife holders, and onBindViewHolder hands each holder to its own
 * set...Data method. Each of those methods shows a day header only when a record's day differs
 * from the previous record's, so a run of same-day rows sits under one header. Under a
 * GridLayoutManager, store and goods rows span the full width and welfare rows take one cell.
 */
package com.miledex.newmall.adapter;

import android.app.Activity;
import android.content.Intent;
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
import com.miledex.newmall.GoodsDetailActivity;
import com.miledex.newmall.R;
import com.miledex.newmall.ShopDetailActivity;
import com.miledex.newmall.entity.GoodPrice;
import com.miledex.newmall.view.RoundImageView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Every callback reads mGoodsLists by adapter position, so item count, view type, span size and
 * bound content all come from the same list at the moment of the call.
 */
public class FootPrintRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used to inflate layouts, to give Glide its lifecycle, to read colours and to start detail
     * screens from row clicks.
     */
    private Activity activity;
    /**
     * Held by reference and never copied, so the caller owns this list; after changing it the
     * caller must notify the adapter, or positions seen by RecyclerView and by the bind code can
     * disagree.
     */
    List<GoodPrice> mGoodsLists;
    /**
     * Set when the adapter is attached and cleared to null on detach, so the adapter keeps no
     * reference to a RecyclerView it no longer serves.
     */
    private RecyclerView recyclerView;
    /**
     * The four view-type IDs only need to differ from each other; onCreateViewHolder and the span
     * lookup switch on them, and getItemViewType returns nothing else.
     */
    private static final int TYPE_0 = 0xFF00; // 福利
    private static final int TYPE_1 = 0xFF01; // 商家
    private static final int TYPE_2 = 0xFF02; // 商品
    private static final int TYPE_3 = 0xFF03; // 好价

    /**
     * No copy is made and nothing is checked here; a null list would fail on the first
     * getItemCount call.
     */
    public FootPrintRecyclerAdapter(Activity activity, List<GoodPrice> goodsLists) {
        this.activity = activity;
        this.mGoodsLists = goodsLists;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType returns only these four constants, so every case below assigns a holder
        // before it is returned.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TYPE_0:
                View view = LayoutInflater.from(activity).inflate(R.layout.item_welfare, null);
                holder = new WelFareHolder(view);
                break;
            case TYPE_1:
                holder = new StoreViewHolder(LayoutInflater.from(activity).inflate(R.layout.good_store_item_dis, null));
                break;
            case TYPE_2:
                holder = new GoodsViewHolder(LayoutInflater.from(activity).inflate(R.layout.good_price_item_dis, null));
                break;
            // TYPE_3 builds the same layout and holder as TYPE_2; setGoodsData tells the two apart
            // by the record's type string, not by the view type.
            case TYPE_3:
                holder = new GoodsViewHolder(LayoutInflater.from(activity).inflate(R.layout.good_price_item_dis, null));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof GoodsViewHolder) {//商品
            setGoodsData((GoodsViewHolder) holder, position);
        } else if (holder instanceof StoreViewHolder) {//商家
            setStoreData((StoreViewHolder) holder, position);
        } else if (holder instanceof WelFareHolder) {
            setWelFareData((WelFareHolder) holder, position);
        }
    }

    /**
     * Binds a welfare row with a fixed label icon, image, name and info text; the day header and
     * the click target follow the same rules as the other two row kinds.
     */
    private void setWelFareData(WelFareHolder holder, int position) {
        // The label icon is a fixed resource here; setStoreData and the type "1" goods branch load
        // their own fixed icons into the same slot.
        Glide.with(activity).load(R.mipmap.img_type5).asBitmap().into(holder.imgLabel);
        Glide.with(activity)
                .load("http://static.shop.example/" + mGoodsLists.get(position).getImgIn())
                .asBitmap()
                .placeholder(R.mipmap.no_property)
                .error(R.mipmap.no_property)
                .into(holder.userHead);
        holder.layoutLabel.setVisibility(View.VISIBLE);
        holder.textName.setText(mGoodsLists.get(position).getName());
        holder.textinfo.setText(mGoodsLists.get(position).getInfo());
        // The first row always shows its day header. getDateTime must be a decimal
        // epoch-millisecond string, because Long.parseLong throws NumberFormatException on
        // anything else, including null.
        if (position == 0) {
            holder.layoutTime.setVisibility(View.VISIBLE);
            holder.txtTime.setText(toLongTimeString(new Date(Long.parseLong(mGoodsLists.get(position).getDateTime()))));
        } else {
            // Both dates are reduced to yyyy-MM-dd strings before they are compared, so rows from
            // the same calendar day match even when their times differ. Example: a row a few hours
            // after the one above it on the same day hides its header, and the first row of the
            // next day shows one.
            if (!toLongTimeString(new Date(Long.parseLong(mGoodsLists.get(position).getDateTime()))).equals(toLongTimeString(new Date(Long.parseLong(mGoodsLists.get(position - 1).getDateTime()))))) {
                holder.layoutTime.setVisibility(View.VISIBLE);
                holder.txtTime.setText(toLongTimeString(new Date(Long.parseLong(mGoodsLists.get(position).getDateTime()))));
            } else {
                if (toLongTimeString(new Date(Long.parseLong(mGoodsLists.get(position).getDateTime()))).equals(toLongTimeString(new Date(Long.parseLong(mGoodsLists.get(position - 1).getDateTime()))))) {
                    holder.layoutTime.setVisibility(View.GONE);
                }
            }
        }
        // position is captured when the row is bound; the click reads the record at that index
        // when it fires, then opens goods detail with type "2", the record id as fkId, and its
        // link.
        holder.layoutData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(activity, GoodsDetailActivity.class).putExtra("type", "2").putExtra("fkId", mGoodsLists.get(position).getId()).putExtra("link", mGoodsLists.get(position).getLink()));
            }
        });
    }

    /**
     * Binds a store row: circle text as the address, info as the description, and two optional
     * offer lines, with the comment and distance views always hidden for this row kind.
     */
    private void setStoreData(StoreViewHolder holder, int position) {
        Glide.with(activity).load(R.mipmap.img_type2).asBitmap().into(holder.imgLabel);
        Glide.with(activity)
                .load("http://static.shop.example/" + mGoodsLists.get(position).getImgIn())
                .asBitmap()
                .placeholder(R.mipmap.no_property)
                .error(R.mipmap.no_property)
                .into(holder.userHead);
        holder.layoutLabel.setVisibility(View.VISIBLE);
        // Views are recycled between rows, so every visibility this row needs is set on each bind
        // instead of relying on the inflated defaults.
        holder.txtComment.setVisibility(View.GONE);
        holder.txtDistance.setVisibility(View.GONE);
        holder.textName.setText(mGoodsLists.get(position).getName());
        holder.textAddress.setText(mGoodsLists.get(position).getCircle());
        holder.textDescribe.setText(mGoodsLists.get(position).getInfo());
        if (position == 0) {
            holder.layoutTime.setVisibility(View.VISIBLE);
            holder.txtTime.setText(toLongTimeString(new Date(Long.parseLong(mGoodsLists.get(position).getDateTime()))));
        } else {
            if (!toLongTimeString(new Date(Long.parseLong(mGoodsLists.get(position).getDateTime()))).equals(toLongTimeString(new Date(Long.parseLong(mGoodsLists.get(position - 1).getDateTime()))))) {
                holder.layoutTime.setVisibility(View.VISIBLE);
                holder.txtTime.setText(toLongTimeString(new Date(Long.parseLong(mGoodsLists.get(position).getDateTime()))));
            } else {
                if (toLongTimeString(new Date(Long.parseLong(mGoodsLists.get(position).getDateTime()))).equals(toLongTimeString(new Date(Long.parseLong(mGoodsLists.get(position - 1).getDateTime()))))) {
                    holder.layoutTime.setVisibility(View.GONE);
                }
            }
        }
        //zf
        if (mGoodsLists.get(position).getZfbInfo().isEmpty()) {
            // getZfbInfo must not be null, because isEmpty is called on it; an empty string hides
            // the line so a recycled holder does not keep an earlier store's text.
            holder.textDiscount.setVisibility(View.GONE);
        } else {
            holder.textDiscount.setVisibility(View.VISIBLE);
            holder.textDiscount.setText(mGoodsLists.get(position).getZfbInfo());
        }
        //wx
        if (mGoodsLists.get(position).getWxInfo().isEmpty()) {
            // Same rule as above for getWxInfo: it must be non-null, and an empty string hides the
            // voucher line.
            holder.textVoucher.setVisibility(View.GONE);
        } else {
            holder.textVoucher.setVisibility(View.VISIBLE);
            holder.textVoucher.setText(mGoodsLists.get(position).getWxInfo());
        }
        holder.layoutData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The store screen receives the record id, its link and its merchants id, all read
                // from the record at the bound position when the click fires.
                activity.startActivity(new Intent(activity, ShopDetailActivity.class).putExtra("fkId", mGoodsLists.get(position).getId()).putExtra("link", mGoodsLists.get(position).getLink()).putExtra("mchId", mGoodsLists.get(position).getMerchantsId()));
            }
        });
    }

    private void setGoodsData(final GoodsViewHolder holder, final int position) {
        // getType must be non-null; a record of any type other than "1", "2" or "3" skips all
        // content binding here and gets only the day header and click handler set below.
        if (mGoodsLists.get(position).getType().equals("1")) {
            Glide.with(activity).load(R.mipmap.img_type1).asBitmap().into(holder.imgLabel);
            // Type "1" turns on the label bar and the price line and hides comment and distance,
            // because a recycled holder may carry visibility settings from another row.
            holder.layoutLabel.setVisibility(View.VISIBLE);
            holder.textNewPrice.setVisibility(View.VISIBLE);
            holder.txtComment.setVisibility(View.GONE);
            holder.txtDistance.setVisibility(View.GONE);
            Glide.with(activity)
                    .load("http://static.shop.example/" + mGoodsLists.get(position).getImgIn())
                    .asBitmap()
                    .placeholder(R.mipmap.no_property)
                    .error(R.mipmap.no_property)
                    .into(holder.userHead);
            holder.textName.setText(mGoodsLists.get(position).getName());
            holder.textName.setMaxLines(1);
            // Holders are shared by types "1", "2" and "3", so maxLines is reset here to undo the
            // two-line limit that the type "2" branch puts on textStore.
            holder.textStore.setMaxLines(Integer.MAX_VALUE);
            String label = mGoodsLists.get(position).getLabel();
            // Clearing first matters because the row is recycled; without it each bind would add
            // label icons on top of those from the previous record.
            holder.LinLabel.removeAllViews();
            if (label != null) {
                // Each comma-separated entry adds one icon, in the order written, and entries
                // matching none of the five known labels add nothing. Example: two known labels
                // give two icons, and an empty label string splits into one empty entry and adds
                // none.
                String[] labels = label.split(",");
                for (int i = 0; i < labels.length; i++) {
                    if ("小编推荐".equals(labels[i])) {
                        setImageLabel(holder.LinLabel, R.mipmap.img_type5);
                    } else if ("好价".equals(labels[i])) {
                        setImageLabel(holder.LinLabel, R.mipmap.img_type1);
                    } else if ("好物".equals(labels[i])) {
                        setImageLabel(holder.LinLabel, R.mipmap.img_type4);
                    } else if ("上新".equals(labels[i])) {
                        setImageLabel(holder.LinLabel, R.mipmap.img_type3);
                    } else if ("好店".equals(labels[i])) {
                        setImageLabel(holder.LinLabel, R.mipmap.img_type2);
                    }
                }
            }
            // 设置优惠价
            holder.textNewPrice.setTextColor(activity.getResources().getColor(R.color.yellow));
            // setTextSize with a bare number is taken as scaled pixels.
            holder.textNewPrice.setTextSize(16);
            if (mGoodsLists.get(position).getDiscount() != null) {
                // A plain number gets a ¥ prefix and an original-price line, while any other text
                // is shown as it stands with no original price. Example: "19.9" shows ¥19.9 and
                // "原价" plus getPrice; text that is not a number is shown unchanged and the old
                // price is hidden.
                if (isNumeric(mGoodsLists.get(position).getDiscount())) {
                    holder.textOldPrice.setVisibility(View.VISIBLE);
                    holder.textNewPrice.setText("¥" + mGoodsLists.get(position).getDiscount());
                    holder.textOldPrice.setText("原价" + mGoodsLists.get(position).getPrice());
                } else {
                    holder.textNewPrice.setText(mGoodsLists.get(position).getDiscount());
                    holder.textOldPrice.setVisibility(View.GONE);
                }
            } else {
                holder.textNewPrice.setText("");
                holder.textOldPrice.setVisibility(View.GONE);
            }
            // The store line appends "|" and the time only when the time is non-empty, so an empty
            // or null time shows just the merchants name.
            if (mGoodsLists.get(position).getTime() != null && mGoodsLists.get(position).getTime().length() > 0) {
                holder.textStore.setText(mGoodsLists.get(position).getMerchantsName() + "|" + mGoodsLists.get(position).getTime());
            } else {
                holder.textStore.setText(mGoodsLists.get(position).getMerchantsName());
            }
        } else if (mGoodsLists.get(position).getType().equals("2")) {//好货
            // Type "2" rows show no prices; instead name and info each get up to two lines, and
            // the info is cut off with an ellipsis at the end.
            String label = mGoodsLists.get(position).getLabel();
            holder.LinLabel.removeAllViews();
            if (label != null) {
                String[] labels = label.split(",");
                for (int i = 0; i < labels.length; i++) {
                    if ("小编推荐".equals(labels[i])) {
                        setImageLabel(holder.LinLabel, R.mipmap.img_type5);
                    } else if ("好价".equals(labels[i])) {
                        setImageLabel(holder.LinLabel, R.mipmap.img_type1);
                    } else if ("好物".equals(labels[i])) {
                        setImageLabel(holder.LinLabel, R.mipmap.img_type4);
                    } else if ("上新".equals(labels[i])) {
                        setImageLabel(holder.LinLabel, R.mipmap.img_type3);
                    } else if ("好店".equals(labels[i])) {
                        setImageLabel(holder.LinLabel, R.mipmap.img_type2);
                    }
                }
            }
            Glide.with(activity)
                    .load("http://static.shop.example/" + mGoodsLists.get(position).getImgIn())
                    .asBitmap()
                    .placeholder(R.mipmap.no_property)
                    .error(R.mipmap.no_property)
                    .into(holder.userHead);
            // Both prices are hidden for this type; the type "1" and "3" branches set them back to
            // visible when they rebind the same holder.
            holder.textOldPrice.setVisibility(View.GONE);
            holder.textNewPrice.setVisibility(View.GONE);
            holder.textStore.setMaxLines(2);
            holder.textName.setMaxLines(2);
            holder.textStore.setEllipsize(TextUtils.TruncateAt.END);
            holder.textStore.setText(mGoodsLists.get(position).getInfo());
            holder.textName.setText(mGoodsLists.get(position).getName());
        } else if (mGoodsLists.get(position).getType().equals("3")) {//好价
            holder.textNewPrice.setVisibility(View.VISIBLE);
            holder.textOldPrice.setVisibility(View.VISIBLE);
            Glide.with(activity)
                    .load("http://static.shop.example/" + mGoodsLists.get(position).getImgIn())
                    .asBitmap()
                    .placeholder(R.mipmap.no_property)
                    .error(R.mipmap.no_property)
                    .into(holder.userHead);
            // The brand is appended after "|" only when it is non-empty, in the same way the type
            // "1" branch appends the time.
            if (mGoodsLists.get(position).getBrand() != null && mGoodsLists.get(position).getBrand().length() > 0) {
                holder.textStore.setText(mGoodsLists.get(position).getMerchantsName() + "|" + mGoodsLists.get(position).getBrand());
            } else {
                holder.textStore.setText(mGoodsLists.get(position).getMerchantsName());
            }
            // 设置优惠价
            holder.textNewPrice.setTextColor(activity.getResources().getColor(R.color.yellow));
            holder.textNewPrice.setTextSize(16);
            // Same price rule as type "1": numeric discount means ¥ plus original price, other
            // text shows as it is, and null clears the price text.
            if (mGoodsLists.get(position).getDiscount() != null) {
                if (isNumeric(mGoodsLists.get(position).getDiscount())) {
                    holder.textOldPrice.setVisibility(View.VISIBLE);
                    holder.textNewPrice.setText("¥" + mGoodsLists.get(position).getDiscount());
                    holder.textOldPrice.setText("原价" + mGoodsLists.get(position).getPrice());
                } else {
                    holder.textNewPrice.setText(mGoodsLists.get(position).getDiscount());
                    holder.textOldPrice.setVisibility(View.GONE);
                }
            } else {
                holder.textNewPrice.setText("");
                holder.textOldPrice.setVisibility(View.GONE);
            }
            holder.textName.setText(mGoodsLists.get(position).getName());
            holder.textName.setMaxLines(1);
            holder.textNewPrice.setVisibility(View.VISIBLE);
            // This recomputes the old-price visibility from isNumeric alone, which gives the same
            // result as the branch above because isNumeric returns false for null.
            holder.textOldPrice.setVisibility(isNumeric(mGoodsLists.get(position).getDiscount()) ? View.VISIBLE : View.GONE);
            String label = mGoodsLists.get(position).getLabel();
            holder.LinLabel.removeAllViews();
            if (label != null) {
                String[] labels = label.split(",");
                for (int i = 0; i < labels.length; i++) {
                    if ("小编推荐".equals(labels[i])) {
                        setImageLabel(holder.LinLabel, R.mipmap.img_type5);
                    } else if ("好价".equals(labels[i])) {
                        setImageLabel(holder.LinLabel, R.mipmap.img_type1);
                    } else if ("好物".equals(labels[i])) {
                        setImageLabel(holder.LinLabel, R.mipmap.img_type4);
                    } else if ("上新".equals(labels[i])) {
                        setImageLabel(holder.LinLabel, R.mipmap.img_type3);
                    } else if ("好店".equals(labels[i])) {
                        setImageLabel(holder.LinLabel, R.mipmap.img_type2);
                    }
                }
            }
        }
        // This day-header check runs after whichever type branch ran, so every goods row,
        // including one of an unhandled type, gets a header decision.
        if (position == 0) {//时间
            holder.layoutTime.setVisibility(View.VISIBLE);
            holder.txtTime.setText(toLongTimeString(new Date(Long.parseLong(mGoodsLists.get(position).getDateTime()))));
        } else {
            // Comparison is with the record one position up whatever its row kind, so goods, store
            // and welfare rows of the same day share one header.
            if (!toLongTimeString(new Date(Long.parseLong(mGoodsLists.get(position).getDateTime()))).equals(toLongTimeString(new Date(Long.parseLong(mGoodsLists.get(position - 1).getDateTime()))))) {
                holder.layoutTime.setVisibility(View.VISIBLE);
                holder.txtTime.setText(toLongTimeString(new Date(Long.parseLong(mGoodsLists.get(position).getDateTime()))));
            } else {
                if (toLongTimeString(new Date(Long.parseLong(mGoodsLists.get(position).getDateTime()))).equals(toLongTimeString(new Date(Long.parseLong(mGoodsLists.get(position - 1).getDateTime()))))) {
                    holder.layoutTime.setVisibility(View.GONE);
                }
            }
        }
        // Goods rows open the same goods-detail screen as welfare rows, with the same extras read
        // from the record at the captured position.
        holder.layoutData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(activity, GoodsDetailActivity.class).putExtra("type", "2").putExtra("fkId", mGoodsLists.get(position).getId()).putExtra("link", mGoodsLists.get(position).getLink()));
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list throws here; an empty list shows no rows.
        return mGoodsLists.size();
    }

    @Override
    public int getItemViewType(int position) {
        int viewtype;
        // Records that are not goods always become store rows; for goods the type string must
        // parse as an int, or Integer.parseInt throws NumberFormatException.
        if (mGoodsLists.get(position).isGoods()) {
            // Types 1 and 2 share TYPE_2, type 3 gets TYPE_3, and types 0 and 101 get TYPE_0.
            // Example: type "3" returns TYPE_3, which the span lookup makes full-width.
            if (Integer.parseInt(mGoodsLists.get(position).getType()) == 1) {
                return TYPE_2;
            } else if (Integer.parseInt(mGoodsLists.get(position).getType()) == 2) {
                return TYPE_2;
            } else if (Integer.parseInt(mGoodsLists.get(position).getType()) == 3) {
                return TYPE_3;
            } else if (Integer.parseInt(mGoodsLists.get(position).getType()) == 0) {//福利
                return TYPE_0;
            } else if (Integer.parseInt(mGoodsLists.get(position).getType()) == 101) {
                return TYPE_0;
            }
            // A goods record whose type is numeric but none of the listed values also falls back
            // to a welfare row.
            viewtype = TYPE_0;
        } else {
            viewtype = TYPE_1;
        }
        return viewtype;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
        // The layout manager is read when the adapter is attached, so a manager set or swapped
        // later does not receive the span lookup below.
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = (GridLayoutManager) manager;
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // The span lookup reuses getItemViewType, so a row's width follows the same
                    // record fields that chose its layout.
                    int type = getItemViewType(position);
                    switch (type) {
                        case TYPE_1:
                        case TYPE_2:
                        case TYPE_3:
                            // Store and goods rows take every span, which gives them a row of
                            // their own. Example: with a span count of 2, a TYPE_2 row returns 2.
                            return gridManager.getSpanCount();
                        default:
                            // Welfare rows take one cell, so with a span count of 2, two
                            // consecutive welfare rows sit side by side.
                            return 1;
                    }
                }
            });
        }
    }

    public String toLongTimeString(Date dt) {
        // A new formatter is built on each call, using the device's default locale and time zone,
        // so the day boundary used for headers follows the device's zone.
        SimpleDateFormat myFmt = new SimpleDateFormat("yyyy-MM-dd");
        return myFmt.format(dt);
    }

    /**
     * Appends one icon to the end of the given layout; callers clear the layout first, or icons
     * from earlier binds build up.
     */
    public void setImageLabel(LinearLayout layout, int image) {
        ImageView imageView = new ImageView(activity);
        // setPadding takes pixels, so the 10-pixel side gaps do not scale with screen density.
        imageView.setPadding(10, 0, 10, 0);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        imageView.setImageResource(image);
        layout.addView(imageView);
    }

    private boolean isNumeric(String str) {
        // Null or empty input returns false before any matching is done.
        if (str != null && str.length() > 0) {
            // Accepts an optional minus sign, one or more digits, and optionally a dot followed by
            // one or more digits. Example: "-3" and "12.5" match, but ".5", "12." and "1,000" do
            // not.
            Pattern p = Pattern.compile("-?[0-9]+(\\.[0-9]+)?");
            Matcher m = p.matcher(str);
            return m.matches();
        }
        return false;
    }

    /**
     * Holder for TYPE_2 and TYPE_3 rows; ButterKnife fills each annotated field from the view with
     * the matching ID in the inflated layout.
     */
    public class GoodsViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img_choice)
        CheckBox imgChoice;
        @BindView(R.id.user_head)
        RoundImageView userHead;
        @BindView(R.id.img_label)
        ImageView imgLabel;
        @BindView(R.id.text_conversation)
        ImageView textConversation;
        @BindView(R.id.text_name)
        TextView textName;
        @BindView(R.id.text_old_price)
        TextView textOldPrice;
        @BindView(R.id.text_store)
        TextView textStore;
        @BindView(R.id.txt_distance)
        TextView txtDistance;
        @BindView(R.id.txt_comment)
        TextView txtComment;
        @BindView(R.id.text_new_price)
        TextView textNewPrice;
        @BindView(R.id.Lin_label)
        LinearLayout LinLabel;
        @BindView(R.id.txt_time)
        TextView txtTime;
        @BindView(R.id.layout_time)
        RelativeLayout layoutTime;
        @BindView(R.id.layout_data)
        RelativeLayout layoutData;
        @BindView(R.id.layout_label)
        RelativeLayout layoutLabel;

        public GoodsViewHolder(View itemView) {
            super(itemView);
            // The inflated layout must contain every ID listed above, because ButterKnife throws
            // when a required bound view is missing.
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holder for TYPE_1 store rows, bound from the store layout; it has the address, description
     * and two offer lines that the goods holder lacks.
     */
    public class StoreViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img_choice)
        CheckBox imgChoice;
        @BindView(R.id.user_head)
        RoundImageView userHead;
        @BindView(R.id.img_label)
        ImageView imgLabel;
        @BindView(R.id.text_name)
        TextView textName;
        @BindView(R.id.text_address)
        TextView textAddress;
        @BindView(R.id.txt_distance)
        TextView txtDistance;
        @BindView(R.id.txt_comment)
        TextView txtComment;
        @BindView(R.id.text_describe)
        TextView textDescribe;
        @BindView(R.id.layout)
        LinearLayout layout;
        @BindView(R.id.text_discount)
        TextView textDiscount;
        @BindView(R.id.text_voucher)
        TextView textVoucher;
        @BindView(R.id.txt_time)
        TextView txtTime;
        @BindView(R.id.layout_time)
        RelativeLayout layoutTime;
        @BindView(R.id.layout_data)
        RelativeLayout layoutData;
        @BindView(R.id.layout_label)
        RelativeLayout layoutLabel;

        public StoreViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holder for TYPE_0 welfare rows; it has only the views setWelFareData touches, so the welfare
     * layout needs just these eight IDs.
     */
    public class WelFareHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img_label)
        ImageView imgLabel;
        @BindView(R.id.user_head)
        RoundImageView userHead;
        @BindView(R.id.text_name)
        TextView textName;
        @BindView(R.id.textinfo)
        TextView textinfo;
        @BindView(R.id.layout_label)
        RelativeLayout layoutLabel;
        @BindView(R.id.txt_time)
        TextView txtTime;
        @BindView(R.id.layout_time)
        RelativeLayout layoutTime;
        @BindView(R.id.layout_data)
        RelativeLayout layoutData;

        public WelFareHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
