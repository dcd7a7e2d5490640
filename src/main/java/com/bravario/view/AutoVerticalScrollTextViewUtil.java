/*
 * Cycles a list of ExamMode items through an AutoVerticalScrollTextView on a timer and reports
 * clicks. start shows the current item without animation and posts next. next advances position,
 * shows that item with the switcher's animation and reposts itself. stop removes it. The list must
 * not be empty.
 */
package com.bravario.view;

import android.os.Handler;
import android.os.Looper;

import com.bravario.mode.ExamMode;

import java.util.ArrayList;

/**
 * 考试预告轮播：每隔一段时间换下一条，点击回调当前条
 */
public class AutoVerticalScrollTextViewUtil {

    private final AutoVerticalScrollTextView textView;
    private final ArrayList<ExamMode> list;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long duration = 3000;
    private int position = 0;
    private OnMyClickListener listener;

    public interface OnMyClickListener {
        void onMyClickListener(int position, CharSequence title);
    }

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            // Wraps around: with 3 items, position 2 becomes (2 + 1) % 3 = 0.
            position = (position + 1) % list.size();
            textView.setText(list.get(position).getNotifiString());
            handler.postDelayed(this, duration);
        }
    };

    public AutoVerticalScrollTextViewUtil(AutoVerticalScrollTextView textView, ArrayList<ExamMode> list) {
        this.textView = textView;
        this.list = list;
        // Reports whichever item is on screen at the moment of the click.
        textView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onMyClickListener(position, list.get(position).getNotifiString());
            }
        });
    }

    /**
     * The value is read at each post, so a change takes effect from the next step.
     */
    public AutoVerticalScrollTextViewUtil setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public void setOnMyClickListener(OnMyClickListener listener) {
        this.listener = listener;
    }

    public void start() {
        // setCurrentText switches without animation, unlike the setText call in next.
        textView.setCurrentText(list.get(position).getNotifiString());
        handler.postDelayed(next, duration);
    }

    public void stop() {
        // Removes the pending post of next, which ends the cycle until start is called again.
        handler.removeCallbacks(next);
    }
}
