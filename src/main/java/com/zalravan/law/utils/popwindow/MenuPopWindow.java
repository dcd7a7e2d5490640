/*
 * A focusable popup menu, inflated from popup_menu_detail, with note, speak and settings entries.
 * Each entry's click closes the popup and then calls the matching method of the listener, if one
 * is set. The listener can be set or replaced at any time after construction, because it is read
 * only at click time.
 */
package com.zalravan.law.utils.popwindow;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.zalravan.law.R;

/**
 * 详情页右上角的菜单：笔记、朗读、阅读设置；点击后关闭菜单再回调
 */
public class MenuPopWindow extends PopupWindow {
    /**
     * This field may be null; each click checks it, so taps before setListener just close the
     * menu.
     */
    private MenuOnclickListener listener;

    public MenuPopWindow(Activity activity, int type) {
        super(LayoutInflater.from(activity).inflate(R.layout.popup_menu_detail, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setOutsideTouchable(true);
        View view = getContentView();
        // The dismiss call comes first, so a callback that opens another window is not covered by
        // this menu.
        view.findViewById(R.id.tv_menu_note).setOnClickListener(v -> {
            dismiss();
            if (listener != null) listener.editListener();
        });
        view.findViewById(R.id.tv_menu_speak).setOnClickListener(v -> {
            dismiss();
            if (listener != null) listener.speakListener();
        });
        view.findViewById(R.id.tv_menu_set).setOnClickListener(v -> {
            dismiss();
            if (listener != null) listener.setListener();
        });
    }

    public void setListener(MenuOnclickListener listener) {
        this.listener = listener;
    }

    public interface MenuOnclickListener {
        void editListener();

        void speakListener();

        void setListener();
    }
}
