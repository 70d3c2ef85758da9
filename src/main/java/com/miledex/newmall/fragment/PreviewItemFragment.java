/*
 * One page of a photo preview that loads the photo's URL into an ImageView and reports image taps
 * to the host activity. The Photo travels in the fragment arguments, set by newInstance and read
 * back in onViewCreated, while the host listener is held only between onAttach and onDetach.
 */
package com.miledex.newmall.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.miledex.newmall.R;
import com.miledex.newmall.entity.Photo;
import com.miledex.newmall.fragment.listener.OnFragmentInteractionListener;

/**
 * 照片预览的一页：显示一张照片，点击时通知宿主
 */
public class PreviewItemFragment extends Fragment {
    private static final String ARGS_ITEM = "args_item";
    private OnFragmentInteractionListener mListener;

    /**
     * Storing the photo in the arguments keeps it available when the framework recreates the
     * fragment.
     */
    public static PreviewItemFragment newInstance(Photo photo) {
        PreviewItemFragment fragment = new PreviewItemFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARGS_ITEM, photo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the pager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_preview_item, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Relies on the fragment having been created through newInstance; otherwise getArguments
        // returns null here.
        Photo photo = (Photo) getArguments().getSerializable(ARGS_ITEM);
        ImageView image = (ImageView) view.findViewById(R.id.image);
        // no_property is shown while loading and also when the load fails.
        Glide.with(getActivity()).load(photo.getUrl()).placeholder(R.mipmap.no_property).error(R.mipmap.no_property).into(image);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is null when the host does not implement the interface or the
                // fragment is detached, and the tap is then ignored.
                if (mListener != null) {
                    mListener.onClick();
                }
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only hosts that implement OnFragmentInteractionListener receive taps; any other host is
        // accepted silently.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the reference stops the fragment from holding the activity once it is detached.
        mListener = null;
    }
}
