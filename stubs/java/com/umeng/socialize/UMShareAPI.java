/*
 * Stand-in for Umeng share (com.umeng.socialize), which no registry serves.
 * Keeps the share that ShareAction handed to the system and, when the activity's onActivityResult passes the
 * result on, tells that share's listener what came back: RESULT_OK -> onResult, RESULT_CANCELED -> onCancel,
 * any other code -> onError. Results for other request codes, or with no share waiting, are ignored.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {

    /** Request code of the share activity started by ShareAction.share(). */
    public static final int REQUEST_CODE_SHARE = 5800;

    private static UMShareAPI instance;

    private boolean waiting;
    private SHARE_MEDIA platform;
    private UMShareListener listener;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    void shareStarted(SHARE_MEDIA platform, UMShareListener listener) {
        this.waiting = true;
        this.platform = platform;
        this.listener = listener;
    }

    void forgetShare() {
        waiting = false;
        platform = null;
        listener = null;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE_SHARE || !waiting) {
            return;
        }
        SHARE_MEDIA sharedTo = platform;
        UMShareListener to = listener;
        forgetShare();
        if (to == null) {
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            to.onResult(sharedTo);
        } else if (resultCode == Activity.RESULT_CANCELED) {
            to.onCancel(sharedTo);
        } else {
            to.onError(sharedTo, new IllegalStateException("share ended with result code " + resultCode));
        }
    }
}
