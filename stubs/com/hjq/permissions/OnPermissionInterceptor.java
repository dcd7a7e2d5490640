/*
 * Stand-in for XXPermissions (com.hjq.permissions), which no registry serves here:
 * a hook around the system's permission request (e.g. to explain why the app asks).
 */
package com.hjq.permissions;

import android.app.Activity;

import java.util.List;

public interface OnPermissionInterceptor {
    /** Asks the system for the permissions; the answer goes to the callback. */
    default void launchPermissionRequest(Activity activity, List<String> allPermissions, OnPermissionCallback callback) {
        XXPermissions.launch(activity, allPermissions, this, callback);
    }

    /** The request is over (answered by the user, or skipped because all were granted). */
    default void finishPermissionRequest(Activity activity, List<String> allPermissions, boolean skipRequest,
                                         OnPermissionCallback callback) {
    }
}
