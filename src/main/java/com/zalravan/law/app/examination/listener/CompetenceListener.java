/*
 * Lets the exam page request storage permission for a dialog, passing along the result listener,
 * the dialog and the base64 image to save.
 */
package com.zalravan.law.app.examination.listener;

import android.app.Dialog;

/**
 * 考试页面代对话框申请存储权限：得到后把 base64 图片保存到本地
 */
public interface CompetenceListener {
    void requestPermission(ResponseAuthListener responseAuthListener, Dialog dialog, String base64);
}
