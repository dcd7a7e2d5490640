/*
 * Stand-in for Umeng's share SDK (com.umeng.socialize), which no registry serves here: the platforms.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA { QQ, WEIXIN, WEIXIN_CIRCLE, QZONE }
