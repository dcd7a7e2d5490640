package com.zalravan.law.utils.popwindow;

import android.widget.PopupWindow;

/**
 * 咨询弹窗（用户的律师页只声明了它的字段）
 */
public class AskPopWindow extends PopupWindow {
}
