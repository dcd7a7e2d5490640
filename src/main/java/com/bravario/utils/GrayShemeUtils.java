/*
 * Filters an activity's whole window by drawing its decor view through a hardware layer with a
 * colour-matrix paint.
 */
package com.bravario.utils;

import android.app.Activity;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.view.View;

public class GrayShemeUtils {
    public static void setGraySheme(Activity context,int gray){
        View decorView = context.getWindow().getDecorView();
        Paint paint = new Paint();
        ColorMatrix cm = new ColorMatrix();
        // Saturation 0 renders everything in grayscale; 1 leaves colours unchanged.
        cm.setSaturation(gray);
        paint.setColorFilter(new ColorMatrixColorFilter(cm));
        decorView.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
    }

}
