/*
 * Module-wide constants: request channel, page size, role and menu codes, device and app codes,
 * and download folders.
 */
package com.zalravan.law.common;

import android.os.Environment;

/**
 * 法律服务模块的常量
 */
public class GlobalConstant {
    /**
     * 渠道号，随每个接口请求发送
     */
    public static final String CHANNEL_CODE = "android";
    /**
     * 分页请求每页条数
     */
    public static final int PAGESIZE = 10;
    /**
     * 用户角色：普通用户、律师
     */
    public static final int USER_ROLE_ID = 1;
    public static final int LAWYER_ROLE_ID = 2;
    /**
     * 功能菜单（doGetGameList）：首页、智能咨询
     */
    public static final int MENU_CODE_HOME = 1;
    public static final int MENU_CODE_INTE = 2;
    /**
     * 版本检查与意见反馈中的设备类型与应用编号
     */
    public static final String machineCode = "android";
    public static final String applyCode = "zalravan";
    /**
     * 图片、文书的下载目录
     */
    public static final String IMAGE_SAVA_PATH = Environment.getExternalStorageDirectory().getPath() + "/zalravan/image";
    public static final String DOCUMENT_SAVE_PATH = Environment.getExternalStorageDirectory().getPath() + "/zalravan/document";
}
