/*
 * Detail-page web view that starts with network images blocked, so text renders first. A caller
 * invokes loadImage once the page has loaded to let the images through. Both constructors set the
 * block.
 */
package com.miledex.newmall.view;

import android.content.Context;
import android.util.AttributeSet;

import com.miledex.newmall.view.scroll.X5WebView;

/**
 * 详情页 WebView：先加载文字，页面加载完成后再加载图片
 */
public class MyWebView extends X5WebView {

    public MyWebView(Context context) {
        super(context);
        getSettings().setBlockNetworkImage(true);
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setBlockNetworkImage(true);
    }

    public void loadImage() {
        getSettings().setBlockNetworkImage(false);
    }
}
