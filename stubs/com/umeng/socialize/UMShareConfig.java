/*
 * Stand-in for Umeng's share SDK (com.umeng.socialize), which no registry serves here: whether a
 * sign-in asks the user's consent each time (no sign-in screen is shown here).
 */
package com.umeng.socialize;

public class UMShareConfig {
    public void isNeedAuthOnGetUserInfo(boolean need) {}
}
