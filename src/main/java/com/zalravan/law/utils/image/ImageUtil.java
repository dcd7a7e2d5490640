/*
 * Static wrappers around Glide that load a URL, a resource id or a GIF into an ImageView,
 * optionally cropped to a circle or rounded corners. Each call starts a new request tied to the
 * given Context, and Glide loads the image asynchronously into the view.
 */
package com.zalravan.law.utils.image;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.zalravan.law.R;

/**
 * 图片加载（Glide）
 */
public class ImageUtil {

    public static void getImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    public static void getImage(Context context, int resId, ImageView imageView) {
        Glide.with(context).load(resId).into(imageView);
    }

    public static void getImage(Context context, int resId, RequestOptions options, ImageView imageView) {
        Glide.with(context).load(resId).apply(options).into(imageView);
    }

    /**
     * 圆角图片，radius 为圆角半径（像素）
     */
    public static void getRoundCornerImage(Context context, String url, ImageView imageView, int radius) {
        // CenterCrop runs before RoundedCorners, so the corners are cut from the cropped image
        // that fills the view and not from the raw bitmap.
        Glide.with(context).load(url).transform(new CenterCrop(), new RoundedCorners(radius)).into(imageView);
    }

    public static void getCircleImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).circleCrop().into(imageView);
    }

    /**
     * 圆形图片，加载中与失败时显示 placeholder
     */
    public static void getCircleImage(Context context, int placeholder, String url, ImageView imageView) {
        // The same resource serves as both the loading and the failure image, so a bad or null URL
        // leaves the placeholder showing in a circle.
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder).circleCrop().into(imageView);
    }

    /**
     * 圆形头像，没有或加载失败时按性别（1 男、2 女）显示默认头像
     */
    public static void getCircleImage2(Context context, String url, ImageView imageView, int sex) {
        // Only sex 2 picks the female head; 1, 0 or any other value falls back to ic_photo2.
        int head = sex == 2 ? R.mipmap.ic_head_woman : R.mipmap.ic_photo2;
        Glide.with(context).load(url).placeholder(head).error(head).circleCrop().into(imageView);
    }

    public static void loadGif(Context context, String url, ImageView imageView) {
        // asGif asks Glide to decode the source as an animated GIF.
        Glide.with(context).asGif().load(url).into(imageView);
    }

    /**
     * 加载中的动画图
     */
    public static void getLoadingImage(Context context, int resId, ImageView imageView) {
        // The call is the same as the plain getImage for a resource id; it is kept separate for
        // loading animations.
        Glide.with(context).load(resId).into(imageView);
    }
}
