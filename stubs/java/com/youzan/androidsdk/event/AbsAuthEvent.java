/* Stand-in for the YouZan mobile shop SDK (com.youzan.androidsdk), which no registry serves: the shop page asks for the user's login. */
package com.youzan.androidsdk.event;

import android.content.Context;

public abstract class AbsAuthEvent implements Event {

    public abstract void call(Context context, boolean needLogin);
}
