/* Stand-in for Baidu's location SDK (com.baidu.location), which no registry serves: the callback a LocationClient reports fixes to. */
package com.baidu.location;

public abstract class BDAbstractLocationListener {

    public abstract void onReceiveLocation(BDLocation location);
}
