/*
 * Stand-in for Umeng's share SDK (com.umeng.socialize), which no registry serves here: no share
 * or sign-in screen of another app ever answers, so results and release do nothing, no platform's
 * app counts as installed and a sign-in answers "cancelled".
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();
    private static boolean isZyb; // Umeng common 9.x looks for this field of share SDKs 7.1.0+, else toasts that the SDK is too old

    public static UMShareAPI get(Context context) { return INSTANCE; }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {}

    public void release() {}

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) { return false; }

    /**
     * Ignores the config, unlike Umeng, which applies it to later sign-ins.
     */
    public void setShareConfig(UMShareConfig config) {}

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        listener.onCancel(platform, UMAuthListener.ACTION_GET_PROFILE);
    }
}
