/*
 * Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer), which no registry serves here.
 * A plain stand-in: it plays no video; it holds the members the app calls.
 */
package com.shuyu.gsyvideoplayer.utils;

public class GSYVideoType {
    public static final int SCREEN_MATCH_FULL = -4;
    private static int showType;

    public static void setShowType(int type) {
        showType = type;
    }
}
