/*
 * Forwards push SDK custom messages inside the app: it copies the title, message and extras into a
 * local broadcast with MainActivity's action and keys.
 */
package com.miledex.newmall.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.miledex.newmall.MainActivity;

import cn.jpush.android.api.JPushInterface;

/**
 * 接收极光推送的自定义消息，转给主界面处理
 */
public class JPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action is ignored.
        if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            Intent msgIntent = new Intent(MainActivity.MESSAGE_RECEIVED_ACTION);
            msgIntent.putExtra(MainActivity.KEY_TITLE, intent.getStringExtra(JPushInterface.EXTRA_TITLE));
            msgIntent.putExtra(MainActivity.KEY_MESSAGE, intent.getStringExtra(JPushInterface.EXTRA_MESSAGE));
            msgIntent.putExtra(MainActivity.KEY_EXTRAS, intent.getStringExtra(JPushInterface.EXTRA_EXTRA));
            // A local broadcast stays in this process, so MainActivity must register through
            // LocalBroadcastManager to receive it; extras missing from the push arrive as null.
            LocalBroadcastManager.getInstance(context).sendBroadcast(msgIntent);
        }
    }
}
