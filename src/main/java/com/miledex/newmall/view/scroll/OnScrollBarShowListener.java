/*
 * Single-method callback that both detail view contracts accept as their scrollbar-show listener.
 */
package com.miledex.newmall.view.scroll;

public interface OnScrollBarShowListener {
    void onShow();
}
