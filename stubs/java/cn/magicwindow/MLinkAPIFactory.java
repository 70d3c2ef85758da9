/* Stand-in for MagicWindow's deep-link SDK (cn.magicwindow), which no registry serves: gives the one MLinkAPI of the app. */
package cn.magicwindow;

import android.content.Context;

public class MLinkAPIFactory {

    private static MLinkAPI api;

    public static synchronized MLinkAPI createAPI(Context context) {
        if (api == null) {
            api = new MLinkAPI(context.getApplicationContext());
        }
        return api;
    }
}
