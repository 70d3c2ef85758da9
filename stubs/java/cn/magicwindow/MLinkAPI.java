/*
 * Stand-in for MagicWindow's deep-link SDK (cn.magicwindow), which no registry serves.
 * register(key, callback) keeps a callback under a key. router(uri) reads the key from the link's "mw_key" query
 * parameter (e.g. newmall://open?mw_key=openwebview&data=...) and calls the callback registered under it with all
 * the link's query parameters as the map, the link, and the application context; a link without a known key is
 * ignored. There is no MagicWindow service here, so nothing is routed by annotation, deferred, or sent to an app store:
 * registerWithAnnotation, deferredRouter and checkYYB do nothing.
 */
package cn.magicwindow;

import android.content.Context;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

import cn.magicwindow.mlink.MLinkCallback;

public class MLinkAPI {

    public static final String KEY_PARAMETER = "mw_key";

    private final Context context;
    private final Map<String, MLinkCallback> callbacks = new HashMap<>();

    MLinkAPI(Context context) {
        this.context = context;
    }

    public void register(String key, MLinkCallback callback) {
        callbacks.put(key, callback);
    }

    public void router(Uri uri) {
        if (uri == null || !uri.isHierarchical()) {
            return;
        }
        String key = uri.getQueryParameter(KEY_PARAMETER);
        MLinkCallback callback = key == null ? null : callbacks.get(key);
        if (callback == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        for (String name : uri.getQueryParameterNames()) {
            params.put(name, uri.getQueryParameter(name));
        }
        callback.execute(params, uri, context);
    }

    public void registerWithAnnotation(Context context) {
    }

    public void deferredRouter() {
    }

    public void checkYYB() {
    }
}
