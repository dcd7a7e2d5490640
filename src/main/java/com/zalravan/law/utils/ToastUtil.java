/*
 * Adds an overload that takes a string resource id, resolving the text through the LawInitialize
 * context.
 */
package com.zalravan.law.utils;

import com.zalravan.law.common.LawInitialize;

/**
 * 提示：程序的 com.bravario.utils.ToastUtil，另加按资源与时长显示
 */
public class ToastUtil extends com.bravario.utils.ToastUtil {

    public static void show(int resId, int duration) {
        show(LawInitialize.getContext().getText(resId), duration);
    }
}
