/* Stand-in for Baidu's map SDK (com.baidu.mapapi), which no registry serves: how the my-location layer follows the fix. */
package com.baidu.mapapi.map;

public class MyLocationConfiguration {

    public enum LocationMode { NORMAL, FOLLOWING, COMPASS }

    public final LocationMode locationMode;

    public MyLocationConfiguration(LocationMode locationMode) {
        this.locationMode = locationMode;
    }
}
