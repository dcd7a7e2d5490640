/*
 * Snaps a text-size seek bar to one of five stops on release, hands the chosen size to a
 * ViewParsingAdapter and redraws it, stores the size under a per-user key, then notifies an
 * optional SizeChangeLinsener.
 */
package com.bravario.listener;

import android.content.Context;
import android.widget.SeekBar;

import com.bravario.adapter.ViewParsingAdapter;
import com.bravario.common.MyApplication;
import com.bravario.utils.SaveHelper;

public class SeekBarTextChangeListener2 implements SeekBar.OnSeekBarChangeListener {

    private ViewParsingAdapter viewParsingAdapter;
    private Context context;
    private SizeChangeLinsener sizeChangeLinsener;

    public SizeChangeLinsener getSizeChangeLinsener() {
        return sizeChangeLinsener;
    }

    public void setSizeChangeLinsener(SizeChangeLinsener sizeChangeLinsener) {
        this.sizeChangeLinsener = sizeChangeLinsener;
    }

    public SeekBarTextChangeListener2(Context context, ViewParsingAdapter viewParsingAdapter) {
        this.context = context;
        this.viewParsingAdapter = viewParsingAdapter;
    }
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        int progress = seekBar.getProgress();
        // Every branch below overwrites this starting value. Example: a release at 33 gives size
        // 24 and thumb 30, while below 5 or above 40 gives 14 and 0.
        int size = 20;
        if (progress >= 5 && progress <= 15) {
            size = 16;
            seekBar.setProgress(10);
        } else if (progress > 15 && progress <= 25) {
            size = 20;
            seekBar.setProgress(20);
        } else if (progress > 25 && progress <= 35) {
            size = 24;
            seekBar.setProgress(30);
        } else if (progress > 35 && progress <= 40) {
            size = 26;
            seekBar.setProgress(40);
        } else {
            size = 14;
            seekBar.setProgress(0);
        }
        // The size is set before notifyDataSetChanged so that rebinding rows read the new value.
        viewParsingAdapter.setTextSize(size);
        viewParsingAdapter.notifyDataSetChanged();
        // Uses the same key pattern as SeekBarTextChangeListener.
        SaveHelper.save(context, MyApplication.getUserInfo().userid + "SettingPopup_TextSize", size);
        // Fires only after the adapter and the stored size are updated.
        if (sizeChangeLinsener != null)
            sizeChangeLinsener.pagechange();
    }

    public interface SizeChangeLinsener {
        void pagechange();
    }


}
