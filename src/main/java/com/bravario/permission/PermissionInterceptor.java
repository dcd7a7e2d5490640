/*
 * Wraps a permission request with a top-anchored dialog showing the given title and message.
 * launchPermissionRequest opens the dialog before handing over to the default request flow, and
 * finishPermissionRequest closes it.
 */
package com.bravario.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.Gravity;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.OnPermissionInterceptor;

import java.util.List;

/**
 * 权限申请拦截器：申请权限时在上方说明权限的用途，申请结束后关闭说明
 */
public class PermissionInterceptor implements OnPermissionInterceptor {
    private final String mTitle;
    private final String mMessage;
    /**
     * Non-null only between launch and finish; finish sets it back to null, so a second finish
     * does nothing.
     */
    private AlertDialog mDialog;

    public PermissionInterceptor(String title, String message) {
        mTitle = title;
        mMessage = message;
    }

    @Override
    public void launchPermissionRequest(Activity activity, List<String> allPermissions, OnPermissionCallback callback) {
        mDialog = new AlertDialog.Builder(activity).setTitle(mTitle).setMessage(mMessage).create();
        mDialog.getWindow().setGravity(Gravity.TOP);
        mDialog.show();
        // show runs before the default launch, so the explanation is already visible when the
        // request begins.
        OnPermissionInterceptor.super.launchPermissionRequest(activity, allPermissions, callback);
    }

    @Override
    public void finishPermissionRequest(Activity activity, List<String> allPermissions, boolean skipRequest,
                                        OnPermissionCallback callback) {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }
}
