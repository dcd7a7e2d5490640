/*
 * Shows short or long toasts through one shared Toast kept in mToast, using the application
 * context captured when the class loads. The text and resource-id methods all pass into show(text,
 * duration). That method ignores null or empty text, and it cancels any toast still showing before
 * making a new one, so only the latest message stays visible. showImageToast is separate: it
 * inflates a custom centered layout with the caller's context and keeps no reference to it.
 */
package com.bravario.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bravario.R;
import com.bravario.common.MyApplication;

public class ToastUtil {
    /**
     * Read once when the class loads; later changes to the application context are not picked up.
     */
    private static Context context = MyApplication.getContext();
    private static Toast mToast;

    public static void show(CharSequence text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void showLong(CharSequence text) {
        show(text, Toast.LENGTH_LONG);
    }

    public static void show(int resId) {
        show(context.getResources().getText(resId), Toast.LENGTH_SHORT);
    }

    public static void showLong(int resId) {
        show(context.getResources().getText(resId), Toast.LENGTH_LONG);
    }

    public static void show(CharSequence text, int duration) {
        if (!TextUtils.isEmpty(text)) {
            if (null == mToast) {
            	mToast = Toast.makeText(context, text, duration);
            }else {
            	mToast.cancel();
                mToast = Toast.makeText(context, text, duration);
            }
           
            mToast.setText(text);
            mToast.show();
        }
    }
    
    
    /**
     * 显示自定义图片Toast
     * @param context
     * @param message
     */
    public static void showImageToast(Context context, String message) {
    	View layout = LayoutInflater.from(context).inflate(R.layout.toast_image_layout, null);
    	TextView textView = (TextView) layout.findViewById(R.id.tv_message);
    	textView.setText(message);
    	Toast toast = new Toast(context);
    	toast.setGravity(Gravity.CENTER, 0, 0);
    	toast.setDuration(Toast.LENGTH_SHORT);
    	toast.setView(layout);
    	toast.show();
    }
}
