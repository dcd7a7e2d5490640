/*
 * Base for popups whose subclasses supply the content view and decide the size. The constructor
 * builds, attaches and sizes that view, then makes the window focusable and dismissable by outside
 * taps over a fully transparent background.
 */
package com.bravario.view.popupWindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.PopupWindow;

/**
 * 阅读页底部弹窗的基类：子类给出内容视图和大小
 */
public abstract class BasePopupWindow extends PopupWindow {
	protected Context mContext;
	protected View mConvertView;

	public BasePopupWindow(Context context) {
		super(context);
		mContext = context;
		// mContext is assigned first so that createConvertView can inflate with it; subclass
		// fields are not yet initialised while this super constructor runs.
		mConvertView = createConvertView();
		setContentView(mConvertView);
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		setSize(dm.widthPixels, dm.heightPixels);
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(0x00000000));
	}

	protected abstract View createConvertView();

	protected abstract void setSize(int width, int height);
}
