/*
 * Full-width focusable popup with a brightness bar and a text-size bar. Brightness changes go to
 * OnSettingChangedListener. Text-size changes go to a SeekBarTextSizeChangeListener attached later
 * through setSizeChangeLinsener. Dismissal is forwarded to the same settings listener.
 */
package com.zalravan.law.widget.popwindow;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import com.zalravan.law.R;
import com.zalravan.law.common.LawInitialize;
import com.zalravan.law.listener.SeekBarTextSizeChangeListener;
import com.zalravan.law.utils.SpUtil;

/**
 * 阅读设置：亮度（0～255）与字号（小、中、大、特大）两个滑块
 */
public class ReadingSetPopup extends PopupWindow {
    private final SeekBar textSizeBar;
    private OnSettingChangedListener mListener;

    public ReadingSetPopup(Activity activity) {
        super(LayoutInflater.from(activity).inflate(R.layout.popup_reading_set, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setOutsideTouchable(true);
        SeekBar brightness = getContentView().findViewById(R.id.sb_brightness);
        // Set before the change listener is attached, so loading the saved value is not reported
        // as a change.
        brightness.setProgress(SpUtil.getBrightness());
        brightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser is ignored, so programmatic progress changes made after this point are
                // reported too.
                if (mListener != null) mListener.onBrightnessChanged(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        textSizeBar = getContentView().findViewById(R.id.sb_text_size);
        // The bar position is allTextSizeType plus one; no listener is attached yet, so this
        // starting value is not reported.
        textSizeBar.setProgress(LawInitialize.allTextSizeType + 1);
        setOnDismissListener(() -> {
            // Nothing is forwarded until a listener is set, but the popup still dismisses.
            if (mListener != null) mListener.onDismiss();
        });
    }

    public void setOnSettingChangedListener(OnSettingChangedListener listener) {
        mListener = listener;
    }

    public void setSizeChangeLinsener(SeekBarTextSizeChangeListener.SizeChangeListener listener) {
        // Replaces any earlier listener on the text-size bar; until this is called, moving the bar
        // changes nothing outside the popup.
        textSizeBar.setOnSeekBarChangeListener(new SeekBarTextSizeChangeListener(listener));
    }

    public interface OnSettingChangedListener {
        void onBrightnessChanged(int brightness);

        void onDismiss();
    }
}
