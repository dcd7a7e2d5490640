/*
 * Stand-in for RongCloud's call library (io.rong.calllib), which no registry serves here: why a
 * call ended.
 */
package io.rong.calllib;

public class RongCallCommon {
    public enum CallDisconnectedReason {
        HANGUP, REMOTE_HANGUP, REJECT, NETWORK_ERROR, REMOTE_NETWORK_ERROR, INIT_VIDEO_ERROR, SERVICE_DISCONNECTED
    }
}
