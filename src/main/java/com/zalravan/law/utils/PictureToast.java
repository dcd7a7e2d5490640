/*
 * Shows a centred short toast with the toast_download layout, through one shared instance.
 */
package com.zalravan.law.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.zalravan.law.R;

/**
 * 带图片的提示：下载完成
 */
public class PictureToast {
    private static final PictureToast toastDownload = new PictureToast();

    public static PictureToast getToastDownload() {
        return toastDownload;
    }

    public void ToastShow(Context context, ViewGroup root) {
        // Inflating with root but attachToRoot false lets root supply the layout parameters while
        // the view stays detached for the toast.
        View view = LayoutInflater.from(context).inflate(R.layout.toast_download, root, false);
        // A new Toast is built on every call, so repeated calls each show their own toast.
        Toast toast = new Toast(context);
        toast.setView(view);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
}
