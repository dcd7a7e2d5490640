/*
 * Stand-in for RongCloud's IM kit (io.rong.imkit), which no registry serves here: the IM service
 * cannot be had, so nothing connects and no message arrives. It keeps the user infos the app hands
 * it.
 */
package io.rong.imkit;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import io.rong.imlib.model.UserInfo;

public class RongIM {
    private static final RongIM instance = new RongIM();
    private final Map<String, UserInfo> userInfos = new HashMap<>();

    /** Initialises the kit with the app key; there is no service to reach. */
    public static void init(Context context, String appKey) {
    }

    public static RongIM getInstance() {
        return instance;
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
        userInfos.put(userInfo.getUserId(), userInfo);
    }
}
