/*
 * A callback that receives only the index of the clicked banner item.
 */
package com.miledex.newmall.banner.listener;

/**
 * 监听item点击事件
 */
public interface OnItemClickListener {
    void onItemClick( int position);
}
