/* Stand-in for Baidu's map SDK (com.baidu.mapapi), which no registry serves: the map's gesture/compass settings, kept as set. */
package com.baidu.mapapi.map;

public class UiSettings {

    private boolean compassEnabled = true;

    UiSettings() {
    }

    public void setCompassEnabled(boolean enabled) { this.compassEnabled = enabled; }
    public boolean isCompassEnabled() { return compassEnabled; }
}
