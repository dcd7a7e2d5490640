/*
 * Customises the Toaster white style so that toasts appear at the top of the screen, 50dp down, on
 * a white background with rounded corners.
 */
package com.bravario.wangkai.base

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.Gravity
import com.hjq.toast.style.WhiteToastStyle

class BaseToastStyle(val context: Context) : WhiteToastStyle() {
    override fun getYOffset(): Int {
        // The dp values are converted to pixels with the display metrics; the offset uses the
        // constructor's context, while the background uses the context passed in.
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            50f,
            context.resources.displayMetrics
        ).toInt()
    }

    override fun getBackgroundDrawable(context: Context): Drawable {
        val drawable = GradientDrawable()
        drawable.setColor(Color.WHITE)
        drawable.cornerRadius = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            10F,
            context.resources.displayMetrics
        )
        return drawable
    }

    override fun getGravity(): Int {
        return Gravity.TOP;
    }
}
