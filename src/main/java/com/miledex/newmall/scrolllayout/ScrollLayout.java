/*
 * A drawer whose state is an offset, in pixels, by which the content is pushed down: 0 when
 * OPENED, half the height when CLOSED, and the full height when EXIT. Vertical drags beyond the
 * touch slop are intercepted and move the offset; on release it snaps to the nearest state. Every
 * offset change reports progress and the offset to the listener, and each snap also reports the
 * new status.
 */
package com.miledex.newmall.scrolllayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * 可上下拖动的抽屉：展开（OPENED）时内容在顶部，收起（CLOSED）时只露出下半部分，退出（EXIT）时移出屏幕
 */
public class ScrollLayout extends FrameLayout {
    private OnScrollChangedListener onScrollChangedListener;
    /**
     * Starts CLOSED, and onLayout applies this state once the height is known.
     */
    private Status status = Status.CLOSED;
    private final int touchSlop;
    private float downY;
    /**
     * The offset at ACTION_DOWN; moves are measured from it so that dragging continues from
     * wherever the drawer was.
     */
    private int downOffset;
    private boolean dragging;

    public ScrollLayout(Context context) {
        this(context, null);
    }

    public ScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        this.onScrollChangedListener = listener;
    }

    public void setToOpen() {
        scrollToStatus(Status.OPENED);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Reapplying the state on every layout keeps the offset correct after the height changes,
        // since CLOSED depends on the height.
        setOffset(offsetOf(status));
    }

    private int closedOffset() {
        // For example, a height of 1000 gives a closed offset of 500.
        return getHeight() / 2;
    }

    private int offsetOf(Status target) {
        return target == Status.OPENED ? 0 : target == Status.CLOSED ? closedOffset() : getHeight();
    }

    private void scrollToStatus(Status target) {
        // The state changes at once, with no animation, and the listener hears the new status
        // after the offset has been applied.
        status = target;
        setOffset(offsetOf(target));
        if (onScrollChangedListener != null) {
            onScrollChangedListener.onScrollFinished(target);
        }
    }

    /**
     * 内容下移 offset 像素，并报告进度（展开 0，收起 1）
     */
    private void setOffset(int offset) {
        // A negative scrollY moves the content down by offset pixels, so -getScrollY() reads the
        // offset back.
        scrollTo(0, -offset);
        if (onScrollChangedListener != null) {
            int closed = closedOffset();
            // Progress is offset over the closed offset, capped at 1: with a closed offset of 500,
            // an offset of 250 gives 0.5 and 800 gives 1. A height of 0 reports 0 to avoid
            // dividing by zero.
            onScrollChangedListener.onScrollProgressChanged(closed == 0 ? 0 : Math.min(1f, (float) offset / closed));
            onScrollChangedListener.onChildScroll(offset);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            downOffset = -getScrollY();
            dragging = false;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && Math.abs(event.getY() - downY) > touchSlop) {
            dragging = true;
        }
        // Children keep taps and small moves; once a move exceeds touchSlop, this view takes over
        // the gesture.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Clamped to 0..height: starting at 500, a finger moved up by 300 gives an offset
                // of 200.
                setOffset(Math.max(0, Math.min(getHeight(), downOffset + (int) (event.getY() - downY))));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int offset = -getScrollY();
                // With a height of 1000 and a closed offset of 500, an offset below 250 snaps to
                // OPENED, below 750 to CLOSED, and anything else to EXIT; so 200 becomes OPENED.
                scrollToStatus(offset < closedOffset() / 2 ? Status.OPENED
                        : offset < (closedOffset() + getHeight()) / 2 ? Status.CLOSED : Status.EXIT);
                return true;
            default:
                // Consuming every event keeps the rest of the touch stream coming to this view.
                return true;
        }
    }

    public enum Status {
        EXIT, OPENED, CLOSED
    }

    public interface OnScrollChangedListener {
        void onScrollProgressChanged(float currentProgress);

        void onScrollFinished(Status currentStatus);

        void onChildScroll(int top);
    }
}
