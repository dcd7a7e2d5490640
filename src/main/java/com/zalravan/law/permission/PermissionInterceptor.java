package com.zalravan.law.permission;

/**
 * 申请权限前的说明：程序的 com.bravario.permission.PermissionInterceptor
 */
public class PermissionInterceptor extends com.bravario.permission.PermissionInterceptor {

    public PermissionInterceptor(String title, String message) {
        super(title, message);
    }
}
