/*
 * Stand-in for Umeng's share SDK (com.umeng.socialize), which no registry serves here: a picture to share.
 */
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {
    private final Bitmap bitmap;

    public UMImage(Context context, Bitmap bitmap) { this.bitmap = bitmap; }
}
