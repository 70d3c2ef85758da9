/*
 * Methods a detail list exposes: it accepts a DetailScrollView, scroll deltas, flings and a
 * scrollbar-show listener, and reports whether it can scroll.
 */
package com.miledex.newmall.view.scroll;

public interface IDetailListView {
    boolean startFling(int velocity);
    void setScrollView(DetailScrollView detailScrollView);
    boolean canScrollVertically(int direction);
    void customScrollBy(int dy);
    void scrollToFirst();
    void setOnScrollBarShowListener(OnScrollBarShowListener onScrollBarShowListener);
}
