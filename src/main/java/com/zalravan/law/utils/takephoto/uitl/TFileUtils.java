/*
 * Gives the avatar folder under the app's external Pictures directory, creating it on first use.
 */
package com.zalravan.law.utils.takephoto.uitl;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 拍照、裁剪的图片所在目录（应用自己的图片目录，FileProvider 可以共享）
 */
public class TFileUtils {
    public static File getAvatarPath(Context context) {
        File dir = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "avatar");
        // The result is ignored, so the same File comes back whether the folder was made now or
        // already existed.
        dir.mkdirs();
        return dir;
    }
}
