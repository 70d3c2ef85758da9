/*
 * Stand-in for Tencent's X5 browser SDK (com.tencent.smtt.sdk), which no registry serves.
 * There is no X5 core here: initX5Environment reports, later on the main looper, that the X5 view is not
 * available (onViewInitFinished(false)), so pages run in the platform WebView.
 */
package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class QbSdk {

    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean isX5Core);
    }

    public static void initX5Environment(Context context, final PreInitCallback callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onViewInitFinished(false);
            }
        });
    }
}
