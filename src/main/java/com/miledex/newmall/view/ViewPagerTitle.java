/*
 * Row of equal-width titles tied to a ViewPager. Tapping a title moves the pager, and a
 * page-change listener highlights the selected title in bold black while the others turn grey.
 * initData builds the titles, registers the listener and applies the default selection. select
 * relies on titleViews, so it only works after initData.
 */
package com.miledex.newmall.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * ViewPager 的标题栏：每页一个标题，点击切换，选中的加粗变黑
 */
public class ViewPagerTitle extends LinearLayout {
    private TextView[] titleViews;

    public ViewPagerTitle(Context context) {
        super(context);
    }

    public ViewPagerTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initData(String[] titles, final ViewPager viewPager, int defaultIndex) {
        removeAllViews();
        // Title i stands for page i, since its index goes straight to setCurrentItem.
        titleViews = new TextView[titles.length];
        for (int i = 0; i < titles.length; i++) {
            final int index = i;
            TextView title = new TextView(getContext());
            title.setText(titles[i]);
            title.setGravity(Gravity.CENTER);
            title.setTextSize(16);
            title.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(index);
                    // Highlights at once, instead of relying only on the pager's page-selected
                    // callback.
                    select(index);
                }
            });
            titleViews[i] = title;
            // Width 0 with weight 1 splits the row evenly among the titles.
            addView(title, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                select(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // defaultIndex only sets the highlight and does not move the pager. An index outside the
        // range leaves every title grey.
        select(defaultIndex);
    }

    private void select(int index) {
        for (int i = 0; i < titleViews.length; i++) {
            titleViews[i].setTextColor(i == index ? Color.BLACK : Color.GRAY);
            titleViews[i].setTypeface(null, i == index ? Typeface.BOLD : Typeface.NORMAL);
        }
    }
}
