/*
 * Keeps the display metrics of the given context's resources, read once in the constructor.
 */
package com.miledex.newmall.utlis;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸
 */
public class SizeUtils {
    private DisplayMetrics metrics;

    public SizeUtils(Context context) {
        metrics = context.getResources().getDisplayMetrics();
    }
}
