/*
 * Seekbar listener that turns each progress change into the shared text-size setting, then calls
 * back twice: with the new size on every change, and once when the drag ends.
 */
package com.zalravan.law.listener;

import android.widget.SeekBar;

import com.zalravan.law.common.LawInitialize;
import com.zalravan.law.utils.SpUtil;

/**
 * 阅读设置的字号滑块：进度 0～3 对应字号 -1 小、0 中、1 大、2 特大，保存后以网页缩放百分比通知页面
 */
public class SeekBarTextSizeChangeListener implements SeekBar.OnSeekBarChangeListener {
    private final SizeChangeListener listener;

    public SeekBarTextSizeChangeListener(SizeChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress is shifted down by one, so progress 0 gives -1 (small) and 3 gives 2. fromUser
        // is ignored, so a setProgress from code also saves.
        LawInitialize.allTextSizeType = progress - 1;
        SpUtil.setData("textSize", progress - 1);
        if (listener != null) listener.sizechange(SpUtil.getTextSize());
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // pagechange fires once, when the finger lifts, not on each step.
        if (listener != null) listener.pagechange();
    }

    public interface SizeChangeListener {
        void sizechange(int size);

        void pagechange();
    }
}
