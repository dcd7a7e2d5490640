/*
 * Full-width focusable popup that routes its voice buttons, stop button and speed bar to one
 * optional OnButtonClickListener; events that happen before setmListener is called are dropped.
 */
package com.zalravan.law.widget.popwindow;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import com.zalravan.law.R;

/**
 * 朗读设置：男声、女声、语速（0～9）与停止朗读
 */
public class SpeakPop extends PopupWindow {
    private OnButtonClickListener mListener;

    public SpeakPop(Activity activity) {
        super(LayoutInflater.from(activity).inflate(R.layout.popup_speak, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setOutsideTouchable(true);
        View view = getContentView();
        view.findViewById(R.id.tv_speak_male).setOnClickListener(v -> {
            if (mListener != null) mListener.onMaleClick();
        });
        view.findViewById(R.id.tv_speak_female).setOnClickListener(v -> {
            if (mListener != null) mListener.onFemaleClick();
        });
        view.findViewById(R.id.tv_speak_stop).setOnClickListener(v -> {
            // Dismisses before notifying, so the popup is already closed when onStopSpeak runs.
            dismiss();
            if (mListener != null) mListener.onStopSpeak();
        });
        ((SeekBar) view.findViewById(R.id.sb_speak_speed)).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // Reports only when the drag ends, so one drag gives a single onSpeedChange with the
            // final position rather than one per step.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mListener != null) mListener.onSpeedChange(seekBar.getProgress());
            }
        });
    }

    public void setmListener(OnButtonClickListener listener) {
        mListener = listener;
    }

    public interface OnButtonClickListener {
        void onMaleClick();

        void onFemaleClick();

        void onSpeedChange(int speed);

        void onStopSpeak();
    }
}
