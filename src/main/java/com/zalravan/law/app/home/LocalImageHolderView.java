/*
 * One banner page: createView makes a center-cropped ImageView and keeps it, and updateUI loads
 * the given image address into that same view.
 */
package com.zalravan.law.app.home;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.zalravan.law.utils.image.ImageUtil;

/**
 * 轮播图的一页：按地址加载的图片
 */
public class LocalImageHolderView implements ConvenientBanner.Holder<String> {
    private ImageView imageView;

    @Override
    public View createView(Context context) {
        // The field links updateUI to the view built here, so each holder serves exactly one page.
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public void updateUI(Context context, int position, String data) {
        ImageUtil.getImage(context, data, imageView);
    }
}
