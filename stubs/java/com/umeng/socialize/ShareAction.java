/*
 * Stand-in for Umeng share (com.umeng.socialize), which no registry serves.
 * share() hands the web page (text: title, description, link) to the system as an ACTION_SEND in a chooser,
 * started for a result (UMShareAPI.REQUEST_CODE_SHARE), and tells the listener onStart. The outcome is
 * reported later by UMShareAPI.onActivityResult; if no activity can take it, the listener gets onError.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {

    private final Activity activity;
    private UMWeb web;
    private SHARE_MEDIA platform;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        String title = web == null ? null : web.getTitle();
        StringBuilder text = new StringBuilder();
        if (web != null) {
            append(text, web.getTitle());
            append(text, web.getDescription());
            append(text, web.toUrl());
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        if (title != null) {
            send.putExtra(Intent.EXTRA_SUBJECT, title);
        }
        send.putExtra(Intent.EXTRA_TEXT, text.toString());

        UMShareAPI api = UMShareAPI.get(activity);
        api.shareStarted(platform, listener);
        if (listener != null) {
            listener.onStart(platform);
        }
        try {
            activity.startActivityForResult(Intent.createChooser(send, title), UMShareAPI.REQUEST_CODE_SHARE);
        } catch (ActivityNotFoundException e) {
            api.forgetShare();
            if (listener != null) {
                listener.onError(platform, e);
            }
        }
    }

    private static void append(StringBuilder text, String part) {
        if (part != null && !part.isEmpty()) {
            if (text.length() > 0) {
                text.append('\n');
            }
            text.append(part);
        }
    }
}
