/*
 * Stand-in for the Toaster library (com.hjq.toast), which no registry serves here: the white toast
 * style that an app's style extends (where the toast sits and what it is drawn on).
 */
package com.hjq.toast.style;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;

public class WhiteToastStyle {
    public int getGravity() {
        return Gravity.CENTER;
    }

    public int getYOffset() {
        return 0;
    }

    public Drawable getBackgroundDrawable(Context context) {
        return new ColorDrawable(Color.WHITE);
    }
}
