/*
 * TextSwitcher that shows one line at a time, sliding new text up from below while the old text
 * leaves upward. The constructor registers the view as its own factory before anything is shown,
 * so the switcher can build its two TextView children through makeView.
 * AutoVerticalScrollTextViewUtil drives the text changes.
 */
package com.bravario.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.bravario.R;

/**
 * 上下滚动的单行文字
 */
public class AutoVerticalScrollTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {

    public AutoVerticalScrollTextView(Context context) {
        this(context, null);
    }

    public AutoVerticalScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFactory(this);
        // The offsets are in pixels: new text enters from 60 below its place and old text moves 60
        // up, each over 400 ms.
        TranslateAnimation in = new TranslateAnimation(0, 0, 60, 0);
        in.setDuration(400);
        TranslateAnimation out = new TranslateAnimation(0, 0, 0, -60);
        out.setDuration(400);
        setInAnimation(in);
        setOutAnimation(out);
    }

    @Override
    public View makeView() {
        // The switcher calls this once for each child it needs. The text is single-line, 14sp,
        // vertically centred and red.
        TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setSingleLine(true);
        textView.setTextSize(14);
        textView.setTextColor(getResources().getColor(R.color.red));
        return textView;
    }
}
