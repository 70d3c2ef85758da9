/*
 * Vertical LinearLayout for detail pages. Once inflated from XML, it hands itself to each direct
 * child that implements IDetailWebView or IDetailListView, so the web view and list can reach it.
 * Only children present at inflation get the reference.
 */
package com.miledex.newmall.view.scroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 详情页容器：上方 WebView、下方列表，二者通过它接力滚动
 */
public class DetailScrollView extends LinearLayout {

    public DetailScrollView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public DetailScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // A child implementing both interfaces only receives the reference as a web view,
            // because this check comes first.
            if (child instanceof IDetailWebView) {
                ((IDetailWebView) child).setScrollView(this);
            } else if (child instanceof IDetailListView) {
                ((IDetailListView) child).setScrollView(this);
            }
        }
    }
}
