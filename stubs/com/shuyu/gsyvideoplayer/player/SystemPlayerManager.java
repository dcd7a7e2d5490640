/*
 * Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer), which no registry serves here:
 * the engine on Android's own MediaPlayer.
 */
package com.shuyu.gsyvideoplayer.player;

public class SystemPlayerManager implements IPlayerManager {
}
