/*
 * Stand-in for EasyPhotos (com.huantansheng.easyphotos), which no registry serves here.
 * The camera and the album are the system's: the builders start ACTION_IMAGE_CAPTURE or ACTION_PICK
 * for the caller's request code. The answer the caller reads is EasyPhotos' own: a list of Photo in
 * the extra "keyOfEasyPhotosResult".
 */
package com.huantansheng.easyphotos;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

import com.huantansheng.easyphotos.Builder.AlbumBuilder;
import com.huantansheng.easyphotos.engine.ImageEngine;

public class EasyPhotos {
    public static AlbumBuilder createCamera(Activity activity, boolean useWidth) {
        return new AlbumBuilder(activity, new Intent(MediaStore.ACTION_IMAGE_CAPTURE));
    }

    /**
     * In this stub isShowCamera, useWidth and the image engine are ignored; EasyPhotos uses them
     * for its own album screen.
     */
    public static AlbumBuilder createAlbum(Activity activity, boolean isShowCamera, boolean useWidth,
                                           ImageEngine imageEngine) {
        return new AlbumBuilder(activity, new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI));
    }
}
