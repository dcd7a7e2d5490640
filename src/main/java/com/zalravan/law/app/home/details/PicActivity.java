/*
 * Full-screen image viewer. initView reads the "img" extra and passes it to ImageUtil, which shows
 * it in a pinch-zoomable view, and a tap on that view closes the screen.
 */
package com.zalravan.law.app.home.details;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;

import com.zalravan.law.R;
import com.zalravan.law.base.BaseActivity;
import com.zalravan.law.utils.image.ImageUtil;
import com.zalravan.law.widget.PinchImageView;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.concurrent.TimeUnit;

public class PicActivity extends BaseActivity {
    @BindView(R.id.fl_title_cartoon)
    FrameLayout flTitleCartoon;
    @BindView(R.id.imageview)
    ImageView imageview;
    /**
     * Image reference taken from the launching intent. It is passed as-is to ImageUtil.getImage.
     */
    private String img;
    @BindView(R.id.img_plan)
    PinchImageView imgPlan;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_pic;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        img = getIntent().getStringExtra("img");
        ImageUtil.getImage(this, img, imgPlan);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void addListener() {
        // throttleFirst keeps only the first tap in each one-second window, so a quick double tap
        // calls onBackPressed once.
        RxView.clicks(imgPlan)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> onBackPressed());
    }

}
