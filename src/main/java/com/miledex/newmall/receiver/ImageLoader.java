/*
 * Loads images with Glide. Relative paths are prefixed with a fixed host, and either the image is
 * placed into an ImageView or a full-size Bitmap is fetched synchronously.
 */
package com.miledex.newmall.receiver;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.miledex.newmall.R;

/**
 * 潮Show 图片加载（Glide）
 */
public class ImageLoader {
    private static final String IMAGE_HOST = "http://img.market.example/";

    private static String fullUrl(String url) {
        // Null and any URL starting with "http" pass through unchanged; for example, "a/b.jpg"
        // becomes IMAGE_HOST + "a/b.jpg".
        return url == null || url.startsWith("http") ? url : IMAGE_HOST + url;
    }

    public static void load(Context context, String url, ImageView imageView) {
        Glide.with(context).load(fullUrl(url)).placeholder(R.mipmap.no_property).error(R.mipmap.no_property).into(imageView);
    }

    /**
     * 同步取图（须在后台线程），失败返回 null
     */
    public static Bitmap load(Context context, String url) {
        try {
            // get() blocks until the bitmap is decoded at its original size, and any exception is
            // logged and turned into null.
            return Glide.with(context).load(fullUrl(url)).asBitmap()
                    .into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
        } catch (Exception e) {
            Log.e("ImageLoader", url + " " + e);
            return null;
        }
    }
}
