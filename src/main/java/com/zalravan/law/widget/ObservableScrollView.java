/*
 * Each scroll change, and each setup call, recomputes the title background alpha from the scroll
 * offset against how far byWhichView reaches below the title.
 */
package com.zalravan.law.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * 首页的滚动视图：随着 byWhichView（横幅）滚出，标题栏的背景由透明渐变为不透明
 */
public class ObservableScrollView extends ScrollView {
    private View titleView;
    private View byWhichView;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setupTitleView(View titleView) {
        this.titleView = titleView;
        fadeTitle();
    }

    public void setupByWhichView(View byWhichView) {
        this.byWhichView = byWhichView;
        fadeTitle();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        fadeTitle();
    }

    private void fadeTitle() {
        Drawable background = titleView == null ? null : titleView.getBackground();
        // Does nothing until both views are set and the title has a background.
        if (background == null || byWhichView == null) return;
        // Kept at least 1 to avoid dividing by zero before layout. Example: banner 500 px and
        // title 100 px give a range of 400; scrollY 200 gives alpha 127, and 400 or more gives
        // 255.
        int range = Math.max(byWhichView.getHeight() - titleView.getHeight(), 1);
        // mutate keeps the alpha change from reaching other views that share the same drawable
        // state.
        background.mutate().setAlpha(Math.min(getScrollY() * 255 / range, 255));
    }
}
