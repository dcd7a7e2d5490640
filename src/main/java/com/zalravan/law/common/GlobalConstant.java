package com.zalravan.law.common;

/**
 * 法律服务模块的常量
 */
public class GlobalConstant {
    /**
     * 渠道号，随每个接口请求发送
     */
    public static final String CHANNEL_CODE = "android";
}
