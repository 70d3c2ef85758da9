/*
 * Screen helpers that read the display metrics of the given context.
 */
package com.miledex.newmall.utlis;

import android.content.Context;

public class DisplayUtil {

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 rounds to the nearest pixel: 3dp at density 1.5 is 4.5 + 0.5, which gives 5.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 屏幕宽度（px）
     */
    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
