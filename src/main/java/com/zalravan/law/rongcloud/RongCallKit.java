/*
 * Holds one static call listener and the direction flag of the current call, and starts one-to-one
 * calls. A started call never connects: startSingleCall reports it to the listener at once as
 * ended because the call service is not connected. Register the listener first, or the ending is
 * only logged.
 */
package com.zalravan.law.rongcloud;

import android.util.Log;

import com.zalravan.law.rongcloud.listener.MyIRongCallListener;

import io.rong.calllib.RongCallCommon;

/**
 * 音视频通话：通话监听与本次通话的方向（0 用户呼出，1 律师接听）。
 * 融云的通话服务连不上（stubs/io/rong），呼出的通话在建立之前即以"服务未连接"结束，也不会有来电。
 */
public class RongCallKit {
    private static final String TAG = "RongCallKit";

    public enum CallMediaType { CALL_MEDIA_TYPE_AUDIO, CALL_MEDIA_TYPE_VIDEO }

    private static MyIRongCallListener myVoIPCallListener;
    /**
     * Stays -1 until a call is started; startSingleCall sets it to 0.
     */
    private static int flagCall = -1;

    public static void setMyVoIPCallListener(MyIRongCallListener listener) {
        myVoIPCallListener = listener;
    }

    public static int getFlagCall() {
        return flagCall;
    }

    /**
     * 呼出单人通话
     */
    static void startSingleCall(String targetId, CallMediaType mediaType, String orderNo, boolean isLaterOpen) {
        flagCall = 0;
        Log.e(TAG, "call to " + targetId + " (" + mediaType + ") ends: the call service is not connected");
        if (myVoIPCallListener != null) {
            myVoIPCallListener.onCallDisconnected(null, RongCallCommon.CallDisconnectedReason.SERVICE_DISCONNECTED,
                    orderNo, isLaterOpen, false, 0);
        }
    }
}
