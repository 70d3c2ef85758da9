/*
 * Runs on the IntentService worker thread: it receives a list of ChaoShow items and a channel
 * string, downloads each image to record its width and height, tags every item with the channel,
 * and posts the whole list on the default EventBus. startService is the entry point that packs the
 * data into the intent.
 */
package com.miledex.newmall.receiver;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.miledex.newmall.entity.ChaoShow;

import org.greenrobot.eventbus.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 后台取得潮Show 图片的宽高，再把列表发给对应的频道
 */
public class DataService extends IntentService {

    public DataService() {
        super("DataService");
    }

    public static void startService(Context context, List<ChaoShow> datas, String subtype) {
        Intent intent = new Intent(context, DataService.class);
        // Copied into an ArrayList because the List interface is not Serializable; ChaoShow must
        // be serializable for the extra to work.
        intent.putExtra("data", (Serializable) new ArrayList<>(datas));
        intent.putExtra("subtype", subtype);
        context.startService(intent);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onHandleIntent(Intent intent) {
        // IntentService can pass a null intent, and in that case nothing is posted.
        if (intent == null) {
            return;
        }
        List<ChaoShow> datas = (List<ChaoShow>) intent.getSerializableExtra("data");
        String subtype = intent.getStringExtra("subtype");
        for (ChaoShow chaoShow : datas) {
            // The synchronous Bitmap load blocks, which is acceptable here because onHandleIntent
            // runs off the main thread.
            Bitmap bitmap = ImageLoader.load(this, chaoShow.getImg());
            // When a load fails, the item keeps whatever width and height it already had.
            if (bitmap != null) {
                chaoShow.setWidth(bitmap.getWidth());
                chaoShow.setHeight(bitmap.getHeight());
            }
            chaoShow.setSortType(subtype);
        }
        // The list itself is posted, so it reaches subscribers whose parameter type accepts this
        // list.
        EventBus.getDefault().post(datas);
    }
}
