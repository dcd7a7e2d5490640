/*
 * Shows a settings popup with six background-theme buttons, a brightness seek bar with an
 * auto-brightness switch, and a public text-size bar. The constructor looks up the views first and
 * then attaches listeners, because the listeners need the views. The saved theme and brightness
 * are read from SaveHelper under keys that begin with the current user id. Changes go out through
 * OnSettingChangedListener. Any brightness change needs the write-settings permission; without it
 * the popup shows a toast, dismisses itself and asks the Activity for that permission.
 */
package com.bravario.view.popupWindow;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.SeekBar;

import androidx.cardview.widget.CardView;

import com.bravario.R;
import com.bravario.common.MyApplication;
import com.bravario.utils.SaveHelper;
import com.bravario.utils.ScreenBrightnessHelper;
import com.bravario.utils.SizeUtils;
import com.bravario.utils.ToastUtil;
import com.bravario.utils.WriteSettingUtil;
import com.bravario.view.widget.TextSizeBar;

/**
 * 设置弹窗
 */

public class SettingPopup extends BasePopupWindow implements View.OnClickListener ,SeekBar.OnSeekBarChangeListener{
	private OnSettingChangedListener mListener;
	private CardView  mCardView;
	// 六个背景色
	private int[] mPopupColors = { Color.WHITE, 0xFFE9FBFF, 0xFFFFFFED,
			0xFFFCEFFF, 0xFFEEFAEE, 0xFFF0ECEB };
	private RadioButton mSwitchView;
	private Button[] mThemeBtns;
	private SeekBar mProgressSeekBar;
	public TextSizeBar mTextsizeSeekBar;
	/**
	 * Index from 0 to 5, used both in mThemeBtns and in mPopupColors.
	 */
	private int mTheme;
	/**
	 * Last brightness applied through the seek bar, or the value loaded at construction;
	 * getmBrightness returns it.
	 */
	private int mBrightness;
	private Resources mResources;

	/**
	 * initViews must run before initEvents, because initEvents reads mThemeBtns, mProgressSeekBar
	 * and mSwitchView.
	 */
	public SettingPopup(Context context) {
		super(context);
		mResources = mContext.getResources();
		initViews();
		initEvents();
	}

	public void setOnSettingChangedListener(OnSettingChangedListener listener) {
		mListener = listener;
	}

	/**
	 * Inflated with a null root, so the layout's root parameters are not applied through a parent.
	 */
	@Override
	protected View createConvertView() {
		return LayoutInflater.from(mContext).inflate(
				R.layout.popup_setting_layout, null);
	}

	/**
	 * Subtracts SizeUtils.dip2px(mContext, 10) from the width and keeps 35% of the height,
	 * truncated; a height of 2000 gives 700.
	 */
	@Override
	protected void setSize(int width, int height) {
		setWidth(width - SizeUtils.dip2px(mContext, 10));
		setHeight((int) (height * 0.35));
	}

	private void initEvents() {
		// Default 0 selects the first (white) theme. No listener can be set yet during
		// construction, so this initial setTheme notifies nobody.
		mTheme = SaveHelper.getInt(mContext,MyApplication.getUserInfo().userid+"SettingPopup_Theme", 0);
		setTheme(mTheme);
		for (Button btn : mThemeBtns) {
			btn.setOnClickListener(this);
		}
		mProgressSeekBar.setOnSeekBarChangeListener(this);
		mSwitchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // This check runs for both checked and unchecked states. mContext is cast to
                // Activity, so the popup must be built with an Activity context.
                if(!WriteSettingUtil.isGrantWriteSettings(mContext)){
                    ToastUtil.show(mContext.getString(R.string.write_setting_permission_tips));
                    dismiss();
                    WriteSettingUtil.requestWriteSettings(((Activity)mContext));
                    return;
                }

                if(isChecked){
                    int bri = ScreenBrightnessHelper.getBrightness(mContext);
                    // setProgress fires onProgressChanged when the value changes, and that
                    // unchecks the switch; the setChecked(true) that follows checks it again.
                    mProgressSeekBar.setProgress(bri);
                    ScreenBrightnessHelper.openAutoBrightness(mContext);
                    mSwitchView.setChecked(true);
                }else{
                    ScreenBrightnessHelper.closeAutoBrightness(mContext);
                }
            }


        });
	}

	/**
	 * Paints each button's background with the color at the same index. This needs each background
	 * to be a GradientDrawable and both arrays to have six entries.
	 */
	private void setCurThemeBtn() {
		for (int i = 0; i < mThemeBtns.length; i++) {
			GradientDrawable mGrad = (GradientDrawable) mThemeBtns[i]
					.getBackground();
			mGrad.setColor(mPopupColors[i]);
		}

	}

	@Override
	public void onClick(View v) {
		// A view id that matches no theme button keeps the current theme. Clicking the theme that
		// is already selected changes nothing and sends no callback.
		int theme = mTheme;
		for (int i = 0; i < mThemeBtns.length; i++) {
			if (v.getId() == mThemeBtns[i].getId()) {
				theme = i;
				break;
			}
		}

		if (theme != mTheme) {
			setTheme(theme);
		}
	}

	/**
	 * Updates the colors and notifies the listener but stores nothing; callers read getTheme to
	 * persist it.
	 */
	private void setTheme(int theme) {
		mTheme = theme;
		setCurThemeBtn();
		if (mListener != null) {
			mListener.onThemeChanged(mTheme);
		}
	}

	private void initViews() {
		mCardView = (CardView)mConvertView
                .findViewById(R.id.setting_pop_card_view);
		mSwitchView = (RadioButton) mConvertView.findViewById(R.id.switch_view);
		mThemeBtns = new Button[] {
				(Button) mConvertView.findViewById(R.id.bgbtn1),
				(Button) mConvertView.findViewById(R.id.bgbtn2),
				(Button) mConvertView.findViewById(R.id.bgbtn3),
				(Button) mConvertView.findViewById(R.id.bgbtn4),
				(Button) mConvertView.findViewById(R.id.bgbtn5),
				(Button) mConvertView.findViewById(R.id.bgbtn6) };
		mProgressSeekBar = (SeekBar) mConvertView
				.findViewById(R.id.brightness_seek_bar);
		mTextsizeSeekBar=(TextSizeBar)mConvertView.findViewById(R.id.textsize_bar);

        // If nothing is saved, the current system brightness is the default. A saved value equal
        // to it checks the auto switch: for a system value of 120 with nothing saved, the progress
        // is 120 and the switch is on. No listeners are attached yet, so neither call fires a
        // callback.
        int bri = ScreenBrightnessHelper.getBrightness(mContext);
        mBrightness= SaveHelper.getInt(mContext,MyApplication.getUserInfo().userid+"SettingPopup_Brightness", bri);
		mProgressSeekBar.setProgress(mBrightness);

		if(mBrightness == bri){
			mSwitchView.setChecked(true);
		}

	}

	public  interface OnSettingChangedListener {
		void onBrightnessChanged(int brightness);

		void onThemeChanged(int theme);
	}

    /**
     * The b flag is ignored, so programmatic changes from setBrightness or the switch handler also
     * run the permission check, uncheck auto mode, set the system brightness and notify the
     * listener.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
        if(seekBar.getId()==R.id.brightness_seek_bar){
        	if(!WriteSettingUtil.isGrantWriteSettings(mContext)){
				ToastUtil.show(mContext.getString(R.string.write_setting_permission_tips));
				dismiss();
				WriteSettingUtil.requestWriteSettings(((Activity)mContext));
				return;
			}
            mSwitchView.setChecked(false);
            ScreenBrightnessHelper.setBrightness(mContext, progress);
            mBrightness=progress;
			if (mListener != null) {
				mListener.onBrightnessChanged(progress);
			}
        }

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Touching the brightness bar turns auto mode off before any value changes.
        if(seekBar.getId()==R.id.brightness_seek_bar){
            mSwitchView.setChecked(false);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

	/**
	 * Reaches onProgressChanged only when bri differs from the current progress.
	 */
	public void setBrightness(int bri){
    	mProgressSeekBar.setProgress(bri);
	}

	public int getTheme() {
		return mTheme;
	}
	public int getmBrightness() {
		return mBrightness;
	}

}
