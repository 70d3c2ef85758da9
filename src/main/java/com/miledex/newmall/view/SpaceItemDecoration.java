/*
 * Gives every RecyclerView item the same offsets: half the horizontal space on each side, plus
 * fixed top and bottom gaps.
 */
package com.miledex.newmall.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表项间距：左右各一半水平间距，上下间距
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int space;
    private int top;
    private int bottom;

    public SpaceItemDecoration(int space, int top, int bottom) {
        this.space = space;
        this.top = top;
        this.bottom = bottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Neighbours each add half, so items stand space apart. Space 20 gives 10 per side; with
        // 21, integer division still gives 10 per side.
        outRect.left = space / 2;
        outRect.right = space / 2;
        outRect.top = top;
        outRect.bottom = bottom;
    }
}
