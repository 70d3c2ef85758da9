/* Stand-in for the Android support library's GridLayoutManager (android.support.v7.widget), which no registry
 * serves: a vertical grid of spanCount equal columns filled row by row; an item takes getSpanSize(position)
 * columns (SpanSizeLookup, 1 by default) and starts a new row when it does not fit in the current one. */
package android.support.v7.widget;

import android.content.Context;
import android.view.View;

public class GridLayoutManager extends LinearLayoutManager {

    public abstract static class SpanSizeLookup {
        public abstract int getSpanSize(int position);
    }

    private int spanCount;
    private SpanSizeLookup spanSizeLookup;

    public GridLayoutManager(Context context, int spanCount) {
        super(context);
        setSpanCount(spanCount);
    }

    public int getSpanCount() {
        return spanCount;
    }

    public void setSpanCount(int spanCount) {
        if (spanCount < 1) {
            throw new IllegalArgumentException("Span count should be at least 1. Provided " + spanCount);
        }
        this.spanCount = spanCount;
        requestLayout();
    }

    public void setSpanSizeLookup(SpanSizeLookup lookup) {
        spanSizeLookup = lookup;
        requestLayout();
    }

    public SpanSizeLookup getSpanSizeLookup() {
        return spanSizeLookup;
    }

    @Override
    int layoutItems(RecyclerView parent, int width) {
        int y = 0;
        int rowHeight = 0;
        int span = 0;
        for (int i = 0; i < parent.itemViewCount(); i++) {
            int size = spanSizeLookup == null ? 1 : spanSizeLookup.getSpanSize(i);
            if (size < 1 || size > spanCount) {
                throw new IllegalArgumentException("Item at position " + i + " requires " + size
                        + " spans but GridLayoutManager has only " + spanCount + " spans.");
            }
            if (span + size > spanCount) {
                y += rowHeight;
                rowHeight = 0;
                span = 0;
            }
            int left = width * span / spanCount;
            int right = width * (span + size) / spanCount;
            View child = parent.itemViewAt(i);
            rowHeight = Math.max(rowHeight, parent.measureItem(child, right - left));
            parent.placeItem(child, left, y);
            span += size;
        }
        return y + rowHeight;
    }
}
