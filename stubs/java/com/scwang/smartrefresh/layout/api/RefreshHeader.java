/*
 * Stand-in for SmartRefreshLayout (com.scwang.smartrefresh), which no registry serves:
 * a refresh header is a view the layout keeps above its content.
 */
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshHeader {

    View getView();
}
