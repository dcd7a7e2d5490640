/*
 * Stand-in for Luban (top.zibin.luban), which no registry serves with the API the app calls.
 * Compresses an image off the main thread by decoding it and writing it again as JPEG into the cache
 * directory "luban_disk_cache"; a file no larger than ignoreBy (KB) is handed back as it is. The
 * listener hears onStart, then onSuccess or onError on the main thread.
 */
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Luban {
    private final Context context;
    private Uri uri;
    private int ignoreBy = 100;
    private OnCompressListener listener;

    private Luban(Context context) {
        this.context = context;
    }

    public static Luban with(Context context) {
        return new Luban(context);
    }

    public Luban load(Uri uri) {
        this.uri = uri;
        return this;
    }

    public Luban ignoreBy(int size) {
        ignoreBy = size;
        return this;
    }

    public Luban setCompressListener(OnCompressListener listener) {
        this.listener = listener;
        return this;
    }

    public void launch() {
        Handler main = new Handler(Looper.getMainLooper());
        listener.onStart();
        new Thread(() -> {
            try {
                File file = compress();
                main.post(() -> listener.onSuccess(file));
            } catch (IOException | RuntimeException e) {
                main.post(() -> listener.onError(e));
            }
        }, "luban").start();
    }

    private File compress() throws IOException {
        File source = new File(String.valueOf(uri.getPath()));
        if ("file".equals(uri.getScheme()) && source.isFile() && source.length() <= ignoreBy * 1024L) {
            return source;
        }
        Bitmap bitmap;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            // This stub decodes the whole image at full size and writes it as JPEG at quality 60,
            // unlike Luban, which first sets a sample size from the image dimensions to scale it
            // down.
            bitmap = BitmapFactory.decodeStream(in);
        }
        if (bitmap == null) {
            throw new IOException("not an image: " + uri);
        }
        File dir = new File(context.getCacheDir(), "luban_disk_cache");
        dir.mkdirs();
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, out);
        }
        return file;
    }
}
