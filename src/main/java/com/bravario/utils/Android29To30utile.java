/*
 * Chooses storage directories according to the app's targetSdkVersion: at 30 or above it maps
 * requests to app-specific external folders, and below that to the platform Environment
 * directories. The static paths are computed once at class load, and startMove29To30Files uses the
 * same checks to move the legacy FXZX folder into the app's Downloads folder on a background
 * thread. Loading the class requires MyApplication to already hold a context.
 */
package com.bravario.utils;

import android.os.Environment;

import com.bravario.common.MyApplication;

import java.io.File;

public class Android29To30utile {
    // 旧版地址
    private static String OldFXZXfilePath = Environment.getExternalStorageDirectory().getPath() + "/FXZX";
    // 新版地址
    private static String NewFXZXfilePath = getNewExternalStorageDirectory();

    public static File get29To30Path() {
        return get29To30Path(I29To30PathEnum.getExternalStorageDirectory);
    }

    /**
     * A null Path throws NullPointerException at whichever switch runs.
     */
    public static File get29To30Path(I29To30PathEnum Path) {
        // 如果 targetSdkVersion 达到 android11 则直接取应用专属目录
        if (isAndroid30Above()) {
            switch (Path) {
                case getExternalStorageDirectory:
                case getRootDirectory:
                    // 应用专属外部存储  Android/data/app包名/files
                    return MyApplication.getContext().getExternalFilesDir("");
                case getDataDirectory:
                    // 应用专属外部存储  Android/data/app包名/files/Pictures
                    return MyApplication.getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                // 应用专属外部存储  Android/data/app包名/files/Download
                case getDownloadCacheDirectory:
                    return MyApplication.getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
                default:
                    break;
            }
        } else {
            switch (Path) {
                case getExternalStorageDirectory:
                    return Environment.getExternalStorageDirectory();
                case getRootDirectory:
                    return Environment.getRootDirectory();
                case getDataDirectory:
                    return Environment.getDataDirectory();
                case getDownloadCacheDirectory:
                    return Environment.getDownloadCacheDirectory();
                default:
                    break;
            }
        }

        // Reached only if the enum gains a constant not handled above, since both switches cover
        // all four current values.
        return MyApplication.getContext().getFilesDir();

    }

    /**
     * 开始复制旧版本到新的目录
     */
    public static void startMove29To30Files() {
        new Thread(() -> {
            LogUtil.i(Android29To30utile.class.getName(), Thread.currentThread().getName());
            if (isAndroid30Above()) {
                if (isExistsOld()) {
                    LogUtil.i(Android29To30utile.class.getName()+"..", Thread.currentThread().getName() + "开始复制");

                    // With both checks passed, this yields the Downloads/FXZX folder, e.g.
                    // Android/data/<package>/files/Download/FXZX.
                    String newFXZX = getNewExternalStorageDirectory();
                    FileUtils.moveDirectory(new File(OldFXZXfilePath), new File(newFXZX));
                    LogUtil.i(Android29To30utile.class.getName()+"..", Thread.currentThread().getName() + "复制完成");
                    LogUtil.i(Android29To30utile.class.getName()+"...", Thread.currentThread().getName() + "复制完成啦");
                }
            }
        }).start();
    }

    /**
     * targetSdkVersion 是否达到 android11
     */
    public static boolean isAndroid30Above() {
        // Compares the declared target SDK, not the running device's API level.
        if (MyApplication.getContext().getApplicationInfo().targetSdkVersion >= 30) {
            return true;
        }
        return false;
    }

    /**
     * 旧目录是否存在且可写
     */
    public static boolean isExistsOld() {
        File file = new File(OldFXZXfilePath);
        // canWrite is false both when the folder is missing and when it is not writable, so either
        // case reports no old data.
        if (file.canWrite()) {
            return true;
        }
        return false;
    }

    /**
     * 获取新目录
     */
    private static String getNewExternalStorageDirectory() {

        if (MyApplication.getInstance().getApplicationInfo().targetSdkVersion >= 30 && isExistsOld())
            return MyApplication.getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getPath() + "/FXZX";

        // Otherwise the external storage root itself is returned, without the FXZX suffix.
        return Environment.getExternalStorageDirectory().getPath();
    }

    public static void getExternalStoragePublicDownloadsDirectory() {
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
    }

    /**
     * Constants are named after the Environment methods they map to below target 30.
     */
    public enum I29To30PathEnum {
        getExternalStorageDirectory,
        getDataDirectory,
        getDownloadCacheDirectory,
        getRootDirectory
    }
}
