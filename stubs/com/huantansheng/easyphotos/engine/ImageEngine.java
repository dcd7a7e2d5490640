/*
 * Stand-in for EasyPhotos (com.huantansheng.easyphotos), which no registry serves here:
 * the image loader an album shows its photos with.
 */
package com.huantansheng.easyphotos.engine;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

public interface ImageEngine {
    void loadPhoto(Context context, Uri uri, ImageView imageView);
}
