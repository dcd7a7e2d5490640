/*
 * Stand-in for the Weibo SDK (com.sina.weibo.sdk), a share/sign-in service that is not rebuilt: an error.
 */
package com.sina.weibo.sdk.common;

public class UiError {
    public final int errorCode;
    public final String errorMessage;

    public UiError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
