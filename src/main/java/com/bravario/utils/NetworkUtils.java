/*
 * Reads the active network from ConnectivityManager to report whether the device is connected and
 * whether that network is Wi-Fi.
 */
package com.bravario.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetworkUtils {

    private static NetworkInfo activeInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Gives null when the service is missing or there is no active network; both callers then
        // return false.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isConnected(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifi(Context context) {
        NetworkInfo info = activeInfo(context);
        // Only the network type is checked, not whether the link is connected.
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
