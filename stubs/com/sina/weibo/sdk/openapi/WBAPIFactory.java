/*
 * Stand-in for the Weibo SDK (com.sina.weibo.sdk), a share/sign-in service that is not rebuilt:
 * no Weibo client answers here, so a share ends as "cancelled" when its result is read.
 */
package com.sina.weibo.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.share.WbShareCallback;

public class WBAPIFactory {
    public static IWBAPI createWBAPI(Context context) {
        return new IWBAPI() {
            private boolean sharing;

            @Override
            public void registerApp(Context context, AuthInfo authInfo) {}

            @Override
            public void shareMessage(Activity activity, WeiboMultiMessage message, boolean clientOnly) {
                // Opens no screen, unlike the Weibo SDK, which hands the message to its client;
                // this only marks a share as pending.
                sharing = true;
            }

            @Override
            public void doResultIntent(Intent data, WbShareCallback callback) {
                if (sharing) {
                    sharing = false;
                    callback.onCancel();
                }
            }
        };
    }
}
