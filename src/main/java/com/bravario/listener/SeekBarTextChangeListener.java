/*
 * Snaps a text-size seek bar to one of five stops when the user lets go. It applies the matching
 * sp size to a fixed list of TextViews and to the TextViews held by each listed ListView's
 * adapter, and stores the size under a per-user key. Only the release event does work; the
 * progress and touch-start callbacks are empty. After every view is updated and saved, an optional
 * SizeChangeLinsener gets pagechange so the host can react.
 */
package com.bravario.listener;

import android.content.Context;
import android.util.TypedValue;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bravario.adapter.ExamMainAdapter;
import com.bravario.common.MyApplication;
import com.bravario.utils.SaveHelper;

import java.util.List;

public class SeekBarTextChangeListener implements SeekBar.OnSeekBarChangeListener {

    private List<TextView> mViewList;
    private List<ListView> mAdapterList;
    private Context context;
    private SizeChangeLinsener sizeChangeLinsener;

    public SizeChangeLinsener getSizeChangeLinsener() {
        return sizeChangeLinsener;
    }

    public void setSizeChangeLinsener(SizeChangeLinsener sizeChangeLinsener) {
        this.sizeChangeLinsener = sizeChangeLinsener;
    }

    /**
     * Use this constructor when the ListViews' adapters also hold text that must be resized.
     */
    public SeekBarTextChangeListener(Context context, List<TextView> mViewList, List<ListView> mAdapterList) {
        this.mViewList = mViewList;
        this.mAdapterList = mAdapterList;
        this.context = context;
    }

    /**
     * Leaves mAdapterList null, so the adapter pass in onStopTrackingTouch is skipped.
     */
    public SeekBarTextChangeListener(Context context, List<TextView> mViewList) {
        this.mViewList = mViewList;
        this.context = context;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Progress is read once before the loops, so the setProgress snaps inside them do not
        // shift the band chosen for later views.
        int progress = seekBar.getProgress();
        for (TextView v : mViewList) {
            int size = 14;
            // Example: a release at 18 falls in (15, 25], so the text becomes 20 sp and the thumb
            // snaps to 20.
            if (progress >= 5 && progress <= 15) {
                size = 16;
                v.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                seekBar.setProgress(10);
            } else if (progress > 15 && progress <= 25) {
                size = 20;
                v.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                seekBar.setProgress(20);
            } else if (progress > 25 && progress <= 35) {
                size = 24;
                v.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
                seekBar.setProgress(30);
            } else if (progress > 35 && progress <= 40) {
                size = 26;
                v.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
                seekBar.setProgress(40);
            } else {
                v.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                seekBar.setProgress(0);
            }
            // The key is the user id followed by SettingPopup_TextSize, and each view rewrites
            // that same key, so an empty mViewList saves nothing in this loop.
            SaveHelper.save(context, MyApplication.getUserInfo().userid + "SettingPopup_TextSize", size);
        }
        if (mAdapterList != null) {
            for (ListView mAdapter : mAdapterList) {
                // Each ListView's adapter must be an ExamMainAdapter, or this cast throws
                // ClassCastException.
                ExamMainAdapter adapter = (ExamMainAdapter) mAdapter.getAdapter();
                for (TextView v : adapter.getmViewList()) {
                    int size = 14;
                    if (progress >= 5 && progress <= 15) {
                        size = 16;
                        v.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                        seekBar.setProgress(10);
                    } else if (progress > 15 && progress <= 25) {
                        size = 20;
                        v.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                        seekBar.setProgress(20);
                    } else if (progress > 25 && progress <= 35) {
                        size = 24;
                        v.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
                        seekBar.setProgress(30);
                    } else if (progress > 35 && progress <= 40) {
                        size = 26;
                        v.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
                        seekBar.setProgress(40);
                    } else {
                        v.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                        seekBar.setProgress(0);
                    }
                    SaveHelper.save(context, MyApplication.getUserInfo().userid + "SettingPopup_TextSize", size);
                }

            }

        }
        // Runs after all views are resized, and only when a listener was set.
        if (sizeChangeLinsener != null)
            sizeChangeLinsener.pagechange();
    }

    public interface SizeChangeLinsener {
        void pagechange();
    }


}
