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
     * 设备类型与应用编号，随版本检查和意见反馈发送
     */
    public static final int machineCode = 1;
    public static final int applyCode = 1;
}
