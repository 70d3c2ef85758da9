/*
 * Shows the chosen photos and, while fewer than mMaxNumber are chosen, one extra add cell after
 * them; taps on any cell report their position to the listener.
 */
package com.miledex.newmall.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.miledex.newmall.R;
import com.miledex.newmall.entity.Photo;

import java.util.List;

/**
 * 确认选择：三列显示已选照片，未选满时最后一格为添加
 */
public class ComfirmPhotoAdater extends RecyclerView.Adapter<ComfirmPhotoAdater.ViewHolder> {
    private List<Photo> mPhotos;
    private Activity mActivity;
    private int mMaxNumber;
    private OnItemClickListener mListener;

    public ComfirmPhotoAdater(List<Photo> photos, Activity activity, int maxNumber) {
        this.mPhotos = photos;
        this.mActivity = activity;
        this.mMaxNumber = maxNumber;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.item_comfirm_photo, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The extra cell sits at position mPhotos.size(); Glide.clear cancels any load left on a
        // recycled holder so it cannot replace the add icon.
        if (position == mPhotos.size()) {//添加照片
            Glide.clear(holder.mImage);
            holder.mImage.setImageResource(android.R.drawable.ic_input_add);
        } else {
            Glide.with(mActivity).load(mPhotos.get(position).getUrl()).placeholder(R.mipmap.no_property).error(R.mipmap.no_property).into(holder.mImage);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // For the add cell, position equals getPhotos().size(), which is how a
                    // listener can tell it from a photo.
                    mListener.onClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Example with mMaxNumber 9: 4 photos give 5 cells, the last being the add cell; 9 photos
        // give 9 cells and no add cell.
        return mPhotos.size() < mMaxNumber ? mPhotos.size() + 1 : mPhotos.size();
    }

    public List<Photo> getPhotos() {
        // Returns the adapter's own list, not a copy, so changes to it show up after a notify.
        return mPhotos;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    public interface OnItemClickListener {
        void onClick(View v, int position);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImage;

        ViewHolder(View itemView) {
            super(itemView);
            mImage = (ImageView) itemView.findViewById(R.id.image);
        }
    }
}
