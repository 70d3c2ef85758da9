/*
 * Shows entries in two card styles: an entry whose type is "1" uses the user card with header,
 * nickname, like count and badge, and every other entry uses the editor card with image and
 * summary. getItemViewType picks the style, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder dispatches on the holder's class to fill it. Under a GridLayoutManager every
 * item gets the full span count, so each card takes a whole row. Tapping a card opens the article
 * screen with the entry id, and tapping a user's header area opens that user's page.
 */
package com.miledex.newmall.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.miledex.newmall.ArticalInfoActivity;
import com.miledex.newmall.R;
import com.miledex.newmall.UserShowActivity;
import com.miledex.newmall.entity.ChaoShow;
import com.miledex.newmall.receiver.ImageLoader;
import com.miledex.newmall.utlis.SizeUtils;
import com.miledex.newmall.view.NewCircleImageView;
import com.miledex.newmall.view.UpRoundImageView;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class ChaoShowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<ChaoShow> mGoodsLists;
    private Activity activity;
    private RecyclerView recyclerView;
    private SizeUtils mSizeUtils;
    /**
     * These values are only view-type codes; getItemViewType, onCreateViewHolder and the span
     * lookup must all use the same pair.
     */
    private final int TYPE_0 = 0x0000FF00;
    private final int TYPE_1 = 0x0000FF01;
    HashMap<Integer, Float> indexMap = new HashMap<>();

    public ChaoShowAdapter(Activity activity, List<ChaoShow> goodsLists) {
        this.activity = activity;
        // The caller's list is kept by reference, so addData appends into that same list.
        mGoodsLists = goodsLists;
        mSizeUtils = new SizeUtils(activity);
    }

    /**
     * Swaps in a new list and redraws everything; later addData calls append to this new list.
     */
    public void notifyData(List<ChaoShow> goodsLists) {
        this.mGoodsLists = goodsLists;
        notifyDataSetChanged();
    }

    /**
     * Appends, then announces the inserted range starting at the old size; with 10 items and 5 new
     * ones, the range covers positions 10 to 14.
     */
    public void addData(@NonNull Collection<? extends ChaoShow> newData) {
        mGoodsLists.addAll(newData);
        notifyItemRangeInserted(mGoodsLists.size() - newData.size(), newData.size());
        compatibilityDataSizeChanged(newData.size());
    }

    /**
     * If the list now holds only the new data, it was empty before, so a full refresh follows; for
     * example, 0 items plus 6 gives a size of 6, which equals 6.
     */
    private void compatibilityDataSizeChanged(int size) {
        int dataSize = mGoodsLists == null ? 0 : mGoodsLists.size();
        if (dataSize == size) {
            notifyDataSetChanged();
        }
    }

    /**
     * 设置编辑推荐数据
     *
     * @param holder
     * @param position
     */
    private void setEditorData(final EditorViewHolder holder, final int position) {
        holder.mEditorImg.setInitSize(mGoodsLists.get(position).getWidth(), mGoodsLists.get(position).getHeight());
        ImageLoader.load(activity, mGoodsLists.get(position).getImg(), holder.mEditorImg);
        holder.mEditorSummary.setText(mGoodsLists.get(position).getTitle());
        // The listener captures the position given at bind time and reads the entry again at click
        // time, so it opens whichever entry then sits at that index.
        holder.mContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(activity, ArticalInfoActivity.class).putExtra("articalID",mGoodsLists.get(position).getId()));
            }
        });
    }

    /**
     * 设置用户晒晒推荐数据数据
     *
     * @param holder
     * @param position
     */
    private void setUserData(final UserViewHolder holder, final int position) {
        holder.mUserImg.setInitSize(mGoodsLists.get(position).getWidth(), mGoodsLists.get(position).getHeight());
        ImageLoader.load(activity, mGoodsLists.get(position).getImg(), holder.mUserImg);
        Glide.with(activity).load("http://static.mall-cdn.example/"+mGoodsLists.get(position).getHeadImg()).into(holder.mUserHeader);
        holder.mUserLoves.setText(mGoodsLists.get(position).getLikenum());
        holder.mUserTitle.setText(mGoodsLists.get(position).getTitle());
        // Qualification "0" hides the badge, "1" shows the VIP icon, and any other value shows the
        // angel icon.
        if (mGoodsLists.get(position).getQualifications().equals("0")) {
            holder.mVipIcon.setVisibility(View.GONE);
        } else if (mGoodsLists.get(position).getQualifications().equals("1")) {
            holder.mVipIcon.setVisibility(View.VISIBLE);
            Glide.with(activity).load(R.mipmap.vipicon).asBitmap().into(holder.mVipIcon);
        } else {
            holder.mVipIcon.setVisibility(View.VISIBLE);
            Glide.with(activity).load(R.mipmap.angel).asBitmap().into(holder.mVipIcon);
        }
        // A null or empty mark hides the label; otherwise the label shows the mark text.
        if (mGoodsLists.get(position).getMark()==null||mGoodsLists.get(position).getMark().length()<=0){
            holder.mMark.setVisibility(View.GONE);
        }else{
            holder.mMark.setVisibility(View.VISIBLE);
            holder.mMark.setText(mGoodsLists.get(position).getMark());
        }

        holder.mUserNickName.setText(mGoodsLists.get(position).getNickname());
        holder.mContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(activity,ArticalInfoActivity.class).putExtra("articalID",mGoodsLists.get(position).getId()));
            }
        });
        // The header area opens the user page with the entry's fkId, not its own id.
        holder.mUserHeadRelative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(activity, UserShowActivity.class).putExtra("id",mGoodsLists.get(position).getFkId()));

            }
        });

    }

    @Override
    public int getItemCount() {
        return mGoodsLists.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // holder stays null for any viewType other than the two codes, and getItemViewType only
        // returns these two.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TYPE_0:
                holder = new UserViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_chaoshow_user, parent, false));
                break;
            case TYPE_1:
                holder = new EditorViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_chaoshow_editor, parent, false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch goes by the holder's class, not by getItemViewType, so every holder that is not
        // a UserViewHolder is treated as an editor card.
        if (holder instanceof UserViewHolder) {
            setUserData((UserViewHolder) holder, position);
        } else {
            setEditorData((EditorViewHolder) holder, position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only the exact string "1" selects the user card; every other type falls to the editor
        // card.
        return mGoodsLists.get(position).getType().equals("1") ? TYPE_0 : TYPE_1;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The span lookup is installed only if a GridLayoutManager is already set when the adapter
        // is attached; other layout managers are left as they are.
        this.recyclerView = recyclerView;
        final RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = getItemViewType(position);
                    switch (type) {
                        case TYPE_0:
                        case TYPE_1:
                            return gridManager.getSpanCount();
                    }
                    // Reached only for codes other than the two handled above, which
                    // getItemViewType never returns.
                    return 1;
                }
            });
        }
    }

    public class UserViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.user_img)
        UpRoundImageView mUserImg;
        @BindView(R.id.mark)
        TextView mMark;
        @BindView(R.id.user_title)
        TextView mUserTitle;
        @BindView(R.id.user_header)
        NewCircleImageView mUserHeader;
        @BindView(R.id.vipIcon)
        ImageView mVipIcon;
        @BindView(R.id.userHeadRelative)
        RelativeLayout mUserHeadRelative;
        @BindView(R.id.user_nickName)
        TextView mUserNickName;
        @BindView(R.id.user_Loves)
        TextView mUserLoves;
        @BindView(R.id.container)
        CardView mContainer;

        public UserViewHolder(View view) {
            super(view);

            // ButterKnife.bind finds the matching _ViewBinding class for this holder and fills the
            // @BindView fields from the inflated row.
            ButterKnife.bind(this, itemView);
        }
    }

    public class EditorViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.container)
        CardView mContainer;
        @BindView(R.id.editor_img)
        UpRoundImageView mEditorImg;
        @BindView(R.id.editor_title)
        TextView mEditorTitle;
        @BindView(R.id.line)
        TextView mLine;
        @BindView(R.id.editor_summary)
        TextView mEditorSummary;

        public EditorViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, itemView);
        }
    }
}
