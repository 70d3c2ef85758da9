/*
 * Stand-in for SmartRefreshLayout's Phoenix header (com.scwang.smartrefresh.header), which no registry serves:
 * an empty header view (the original draws an animated city scene while pulling).
 */
package com.scwang.smartrefresh.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

public class PhoenixHeader extends RelativeLayout implements RefreshHeader {

    public PhoenixHeader(Context context) {
        super(context);
    }

    public PhoenixHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public View getView() {
        return this;
    }
}
