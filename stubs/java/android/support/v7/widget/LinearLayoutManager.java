/* Stand-in for the Android support library's LinearLayoutManager (android.support.v7.widget), which no registry
 * serves: a vertical list, each item a full-width row under the previous one. */
package android.support.v7.widget;

import android.content.Context;
import android.view.View;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public LinearLayoutManager(Context context) {
    }

    @Override
    int layoutItems(RecyclerView parent, int width) {
        int y = 0;
        for (int i = 0; i < parent.itemViewCount(); i++) {
            View child = parent.itemViewAt(i);
            int height = parent.measureItem(child, width);
            parent.placeItem(child, 0, y);
            y += height;
        }
        return y;
    }

    /** Adapter position of the first item at least partly on screen, or NO_POSITION. */
    public int findFirstVisibleItemPosition() {
        return recyclerView == null ? RecyclerView.NO_POSITION : recyclerView.findFirstVisiblePosition();
    }

    /** Adapter position of the last item at least partly on screen, or NO_POSITION. */
    public int findLastVisibleItemPosition() {
        return recyclerView == null ? RecyclerView.NO_POSITION : recyclerView.findLastVisiblePosition();
    }
}
