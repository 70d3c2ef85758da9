/*
 * Wraps a single Baidu LocationClient behind a shared instance: startMapLocation builds and
 * configures the client on first use and starts it, and every fix is passed to the listener set at
 * that moment. destroyMap stops the client and drops it, so the next start builds a new one.
 */
package com.miledex.newmall.map;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 百度定位：开始定位后把每次定位结果交给监听者
 */
public class MapManage {
    private static MapManage mapManage;
    private Context context;
    private LocationClient locationClient;
    private OnLocationChangeListener onLocationChangeListener;

    /**
     * Created lazily and shared; the application context is stored on every call so that an
     * Activity is never retained.
     */
    public static MapManage getInstance(Context context) {
        if (mapManage == null) {
            mapManage = new MapManage();
        }
        mapManage.context = context.getApplicationContext();
        return mapManage;
    }

    public void startMapLocation() {
        // The client is built only once, and later calls simply start it again.
        if (locationClient == null) {
            LocationClientOption option = new LocationClientOption();
            option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            // Coordinates are reported in Baidu's bd09ll latitude/longitude system.
            option.setCoorType("bd09ll");
            option.setOpenGps(true);
            option.setScanSpan(0);
            // Asks the SDK to include address details in each BDLocation.
            option.setIsNeedAddress(true);
            locationClient = new LocationClient(context);
            locationClient.registerLocationListener(new BDAbstractLocationListener() {
                @Override
                public void onReceiveLocation(BDLocation location) {
                    // The listener is read when each fix arrives, so it may be set before or after
                    // starting; fixes that are null, or that arrive with no listener set, are
                    // dropped.
                    if (onLocationChangeListener != null && location != null) {
                        onLocationChangeListener.currentCoordinates(location.getLatitude(), location.getLongitude(), location);
                    }
                }
            });
            locationClient.setLocOption(option);
        }
        locationClient.start();
    }

    public void setOnLocationChangeListener(OnLocationChangeListener onLocationChangeListener) {
        this.onLocationChangeListener = onLocationChangeListener;
    }

    public void destroyMap() {
        if (locationClient != null) {
            // Stopping the client and nulling it means the next startMapLocation rebuilds it with
            // the context stored at that time.
            locationClient.stop();
            locationClient = null;
        }
    }

    public interface OnLocationChangeListener {
        void currentCoordinates(double latitude, double longitude, BDLocation location);
    }
}
