/*
 * Radio button that can draw a red unread dot near its top. notify stores the flag and
 * invalidates, and onDraw paints the dot over the normal button.
 */
package com.miledex.newmall.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * 带未读红点的底部导航按钮
 */
public class NotifyRadioButton extends RadioButton {
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean showDot;

    public NotifyRadioButton(Context context) {
        super(context);
        dotPaint.setColor(Color.RED);
    }

    public NotifyRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        dotPaint.setColor(Color.RED);
    }

    /**
     * 有未读消息时显示红点
     */
    public void notify(boolean showDot) {
        this.showDot = showDot;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The dot is drawn after super so it sits on top of the button's own drawing.
        super.onDraw(canvas);
        if (showDot) {
            float radius = 4 * getResources().getDisplayMetrics().density;
            // The dot has a 4dp radius, with its centre 16dp right of the middle and 8dp down. At
            // density 2 that is an 8px circle at (width/2 + 32, 16).
            canvas.drawCircle(getWidth() / 2f + radius * 4, radius * 2, radius, dotPaint);
        }
    }
}
