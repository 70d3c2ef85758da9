/* Stand-in for MagicWindow's deep-link SDK (cn.magicwindow), which no registry serves: sessions are not recorded. */
package cn.magicwindow;

import android.content.Context;

public class Session {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
