/*
 * RoundImageView with only the top two corners rounded, whose height follows an image's aspect
 * ratio, for staggered grids where the column sets the width. Until setInitSize receives two
 * positive sizes, it measures like a normal ImageView.
 */
package com.miledex.newmall.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 上方两个角为圆角的图片，按原图宽高比显示（瀑布流）
 */
public class UpRoundImageView extends RoundImageView {
    private int initWidth;
    private int initHeight;

    public UpRoundImageView(Context context) {
        super(context);
    }

    public UpRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInitSize(int width, int height) {
        initWidth = width;
        initHeight = height;
        requestLayout();
    }

    @Override
    protected float[] getRadii(float radius) {
        // Zeros for bottom-right and bottom-left leave those corners square.
        return new float[]{radius, radius, radius, radius, 0, 0, 0, 0};
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (initWidth > 0 && initHeight > 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // The height keeps the source ratio. Width 360 with a 400×600 image gives 360 * 600 /
            // 400 = 540. Multiplying before dividing loses less to integer division.
            setMeasuredDimension(width, width * initHeight / initWidth);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
