/*
 * Stand-in for uCrop (com.yalantis.ucrop), which no registry serves with the API the app calls.
 * start() opens the system's crop screen ("com.android.camera.action.CROP") for REQUEST_CROP (or
 * the fragment's request code), with the source, the output Uri, the aspect ratio and the largest
 * size; getOutput() reads the output Uri from the answer. The system screen crops one picture and
 * draws it itself: the list of several sources, the grid and frame looks and the image engine go
 * unused.
 */
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

public class UCrop {
    public static final int REQUEST_CROP = 69;
    private static final String EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri";

    private final Intent intent = new Intent("com.android.camera.action.CROP");

    private UCrop(Uri source, Uri destination) {
        intent.setDataAndType(source, "image/*")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                .putExtra("crop", "true")
                .putExtra(MediaStore.EXTRA_OUTPUT, destination)
                .putExtra(EXTRA_OUTPUT_URI, destination);
    }

    public static UCrop of(Uri source, Uri destination) {
        return new UCrop(source, destination);
    }

    public static UCrop of(Uri source, Uri destination, ArrayList<String> dataSource) {
        return new UCrop(source, destination);
    }

    public UCrop withOptions(Options options) {
        // Only the aspect ratio carries over, unlike uCrop, which applies every option; with no
        // ratio set, aspectX stays 0 and no ratio is sent.
        return options.aspectX > 0 ? withAspectRatio(options.aspectX, options.aspectY) : this;
    }

    public void setImageEngine(UCropImageEngine engine) {
    }

    public UCrop withAspectRatio(float x, float y) {
        // Truncates to whole numbers, unlike uCrop, which keeps float ratios: 1.5 by 1 becomes 1
        // by 1.
        intent.putExtra("aspectX", (int) x).putExtra("aspectY", (int) y);
        return this;
    }

    public UCrop withMaxResultSize(int width, int height) {
        intent.putExtra("outputX", width).putExtra("outputY", height);
        return this;
    }

    public void start(Activity activity) {
        activity.startActivityForResult(intent, REQUEST_CROP);
    }

    public void start(Context context, Fragment fragment, int requestCode) {
        fragment.startActivityForResult(intent, requestCode);
    }

    public static class Options {
        private float aspectX, aspectY;

        public void setShowCropGrid(boolean show) {
        }

        public void setShowCropFrame(boolean show) {
        }

        public void withAspectRatio(float x, float y) {
            aspectX = x;
            aspectY = y;
        }
    }

    public static Uri getOutput(Intent intent) {
        return intent.getParcelableExtra(EXTRA_OUTPUT_URI);
    }
}
