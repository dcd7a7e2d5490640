/*
 * Stand-in for the Weibo SDK (com.sina.weibo.sdk), a share/sign-in service that is not rebuilt: a message to share.
 */
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public WebpageObject mediaObject;
}
