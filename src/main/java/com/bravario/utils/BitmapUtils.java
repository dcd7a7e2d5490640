/*
 * Decodes bytes into a Bitmap and writes a Bitmap as a PNG under the app's external Pictures
 * folder, reporting each result with a toast.
 */
package com.bravario.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 证书图片：字节转位图，位图保存到本应用的图片目录
 */
public class BitmapUtils {

    public static Bitmap getBitmapFromByte(byte[] bytes) {
        // BitmapFactory returns null for bytes it cannot decode, which saveBitmap then reports as
        // a failed download; a null array throws instead.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    public static void saveBitmap(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            Toast.makeText(context, "证书下载失败", Toast.LENGTH_SHORT).show();
            return;
        }
        // The millisecond timestamp gives each save its own file name.
        File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "certificate_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            Toast.makeText(context, "证书已保存到" + file.getAbsolutePath(), Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            Toast.makeText(context, "证书保存失败", Toast.LENGTH_SHORT).show();
        }
    }
}
