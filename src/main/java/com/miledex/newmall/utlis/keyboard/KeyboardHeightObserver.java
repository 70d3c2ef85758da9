package com.miledex.newmall.utlis.keyboard;

/**
 * description : 键盘 Observer 回调方法
 *
 */
public interface KeyboardHeightObserver {

    /**
     * 键盘高度变化回调
     */
    void onKeyboardHeightChanged(int height, int orientation);

}
