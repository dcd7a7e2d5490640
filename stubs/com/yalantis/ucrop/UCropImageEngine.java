/*
 * Stand-in for uCrop (com.yalantis.ucrop), which no registry serves with the API the app calls: the
 * engine that loads pictures into the crop screen (the system's crop screen, see UCrop, loads its own).
 */
package com.yalantis.ucrop;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

public interface UCropImageEngine {
    void loadImage(Context context, String url, ImageView imageView);

    void loadImage(Context context, Uri url, int maxWidth, int maxHeight, OnCallbackListener<android.graphics.Bitmap> call);

    interface OnCallbackListener<T> {
    }
}
