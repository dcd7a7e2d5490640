/*
 * Keeps an end-side clear icon in step with focus and text: both the focus listener and the text
 * watcher call showClear. showClear puts the icon in the end compound slot only while the field is
 * focused and not empty. A touch release over that icon empties the text, which fires the watcher
 * again and hides the icon.
 */
package com.zalravan.law.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 有内容且获得焦点时右侧显示清除按钮的输入框，点按钮清空内容
 */
public class ClearEditText extends AppCompatEditText {
    private Drawable clear;

    public ClearEditText(Context context) {
        super(context);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Sized to 1.2 times the text size; the bounds must be set here because
        // setCompoundDrawablesRelative uses them as given.
        clear = getContext().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        int size = (int) (getTextSize() * 1.2f);
        clear.setBounds(0, 0, size, size);
        // This is the view's own focus listener; a caller's setOnFocusChangeListener would replace
        // it, and the icon would then stop following focus.
        setOnFocusChangeListener((v, hasFocus) -> showClear());
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                showClear();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Sets the starting state, since any text set by the superclass constructor arrived before
        // the watcher was attached.
        showClear();
    }

    private void showClear() {
        Drawable[] drawables = getCompoundDrawablesRelative();
        boolean show = hasFocus() && getText() != null && getText().length() > 0;
        // Only the end slot changes; the start, top and bottom drawables are passed back
        // unchanged.
        setCompoundDrawablesRelative(drawables[0], drawables[1], show ? clear : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Counts as a hit only while the icon is shown and the release lands within the icon width
        // plus end padding at the right edge.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawablesRelative()[2] != null
                && event.getX() >= getWidth() - getPaddingEnd() - clear.getBounds().width()) {
            setText("");
            // Returning true keeps the superclass from also handling this release.
            return true;
        }
        return super.onTouchEvent(event);
    }
}
