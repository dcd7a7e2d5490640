/*
 * A popup with two buttons, btn_work and btn_freestyle, on a white background. Each click passes
 * the tapped view's id to the listener, which tells the two apart by id.
 */
package com.zalravan.law.utils.popwindow;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.zalravan.law.R;

/**
 * 工作日类型：法定工作日（btn_work）或自定义（btn_freestyle），点击的 id 交给 listener
 */
public class WorkDayPopWindow extends PopupWindow {

    public interface OnItemClickListener {
        void onClick(int id);
    }

    public WorkDayPopWindow(Activity activity, OnItemClickListener listener) {
        super(LayoutInflater.from(activity).inflate(R.layout.popup_work_day, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // The popup does not dismiss itself here; the listener must close it after handling the
        // click.
        getContentView().findViewById(R.id.btn_work).setOnClickListener(v -> listener.onClick(v.getId()));
        getContentView().findViewById(R.id.btn_freestyle).setOnClickListener(v -> listener.onClick(v.getId()));
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }
}
