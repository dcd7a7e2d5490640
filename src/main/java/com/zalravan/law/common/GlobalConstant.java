package com.zalravan.law.common;

/**
 * 法律服务模块的常量
 */
public class GlobalConstant {
    /**
     * 渠道号，随每个接口请求发送
     */
    public static final String CHANNEL_CODE = "android";
    /**
     * 版本检查与意见反馈中的设备类型与应用编号
     */
    public static final String machineCode = "android";
    public static final String applyCode = "zalravan";
}
