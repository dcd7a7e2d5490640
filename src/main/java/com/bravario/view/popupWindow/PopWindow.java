/*
 * Photo-source popup: it inflates the two-button layout at full width and wrapped height, labels
 * the buttons with the caller's texts, sends both clicks to one caller listener and shows a white
 * background.
 */
package com.bravario.view.popupWindow;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.bravario.R;

/**
 * 选择图片来源的弹窗：拍照、从相册选择，点击交给调用者的监听
 */
public class PopWindow extends PopupWindow {

    public PopWindow(Activity context, View.OnClickListener itemsOnClick, String takePhoto, String pickPhoto) {
        // The final true makes the window focusable, so it takes key input such as back while it
        // is shown.
        super(LayoutInflater.from(context).inflate(R.layout.popup_photo, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        Button take = getContentView().findViewById(R.id.btn_take_photo);
        Button pick = getContentView().findViewById(R.id.btn_pick_photo);
        take.setText(takePhoto);
        pick.setText(pickPhoto);
        // Both buttons share itemsOnClick, so the listener tells them apart by view id
        // (btn_take_photo or btn_pick_photo).
        take.setOnClickListener(itemsOnClick);
        pick.setOnClickListener(itemsOnClick);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setOutsideTouchable(true);
    }
}
