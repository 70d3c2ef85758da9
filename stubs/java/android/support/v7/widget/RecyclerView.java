/* Stand-in for the Android support library's RecyclerView (android.support.v7.widget), which no registry serves.
 * A small real one without view recycling: every adapter item gets a view holder (created by onCreateViewHolder,
 * bound by onBindViewHolder) whose view is a child, in adapter order. The LayoutManager places the children
 * (list, grid or columns) with the ItemDecoration offsets around each; the view scrolls vertically over that
 * content (scrollBy/scrollTo, touch drag and fling, smoothScrollToPosition) and tells its OnScrollListeners.
 * The adapter's notify* calls reach the RecyclerView through the observer it registers: changed items are bound
 * again, inserted ones get new holders, removed ones lose theirs. Binding happens before the next layout (or in a
 * task posted to the view, whichever comes first), as the library binds during layout. */
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.OverScroller;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecyclerView extends ViewGroup {

    public static final int NO_POSITION = -1;
    public static final long NO_ID = -1;
    public static final int INVALID_TYPE = -1;
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;

    private static final int SMOOTH_SCROLL_DURATION = 300;

    private Adapter adapter;
    private LayoutManager layout;
    private final List<ItemDecoration> decorations = new ArrayList<>();
    private final List<OnScrollListener> scrollListeners = new ArrayList<>();
    /** One holder per adapter position; null where a holder is still to be created. */
    private final List<ViewHolder> holders = new ArrayList<>();
    private final State state = new State();
    private final DataObserver observer = new DataObserver();
    private final Rect decorationRect = new Rect();

    private boolean holdersDirty;
    private boolean dataChanged;
    private boolean updatePosted;
    private boolean computingLayout;
    private int blockLayoutRequests;

    private int contentHeight;
    private int scrollOffset;
    private int matchHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
    private int shownFirst = NO_POSITION;
    private int shownLast = NO_POSITION;

    private int scrollState = SCROLL_STATE_IDLE;
    private OverScroller scroller;
    private VelocityTracker velocityTracker;
    private int touchSlop;
    private int minFlingVelocity;
    private int maxFlingVelocity;
    private float initialTouchY;
    private float lastTouchY;

    private final Runnable updateTask = new Runnable() {
        @Override
        public void run() {
            updatePosted = false;
            updateHolders(false);
        }
    };

    private final Runnable scrollAnimation = new Runnable() {
        @Override
        public void run() {
            if (scroller.computeScrollOffset()) {
                int consumed = scrollVerticallyBy(scroller.getCurrY() - scrollOffset);
                if (consumed != 0) {
                    dispatchScrolled(0, consumed);
                }
                if (!scroller.isFinished()) {
                    postOnAnimation(this);
                    return;
                }
            }
            setScrollState(SCROLL_STATE_IDLE);
        }
    };

    public RecyclerView(Context context) {
        super(context);
        init(context);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        ViewConfiguration vc = ViewConfiguration.get(context);
        touchSlop = vc.getScaledTouchSlop();
        minFlingVelocity = vc.getScaledMinimumFlingVelocity();
        maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
        scroller = new OverScroller(context);
        setVerticalScrollBarEnabled(true);
    }

    // ---- adapter, layout manager, decorations, listeners ----

    public void setAdapter(Adapter newAdapter) {
        stopScroll();
        if (adapter != null) {
            adapter.unregisterAdapterDataObserver(observer);
            adapter.onDetachedFromRecyclerView(this);
        }
        for (ViewHolder h : holders) {
            if (h != null) {
                h.position = NO_POSITION;
                h.owner = null;
            }
        }
        holders.clear();
        removeAllViews();
        adapter = newAdapter;
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
            adapter.onAttachedToRecyclerView(this);
        }
        dataChanged = true;
        requestUpdate();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public void setLayoutManager(LayoutManager manager) {
        if (manager == layout) {
            return;
        }
        stopScroll();
        if (manager != null && manager.recyclerView != null) {
            throw new IllegalArgumentException("LayoutManager " + manager + " is already attached to a RecyclerView");
        }
        if (layout != null) {
            layout.recyclerView = null;
        }
        layout = manager;
        if (manager != null) {
            manager.recyclerView = this;
        }
        requestUpdate();
    }

    public LayoutManager getLayoutManager() {
        return layout;
    }

    public void addItemDecoration(ItemDecoration decoration) {
        decorations.add(decoration);
        setWillNotDraw(false);
        requestLayout();
    }

    public void removeItemDecoration(ItemDecoration decoration) {
        decorations.remove(decoration);
        requestLayout();
    }

    public void addOnScrollListener(OnScrollListener listener) {
        scrollListeners.add(listener);
    }

    public void removeOnScrollListener(OnScrollListener listener) {
        scrollListeners.remove(listener);
    }

    public void clearOnScrollListeners() {
        scrollListeners.clear();
    }

    // ---- holders ----

    public ViewHolder getChildViewHolder(View child) {
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        return child.getParent() == this && lp instanceof LayoutParams ? ((LayoutParams) lp).holder : null;
    }

    public int getChildAdapterPosition(View child) {
        ViewHolder h = getChildViewHolder(child);
        return h == null ? NO_POSITION : h.getAdapterPosition();
    }

    public int getChildLayoutPosition(View child) {
        ViewHolder h = getChildViewHolder(child);
        return h == null ? NO_POSITION : h.getLayoutPosition();
    }

    public ViewHolder findViewHolderForAdapterPosition(int position) {
        if (position < 0 || position >= holders.size()) {
            return null;
        }
        ViewHolder h = holders.get(position);
        return h != null && h.itemView.getParent() == this ? h : null;
    }

    int itemViewCount() {
        return holders.size();
    }

    /** The view of the holder at this adapter position (after updateHolders every position has one). */
    View itemViewAt(int position) {
        ViewHolder h = holders.get(position);
        return h == null ? null : h.itemView;
    }

    private void requestUpdate() {
        holdersDirty = true;
        requestLayout();
        if (!updatePosted) {
            updatePosted = true;
            post(updateTask);
        }
    }

    /** Brings the holders in line with the adapter: creates, binds and attaches what is missing or changed. */
    private void updateHolders(boolean inLayoutPass) {
        if (!holdersDirty || layout == null) {
            return;
        }
        holdersDirty = false;
        if (adapter == null) {
            return;
        }
        computingLayout = true;
        blockLayoutRequests++;
        try {
            int count = adapter.getItemCount();
            state.itemCount = count;
            Map<Integer, ArrayDeque<ViewHolder>> spare = new HashMap<>();
            if (dataChanged || holders.size() != count) {
                dataChanged = false;
                for (ViewHolder h : holders) {
                    if (h != null) {
                        h.needsBind = true;
                    }
                }
                while (holders.size() > count) {
                    addSpare(spare, holders.remove(holders.size() - 1));
                }
                while (holders.size() < count) {
                    holders.add(null);
                }
            }
            for (int i = 0; i < count; i++) {
                ViewHolder h = holders.get(i);
                if (h != null && h.needsBind && adapter.getItemViewType(i) != h.itemViewType) {
                    addSpare(spare, h);
                    h = null;
                }
                if (h == null) {
                    int type = adapter.getItemViewType(i);
                    ArrayDeque<ViewHolder> pool = spare.get(type);
                    h = pool != null && !pool.isEmpty() ? pool.poll() : createHolder(type);
                    h.needsBind = true;
                    holders.set(i, h);
                }
                h.position = i;
                if (h.needsBind) {
                    h.needsBind = false;
                    adapter.onBindViewHolder(h, i);
                }
            }
            for (ArrayDeque<ViewHolder> pool : spare.values()) {
                for (ViewHolder h : pool) {
                    h.position = NO_POSITION;
                    h.owner = null;
                    if (h.itemView.getParent() == this) {
                        removeViewInLayout(h.itemView);
                    }
                }
            }
            for (int i = 0; i < count; i++) {
                ViewHolder h = holders.get(i);
                View v = h.itemView;
                if (i < getChildCount() && getChildAt(i) == v) {
                    continue;
                }
                if (v.getParent() == this) {
                    removeViewInLayout(v);
                }
                ViewGroup.LayoutParams lp = v.getLayoutParams();
                LayoutParams rlp = lp == null ? generateDefaultLayoutParams()
                        : checkLayoutParams(lp) ? (LayoutParams) lp : generateLayoutParams(lp);
                rlp.holder = h;
                addViewInLayout(v, i, rlp, true);
            }
        } finally {
            blockLayoutRequests--;
            computingLayout = false;
        }
        if (!inLayoutPass) {
            requestLayout();
            invalidate();
        }
    }

    private static void addSpare(Map<Integer, ArrayDeque<ViewHolder>> spare, ViewHolder h) {
        if (h == null) {
            return;
        }
        ArrayDeque<ViewHolder> pool = spare.get(h.itemViewType);
        if (pool == null) {
            pool = new ArrayDeque<>();
            spare.put(h.itemViewType, pool);
        }
        pool.add(h);
    }

    @SuppressWarnings("unchecked")
    private ViewHolder createHolder(int type) {
        ViewHolder h = adapter.onCreateViewHolder(this, type);
        if (h == null) {
            throw new IllegalStateException("onCreateViewHolder returned null for view type " + type);
        }
        if (h.itemView.getParent() != null) {
            throw new IllegalStateException("ViewHolder views must not be attached when created. Ensure that you are"
                    + " not passing 'true' to the attachToRoot parameter of LayoutInflater.inflate(..., boolean"
                    + " attachToRoot)");
        }
        h.itemViewType = type;
        h.owner = this;
        return h;
    }

    private void renumber() {
        for (int i = 0; i < holders.size(); i++) {
            if (holders.get(i) != null) {
                holders.get(i).position = i;
            }
        }
    }

    private void assertNotInLayout() {
        if (computingLayout) {
            throw new IllegalStateException("Cannot call this method while RecyclerView is computing a layout");
        }
    }

    private final class DataObserver extends AdapterDataObserver {
        @Override
        public void onChanged() {
            assertNotInLayout();
            dataChanged = true;
            requestUpdate();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            assertNotInLayout();
            for (int i = positionStart; i < positionStart + itemCount && i < holders.size(); i++) {
                if (i >= 0 && holders.get(i) != null) {
                    holders.get(i).needsBind = true;
                }
            }
            requestUpdate();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            assertNotInLayout();
            if (dataChanged || positionStart < 0 || positionStart > holders.size()) {
                dataChanged = true;
            } else {
                for (int k = 0; k < itemCount; k++) {
                    holders.add(positionStart, null);
                }
                renumber();
            }
            requestUpdate();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            assertNotInLayout();
            if (dataChanged || positionStart < 0 || positionStart + itemCount > holders.size()) {
                dataChanged = true;
            } else {
                for (int k = 0; k < itemCount; k++) {
                    ViewHolder h = holders.remove(positionStart);
                    if (h != null) {
                        h.position = NO_POSITION;
                        h.owner = null;
                        removeView(h.itemView);
                    }
                }
                renumber();
            }
            requestUpdate();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            assertNotInLayout();
            if (dataChanged || itemCount != 1 || fromPosition < 0 || toPosition < 0
                    || fromPosition >= holders.size() || toPosition >= holders.size()) {
                dataChanged = true;
            } else {
                holders.add(toPosition, holders.remove(fromPosition));
                renumber();
            }
            requestUpdate();
        }
    }

    // ---- measuring and layout ----

    @Override
    public void requestLayout() {
        if (blockLayoutRequests == 0) {
            super.requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthSpec);
        if (layout == null) {
            setMeasuredDimension(width, getDefaultSize(getSuggestedMinimumHeight(), heightSpec));
            return;
        }
        updateHolders(true);
        int mode = MeasureSpec.getMode(heightSpec);
        int size = MeasureSpec.getSize(heightSpec);
        int vPad = getPaddingTop() + getPaddingBottom();
        matchHeightSpec = mode == MeasureSpec.UNSPECIFIED ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                : MeasureSpec.makeMeasureSpec(Math.max(0, size - vPad), mode);
        placeItems(width);
        int wanted = Math.max(contentHeight + vPad, getSuggestedMinimumHeight());
        int height = mode == MeasureSpec.EXACTLY ? size : mode == MeasureSpec.AT_MOST ? Math.min(size, wanted) : wanted;
        setMeasuredDimension(width, height);
    }

    private void placeItems(int width) {
        computingLayout = true;
        blockLayoutRequests++;
        try {
            contentHeight = layout.layoutItems(this, Math.max(0, width - getPaddingLeft() - getPaddingRight()));
        } finally {
            blockLayoutRequests--;
            computingLayout = false;
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (layout == null) {
            return;
        }
        if (holdersDirty) {
            updateHolders(true);
            placeItems(r - l);
        } else if (r - l != getMeasuredWidth()) {
            placeItems(r - l);
        }
        scrollOffset = Math.max(0, Math.min(scrollOffset, maxScroll(b - t)));
        for (ViewHolder h : holders) {
            if (h == null || h.itemView.getParent() != this) {
                continue;
            }
            View v = h.itemView;
            LayoutParams lp = (LayoutParams) v.getLayoutParams();
            int x = getPaddingLeft() + lp.left;
            int y = getPaddingTop() + lp.top - scrollOffset;
            v.layout(x, y, x + v.getMeasuredWidth(), y + v.getMeasuredHeight());
        }
        int first = findFirstVisiblePosition();
        int last = findLastVisiblePosition();
        if (first != shownFirst || last != shownLast) {
            shownFirst = first;
            shownLast = last;
            dispatchScrolled(0, 0);
        }
    }

    /**
     * Measures an item view for a slot of this width (its margins and the decorations' offsets inside the slot)
     * and returns the slot height. Used by the layout managers.
     */
    int measureItem(View child, int slotWidth) {
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        lp.insets.set(0, 0, 0, 0);
        for (ItemDecoration d : decorations) {
            decorationRect.set(0, 0, 0, 0);
            d.getItemOffsets(decorationRect, child, this, state);
            lp.insets.left += decorationRect.left;
            lp.insets.top += decorationRect.top;
            lp.insets.right += decorationRect.right;
            lp.insets.bottom += decorationRect.bottom;
        }
        int hUsed = lp.insets.left + lp.insets.right + lp.leftMargin + lp.rightMargin;
        int vUsed = lp.insets.top + lp.insets.bottom + lp.topMargin + lp.bottomMargin;
        int widthSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(Math.max(0, slotWidth), MeasureSpec.EXACTLY),
                hUsed, lp.width);
        int heightSpec;
        if (lp.height >= 0) {
            heightSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
        } else if (lp.height == LayoutParams.MATCH_PARENT
                && MeasureSpec.getMode(matchHeightSpec) != MeasureSpec.UNSPECIFIED) {
            heightSpec = MeasureSpec.makeMeasureSpec(Math.max(0, MeasureSpec.getSize(matchHeightSpec) - vUsed),
                    MeasureSpec.getMode(matchHeightSpec));
        } else {
            heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        child.measure(widthSpec, heightSpec);
        lp.slotHeight = child.getMeasuredHeight() + vUsed;
        return lp.slotHeight;
    }

    /** Puts a measured item's slot at (slotLeft, slotTop) of the content. Used by the layout managers. */
    void placeItem(View child, int slotLeft, int slotTop) {
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        lp.slotTop = slotTop;
        lp.left = slotLeft + lp.insets.left + lp.leftMargin;
        lp.top = slotTop + lp.insets.top + lp.topMargin;
    }

    int findFirstVisiblePosition() {
        for (int i = 0; i < holders.size(); i++) {
            if (isShown(holders.get(i))) {
                return i;
            }
        }
        return NO_POSITION;
    }

    int findLastVisiblePosition() {
        for (int i = holders.size() - 1; i >= 0; i--) {
            if (isShown(holders.get(i))) {
                return i;
            }
        }
        return NO_POSITION;
    }

    private boolean isShown(ViewHolder h) {
        if (h == null || h.itemView.getParent() != this) {
            return false;
        }
        View v = h.itemView;
        return v.getBottom() > getPaddingTop() && v.getTop() < getHeight() - getPaddingBottom();
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams ? new LayoutParams((MarginLayoutParams) p) : new LayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    public void onDraw(Canvas c) {
        super.onDraw(c);
        for (ItemDecoration d : decorations) {
            d.onDraw(c, this, state);
        }
    }

    @Override
    public void draw(Canvas c) {
        super.draw(c);
        for (ItemDecoration d : decorations) {
            d.onDrawOver(c, this, state);
        }
    }

    // ---- scrolling ----

    private int viewportHeight(int height) {
        return height - getPaddingTop() - getPaddingBottom();
    }

    private int maxScroll(int height) {
        return Math.max(0, contentHeight - viewportHeight(height));
    }

    /** Moves the content up by dy (down if negative) within its bounds; returns how far it moved. */
    private int scrollVerticallyBy(int dy) {
        int target = Math.max(0, Math.min(maxScroll(getHeight()), scrollOffset + dy));
        int consumed = target - scrollOffset;
        if (consumed != 0) {
            scrollOffset = target;
            for (ViewHolder h : holders) {
                if (h != null && h.itemView.getParent() == this) {
                    h.itemView.offsetTopAndBottom(-consumed);
                }
            }
            awakenScrollBars();
            invalidate();
        }
        return consumed;
    }

    @Override
    public void scrollBy(int x, int y) {
        if (layout == null) {
            return;
        }
        int consumed = scrollVerticallyBy(y);
        if (consumed != 0) {
            dispatchScrolled(0, consumed);
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        scrollBy(0, y - scrollOffset);
    }

    public void smoothScrollToPosition(int position) {
        if (layout == null || position < 0 || position >= holders.size() || holders.get(position) == null) {
            return;
        }
        View v = holders.get(position).itemView;
        LayoutParams lp = (LayoutParams) v.getLayoutParams();
        int top = lp.slotTop;
        int bottom = lp.slotTop + lp.slotHeight;
        int viewport = viewportHeight(getHeight());
        int target = scrollOffset;
        if (top < scrollOffset) {
            target = top;
        } else if (bottom > scrollOffset + viewport) {
            target = bottom - viewport;
        }
        target = Math.max(0, Math.min(maxScroll(getHeight()), target));
        if (target == scrollOffset) {
            return;
        }
        stopScroll();
        setScrollState(SCROLL_STATE_SETTLING);
        scroller.startScroll(0, scrollOffset, 0, target - scrollOffset, SMOOTH_SCROLL_DURATION);
        postOnAnimation(scrollAnimation);
    }

    public void stopScroll() {
        setScrollState(SCROLL_STATE_IDLE);
        stopAnimation();
    }

    private void stopAnimation() {
        removeCallbacks(scrollAnimation);
        if (scroller != null && !scroller.isFinished()) {
            scroller.abortAnimation();
        }
    }

    public int getScrollState() {
        return scrollState;
    }

    private void setScrollState(int newState) {
        if (newState == scrollState) {
            return;
        }
        scrollState = newState;
        if (newState != SCROLL_STATE_SETTLING) {
            stopAnimation();
        }
        onScrollStateChanged(newState);
        for (OnScrollListener l : new ArrayList<>(scrollListeners)) {
            l.onScrollStateChanged(this, newState);
        }
    }

    private void dispatchScrolled(int dx, int dy) {
        onScrolled(dx, dy);
        for (OnScrollListener l : new ArrayList<>(scrollListeners)) {
            l.onScrolled(this, dx, dy);
        }
    }

    /** Called when the scroll state changes (for subclasses). */
    public void onScrollStateChanged(int state) {
    }

    /** Called when the content scrolled (for subclasses). */
    public void onScrolled(int dx, int dy) {
    }

    @Override
    protected int computeVerticalScrollOffset() {
        return scrollOffset;
    }

    @Override
    protected int computeVerticalScrollRange() {
        return contentHeight;
    }

    @Override
    protected int computeVerticalScrollExtent() {
        return Math.max(0, viewportHeight(getHeight()));
    }

    @Override
    protected void onDetachedFromWindow() {
        stopScroll();
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (layout == null) {
            return false;
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialTouchY = lastTouchY = e.getY();
                if (scrollState == SCROLL_STATE_SETTLING) {
                    stopAnimation();
                    startDrag(e.getY());
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = initialTouchY - e.getY();
                if (scrollState != SCROLL_STATE_DRAGGING && Math.abs(dy) > touchSlop
                        && canScrollVertically(dy > 0 ? 1 : -1)) {
                    startDrag(e.getY());
                }
                break;
            default:
                break;
        }
        return scrollState == SCROLL_STATE_DRAGGING;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (layout == null) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(e);
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialTouchY = lastTouchY = e.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (scrollState != SCROLL_STATE_DRAGGING && Math.abs(initialTouchY - e.getY()) > touchSlop) {
                    startDrag(e.getY());
                }
                if (scrollState == SCROLL_STATE_DRAGGING) {
                    int dy = (int) (lastTouchY - e.getY());
                    lastTouchY -= dy;
                    scrollBy(0, dy);
                }
                break;
            case MotionEvent.ACTION_UP:
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                int velocity = (int) -velocityTracker.getYVelocity();
                if (scrollState == SCROLL_STATE_DRAGGING && Math.abs(velocity) > minFlingVelocity
                        && canScrollVertically(velocity > 0 ? 1 : -1)) {
                    setScrollState(SCROLL_STATE_SETTLING);
                    scroller.fling(0, scrollOffset, 0, velocity, 0, 0, 0, maxScroll(getHeight()));
                    postOnAnimation(scrollAnimation);
                } else {
                    setScrollState(SCROLL_STATE_IDLE);
                }
                velocityTracker.recycle();
                velocityTracker = null;
                break;
            case MotionEvent.ACTION_CANCEL:
                setScrollState(SCROLL_STATE_IDLE);
                velocityTracker.recycle();
                velocityTracker = null;
                break;
            default:
                break;
        }
        return true;
    }

    private void startDrag(float y) {
        lastTouchY = y;
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
        setScrollState(SCROLL_STATE_DRAGGING);
    }

    // ---- nested types ----

    public abstract static class Adapter<VH extends ViewHolder> {

        private final List<AdapterDataObserver> observers = new ArrayList<>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public long getItemId(int position) {
            return NO_ID;
        }

        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        }

        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        }

        public void registerAdapterDataObserver(AdapterDataObserver observer) {
            if (!observers.contains(observer)) {
                observers.add(observer);
            }
        }

        public void unregisterAdapterDataObserver(AdapterDataObserver observer) {
            observers.remove(observer);
        }

        public final boolean hasObservers() {
            return !observers.isEmpty();
        }

        public final void notifyDataSetChanged() {
            for (AdapterDataObserver o : new ArrayList<>(observers)) {
                o.onChanged();
            }
        }

        public final void notifyItemChanged(int position) {
            notifyItemRangeChanged(position, 1);
        }

        public final void notifyItemRangeChanged(int positionStart, int itemCount) {
            for (AdapterDataObserver o : new ArrayList<>(observers)) {
                o.onItemRangeChanged(positionStart, itemCount);
            }
        }

        public final void notifyItemInserted(int position) {
            notifyItemRangeInserted(position, 1);
        }

        public final void notifyItemRangeInserted(int positionStart, int itemCount) {
            for (AdapterDataObserver o : new ArrayList<>(observers)) {
                o.onItemRangeInserted(positionStart, itemCount);
            }
        }

        public final void notifyItemRemoved(int position) {
            notifyItemRangeRemoved(position, 1);
        }

        public final void notifyItemRangeRemoved(int positionStart, int itemCount) {
            for (AdapterDataObserver o : new ArrayList<>(observers)) {
                o.onItemRangeRemoved(positionStart, itemCount);
            }
        }

        public final void notifyItemMoved(int fromPosition, int toPosition) {
            for (AdapterDataObserver o : new ArrayList<>(observers)) {
                o.onItemRangeMoved(fromPosition, toPosition, 1);
            }
        }
    }

    public abstract static class AdapterDataObserver {
        public void onChanged() {
        }

        public void onItemRangeChanged(int positionStart, int itemCount) {
        }

        public void onItemRangeInserted(int positionStart, int itemCount) {
        }

        public void onItemRangeRemoved(int positionStart, int itemCount) {
        }

        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int position = NO_POSITION;
        int itemViewType = INVALID_TYPE;
        boolean needsBind = true;
        RecyclerView owner;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }

        public final int getAdapterPosition() {
            return owner == null ? NO_POSITION : position;
        }

        public final int getLayoutPosition() {
            return position;
        }

        public final int getItemViewType() {
            return itemViewType;
        }
    }

    /** Places the item views; the concrete managers are LinearLayoutManager, GridLayoutManager and
     *  StaggeredGridLayoutManager (vertical). */
    public abstract static class LayoutManager {
        RecyclerView recyclerView;

        /** Measures and places every item view (RecyclerView.measureItem/placeItem); returns the content height. */
        abstract int layoutItems(RecyclerView parent, int width);

        public boolean canScrollVertically() {
            return true;
        }

        public boolean canScrollHorizontally() {
            return false;
        }

        public int getChildCount() {
            return recyclerView == null ? 0 : recyclerView.getChildCount();
        }

        public View getChildAt(int index) {
            return recyclerView == null ? null : recyclerView.getChildAt(index);
        }

        public int getItemCount() {
            Adapter a = recyclerView == null ? null : recyclerView.getAdapter();
            return a == null ? 0 : a.getItemCount();
        }

        public int getPosition(View view) {
            return recyclerView == null ? NO_POSITION : recyclerView.getChildLayoutPosition(view);
        }

        public View findViewByPosition(int position) {
            ViewHolder h = recyclerView == null ? null : recyclerView.findViewHolderForAdapterPosition(position);
            return h == null ? null : h.itemView;
        }

        public void requestLayout() {
            if (recyclerView != null) {
                recyclerView.requestLayout();
            }
        }
    }

    public abstract static class ItemDecoration {
        public void onDraw(Canvas c, RecyclerView parent, State state) {
        }

        public void onDrawOver(Canvas c, RecyclerView parent, State state) {
        }

        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            outRect.set(0, 0, 0, 0);
        }
    }

    public abstract static class OnScrollListener {
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }

        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }

    public static class State {
        int itemCount;

        public int getItemCount() {
            return itemCount;
        }
    }

    public static class LayoutParams extends MarginLayoutParams {
        ViewHolder holder;
        final Rect insets = new Rect();
        int left;
        int top;
        int slotTop;
        int slotHeight;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
