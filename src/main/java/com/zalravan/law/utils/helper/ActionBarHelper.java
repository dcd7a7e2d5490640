/*
 * Static helpers that fill in the shared title bar of an Activity, which must already hold the
 * bar's views. Every setup variant goes through setupBarWithLeftListener and then setupBar, and
 * only after that sets up the right-side controls. showErr works on any View and uses a toast
 * instead when no error layout is present.
 */
package com.zalravan.law.utils.helper;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalravan.law.R;
import com.zalravan.law.base.BaseFragment;
import com.zalravan.law.utils.ToastUtil;

/**
 * 页面标题栏（layout/law_title_bar：返回、标题、右侧按钮、菜单）与错误视图
 */
public class ActionBarHelper {

    public interface MenuOnClickListener {
        void onMenuClick(View view);
    }

    /**
     * 标题与返回；showMenu 时显示菜单按钮，点击交给 listener
     */
    public static void setupBar(Activity activity, String title, boolean showMenu, MenuOnClickListener listener) {
        // Back always finishes the activity here; callers who need other back behaviour use
        // setupBarWithLeftListener directly.
        setupBarWithLeftListener(activity, title, v -> activity.finish());
        View menu = activity.findViewById(R.id.iv_bar_menu);
        menu.setVisibility(showMenu ? View.VISIBLE : View.GONE);
        // A click handler is set even when the menu is hidden or listener is null; the null check
        // keeps such a click from doing anything.
        menu.setOnClickListener(v -> {
            if (listener != null) {
                listener.onMenuClick(v);
            }
        });
    }

    public static void setupBarWithLeftListener(Activity activity, String title, View.OnClickListener backListener) {
        ((TextView) activity.findViewById(R.id.tv_bar_title)).setText(title);
        activity.findViewById(R.id.iv_bar_back).setOnClickListener(backListener);
    }

    /**
     * 右侧一个图片按钮（imageRes 为 0 时不显示）
     */
    public static void setupBarWithRightImage(Activity activity, String title, int imageRes, View.OnClickListener rightListener,
                                              boolean showMenu, MenuOnClickListener listener) {
        // setupBar runs first, so the title, back action and menu state are set before the right
        // image is applied.
        setupBar(activity, title, showMenu, listener);
        setRightImage(activity, R.id.iv_bar_right, imageRes, rightListener);
    }

    public static void setupBarWithRightImage(Activity activity, String title, int imageRes, View.OnClickListener rightListener) {
        setupBarWithRightImage(activity, title, imageRes, rightListener, false, null);
    }

    /**
     * 右侧两个图片按钮
     */
    public static void setup2RightBtnActionBar(Activity activity, String title, int imageRes, int imageRes2,
                                               View.OnClickListener rightListener, View.OnClickListener rightListener2) {
        // The menu is always hidden in this variant; each image follows setRightImage's rule, so
        // passing 0 for imageRes2 shows a single button.
        setupBar(activity, title, false, null);
        setRightImage(activity, R.id.iv_bar_right, imageRes, rightListener);
        setRightImage(activity, R.id.iv_bar_right2, imageRes2, rightListener2);
    }

    /**
     * 右侧一个文字按钮
     */
    public static void setupBarWithRightString(Activity activity, String title, String rightText, View.OnClickListener rightListener) {
        // The image buttons are left untouched here; only tv_bar_right is made visible.
        setupBar(activity, title, false, null);
        TextView right = activity.findViewById(R.id.tv_bar_right);
        right.setVisibility(View.VISIBLE);
        right.setText(rightText);
        right.setOnClickListener(rightListener);
    }

    private static void setRightImage(Activity activity, int id, int imageRes, View.OnClickListener listener) {
        ImageView right = activity.findViewById(id);
        // A resource of 0 hides the button and skips loading an image, yet the listener is still
        // attached to the hidden view.
        right.setVisibility(imageRes == 0 ? View.GONE : View.VISIBLE);
        if (imageRes != 0) {
            right.setImageResource(imageRes);
        }
        right.setOnClickListener(listener);
    }

    /**
     * 沉浸式状态栏下，状态栏占位 view_status 的高度设为状态栏高度
     */
    public static void setViewStatusHeight(Activity activity) {
        View status = activity.findViewById(R.id.view_status);
        // The existing LayoutParams object is changed in place, and requestLayout is needed
        // because changing a field on it does not trigger a new layout.
        status.getLayoutParams().height = BaseFragment.getStatusBarHeight(activity);
        status.requestLayout();
    }

    /**
     * 在 view 中的 err_layout 显示错误：1 网络异常、2 未知错误、3 无数据、4 已下架；没有 err_layout 时以提示显示
     */
    public static void showErr(View view, int type) {
        // Both arrays are indexed by type - 1, so type must be 1 to 4; for example, type 3 picks
        // nodata for both the image and the text.
        int[] images = {R.mipmap.neterr, R.mipmap.unknowerr, R.mipmap.nodata, R.mipmap.res_remove_err};
        int[] texts = {R.string.net_work_err, R.string.unknow_err, R.string.nodata, R.string.res_removed};
        View errLayout = view.findViewById(R.id.err_layout);
        // Views with no err_layout get a toast with the same message and no image.
        if (errLayout == null) {
            ToastUtil.show(texts[type - 1]);
            return;
        }
        errLayout.setVisibility(View.VISIBLE);
        ((ImageView) errLayout.findViewById(R.id.imageview)).setImageResource(images[type - 1]);
        ((TextView) errLayout.findViewById(R.id.error_unknow)).setText(texts[type - 1]);
    }
}
