/*
 * Generic RecyclerView adapter that inflates one layout for every item and leaves binding to the
 * subclass's convert. convert also receives whether the list is scrolling, so a subclass can skip
 * heavy work during a scroll; when scrolling ends, the scroll listener rebinds every visible item
 * through notifyDataSetChanged. Item clicks go to the single OnItemClickListener along with the
 * attached RecyclerView.
 */
package com.miledex.newmall.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 通用 RecyclerView 适配器：子类只需实现 convert
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseRecyclerHolder> {
    protected Context context;
    protected List<T> list;
    private int itemLayoutId;
    /**
     * True in any scroll state other than idle, that is while dragging or settling.
     */
    private boolean isScrolling;
    private RecyclerView recyclerView;
    private OnItemClickListener listener;
    private RecyclerView.OnScrollListener scrollListener;

    public BaseRecyclerAdapter(Context context, List<T> list, int itemLayoutId) {
        this.context = context;
        this.list = list;
        this.itemLayoutId = itemLayoutId;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                boolean wasScrolling = isScrolling;
                isScrolling = newState != RecyclerView.SCROLL_STATE_IDLE;
                // Only the change from scrolling to idle rebinds, so repeated idle events do not
                // trigger extra redraws.
                if (wasScrolling && !isScrolling) {
                    notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Removes the listener added in onAttachedToRecyclerView, so a detached adapter no longer
        // receives scroll events.
        recyclerView.removeOnScrollListener(scrollListener);
    }

    @Override
    public BaseRecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(itemLayoutId, parent, false);
        return new BaseRecyclerHolder(view);
    }

    @Override
    public void onBindViewHolder(final BaseRecyclerHolder holder, final int position) {
        // The scrolling flag is read at bind time; items bound during a scroll are bound again
        // once it stops.
        convert(holder, list.get(position), position, isScrolling);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // Reports the position captured when this holder was bound.
                    listener.onItemClick(recyclerView, view, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty rather than failing.
        return list == null ? 0 : list.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public abstract void convert(BaseRecyclerHolder holder, T item, int position, boolean isScrolling);

    public interface OnItemClickListener {
        void onItemClick(RecyclerView parent, View view, int position);
    }
}
