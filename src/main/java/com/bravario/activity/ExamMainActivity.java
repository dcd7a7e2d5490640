package com.bravario.activity;

import android.view.View;

/**
 * 答题界面
 */
public class ExamMainActivity extends TitleBarActivity {
    /**
     * 字号调节条
     */
    private View mSeekBarLayout;

    /**
     * 隐藏字号调节条
     */
    public void hidSeekBar() {
        if (mSeekBarLayout != null) {
            mSeekBarLayout.setVisibility(View.GONE);
        }
    }
}
