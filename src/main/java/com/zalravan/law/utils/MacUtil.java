/*
 * Reads the MAC address of the interface named wlan0 as uppercase hex pairs joined by colons, e.g.
 * bytes 0x0A and 0x1B give "0A:1B".
 */
package com.zalravan.law.utils;

import android.content.Context;

import java.net.NetworkInterface;
import java.util.Collections;

public class MacUtil {

    /**
     * 无线网卡的 MAC 地址；读不到时为系统给出的默认值 02:00:00:00:00:00
     */
    public static String getMac(Context context) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = ni.getHardwareAddress();
                if ("wlan0".equals(ni.getName()) && mac != null) {
                    StringBuilder sb = new StringBuilder();
                    for (byte b : mac) {
                        sb.append(sb.length() > 0 ? ":" : "").append(String.format("%02X", b));
                    }
                    return sb.toString();
                }
            }
        } catch (Exception ignored) {
        }
        // Reached when listing interfaces fails or no wlan0 with a hardware address exists.
        return "02:00:00:00:00:00";
    }
}
