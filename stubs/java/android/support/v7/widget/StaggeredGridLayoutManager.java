/* Stand-in for the Android support library's StaggeredGridLayoutManager (android.support.v7.widget), which no
 * registry serves: spanCount equal columns (vertical orientation); each item, in adapter order, goes under the
 * column that currently ends highest, so items of different heights interlock. */
package android.support.v7.widget;

import android.view.View;

public class StaggeredGridLayoutManager extends RecyclerView.LayoutManager {

    public static final int HORIZONTAL = RecyclerView.HORIZONTAL;
    public static final int VERTICAL = RecyclerView.VERTICAL;
    public static final int GAP_HANDLING_NONE = 0;
    public static final int GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS = 2;

    private final int spanCount;
    private final int orientation;
    private int gapStrategy = GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS;

    public StaggeredGridLayoutManager(int spanCount, int orientation) {
        if (spanCount < 1) {
            throw new IllegalArgumentException("Span count should be at least 1. Provided " + spanCount);
        }
        if (orientation != VERTICAL) {
            throw new IllegalArgumentException("only VERTICAL is provided by this StaggeredGridLayoutManager");
        }
        this.spanCount = spanCount;
        this.orientation = orientation;
    }

    public int getSpanCount() {
        return spanCount;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setGapStrategy(int gapStrategy) {
        this.gapStrategy = gapStrategy;
        requestLayout();
    }

    public int getGapStrategy() {
        return gapStrategy;
    }

    /** Forgets which column each item went to: the next layout assigns the columns again. */
    public void invalidateSpanAssignments() {
        requestLayout();
    }

    @Override
    int layoutItems(RecyclerView parent, int width) {
        int[] bottoms = new int[spanCount];
        for (int i = 0; i < parent.itemViewCount(); i++) {
            int column = 0;
            for (int k = 1; k < spanCount; k++) {
                if (bottoms[k] < bottoms[column]) {
                    column = k;
                }
            }
            int left = width * column / spanCount;
            int right = width * (column + 1) / spanCount;
            View child = parent.itemViewAt(i);
            int height = parent.measureItem(child, right - left);
            parent.placeItem(child, left, bottoms[column]);
            bottoms[column] += height;
        }
        int max = 0;
        for (int b : bottoms) {
            max = Math.max(max, b);
        }
        return max;
    }
}
