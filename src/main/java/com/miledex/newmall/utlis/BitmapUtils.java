package com.miledex.newmall.utlis;

import android.graphics.Bitmap;
import android.util.Log;

import com.miledex.newmall.system.MyApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {

    /**
     * Universal-Image-Loader 实例，未初始化时先初始化
     */
    public static ImageLoader initImageLoader() {
        ImageLoader imageLoader = ImageLoader.getInstance();
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(MyApplication.getContext()));
        }
        return imageLoader;
    }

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
     * 保存为 jpg 文件
     */
    public static void saveFile(Bitmap bitmap, String path) {
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            Log.e("BitmapUtils", e.toString());
        }
    }
}
