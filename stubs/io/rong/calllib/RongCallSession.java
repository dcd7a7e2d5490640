/*
 * Stand-in for RongCloud's call library (io.rong.calllib), which no registry serves here: one
 * call. The call service cannot be had, so no call is ever set up.
 */
package io.rong.calllib;

public class RongCallSession {
    private String callId;

    public String getCallId() {
        // Always null here, because callId is never set.
        return callId;
    }
}
