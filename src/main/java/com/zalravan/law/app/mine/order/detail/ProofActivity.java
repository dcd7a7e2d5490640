/*
 * Shows the image whose address arrives under the intent extra "image" in a pinch-zoom view;
 * initView stores the address and initData loads it.
 */
package com.zalravan.law.app.mine.order.detail;

import android.os.Bundle;

import butterknife.BindView;

import com.zalravan.law.R;
import com.zalravan.law.base.BaseActivity;
import com.zalravan.law.utils.image.ImageUtil;
import com.zalravan.law.widget.PinchImageView;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.concurrent.TimeUnit;

/**
 * 退款凭证
 */

public class ProofActivity extends BaseActivity {
    @BindView(R.id.img_plan)
    PinchImageView imgPlan;
    private String image;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_proof;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        image = getIntent().getStringExtra("image");
    }

    @Override
    protected void initData() {
        ImageUtil.getImage(this, image, imgPlan);
    }

    @Override
    protected void addListener() {
        // A tap closes the screen; throttleFirst keeps only the first click in each one-second
        // window.
        RxView.clicks(imgPlan).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> finish());
    }
}
