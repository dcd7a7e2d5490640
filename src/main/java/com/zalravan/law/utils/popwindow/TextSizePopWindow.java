/*
 * A popup with a radio group of four text sizes. The constructor checks the button at checkedIndex
 * and only then installs the change listener, so the starting choice is not reported. Every later
 * selection is passed on, and the popup stays open.
 */
package com.zalravan.law.utils.popwindow;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zalravan.law.R;

/**
 * 字体大小：小、中、大、超大四档，checkedIndex 为当前一档（0-3）；选中后交给 listener
 */
public class TextSizePopWindow extends PopupWindow {

    public interface OnCheckedListener {
        void onChecked(int checkedId);
    }

    public TextSizePopWindow(Activity activity, int checkedIndex, OnCheckedListener listener) {
        super(LayoutInflater.from(activity).inflate(R.layout.popup_text_size, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        RadioGroup group = getContentView().findViewById(R.id.rg_text_size);
        ((RadioButton) group.getChildAt(checkedIndex)).setChecked(true);
        // The listener receives the checked button's view id, not its index in the group.
        group.setOnCheckedChangeListener((g, checkedId) -> listener.onChecked(checkedId));
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }
}
