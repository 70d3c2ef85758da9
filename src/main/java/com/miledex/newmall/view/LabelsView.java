/*
 * Flow layout of text labels. setLabels rebuilds one rounded, grey-backed TextView per string.
 * onMeasure and onLayout then place the labels left to right, wrapping to a new row when the next
 * one would pass the available width. Both passes walk the children with the same wrap rule and
 * spacing, so the measured height matches the laid-out rows. Clicks go to an optional listener
 * with the label view, its text and its index.
 */
package com.miledex.newmall.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * 标签流式布局：一行放不下时换行
 */
public class LabelsView extends ViewGroup {
    private OnLabelClickListener onLabelClickListener;
    /**
     * Gap between labels and between rows: 8dp in pixels, also used to size the padding and corner
     * radius.
     */
    private final int space;

    public LabelsView(Context context) {
        this(context, null);
    }

    public LabelsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        space = (int) (8 * getResources().getDisplayMetrics().density);
    }

    public void setLabels(List<String> labels) {
        // Each call replaces all labels; an empty list leaves only the padding as height.
        removeAllViews();
        for (int i = 0; i < labels.size(); i++) {
            final TextView label = new TextView(getContext());
            final int position = i;
            final String data = labels.get(i);
            label.setText(data);
            label.setTextColor(Color.DKGRAY);
            // Padding is 16dp on each side and 4dp top and bottom. At density 2, space is 16px,
            // giving 32px and 8px.
            label.setPadding(space * 2, space / 2, space * 2, space / 2);
            GradientDrawable background = new GradientDrawable();
            background.setColor(0xfff2f2f2);
            // A radius of space * 2 rounds the ends of a typical one-line label into a pill.
            background.setCornerRadius(space * 2);
            label.setBackground(background);
            label.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so it can be set before or after
                    // setLabels.
                    if (onLabelClickListener != null) {
                        onLabelClickListener.onLabelClick(label, data, position);
                    }
                }
            });
            addView(label);
        }
    }

    public void setOnLabelClickListener(OnLabelClickListener onLabelClickListener) {
        this.onLabelClickListener = onLabelClickListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width left for labels inside the horizontal padding.
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // A row only wraps if it already holds a label, so a label wider than the row sits
            // alone on its own row instead of after an empty one.
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                x = 0;
                // Example with maxWidth 300, space 16 and three labels 120 wide. The first label
                // ends with x = 136. The second fits (256 ≤ 300), so x = 272. The third would
                // reach 392, so it starts a new row at y = lineHeight + 16.
                y += lineHeight + space;
                lineHeight = 0;
            }
            x += child.getMeasuredWidth() + space;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        // Width always takes the parent's spec size. Height is the bottom of the last row plus
        // padding, clamped to the spec by resolveSize.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
                resolveSize(y + lineHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Repeats onMeasure's wrap rule and spacing with the final width; changing one pass
        // without the other misplaces rows.
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                x = 0;
                y += lineHeight + space;
                lineHeight = 0;
            }
            int left = getPaddingLeft() + x;
            int top = getPaddingTop() + y;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + space;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
    }

    public interface OnLabelClickListener {
        /**
         * data carries the label string, typed as Object.
         */
        void onLabelClick(TextView label, Object data, int position);
    }
}
