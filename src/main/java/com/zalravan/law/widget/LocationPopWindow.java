/*
 * Inflates pop_location into a wrap-content popup that takes focus; callers reach its views
 * through getContentView to fill in the text and attach actions.
 */
package com.zalravan.law.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.zalravan.law.R;

/**
 * 定位到的地区与所选地区不同时询问是否切换的弹窗（R.id.tv_location 地区，tv_cancel 取消，tv_confirm 切换）
 */
public class LocationPopWindow extends PopupWindow {
    public LocationPopWindow(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.pop_location, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
    }
}
