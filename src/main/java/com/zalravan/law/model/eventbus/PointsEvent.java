/*
 * Event carrying a single long point value, read through getPoint.
 */
package com.zalravan.law.model.eventbus;

public class PointsEvent {
    private long point;

    public long getPoint() {
        return point;
    }
}
