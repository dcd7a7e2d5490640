/*
 * Adds an optional confirmation dialog ahead of the superclass's permission request. With askFirst
 * false the call goes straight to the superclass; with true, confirm passes the same activity,
 * permission list and callback on, while cancel reports the whole list denied without contacting
 * the system.
 */
package com.zalravan.law.permission;

import android.app.Activity;
import android.app.AlertDialog;

import com.hjq.permissions.OnPermissionCallback;
import com.zalravan.law.R;

import java.util.List;

/**
 * 申请权限前的说明：程序的 com.bravario.permission.PermissionInterceptor；
 * askFirst 时先问用户，选“取消”则不向系统申请，回调为拒绝
 */
public class PermissionInterceptor extends com.bravario.permission.PermissionInterceptor {
    /**
     * Kept here as well as passed to super, because the dialog reads them directly.
     */
    private final String title;
    private final String message;
    private final boolean askFirst;

    public PermissionInterceptor(String title, String message) {
        // The two-argument form defaults askFirst to false.
        this(title, message, false);
    }

    public PermissionInterceptor(String title, String message, boolean askFirst) {
        super(title, message);
        this.title = title;
        this.message = message;
        this.askFirst = askFirst;
    }

    @Override
    public void launchPermissionRequest(Activity activity, List<String> allPermissions, OnPermissionCallback callback) {
        if (!askFirst) {
            super.launchPermissionRequest(activity, allPermissions, callback);
            return;
        }
        // Not cancelable, so back or an outside tap cannot dismiss it and the user must pick one
        // of the two buttons; cancel passes never as false.
        new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setCancelable(false)
                .setPositiveButton(R.string.confirm, (d, which) -> super.launchPermissionRequest(activity, allPermissions, callback))
                .setNegativeButton(R.string.cancel, (d, which) -> callback.onDenied(allPermissions, false))
                .show();
    }
}
