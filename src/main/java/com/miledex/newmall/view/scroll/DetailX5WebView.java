/*
 * Detail-page web view that exposes scroll position, range, flinging and scroll calls through
 * IDetailWebView. DetailScrollView uses these to hand scrolling on to the list below. Every scroll
 * operation acts on the view returned by getView(). Each customScrollTo or customScrollBy also
 * tells an optional listener to show the scroll bar.
 */
package com.miledex.newmall.view.scroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.miledex.newmall.view.MyWebView;

/**
 * 详情页中可与下方列表接力滚动的 WebView
 */
public class DetailX5WebView extends MyWebView implements IDetailWebView {
    private OnScrollBarShowListener onScrollBarShowListener;
    /**
     * Set by DetailScrollView when it finishes inflating.
     */
    private DetailScrollView detailScrollView;

    public DetailX5WebView(Context context) {
        super(context);
    }

    public DetailX5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnScrollBarShowListener(OnScrollBarShowListener onScrollBarShowListener) {
        this.onScrollBarShowListener = onScrollBarShowListener;
    }

    @Override
    public void customScrollTo(int y) {
        getView().scrollTo(0, y);
        showScrollBar();
    }

    @Override
    public void setScrollView(DetailScrollView detailScrollView) {
        this.detailScrollView = detailScrollView;
    }

    @Override
    public void startFling(int velocity) {
        View view = getView();
        // A fling only happens when the inner view is a platform WebView; otherwise the call does
        // nothing.
        if (view instanceof android.webkit.WebView) {
            ((android.webkit.WebView) view).flingScroll(0, velocity);
        }
    }

    @Override
    public int customComputeVerticalScrollRange() {
        // The range is never less than the view's own height, so short content still counts as
        // filling the view.
        return Math.max(customGetContentHeight(), getHeight());
    }

    @Override
    public int customGetWebScrollY() {
        return getView().getScrollY();
    }

    @Override
    public int customGetContentHeight() {
        View view = getView();
        if (view instanceof android.webkit.WebView) {
            // getContentHeight is in CSS pixels, so it is scaled by density. For example, 1500 at
            // density 2 gives 3000.
            return (int) (((android.webkit.WebView) view).getContentHeight() * getResources().getDisplayMetrics().density);
        }
        // For any other inner view, its own height stands in for the content height.
        return view.getHeight();
    }

    @Override
    public void customScrollBy(int dy) {
        getView().scrollBy(0, dy);
        showScrollBar();
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // Asks the inner view, since that is the one that scrolls.
        return getView().canScrollVertically(direction);
    }

    private void showScrollBar() {
        if (onScrollBarShowListener != null) {
            onScrollBarShowListener.onShow();
        }
    }
}
