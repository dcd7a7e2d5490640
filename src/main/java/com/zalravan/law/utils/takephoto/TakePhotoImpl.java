/*
 * Uses the system camera, gallery and crop apps through startActivityForResult, and moves through
 * three request codes. A capture or gallery pick returns a source URI, which is sent to the crop
 * app with outFile as its output. The crop result is then handed over as is or compressed.
 * outFile, cropOptions and captureFile are instance state kept between calls, so the same object
 * must receive the forwarded onActivityResult. Compression first downsamples by powers of two,
 * then lowers JPEG quality in steps until the size limit is met.
 */
package com.zalravan.law.utils.takephoto;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.zalravan.law.utils.takephoto.compress.CompressConfig;
import com.zalravan.law.utils.takephoto.mode.TImage;
import com.zalravan.law.utils.takephoto.uitl.TFileUtils;
import com.zalravan.law.utils.takephoto.uitl.TUriParse;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 用系统的相机、相册与裁剪界面取图：拍照或选图 → 裁剪到 outPutUri 的文件 → 按设置压缩 → 回调
 */
public class TakePhotoImpl implements TakePhoto {
    /**
     * Distinct codes let onActivityResult tell which step returned and ignore results meant for
     * the host activity.
     */
    private static final int CAPTURE = 1001, PICK = 1002, CROP = 1003;
    private final Activity activity;
    private final TakeResultListener listener;
    /**
     * Null means the cropped file is returned without compression.
     */
    private CompressConfig compressConfig;
    /**
     * The target of the crop; its path is what is finally returned when no compression is set.
     */
    private File outFile;
    private CropOptions cropOptions;
    private File captureFile;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
        compressConfig = config;
    }

    @Override
    public void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options) {
        // The path of outPutUri is taken as a file path, so the caller must pass a file-scheme
        // URI.
        outFile = new File(outPutUri.getPath());
        cropOptions = options;
        // The timestamp in the name keeps each capture in a new file.
        captureFile = new File(TFileUtils.getAvatarPath(activity), "capture_" + System.currentTimeMillis() + ".jpg");
        start(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, TUriParse.getUriForFile(activity, captureFile))
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION), CAPTURE);
    }

    @Override
    public void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options) {
        outFile = new File(outPutUri.getPath());
        cropOptions = options;
        start(new Intent(Intent.ACTION_PICK).setType("image/*"), PICK);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Unrelated request codes return early, so the host can forward every result here.
        if (requestCode != CAPTURE && requestCode != PICK && requestCode != CROP) {
            return;
        }
        // Any result other than RESULT_OK, from any of the three steps, ends with takeCancel.
        if (resultCode != Activity.RESULT_OK) {
            listener.takeCancel();
        } else if (requestCode == CAPTURE) {
            // The camera gives back no data URI, so the URI is rebuilt from captureFile, which the
            // capture call must have set.
            crop(TUriParse.getUriForFile(activity, captureFile));
        } else if (requestCode == PICK) {
            crop(data.getData());
        } else {
            takeResult();
        }
    }

    private void crop(Uri source) {
        Intent intent = new Intent("com.android.camera.action.CROP")
                .setDataAndType(source, "image/*")
                .putExtra("crop", "true")
                .putExtra(MediaStore.EXTRA_OUTPUT, TUriParse.getUriForFile(activity, outFile))
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // Aspect and output sizes are each sent only as a pair with both values above 0; for
        // example, 1:1 with output 0x0 sends aspect only.
        if (cropOptions.getAspectX() > 0 && cropOptions.getAspectY() > 0) {
            intent.putExtra("aspectX", cropOptions.getAspectX()).putExtra("aspectY", cropOptions.getAspectY());
        }
        if (cropOptions.getOutputX() > 0 && cropOptions.getOutputY() > 0) {
            intent.putExtra("outputX", cropOptions.getOutputX()).putExtra("outputY", cropOptions.getOutputY());
        }
        start(intent, CROP);
    }

    private void start(Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            // When no app handles the intent, the listener gets takeFail with a null image and the
            // exception message.
            listener.takeFail(null, e.getMessage());
        }
    }

    private void takeResult() {
        String path = outFile.getPath();
        if (compressConfig == null) {
            listener.takeSuccess(new TImage(path));
            return;
        }
        try {
            // The success result carries the compressed file's path, which is a new file when the
            // raw file is kept.
            listener.takeSuccess(new TImage(compress(path)));
        } catch (IOException e) {
            listener.takeFail(new TImage(path), e.getMessage());
        }
    }

    /**
     * 缩小到长边不超过 maxPixel，再降低 JPEG 质量直到不超过 maxSize；不保留原图时覆盖原图
     */
    private String compress(String path) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode reads only the dimensions into outWidth and outHeight, without
        // allocating a bitmap.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int maxPixel = compressConfig.getMaxPixel();
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // The sample size doubles until the long side fits; for example, 4000x3000 with maxPixel
        // 1000 goes 1, 2, 4 and stops at 4, since 4000/4 is 1000. A maxPixel of 0 or below skips
        // scaling.
        while (maxPixel > 0 && Math.max(options.outWidth, options.outHeight) / options.inSampleSize > maxPixel) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // A null bitmap means the file could not be decoded, and the exception makes takeResult
        // report takeFail.
        if (bitmap == null) {
            throw new IOException("not an image: " + path);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int quality = 90;
        do {
            bytes.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
            quality -= 10;
        } while (bytes.size() > compressConfig.getMaxSize() && quality > 0);
        // The regex swaps a trailing extension, or appends at the end: /a/b.jpg becomes
        // /a/b_compress.jpg, and /a/b also becomes /a/b_compress.jpg.
        File target = compressConfig.isEnableReserveRaw() ? new File(path.replaceFirst("(\\.\\w+)?$", "_compress.jpg")) : new File(path);
        // try-with-resources closes the stream even when the write throws, and the IOException
        // then reaches takeResult.
        try (OutputStream out = new FileOutputStream(target)) {
            bytes.writeTo(out);
        }
        return target.getPath();
    }
}
