/*
 * Reading-progress popup built on BasePopupWindow. It holds a seek bar whose drag end is forwarded
 * to one registered listener, plus previous and next buttons that close the popup and call
 * LastChapter or NextChapter on the host activity. Each button is disabled when the caller reports
 * it is at the first or last item.
 */
package com.bravario.view.popupWindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bravario.R;
import com.bravario.activity.CurseDetailsActivity;

/**
 * 阅读进度弹窗：拖动跳页，上一章 / 下一章
 */
public class ProgressPopup extends BasePopupWindow implements SeekBar.OnSeekBarChangeListener {
	public SeekBar curse_item_progress;
	private OnSeekBarDragListener mListener;

	public ProgressPopup(Context context, boolean isFirstData, boolean isLastData, int type) {
		super(context);
		curse_item_progress = (SeekBar) mConvertView.findViewById(R.id.curse_item_progress);
		curse_item_progress.setOnSeekBarChangeListener(this);
		TextView last = (TextView) mConvertView.findViewById(R.id.progress_last_chapter);
		TextView next = (TextView) mConvertView.findViewById(R.id.progress_next_chapter);
		last.setEnabled(!isFirstData);
		next.setEnabled(!isLastData);
		// The popup is dismissed before the activity call, so it is already gone when the host
		// reacts; mContext must be a CurseDetailsActivity for the cast to hold.
		last.setOnClickListener(v -> {
			dismiss();
			((CurseDetailsActivity) mContext).LastChapter(v, null);
		});
		next.setOnClickListener(v -> {
			dismiss();
			((CurseDetailsActivity) mContext).NextChapter(v, null);
		});
	}

	public void setOnSeekBarDragListener(OnSeekBarDragListener listener) {
		mListener = listener;
	}

	@Override
	protected View createConvertView() {
		return LayoutInflater.from(mContext).inflate(R.layout.popup_progress_layout, null);
	}

	@Override
	protected void setSize(int width, int height) {
		setWidth(width);
		// The height passed in is ignored: the popup is screen-wide but only as tall as its
		// content.
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Only the end of a drag is reported, so the listener sees the final position once; with
		// no listener set, the drag is dropped.
		if (mListener != null) {
			mListener.onStopTrackingTouch(seekBar);
		}
	}

	public interface OnSeekBarDragListener {
		void onStopTrackingTouch(SeekBar seekbar);
	}
}
