/*
 * Helpers for images: one sets up the shared Universal-Image-Loader singleton and builds its
 * display options, one reads the content behind a Uri into a single-line Base64 string, and one
 * writes a Bitmap to a path as JPEG. The methods share no state; initImageLoader has to run before
 * the loader displays anything with the options built here.
 */
package com.miledex.newmall.utlis;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Base64;
import android.util.Log;

import com.miledex.newmall.system.MyApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils {

    /**
     * Universal-Image-Loader 实例，未初始化时先初始化
     */
    public static ImageLoader initImageLoader() {
        ImageLoader imageLoader = ImageLoader.getInstance();
        // The guard makes repeated calls harmless, so every call returns the same singleton; the
        // default configuration is built from the application context.
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(MyApplication.getContext()));
        }
        return imageLoader;
    }

    /**
     * The three ids are drawables for loading, an empty Uri and failure; RGB_565 uses two bytes
     * per pixel and has no alpha, so transparent areas come out opaque.
     */
    public static DisplayImageOptions initImageOptions(int loadingRes, int emptyUriRes, int failRes) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(loadingRes)
                .showImageForEmptyUri(emptyUriRes)
                .showImageOnFail(failRes)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * 读取图片并转为 base64（上传用）
     */
    public static String toBase64(Context context, Uri uri) throws IOException {
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("no stream for " + uri);
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // read returns -1 at end of stream, which ends the loop; the whole content is held in
            // memory before encoding.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            // NO_WRAP keeps the result on one line, for example 3 bytes give 4 characters with no
            // trailing newline.
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } finally {
            in.close();
        }
    }

    /**
     * 保存为 jpg 文件，返回是否保存成功
     */
    public static boolean saveFile(Bitmap bitmap, String path) {
        try (FileOutputStream out = new FileOutputStream(path)) {
            // JPEG drops any alpha; the result is compress's own answer, and an IOException from
            // opening or closing the file is logged and also gives false.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            Log.e("BitmapUtils", e.toString());
            return false;
        }
    }
}
