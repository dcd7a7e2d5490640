/*
 * Callbacks for a service call's lifecycle: connection with the local video view, disconnection
 * with reason and total time, time reports per order and call, and closing of the call screen.
 */
package com.zalravan.law.rongcloud.listener;

import android.view.SurfaceView;

import io.rong.calllib.RongCallCommon;
import io.rong.calllib.RongCallSession;

/**
 * 视频服务通话的监听：接通、断开、计时上报与通话界面关闭
 */
public interface MyIRongCallListener {
    void onCallConnected(RongCallSession callSession, SurfaceView localVideo, String orderNo);

    void onCallDisconnected(RongCallSession callSession, RongCallCommon.CallDisconnectedReason reason, String orderNo,
                            boolean isLaterOpen, boolean isAutoHangup, long timeSum);

    void onAddCallTime(long time, String orderNo, String callId);

    void onFinish(boolean isLaterOpen, boolean isAutoHangup);
}
