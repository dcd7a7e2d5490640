/*
 * Wraps FileProvider with an authority built as the package name plus ".fileprovider", which must
 * match the provider the app declares.
 */
package com.zalravan.law.utils.takephoto.uitl;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * 把应用的文件变成可交给其他应用（相机、裁剪、安装器）的 content:// Uri
 */
public class TUriParse {
    public static Uri getUriForFile(Context context, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }
}
