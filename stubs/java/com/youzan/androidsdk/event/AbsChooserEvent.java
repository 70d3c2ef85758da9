/*
 * Stand-in for the YouZan mobile shop SDK (com.youzan.androidsdk), which no registry serves:
 * the shop page asks for a file; the app starts the intent for the request code and hands the result
 * back with YouzanBrowser.receiveFile.
 */
package com.youzan.androidsdk.event;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

public abstract class AbsChooserEvent implements Event {

    public abstract void call(Context context, Intent intent, int requestCode) throws ActivityNotFoundException;
}
