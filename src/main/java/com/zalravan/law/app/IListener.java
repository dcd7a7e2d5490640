/*
 * Callback carrying one flag that tells the receiver whether to go on showing a dialog.
 */
package com.zalravan.law.app;

/**
 * 主页与其中的 Fragment 之间传递“是否接着弹出提示框”
 */
public interface IListener {
    void onShowDialog(boolean isShow);
}
