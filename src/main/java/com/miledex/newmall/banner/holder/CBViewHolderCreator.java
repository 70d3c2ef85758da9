/*
 * A factory contract that pairs an item layout resource id with the holder built from the inflated
 * view.
 */
package com.miledex.newmall.banner.holder;

import android.view.View;

public interface CBViewHolderCreator {
    /**
     * 创建ViewHolder
     */
    Holder createHolder(View itemView);
    /**
     * 创建具体的ViewItem
     */
    int getLayoutId();
}
