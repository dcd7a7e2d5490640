/*
 * Crop step for PictureSelector. It opens uCrop on the chosen image with a fixed aspect ratio and
 * size cap, and writes the result into the folder given at construction.
 */
package com.zalravan.law.listener;

import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.engine.CropFileEngine;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.ArrayList;

/**
 * PictureSelector 的裁剪引擎：按给定宽高比裁剪，结果不大于给定尺寸，存入给定目录
 */
public class ImageFileCropEngine implements CropFileEngine {
    private final int aspectX, aspectY, maxWidth, maxHeight;
    private final String outputDir;

    public ImageFileCropEngine(int aspectX, int aspectY, int maxWidth, int maxHeight, String outputDir) {
        this.aspectX = aspectX;
        this.aspectY = aspectY;
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        this.outputDir = outputDir;
    }

    @Override
    public void onStartCrop(Fragment fragment, Uri srcUri, Uri destinationUri, ArrayList<String> dataSource, int requestCode) {
        // The output name ends in the current time in milliseconds, so each crop gets its own file
        // in outputDir.
        Uri output = Uri.fromFile(new File(outputDir, "CROP_" + System.currentTimeMillis() + ".jpg"));
        // start(activity, fragment, requestCode) makes uCrop return its result to the fragment's
        // onActivityResult with the requestCode PictureSelector supplied.
        UCrop.of(srcUri, output)
                .withAspectRatio(aspectX, aspectY)
                .withMaxResultSize(maxWidth, maxHeight)
                .start(fragment.requireActivity(), fragment, requestCode);
    }
}
