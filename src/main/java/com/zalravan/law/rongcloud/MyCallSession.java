/*
 * Records one outgoing video call: order code, caller account and the target's id, name and icon
 * fixed at construction, plus a call id, duration and error flag that only setters change. RCUtil
 * builds and saves it before dialing, so a stored copy exists whatever happens to the call.
 */
package com.zalravan.law.rongcloud;

/**
 * 用户呼出的视频服务通话：订单、双方与通话结果，保存在 SpUtil 中（"callSession"），
 * 以便通话异常结束后下次启动时继续
 */
public class MyCallSession {
    private String orderCode;
    private String callerAccount;
    private String targetId;
    private String targetName;
    private String targetIconUrl;
    private String callId;
    /**
     * Starts at 0, and callError at false, so a session saved right after construction reads as a
     * zero-length call with no error.
     */
    private long duration;
    private boolean callError;

    public MyCallSession(String orderCode, String callerAccount, String targetId, String targetName, String targetIconUrl) {
        this.orderCode = orderCode;
        this.callerAccount = callerAccount;
        this.targetId = targetId;
        this.targetName = targetName;
        this.targetIconUrl = targetIconUrl;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public String getCallerAccount() {
        return callerAccount;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getTargetName() {
        return targetName;
    }

    public String getTargetIconUrl() {
        return targetIconUrl;
    }

    public void setCallId(String callId) {
        this.callId = callId;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public boolean isCallError() {
        return callError;
    }

    public void setCallError(boolean callError) {
        this.callError = callError;
    }
}
