/*
 * Full-width focusable popup whose two send items run the supplied runnables and whose cancel item
 * dismisses it. The send items do not dismiss, so the runnables must close the popup themselves if
 * that is wanted.
 */
package com.zalravan.law.widget.popwindow;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.zalravan.law.R;

/**
 * 把咨询报告发送到微信或 QQ 的底部弹窗
 */
public class SendPopup extends PopupWindow {

    public SendPopup(Activity activity, Runnable toWeixin, Runnable toQQ) {
        super(LayoutInflater.from(activity).inflate(R.layout.popup_send, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setOutsideTouchable(true);
        View view = getContentView();
        view.findViewById(R.id.tv_send_weixin).setOnClickListener(v -> toWeixin.run());
        view.findViewById(R.id.tv_send_qq).setOnClickListener(v -> toQQ.run());
        view.findViewById(R.id.tv_send_cancel).setOnClickListener(v -> dismiss());
    }
}
