/*
 * Converts dp to pixels by adding 0.5 and then truncating, e.g. 10 dp at density 2.75 gives 28.
 */
package com.zalravan.law.utils;

import android.content.Context;

public class SizeUtils {

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
