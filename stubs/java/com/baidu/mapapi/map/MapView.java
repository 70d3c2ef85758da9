/*
 * Stand-in for Baidu's map SDK (com.baidu.mapapi), which no registry serves: the map view. A plain FrameLayout
 * (there is no map server to draw tiles from) that owns one BaiduMap and follows the host's lifecycle calls.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    private final BaiduMap map = new BaiduMap();
    private boolean scaleControlShown = true;
    private boolean zoomControlsShown = true;
    private boolean resumed;
    private boolean destroyed;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void showScaleControl(boolean show) { this.scaleControlShown = show; }
    public boolean isScaleControlShown() { return scaleControlShown; }

    public void showZoomControls(boolean show) { this.zoomControlsShown = show; }
    public boolean isZoomControlsShown() { return zoomControlsShown; }

    public void onResume() {
        resumed = true;
    }

    public void onPause() {
        resumed = false;
    }

    public void onDestroy() {
        resumed = false;
        destroyed = true;
        map.clear();
    }

    public boolean isResumed() { return resumed; }
    public boolean isDestroyed() { return destroyed; }
}
