/*
 * Stand-in for Tencent Bugly's crash report SDK (com.tencent.bugly), an outside service that is
 * not rebuilt: it keeps its settings and the user data it is given, and sends nothing.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.Map;

public class CrashReport {
    private static final Map<String, String> userData = new HashMap<>();
    private static String appId;

    public static class UserStrategy {
        private String deviceModel;

        public UserStrategy(Context context) {
        }

        public void setDeviceModel(String deviceModel) {
            this.deviceModel = deviceModel;
        }
    }

    public static void initCrashReport(Context context, String appId, boolean isDebug, UserStrategy strategy) {
        CrashReport.appId = appId;
    }

    public static void putUserData(Context context, String key, String value) {
        userData.put(key, value);
    }

    public static void setUserId(String userId) {
        userData.put("userId", userId);
    }

    public static boolean setJavascriptMonitor(WebView webView, boolean autoInject) {
        return false;
    }
}
