/*
 * Stand-in for Baidu's location SDK (com.baidu.location), which no registry serves here. The
 * location service cannot be had: each start answers once, on the main thread, with a location
 * whose place is unknown (no area code, province, city or district).
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BDAbstractLocationListener listener;
    private LocationClientOption option;
    private final Runnable answer = () -> {
        if (listener != null) listener.onReceiveLocation(new BDLocation());
    };

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        this.listener = listener;
    }

    /**
     * The option is kept but changes nothing here; in Baidu's SDK it decides what the location
     * carries, such as the address.
     */
    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        handler.post(answer);
    }

    public void stop() {
        handler.removeCallbacks(answer);
    }
}
