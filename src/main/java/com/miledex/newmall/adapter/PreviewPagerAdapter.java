/*
 * ViewPager adapter for a photo preview. Each page is a PreviewItemFragment built from one Photo,
 * and the listener is told which position becomes the primary page.
 */
package com.miledex.newmall.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.miledex.newmall.entity.Photo;
import com.miledex.newmall.fragment.PreviewItemFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 照片预览的 ViewPager 适配器，每页一个 PreviewItemFragment
 */
public class PreviewPagerAdapter extends FragmentPagerAdapter {
    private ArrayList<Photo> mPhotos = new ArrayList<>();
    private OnPrimaryItemSetListener mListener;

    public PreviewPagerAdapter(FragmentManager manager, OnPrimaryItemSetListener listener) {
        super(manager);
        mListener = listener;
    }

    @Override
    public Fragment getItem(int position) {
        // Called only when the FragmentManager does not already hold a fragment for this position,
        // so a page reads its Photo when it is first created.
        return PreviewItemFragment.newInstance(mPhotos.get(position));
    }

    @Override
    public int getCount() {
        return mPhotos.size();
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // ViewPager calls this on its layout passes, so the listener can receive the same position
        // more than once.
        super.setPrimaryItem(container, position, object);
        if (mListener != null) {
            mListener.onPrimaryItemSet(position);
        }
    }

    public void addAll(List<Photo> photos) {
        // Appends without notifying. ViewPager needs notifyDataSetChanged before it sees the new
        // count.
        mPhotos.addAll(photos);
    }

    public interface OnPrimaryItemSetListener {
        void onPrimaryItemSet(int position);
    }
}
