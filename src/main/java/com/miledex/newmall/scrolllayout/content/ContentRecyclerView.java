/*
 * A RecyclerView with no added behavior; the two-argument constructor is what allows it to be
 * inflated from XML.
 */
package com.miledex.newmall.scrolllayout.content;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 放在 ScrollLayout 抽屉中的列表
 */
public class ContentRecyclerView extends RecyclerView {

    public ContentRecyclerView(Context context) {
        super(context);
    }

    public ContentRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
