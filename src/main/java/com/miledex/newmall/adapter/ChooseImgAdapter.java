/*
 * Grid adapter that lets the user pick photos in order, capped at mMaxNumber. Tapping the choose
 * icon marks a photo selected, numbers it with the next value of mCurrentPosition and records it
 * in mSelectMap. It then broadcasts the new count through LocalBroadcastManager. Tapping the shown
 * number changes no data here; it only broadcasts the photo id and the count after removal, and
 * setDataIndex and setCurrentIndex do the renumbering and the counter reset.
 */
package com.miledex.newmall.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.miledex.newmall.ChooseImageActivity;
import com.miledex.newmall.R;
import com.miledex.newmall.entity.Photo;
import com.miledex.newmall.utlis.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择摄影师照片：两列网格，点击右上角选择/取消，显示选择顺序，最多选 maxNumber 张
 */
public class ChooseImgAdapter extends RecyclerView.Adapter<ChooseImgAdapter.ViewHolder> {
    private List<Photo> mPhotos;
    private Activity mActivity;
    private int mMaxNumber;
    public int mCurrentPosition = 0;//当前已选的最大序号
    /**
     * Keyed by photo id, so its size is the selected count broadcast to the page.
     */
    private Map<Integer, Photo> mSelectMap = new HashMap<>();//已选的照片
    private OnItemClickListener mListener;

    public ChooseImgAdapter(List<Photo> photos, Activity activity, int maxNumber) {
        this.mPhotos = photos;
        this.mActivity = activity;
        this.mMaxNumber = maxNumber;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.item_choose_img, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // position and photo are captured by the listeners below, so they refer to the item of
        // this bind.
        final Photo photo = mPhotos.get(position);
        Glide.with(mActivity).load(photo.getUrl()).placeholder(R.mipmap.no_property).error(R.mipmap.no_property).into(holder.mImage);
        // A selected photo shows its order number in place of the choose icon; an unselected one
        // shows the icon.
        if (photo.isSelect()) {
            holder.mChoose.setVisibility(View.GONE);
            holder.mChooseText.setVisibility(View.VISIBLE);
            holder.mChooseText.setText(photo.getIndex() + "");
        } else {
            holder.mChoose.setVisibility(View.VISIBLE);
            holder.mChooseText.setVisibility(View.GONE);
        }
        holder.mImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClick(v, position);
                }
            }
        });
        holder.mChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example with mMaxNumber 3: after three picks mCurrentPosition is 3, so a fourth
                // pick only shows the toast. The limit is checked on the counter, not on the size
                // of mSelectMap.
                if (mCurrentPosition >= mMaxNumber) {
                    ToastUtils.showToast(mActivity, "你最多只能选择" + mMaxNumber + "张照片");
                    return;
                }
                mCurrentPosition++;
                photo.setSelect(true);
                photo.setIndex(mCurrentPosition);
                addMapData(photo);
                // Only this item is redrawn, since adding a pick at the end changes no other
                // index.
                notifyItemChanged(position);
                Intent intent = new Intent(ChooseImageActivity.CHANGENUMBER);
                intent.putExtra("number", mSelectMap.size());
                LocalBroadcastManager.getInstance(mActivity).sendBroadcast(intent);
            }
        });
        holder.mChooseText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //取消选择，由页面改数据后调用 setDataIndex 重新排序
                Intent intent = new Intent(ChooseImageActivity.REFRESHDATA);
                intent.putExtra("photoID", photo.getId());
                // Sends the count as it will be once this photo is removed; the photo's select
                // flag, its map entry and mCurrentPosition are not touched here.
                intent.putExtra("number", mSelectMap.size() - 1);
                LocalBroadcastManager.getInstance(mActivity).sendBroadcast(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mPhotos == null ? 0 : mPhotos.size();
    }

    /**
     * 取消一张照片后，排在它后面的照片序号减一
     */
    public void setDataIndex(int photoId, int removedIndex) {
        // Drops the photo from the selection map, then closes the gap in numbering. Example: with
        // A=1, B=2 and C=3, removing B with removedIndex 2 leaves C at 2. It does not clear the
        // removed photo's select flag, change mCurrentPosition or notify the adapter.
        mSelectMap.remove(photoId);
        for (int i = 0; i < mPhotos.size(); i++) {
            if (mPhotos.get(i).isSelect() && mPhotos.get(i).getIndex() > removedIndex) {
                mPhotos.get(i).setIndex(mPhotos.get(i).getIndex() - 1);
            }
        }
    }

    /**
     * Swaps in a new list and redraws every item; the selection map and the counter are kept.
     */
    public void notify(List<Photo> photos) {
        this.mPhotos = photos;
        notifyDataSetChanged();
    }

    public void addMapData(Photo photo) {
        mSelectMap.put(photo.getId(), photo);
    }

    /**
     * Removes by id only, without renumbering or touching mCurrentPosition.
     */
    public void removemapData(Photo photo) {
        mSelectMap.remove(photo.getId());
    }

    /**
     * 预览页改了选择后，从最大序号继续计数，并更新已选数量
     */
    public void setCurrentIndex(int maxIndex) {
        // Sets the counter that the next pick increments, so after a resync the next photo gets
        // maxIndex + 1.
        mCurrentPosition = maxIndex;
        Intent intent = new Intent(ChooseImageActivity.CHANGENUMBER);
        intent.putExtra("number", mSelectMap.size());
        LocalBroadcastManager.getInstance(mActivity).sendBroadcast(intent);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    public interface OnItemClickListener {
        void onClick(View v, int position);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImage;
        ImageView mChoose;
        TextView mChooseText;

        ViewHolder(View itemView) {
            super(itemView);
            mImage = (ImageView) itemView.findViewById(R.id.image);
            mChoose = (ImageView) itemView.findViewById(R.id.choose);
            mChooseText = (TextView) itemView.findViewById(R.id.chooseText);
        }
    }
}
