/*
 * Stand-in for RongCloud's call kit (io.rong.callkit), which no registry serves here: its dp to
 * pixel helper.
 */
package io.rong.callkit.util;

import android.content.Context;

public class CallKitUtils {
    public static int dp2px(float dp, Context context) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
