/*
 * Reads this app's versionName from the package manager, returning "" if the package lookup fails.
 */
package com.bravario.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 应用版本号
 */
public class VersionUtils {

    /**
     * @return 版本名，如 "3.2.1"
     */
    public static String getVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
