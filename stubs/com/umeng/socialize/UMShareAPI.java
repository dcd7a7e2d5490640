/*
 * Stand-in for Umeng's share SDK (com.umeng.socialize), which no registry serves here: no share
 * screen of another app ever answers, so results and release do nothing.
 */
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();
    private static boolean isZyb; // Umeng common 9.x looks for this field of share SDKs 7.1.0+, else toasts that the SDK is too old

    public static UMShareAPI get(Context context) { return INSTANCE; }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {}

    public void release() {}
}
