/*
 * Banner view that stacks one inflated page per data item inside an inner FrameLayout and shows
 * only the current page, with a row of indicator dots at the bottom centre. While turning is on,
 * turningTask moves to the next page every 3000 ms, wraps back to the first, and posts itself
 * again; startTurning and stopTurning switch that loop on and off. showPage is the single place
 * that changes current, page visibility and the dots, and setPages, setPageIndicator and the task
 * all go through it. A click on a page reports the current index to the listener.
 */
package com.miledex.newmall.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.miledex.newmall.banner.holder.CBViewHolderCreator;
import com.miledex.newmall.banner.holder.Holder;
import com.miledex.newmall.banner.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 自动翻页的轮播图：每条数据一页，底部为页码指示点
 */
public class ConvenientBanner<T> extends FrameLayout {
    /**
     * Delay in milliseconds between page changes, and between checks while there is nothing to
     * turn.
     */
    private static final long TURNING_TIME = 3000;
    private final FrameLayout pages;
    private final LinearLayout indicator;
    private final List<View> pageViews = new ArrayList<>();
    /**
     * Index 0 is the drawable for an unselected dot and index 1 for the selected one, so at least
     * two entries are needed.
     */
    private int[] indicatorIds;
    /**
     * Index of the visible page; setPages resets it to 0.
     */
    private int current;
    private boolean turning;
    private OnItemClickListener onItemClickListener;

    private final Runnable turningTask = new Runnable() {
        @Override
        public void run() {
            // Wraps with the modulo; with 3 pages the order is 0, 1, 2, 0. With zero or one page
            // nothing changes.
            if (turning && pageViews.size() > 1) {
                showPage((current + 1) % pageViews.size());
            }
            if (turning) {//页面还没设置或只有一页时继续等待
                postDelayed(this, TURNING_TIME);
            }
        }
    };

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pages = new FrameLayout(context);
        addView(pages, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        addView(indicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    @SuppressWarnings("unchecked")
    public ConvenientBanner setPages(CBViewHolderCreator holderCreator, List<T> data) {
        pages.removeAllViews();
        pageViews.clear();
        for (int i = 0; i < data.size(); i++) {
            // Inflated against pages so the layout's parameters apply, but not attached; it is
            // added explicitly below.
            View itemView = LayoutInflater.from(getContext()).inflate(holderCreator.getLayoutId(), pages, false);
            Holder<T> holder = holderCreator.createHolder(itemView);
            holder.updateUI(data.get(i));
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // Only the visible page can receive a click, since the others are GONE, so
                        // current is that page's index.
                        onItemClickListener.onItemClick(current);
                    }
                }
            });
            pages.addView(itemView);
            pageViews.add(itemView);
        }
        // Starts at the first page and rebuilds the dots for the new page count; with empty data
        // no page is shown and no dots are drawn.
        showPage(0);
        return this;
    }

    public ConvenientBanner setPageIndicator(int[] pageIndicatorIds) {
        indicatorIds = pageIndicatorIds;
        // Redraws the dots with the new drawables at once, without changing the page.
        showPage(current);
        return this;
    }

    public ConvenientBanner setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    public void startTurning() {
        // The guard keeps a second copy of the task from being posted, which would turn pages
        // twice as often.
        if (!turning) {
            turning = true;
            postDelayed(turningTask, TURNING_TIME);
        }
    }

    public void stopTurning() {
        turning = false;
        // Removes a pending run; clearing turning also stops a run already in progress from
        // posting itself again.
        removeCallbacks(turningTask);
    }

    private void showPage(int position) {
        current = position;
        for (int i = 0; i < pageViews.size(); i++) {
            pageViews.get(i).setVisibility(i == position ? VISIBLE : GONE);
        }
        indicator.removeAllViews();
        // Dots are drawn only once drawables are set and there is more than one page.
        if (indicatorIds != null && pageViews.size() > 1) {
            for (int i = 0; i < pageViews.size(); i++) {
                ImageView dot = new ImageView(getContext());
                // With 3 pages at position 1, the dots use indicatorIds[0], indicatorIds[1],
                // indicatorIds[0].
                dot.setImageResource(indicatorIds[i == position ? 1 : 0]);
                indicator.addView(dot);
            }
        }
    }
}
