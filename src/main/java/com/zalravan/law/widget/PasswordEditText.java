/*
 * Starts as a masked password field with an eye icon in the end compound slot. A release over that
 * icon flips visible and swaps the transformation method between showing and masking the
 * characters.
 */
package com.zalravan.law.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 密码输入框：右侧按钮切换显示或隐藏密码
 */
public class PasswordEditText extends AppCompatEditText {
    private Drawable eye;
    private boolean visible;

    public PasswordEditText(Context context) {
        super(context);
        init();
    }

    public PasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        eye = getContext().getDrawable(android.R.drawable.ic_menu_view);
        int size = (int) (getTextSize() * 1.2f);
        eye.setBounds(0, 0, size, size);
        // Keeps any start, top and bottom drawables and fills only the end slot.
        Drawable[] drawables = getCompoundDrawablesRelative();
        setCompoundDrawablesRelative(drawables[0], drawables[1], eye, drawables[3]);
        setTransformationMethod(PasswordTransformationMethod.getInstance());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The hit area is the icon width plus end padding at the right edge; init always places
        // the icon, so no slot check is made.
        if (event.getAction() == MotionEvent.ACTION_UP && event.getX() >= getWidth() - getPaddingEnd() - eye.getBounds().width()) {
            visible = !visible;
            setTransformationMethod(visible ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
            // Moves the cursor to the end, since swapping the transformation method can reposition
            // it.
            setSelection(length());
            // After a toggle the icon is fully opaque while characters show and at half alpha
            // (128) while they are masked.
            eye.setAlpha(visible ? 255 : 128);
            // Consumes the release so the superclass does not also handle it.
            return true;
        }
        return super.onTouchEvent(event);
    }
}
