/*
 * Passes the click listener and both item labels to the superclass, then sets whether a touch
 * outside the window closes it.
 */
package com.zalravan.law.widget.popwindow;

import android.app.Activity;
import android.view.View;

/**
 * 选择图片来源的弹窗（拍照、从相册选择）：即程序的 com.bravario.view.popupWindow.PopWindow；
 * outsideTouchable 为 true 时点窗外关闭
 */
public class PopWindow extends com.bravario.view.popupWindow.PopWindow {

    public PopWindow(Activity context, View.OnClickListener itemsOnClick, boolean outsideTouchable, String takePhoto, String pickPhoto) {
        super(context, itemsOnClick, takePhoto, pickPhoto);
        setOutsideTouchable(outsideTouchable);
    }
}
