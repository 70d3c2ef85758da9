/* Stand-in for Baidu's map SDK (com.baidu.mapapi), which no registry serves: makes MapStatusUpdates. */
package com.baidu.mapapi.map;

public final class MapStatusUpdateFactory {

    private MapStatusUpdateFactory() {
    }

    public static MapStatusUpdate newMapStatus(MapStatus status) {
        return new MapStatusUpdate(status);
    }
}
