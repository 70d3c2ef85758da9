/* Stand-in for SmartRefreshLayout (com.scwang.smartrefresh), which no registry serves: dp to pixels with the display density. */
package com.scwang.smartrefresh.layout.util;

import android.content.res.Resources;

public class DensityUtil {

    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
