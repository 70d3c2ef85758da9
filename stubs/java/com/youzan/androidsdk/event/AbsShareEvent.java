/* Stand-in for the YouZan mobile shop SDK (com.youzan.androidsdk), which no registry serves: a shop page is to be shared. */
package com.youzan.androidsdk.event;

import android.content.Context;

import com.youzan.androidsdk.model.goods.GoodsShareModel;

public abstract class AbsShareEvent implements Event {

    public abstract void call(Context context, GoodsShareModel data);
}
