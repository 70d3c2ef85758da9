/* Stand-in for SwipeBackHelper (com.jude.swipbackhelper), which no registry serves: one activity's swipe-back settings, kept as set. */
package com.jude.swipbackhelper;

import android.app.Activity;

public class SwipeBackPage {

    private final Activity activity;
    private boolean swipeBackEnable = true;
    private float swipeSensitivity = 0.5f;
    private boolean swipeRelateEnable;
    private int swipeRelateOffset;
    private int swipeEdge;
    private boolean postCreated;

    SwipeBackPage(Activity activity) {
        this.activity = activity;
    }

    void onPostCreate() {
        postCreated = true;
    }

    public Activity getActivity() { return activity; }
    public boolean isPostCreated() { return postCreated; }

    /**
     * Only stored: no swipe layout reads these settings, so unlike the library none of them
     * changes what the activity does.
     */
    public SwipeBackPage setSwipeBackEnable(boolean enable) { this.swipeBackEnable = enable; return this; }
    public boolean isSwipeBackEnable() { return swipeBackEnable; }

    public SwipeBackPage setSwipeSensitivity(float sensitivity) { this.swipeSensitivity = sensitivity; return this; }
    public float getSwipeSensitivity() { return swipeSensitivity; }

    public SwipeBackPage setSwipeRelateEnable(boolean enable) { this.swipeRelateEnable = enable; return this; }
    public boolean isSwipeRelateEnable() { return swipeRelateEnable; }

    public SwipeBackPage setSwipeRelateOffset(int offset) { this.swipeRelateOffset = offset; return this; }
    public int getSwipeRelateOffset() { return swipeRelateOffset; }

    public SwipeBackPage setSwipeEdge(int edge) { this.swipeEdge = edge; return this; }
    public int getSwipeEdge() { return swipeEdge; }
}
