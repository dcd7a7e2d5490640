/*
 * Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer), which no registry serves here:
 * the kind of player engine the app chooses.
 */
package com.shuyu.gsyvideoplayer.player;

public interface IPlayerManager {
}
