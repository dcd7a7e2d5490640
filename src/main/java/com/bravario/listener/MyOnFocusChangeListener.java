/*
 * Clears an EditText's hint while it has focus and restores the stored hint when focus leaves.
 */
package com.bravario.listener;

import android.view.View;
import android.widget.EditText;

/**
 * 输入框获得焦点时隐藏提示文字，失去焦点时恢复
 */
public class MyOnFocusChangeListener implements View.OnFocusChangeListener {
    private final String hint;

    public MyOnFocusChangeListener(String hint) {
        this.hint = hint;
    }

    /**
     * The view is cast to EditText, so attach this only to EditText views.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        ((EditText) v).setHint(hasFocus ? "" : hint);
    }
}
