/* Stand-in for Baidu's map SDK (com.baidu.mapapi), which no registry serves: a change of map status, applied by BaiduMap.setMapStatus. */
package com.baidu.mapapi.map;

public final class MapStatusUpdate {

    final MapStatus status;

    MapStatusUpdate(MapStatus status) {
        this.status = status;
    }
}
