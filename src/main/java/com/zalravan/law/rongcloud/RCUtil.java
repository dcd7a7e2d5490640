/*
 * Process-wide singleton for messaging and calls. connect only keeps the token and reports
 * disconnected to the listener; sending and incoming calls just log; getConversationSize posts
 * zero. updateServiceStatus is the only ApiFactory request, and prepareToStartSingleCall saves a
 * MyCallSession before RongCallKit dials.
 */
package com.zalravan.law.rongcloud;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.zalravan.law.api.ApiFactory;
import com.zalravan.law.app.home.model.User;
import com.zalravan.law.model.eventbus.ConversatoinSizeEvent;
import com.zalravan.law.utils.RxBus;
import com.zalravan.law.utils.SpUtil;

import io.rong.imlib.model.Message;

/**
 * 融云即时通讯与音视频通话的封装。
 * 融云的服务连不上（stubs/io/rong）：连接不会建立，收不到消息也收不到来电，发出的消息送不到，
 * 呼出的通话在建立之前即结束（见 RongCallKit）。
 */
public class RCUtil {
    private static final String TAG = "RCUtil";
    /**
     * Created lazily in getInstance, which is synchronized so two threads cannot both see null and
     * build two instances.
     */
    private static RCUtil instance;
    private String token;
    private ConnectionStatusListener connectionStatusListener;

    /**
     * 连接状态的监听
     */
    public interface ConnectionStatusListener {
        void onChanged(boolean connected);
    }

    public static synchronized RCUtil getInstance() {
        if (instance == null) {
            instance = new RCUtil();
        }
        return instance;
    }

    /**
     * 用登录时得到的 token 连接即时通讯服务；服务连不上，连接状态始终是未连接
     */
    public void connect(String token) {
        this.token = token;
        Log.e(TAG, "connect: the IM service is not reachable, not connected");
        // Fires only if the listener was set before connect; nothing replays this report to one
        // set later.
        if (connectionStatusListener != null) {
            connectionStatusListener.onChanged(false);
        }
    }

    public void setConnectionStatusListener(ConnectionStatusListener listener) {
        connectionStatusListener = listener;
    }

    /**
     * 律师接听来电的界面；服务连不上，不会有来电
     */
    public void setIRongReceivedCallListener(Activity activity) {
        Log.d(TAG, "no incoming calls: the call service is not reachable");
    }

    /**
     * 断开连接并忘记 token（退出登录）
     */
    public void logout() {
        token = null;
    }

    /**
     * 有未读消息的会话数，经 RxBus 以 ConversatoinSizeEvent 发出；收不到消息，始终为 0
     */
    public void getConversationSize() {
        // Posts on every call, so subscribers always get a value to show.
        RxBus.getIntanceBus().post(new ConversatoinSizeEvent(0));
    }

    /**
     * 律师的服务状态（接入、接出）报给服务器
     */
    public void updateServiceStatus(User user, int serviceStatus) {
        // user must be non-null, since its account and sid are read directly. subscribe sets no
        // scheduler, so the request runs wherever ApiFactory's Observable already runs, and the
        // result is logged or the error printed.
        ApiFactory.doUpdateServiceStatus(user.getUserAccount(), user.getSid(), serviceStatus)
                .subscribe(baseBean -> Log.d(TAG, "updateServiceStatus: " + baseBean.getCode()), Throwable::printStackTrace);
    }

    /**
     * 发送消息；服务未连接，消息送不到
     */
    public static void sendMsg(Message message) {
        // message must be non-null, because getTargetId is read for the log line.
        Log.e(TAG, "message to " + message.getTargetId() + " not sent: the IM service is not connected");
    }

    /**
     * 用户为订单发起视频服务通话：先保存本次通话（订单号、双方），再呼出。
     * laterOpen 为 1 表示订单选择稍后开启服务。
     */
    public void prepareToStartSingleCall(Context context, String userAccount, String nickName, String imageUrl, String sid,
                                         String targetId, String targetName, String targetIconUrl,
                                         RongCallKit.CallMediaType mediaType, String orderCode, int laterOpen) {
        // Saved before dialing so the session is stored even if the call ends at once.
        SpUtil.setData("callSession", new MyCallSession(orderCode, userAccount, targetId, targetName, targetIconUrl));
        // laterOpen 1 maps to true; 0, 2 or any other value maps to false.
        RongCallKit.startSingleCall(targetId, mediaType, orderCode, laterOpen == 1);
    }

    /**
     * 呼出单人音频或视频通话
     */
    public void startSingleCall(Context context, String targetId, RongCallKit.CallMediaType mediaType, String orderNo) {
        // Writes no callSession record and always passes false for the later-open flag.
        RongCallKit.startSingleCall(targetId, mediaType, orderNo, false);
    }
}
