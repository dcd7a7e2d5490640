/*
 * Converts dp to pixels rounded to the nearest, e.g. 10 dp at density 1.5 gives 15.
 */
package com.zalravan.law.utils;

import android.content.Context;

public class DPUtil {

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
