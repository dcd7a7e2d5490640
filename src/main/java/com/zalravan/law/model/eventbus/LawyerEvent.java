/*
 * Event carrying a single refresh flag, read through isRefresh.
 */
package com.zalravan.law.model.eventbus;

public class LawyerEvent {
    private boolean refresh;

    public boolean isRefresh() {
        return refresh;
    }
}
