/*
 * Turns a file into a content Uri through FileProvider. The authority is the package name plus
 * ".fileprovider" and must match the provider declared in the manifest.
 */
package com.bravario.utils.takephoto.uitl;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

public class TUriParse {

    /**
     * 通过 FileProvider 把文件交给其他应用（如安装程序）
     */
    public static Uri getUriForFile(Context context, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }
}
