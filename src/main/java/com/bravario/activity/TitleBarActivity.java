/*
 * Hosts every screen inside a shared title-bar layout: a bar at the top, a status-bar spacer, and
 * a content area. That area's children are swapped between the screen's own layout and the
 * loading, no-network, error and no-data views. Subclasses call super.onCreate first, which builds
 * the views, and then use the setters to fill in the bar. The retry buttons on the error views
 * call initData, which subclasses override to restart their loading, and then return to the
 * loading view.
 */
package com.bravario.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bravario.R;
import com.bravario.utils.PreferenceHelper;
import com.bravario.utils.SizeUtils;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

public abstract class TitleBarActivity extends CommonActivity {
	private View mView;
	public RelativeLayout title_layout, parent_rl;
	public View titlebar_notify_view;

	private ImageView mReturnButton, mRightImage, mRightImage2;
	private TextView mTitleTv, mRightText;
	public RelativeLayout mFrameLayout;
	private View mNotifyView;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflated with no parent so it becomes the whole content view. Subclasses must call this
		// onCreate before any title-bar setter, because the view fields are assigned in initView.
		mView = LayoutInflater.from(TitleBarActivity.this).inflate(R.layout.activity_titlebar, null);
		setContentView(mView);
		initView();
		// Must follow initView, which looks up the mNotifyView used here.
		initTitleBar();
	}

	protected void initTitleBar() {
		// Sizes the spacer under a translucent status bar. Its height equals the status bar's
		// height, falling back to 10dp when that height reads as 0 or on versions before KitKat.
		ViewGroup.LayoutParams layoutParams = mNotifyView.getLayoutParams();
		int margBottom = SizeUtils.dip2px(this, 10);
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // 4.4以下使用固定间距
			layoutParams.height = margBottom;
		} else {// 4.4及以上获取透明状态栏的高度
			QMUIStatusBarHelper.translucent(this);
			int statusBarHeight = QMUIStatusBarHelper.getStatusbarHeight(this);
			if (statusBarHeight != 0) {
				layoutParams.height = statusBarHeight;
			} else {
				layoutParams.height = margBottom;
			}
		}
		mNotifyView.setLayoutParams(layoutParams);
	}

	/**
	 * 初始化布局
	 */
	private void initView() {
		// A tap anywhere on the root hides the seek bar when the running screen is
		// ExamMainActivity; other screens ignore the tap.
		mView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (TitleBarActivity.this instanceof ExamMainActivity) {
					((ExamMainActivity) TitleBarActivity.this).hidSeekBar();
				}
			}
		});
		mNotifyView = findViewById(R.id.titlebar_notify_view);
		title_layout = (RelativeLayout) findViewById(R.id.title_layout);
		parent_rl = (RelativeLayout) findViewById(R.id.parent_rl);
		titlebar_notify_view = (View) findViewById(R.id.titlebar_notify_view);
		mReturnButton = (ImageView) findViewById(R.id.titlebar_return_img);
		mFrameLayout = (RelativeLayout) findViewById(R.id.titlebar_framelayout);
		mTitleTv = (TextView) findViewById(R.id.titlebar_title_text);
		mRightImage = (ImageView) findViewById(R.id.titlebar_right_img);
		mRightImage2 = (ImageView) findViewById(R.id.titlebar_right_img2);
		mRightText = (TextView) findViewById(R.id.titlebar_right_text);
		// Below API 19 the spacer is hidden, so the fixed height initTitleBar gives it there is
		// not visible.
		if (Build.VERSION.SDK_INT < 19) {
			mNotifyView.setVisibility(View.GONE);
		}
		// Default back behavior; setLeftButtonClick replaces this listener.
		mReturnButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TitleBarActivity.this.finish();
			}
		});
	}

	/**
	 * @description: 设置界面内容
	 */
	protected void setMyContentView(int layoutResID) {
		// Each content setter clears the area first, so only one of the screen layout, loading,
		// no-network, error or no-data views is present at a time.
		mFrameLayout.removeAllViews();
		mFrameLayout.addView(
				LayoutInflater.from(TitleBarActivity.this).inflate(layoutResID,
						null), ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
	}

	protected <T extends View> T findView(int id) {
		return super.findViewById(id);
	}

	protected void showToast(String msg) {
		Toast.makeText(TitleBarActivity.this, msg, Toast.LENGTH_SHORT).show();
	}

	protected void setLeftButtonClick(View.OnClickListener l) {
		mReturnButton.setOnClickListener(l);
	}

	/**
	 * Empty here. onNotifyViewClick calls it to retry, so subclasses override it to start their
	 * loading.
	 */
	protected void initData() {

	}

	/**
	 * 设置头部标题
	 */
	protected void setTitle(String pTitle) {
		mTitleTv.setVisibility(View.VISIBLE);
		mTitleTv.setText(pTitle);
	}

	/**
	 * 设置头部左侧icon
	 */
	protected void setLeftDrawable(int pResId) {
		mReturnButton.setVisibility(View.VISIBLE);
		mReturnButton.setImageResource(pResId);
	}

	/**
	 * 设置头部右侧icon
	 * 
	 */
	protected void setRightDrawable(int pResId) {
		mRightImage.setVisibility(View.VISIBLE);
		mRightImage.setImageResource(pResId);
	}

	/**
	 * 设置头部右侧第二个icon
	 * 
	 */
	protected void setRightDrawable2(int pResId) {
		mRightImage2.setVisibility(View.VISIBLE);
		mRightImage2.setImageResource(pResId);
	}

	/**
	 * 设置头部右侧文字
	 * 
	 */
	protected void setRightText(String pText) {
		mRightText.setVisibility(View.VISIBLE);
		mRightText.setText(pText);
	}

	/**
	 * 设置头部右侧文字点击事件
	 */
	public void setRightTextClick(View.OnClickListener l) {
		mRightText.setOnClickListener(l);
	}

	/**
	 * 设置头部右侧icon点击事件
	 */
	public void setRightButtonClick(View.OnClickListener l) {
		mRightImage.setOnClickListener(l);
	}

	/**
	 * 设置头部右侧第二个icon点击事件
	 */
	public void setRightButtonClick2(View.OnClickListener l) {
		mRightImage2.setOnClickListener(l);
	}

	/**
	 * 设置加载中界面
	 */
	protected void setLoadingLayout() {
		mFrameLayout.removeAllViews();
		mFrameLayout.addView(LayoutInflater.from(TitleBarActivity.this).inflate(R.layout.view_loading, null), ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		ImageView loading_imageView = (ImageView) mFrameLayout.findViewById(R.id.loading_view_imaeview);
		// The dark theme swaps in a different loading animation, which Glide plays from the
		// drawable resource.
		int gif = R.drawable.loading_zhengchang;
		if (PreferenceHelper.getTheme(TitleBarActivity.this) ==  R.style.AppTheme_Dark){
			gif = R.drawable.loading_yejian;
		}
		Glide.with(getApplicationContext()).load(gif).into(loading_imageView);
	}

	/**
	 * 设置加载中界面
	 */
	protected void setLoadingLayout(String msg) {
		setLoadingLayout();
		// Requires view_loading to contain a TextView with id textview; otherwise findViewById
		// gives null and setText throws.
		TextView textView = (TextView) mFrameLayout.findViewById(R.id.textview);
		textView.setText(msg);
	}

	/**
	 * 设置无网络界面
	 */
	protected void setNoInternetLayout() {
		mFrameLayout.removeAllViews();
		mFrameLayout.addView(LayoutInflater.from(TitleBarActivity.this).inflate(R.layout.view_nointernet, null), ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		Button button = (Button) mFrameLayout.findViewById(R.id.nointernet_view_button);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onNotifyViewClick();
			}
		});
	}

	// 错误时显示
	public void setOtherErrorLayout() {
		mFrameLayout.removeAllViews();
		mFrameLayout.addView(LayoutInflater.from(TitleBarActivity.this).inflate(R.layout.view_othererror, null), ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		Button button = (Button) mFrameLayout.findViewById(R.id.othererror_view_button);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onNotifyViewClick();
			}
		});
	}

	/**
	 * 设置无数据界面
	 */
	protected void setNodataLayout(String toastmsg) {
		mFrameLayout.removeAllViews();
		mFrameLayout.addView(
				LayoutInflater.from(TitleBarActivity.this).inflate(
						R.layout.view_nodata, null), ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		TextView textView = (TextView) mFrameLayout
				.findViewById(R.id.textview);
		// Requires view_nodata to contain a TextView with id textview.
		textView.setText(toastmsg);
	}

	protected void onError(VolleyError error) {
		// Timeouts and missing connections get the no-network view with its retry button; any
		// other Volley error gets the generic error view.
		if (error instanceof TimeoutError || error instanceof NoConnectionError) {
			setNoInternetLayout();
		} else {
			setOtherErrorLayout();
		}
	}

	protected void onNotifyViewClick() {
		// Restarts loading through the subclass's initData, then shows the loading view until the
		// subclass replaces it when its data arrives.
		initData();
		setLoadingLayout();
	}

	public void addGuidePage(final int guideRes) {
		final View customview = new View(this);
		// The guide image is added over the whole window content. A tap hides it with GONE but
		// leaves it attached, so each call adds another view.
		customview.setBackgroundResource(guideRes);
		((ViewGroup) getWindow().findViewById(android.R.id.content))
				.addView(customview);
		customview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				customview.setVisibility(View.GONE);
			}
		});
	}

	public void changeParentRl(int res) {
		parent_rl.setBackgroundResource(res);
	}
}
