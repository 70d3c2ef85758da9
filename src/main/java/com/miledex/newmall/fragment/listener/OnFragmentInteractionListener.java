package com.miledex.newmall.fragment.listener;

/**
 * 预览页 Fragment 与宿主 Activity 的交互：点击图片时回调
 */
public interface OnFragmentInteractionListener {
    void onClick();
}
