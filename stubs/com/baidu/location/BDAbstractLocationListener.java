/*
 * Stand-in for Baidu's location SDK (com.baidu.location), which no registry serves here: the
 * receiver of a location.
 */
package com.baidu.location;

public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
