/*
 * start disables the button and runs a one-second CountDownTimer for 60 seconds, writing the
 * remaining seconds plus tickText on each tick. When the timer ends, it restores the text captured
 * at start and enables the button again. Only one timer is kept: starting again cancels the
 * previous one, and detaching cancels it so no callbacks reach a view that has left the window.
 */
package com.zalravan.law.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * 获取验证码的倒计时按钮：start 后 60 秒内不可点，显示剩余秒数加 tickText，结束后恢复原文字
 */
public class CountDownButton extends AppCompatButton {
    private static final int SECONDS = 60;
    private String tickText = "s";
    private CountDownTimer timer;

    public CountDownButton(Context context) {
        super(context);
    }

    public CountDownButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTickText(String tickText) {
        this.tickText = tickText;
    }

    public void start() {
        CharSequence text = getText();
        setEnabled(false);
        if (timer != null) timer.cancel();
        timer = new CountDownTimer(SECONDS * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up, so 59400 ms left shows 60 and 400 ms left shows 1; the label never
                // shows 0.
                setText((millisUntilFinished + 999) / 1000 + tickText);
            }

            @Override
            public void onFinish() {
                setText(text);
                setEnabled(true);
            }
        }.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (timer != null) timer.cancel();
        super.onDetachedFromWindow();
    }
}
