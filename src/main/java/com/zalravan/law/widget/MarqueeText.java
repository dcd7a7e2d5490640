/*
 * A Runnable that reposts itself moves the text by step pixels every 30 ms using scrollTo. Once
 * the offset passes the text length, it jumps back to one view length before the start. The
 * builder-style setters only store values; create applies the single-line setting for the chosen
 * orientation and must come before startScrollFromHead, which resets the offset and starts the
 * loop.
 */
package com.zalravan.law.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 滚动的公告：setText 的各条文字连成一行，create 后 startScrollFromHead 从头开始，
 * 每 30 毫秒移动 step 像素（orientation 0 横向自右向左，1 纵向自下向上），滚完再从头开始
 */
public class MarqueeText extends AppCompatTextView {
    private int step = 5;
    private int orientation;
    private int offset;
    private final Runnable scroll = new Runnable() {
        @Override
        public void run() {
            offset += step;
            // Horizontal length is the measured text width and vertical length is line count times
            // line height; any orientation other than 0 counts as vertical.
            int length = orientation == 0 ? (int) getPaint().measureText(getText().toString()) : getLineCount() * getLineHeight();
            if (offset > length) {
                // Example: width 300, text 600 px and step 5 make the offset run from -300 to 605,
                // about 181 ticks or 5.4 s, before it restarts at -300.
                offset = -(orientation == 0 ? getWidth() : getHeight());
            }
            scrollTo(orientation == 0 ? offset : 0, orientation == 0 ? 0 : offset);
            postDelayed(this, 30);
        }
    };

    public MarqueeText(Context context) {
        super(context);
    }

    public MarqueeText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueeText setText(String[] texts) {
        setText(TextUtils.join("    ", texts));
        return this;
    }

    public MarqueeText setStep(String step) {
        // Throws NumberFormatException when the string is not an integer.
        this.step = Integer.parseInt(step);
        return this;
    }

    public MarqueeText setTxtColor(int color) {
        setTextColor(color);
        return this;
    }

    public MarqueeText setOrientation(int orientation) {
        this.orientation = orientation;
        return this;
    }

    public MarqueeText create() {
        setSingleLine(orientation == 0);
        setHorizontallyScrolling(orientation == 0);
        return this;
    }

    public void startScrollFromHead() {
        removeCallbacks(scroll);
        // Starting one view length off screen makes the text enter from the edge; before layout
        // the size is 0, so the text starts in place.
        offset = -(orientation == 0 ? getWidth() : getHeight());
        post(scroll);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the loop so the runnable does not keep reposting after the view leaves the window.
        removeCallbacks(scroll);
        super.onDetachedFromWindow();
    }
}
