/*
 * ImageView whose drawing is clipped to a rounded rectangle with 6dp corners. getRadii supplies
 * the eight values addRoundRect needs, an x and a y radius per corner, and subclasses override it
 * to round only some corners.
 */
package com.miledex.newmall.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角图片
 */
public class RoundImageView extends ImageView {
    private final Path path = new Path();
    private final RectF rect = new RectF();

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 四个角的半径：左上、右上、右下、左下
     */
    protected float[] getRadii(float radius) {
        // Values come in x, y pairs for top-left, top-right, bottom-right and bottom-left.
        return new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // For example, density 3 gives 18px corners.
        float radius = 6 * getResources().getDisplayMetrics().density;
        rect.set(0, 0, getWidth(), getHeight());
        path.reset();
        path.addRoundRect(rect, getRadii(radius), Path.Direction.CW);
        canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restore();
    }
}
