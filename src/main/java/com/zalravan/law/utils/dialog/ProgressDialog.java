/*
 * A dialog with one padded text line that cannot be closed by back or outside taps; callers update
 * it through setText and dismiss it themselves.
 */
package com.zalravan.law.utils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

/**
 * 下载进度框：显示一行进度文字，不可取消
 */
public class ProgressDialog extends Dialog {
    private final TextView text;

    public ProgressDialog(Context context) {
        super(context);
        setCancelable(false);
        text = new TextView(context);
        text.setPadding(60, 60, 60, 60);
        setContentView(text);
    }

    public void setText(String progress) {
        text.setText(progress);
    }
}
