/*
 * Returns the path of the app's own external files directory (the root, with a null type) where
 * downloads are saved.
 */
package com.zalravan.law.utils.storage;

import android.content.Context;

/**
 * 应用自己的外部存储目录（安装包等下载到这里）
 */
public class StorageUtil {

    public static String getAppDirectory(Context context) {
        return context.getExternalFilesDir(null).getPath();
    }
}
