/*
 * A Glide transformation that shrinks the bitmap by SAMPLING, then runs a box blur of the clamped
 * radius over rows and then columns, each channel including alpha averaged separately.
 */
package com.miledex.newmall.utlis;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Glide 模糊变换：缩小后做盒式模糊
 */
public class BlurTransformation extends BitmapTransformation {
    /**
     * Shrinks each side by this factor, so 800x600 becomes 100x75, with each side kept at least 1.
     */
    private static final int SAMPLING = 8;
    private int radius;

    public BlurTransformation(Context context, float radius) {
        super(context);
        // The radius is truncated and clamped to 1..25, so 30 becomes 25 and 0.5 becomes 1.
        this.radius = Math.max(1, Math.min(25, (int) radius));
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int width = Math.max(1, toTransform.getWidth() / SAMPLING);
        int height = Math.max(1, toTransform.getHeight() / SAMPLING);
        // The scaled bitmap is copied to a mutable ARGB_8888 bitmap, because setPixels needs a
        // mutable one.
        Bitmap bitmap = Bitmap.createScaledBitmap(toTransform, width, height, true).copy(Bitmap.Config.ARGB_8888, true);
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // First pass runs along rows: step 1 within a line, and each line starts width pixels
        // after the previous one.
        blur(pixels, width, height, 1, width);
        // Second pass runs along columns: step width within a line, and each line starts one pixel
        // after the previous one.
        blur(pixels, height, width, width, 1);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * 沿一个方向的盒式模糊：lines 条线，每条 length 个像素
     */
    private void blur(int[] pixels, int length, int lines, int step, int lineStep) {
        // Each line is copied first so that every average reads values from before this pass, not
        // pixels already blurred.
        int[] line = new int[length];
        for (int l = 0; l < lines; l++) {
            int start = l * lineStep;
            for (int i = 0; i < length; i++) {
                line[i] = pixels[start + i * step];
            }
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // The window is clipped at the edges and n counts its actual size: with radius 2
                // and i 0, k runs from 0 to 2 and n is 3.
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++, n++) {
                    int c = line[k];
                    a += c >>> 24;
                    r += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                }
                // Integer averages are packed back into ARGB, dropping any remainder.
                pixels[start + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }

    @Override
    public String getId() {
        // The radius is part of the id, so results with different radii are cached separately.
        return "BlurTransformation(radius=" + radius + ")";
    }
}
