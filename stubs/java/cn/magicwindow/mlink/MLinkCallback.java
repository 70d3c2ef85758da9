/* Stand-in for MagicWindow's deep-link SDK (cn.magicwindow), which no registry serves: called by MLinkAPI.router for its key. */
package cn.magicwindow.mlink;

import android.content.Context;
import android.net.Uri;

import java.util.Map;

public interface MLinkCallback {

    void execute(Map<String, String> paramMap, Uri uri, Context context);
}
