/*
 * Stand-in for the Weibo SDK (com.sina.weibo.sdk), a share/sign-in service that is not rebuilt: the share result.
 */
package com.sina.weibo.sdk.share;

import com.sina.weibo.sdk.common.UiError;

public interface WbShareCallback {
    void onComplete();

    void onError(UiError error);

    void onCancel();
}
