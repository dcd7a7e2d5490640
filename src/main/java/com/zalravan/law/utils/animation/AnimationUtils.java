/*
 * Page transition animations; overridePendingTransition takes effect only when called right after
 * startActivity or finish.
 */
package com.zalravan.law.utils.animation;

import android.app.Activity;

import com.zalravan.law.R;

/**
 * 页面切换动画：进入时从右滑入，返回时向右滑出
 */
public class AnimationUtils {

    public static void jumpActivity(Activity activity) {
        activity.overridePendingTransition(R.anim.law_slide_in_right, R.anim.law_slide_out_left);
    }

    public static void endActivityAnim(Activity activity) {
        activity.overridePendingTransition(R.anim.law_slide_in_left, R.anim.law_slide_out_right);
    }
}
