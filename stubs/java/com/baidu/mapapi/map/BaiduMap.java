/*
 * Stand-in for Baidu's map SDK (com.baidu.mapapi), which no registry serves: the map behind a MapView. Nothing is
 * drawn (no map server); it keeps the map type and layers, the markers added, the map status, the my-location data
 * and the marker click listener. performMarkerClick(marker) is what a tap on a marker hands to that listener.
 */
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BaiduMap {

    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_NONE = 3;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private int mapType = MAP_TYPE_NORMAL;
    private boolean trafficEnabled;
    private boolean indoorEnabled;
    private boolean myLocationEnabled;
    private MyLocationData myLocationData;
    private MapStatus mapStatus = new MapStatus.Builder().build();
    private OnMarkerClickListener markerClickListener;

    BaiduMap() {
    }

    public void setMapType(int mapType) { this.mapType = mapType; }
    public int getMapType() { return mapType; }

    public void setTrafficEnabled(boolean enabled) { this.trafficEnabled = enabled; }
    public boolean isTrafficEnabled() { return trafficEnabled; }

    public void setIndoorEnable(boolean enabled) { this.indoorEnabled = enabled; }
    public boolean isIndoorEnabled() { return indoorEnabled; }

    public void setMyLocationEnabled(boolean enabled) { this.myLocationEnabled = enabled; }
    public boolean isMyLocationEnabled() { return myLocationEnabled; }

    public void setMyLocationData(MyLocationData data) { this.myLocationData = data; }
    public MyLocationData getLocationData() { return myLocationData; }

    public UiSettings getUiSettings() { return uiSettings; }

    public void setMapStatus(MapStatusUpdate update) {
        if (update != null && update.status != null) {
            mapStatus = update.status;
        }
    }

    public MapStatus getMapStatus() { return mapStatus; }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) { this.markerClickListener = listener; }

    /** Adds a marker for each MarkerOptions in the list and returns them. */
    public List<Marker> addOverlays(List<OverlayOptions> options) {
        List<Marker> added = new ArrayList<>();
        if (options != null) {
            for (OverlayOptions option : options) {
                // Only markers are kept and other overlay options are dropped, while the Baidu SDK
                // adds every kind of overlay.
                if (option instanceof MarkerOptions) {
                    added.add(new Marker(this, (MarkerOptions) option));
                }
            }
        }
        markers.addAll(added);
        return added;
    }

    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(new ArrayList<>(markers));
    }

    /** Hands a tap on one of this map's markers to the marker click listener; false when nobody handled it. */
    public boolean performMarkerClick(Marker marker) {
        if (marker == null || !markers.contains(marker) || markerClickListener == null) {
            return false;
        }
        return markerClickListener.onMarkerClick(marker);
    }

    /** Removes every marker. */
    public void clear() {
        markers.clear();
    }

    void removeMarker(Marker marker) {
        markers.remove(marker);
    }
}
