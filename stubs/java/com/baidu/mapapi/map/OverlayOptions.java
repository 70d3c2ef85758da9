/* Stand-in for Baidu's map SDK (com.baidu.mapapi), which no registry serves: the options of something drawn over the map. */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
