/*
 * Web-view contract beside the list one: it adds absolute scrolling and reports scroll range, web
 * scroll offset and content height, and its startFling returns nothing.
 */
package com.miledex.newmall.view.scroll;

public interface IDetailWebView {
    void setOnScrollBarShowListener(OnScrollBarShowListener onScrollBarShowListener);
    void customScrollTo(int y);
    void setScrollView(DetailScrollView detailScrollView);
    void startFling(int velocity);
    int customComputeVerticalScrollRange();
    int customGetWebScrollY();
    int customGetContentHeight();
    void customScrollBy(int dy);
    boolean canScrollVertically(int direction);
}
