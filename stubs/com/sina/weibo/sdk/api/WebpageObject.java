/*
 * Stand-in for the Weibo SDK (com.sina.weibo.sdk), a share/sign-in service that is not rebuilt
 * (its served build carries native libraries for Arm only): a web page to share.
 */
package com.sina.weibo.sdk.api;

public class WebpageObject {
    public String identify, title, description, actionUrl, defaultText;
    public byte[] thumbData;
}
