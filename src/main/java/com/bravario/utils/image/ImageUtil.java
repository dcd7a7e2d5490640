/*
 * Loads images with Glide into an ImageView, tying each request to the lifecycle of the Context or
 * Activity given.
 */
package com.bravario.utils.image;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * 图片加载
 */
public class ImageUtil {

    public static void getImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * 圆形头像，image 为网址或图片文件
     */
    public static void getAvatarImage(Activity activity, Object image, ImageView imageView) {
        // circleCropTransform crops the image to a circle. load takes an Object, so both a URL
        // string and a File work.
        Glide.with(activity).load(image).apply(RequestOptions.circleCropTransform()).into(imageView);
    }
}
