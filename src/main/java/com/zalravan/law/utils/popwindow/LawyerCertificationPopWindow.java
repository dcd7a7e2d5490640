/*
 * A popup that shows one padded tips string on a white background, sized to its text.
 */
package com.zalravan.law.utils.popwindow;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalravan.law.R;

/**
 * 律师认证里“智能终端服务”的说明
 */
public class LawyerCertificationPopWindow extends PopupWindow {

    public LawyerCertificationPopWindow(Activity activity) {
        // The final true makes the popup focusable, so it takes key input and the back key can
        // close it.
        super(new TextView(activity), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        TextView tips = (TextView) getContentView();
        tips.setText(R.string.smart_terminal_tips);
        tips.setPadding(24, 24, 24, 24);
        // A background is set alongside outside-touchable so that a tap outside the popup closes
        // it.
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setOutsideTouchable(true);
    }
}
