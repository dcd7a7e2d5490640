/*
 * Stand-in for RongCloud's IM kit (io.rong.imkit), which no registry serves here: the IM service
 * cannot be had, so nothing connects and no message arrives. It keeps the user infos the app hands
 * it.
 */
package io.rong.imkit;

import java.util.HashMap;
import java.util.Map;

import io.rong.imlib.model.UserInfo;

public class RongIM {
    private static final RongIM instance = new RongIM();
    private final Map<String, UserInfo> userInfos = new HashMap<>();

    public static RongIM getInstance() {
        return instance;
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
        userInfos.put(userInfo.getUserId(), userInfo);
    }
}
