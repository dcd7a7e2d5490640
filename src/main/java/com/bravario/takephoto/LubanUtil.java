/*
 * Wraps Luban image compression behind a lazily created singleton and relays Luban's three
 * callback stages to a caller's LubanInterface as numeric codes, and separately assembles a
 * square-crop Intent for a source image. compress starts an asynchronous job and returns at once,
 * so results arrive only through the listener.
 */
package com.bravario.takephoto;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class LubanUtil {

    private static LubanUtil instance;
    private int CROP_IMAGE = 112;

    private LubanUtil() {

    }

    /**
     * Double-checked creation: the outer null test skips locking once the instance exists, and the
     * inner test stops two threads that both saw null from each creating an instance.
     */
    public static LubanUtil getInstance() {
        if (instance == null) {
            synchronized (GlideEngine.class) {
                if (instance == null) {
                    instance = new LubanUtil();
                }
            }
        }
        return instance;
    }

    public void compress(Context context, Uri uri, final LubanInterface lubanInterface) {

        // ignoreBy(500) makes Luban skip compressing images under 500 KB; lubanInterface must not
        // be null, since every callback calls it.
        Luban.with(context).load(uri).ignoreBy(500).setCompressListener(new OnCompressListener() {
            @Override
            public void onStart() {
                // 压缩开始前调用
                lubanInterface.compress(1, null, null);
            }

            @Override
            public void onSuccess(File file) {
                // 压缩成功后调用，返回压缩后的图片文件
                lubanInterface.compress(2, file, null);
            }

            @Override
            public void onError(Throwable e) {
                // 当压缩过程出现问题时调用
                lubanInterface.compress(3, null, e);
            }
        }).launch();

    }

    public interface  LubanInterface {
        /**
         * 图片压缩后返回的结果
         *
         * @param type  1 开始压缩，2 压缩成功，3 压缩错误
         * @param file  压缩后的图片文件
         * @param e     压缩错误
         */
        public void compress(int type, File file, Throwable e);
    }

    /**
     * 构建裁剪图片的 Intent（未启动）
     */
    public static void cropImage(Activity activity, Uri srcUri) {
        // The crop action is resolved by whatever installed app handles it, and the extras below
        // are keys that app reads.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(srcUri, "image/*");
        intent.putExtra("crop", "true");
        // 设置裁剪框的比例，1：1
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // 设置输出分辨率
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        // 输出到原图 uri
        intent.putExtra("output", srcUri);
        // 不进行数据回传,上面设置了输出uri，这里就只要设置为false
        intent.putExtra("return-data", false);
    }
}
