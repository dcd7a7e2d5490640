/*
 * The contract for getting a photo from the camera or the gallery, cropping it into a file the
 * caller names, and optionally compressing it. Callers set compression first, start a capture or
 * pick, and forward their activity results. The outcome arrives once through TakeResultListener as
 * success, failure or cancel.
 */
package com.zalravan.law.utils.takephoto;

import android.content.Intent;
import android.net.Uri;

import com.zalravan.law.utils.takephoto.compress.CompressConfig;
import com.zalravan.law.utils.takephoto.mode.TImage;

/**
 * 拍照或从相册选图，裁剪、压缩后交给 TakeResultListener
 */
public interface TakePhoto {
    /**
     * 裁剪后按 config 压缩
     */
    void onEnableCompress(CompressConfig config, boolean showCompressDialog);

    /**
     * 拍照，裁剪到 outPutUri
     */
    void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options);

    /**
     * 从相册选图，裁剪到 outPutUri
     */
    void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options);

    /**
     * 由所在界面的 onActivityResult 转来
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * In TakePhotoImpl, takeFail gets a null image when no app could handle the request, and gets
     * the uncompressed image when compression failed.
     */
    interface TakeResultListener {
        void takeSuccess(TImage result);

        void takeFail(TImage result, String msg);

        void takeCancel();
    }
}
