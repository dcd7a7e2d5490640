/*
 * Plays a video full screen with the Vitamio player. The launching intent supplies the path and a
 * start position, which are passed to a PlayerController that drives the VideoView. A background
 * thread sends the current HH:mm time to timeHandler once per second until the activity is
 * destroyed, and a receiver listens for battery changes. The back key returns position, buffer
 * percentage and progress to the caller. onPause saves the position that onRestart uses to rebuild
 * the controller, and the isTime extra toggles the timer state of CurseDetailsActivity.
 */
package com.bravario.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.bravario.R;

import com.bravario.widget.PlayerController;

import io.vov.vitamio.LibsChecker;
import io.vov.vitamio.Vitamio;
import io.vov.vitamio.utils.Log;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

import java.text.SimpleDateFormat;
import java.util.Date;

// 使用vitamio播放器播放视频
public class PlayVideoActivity extends Activity implements Runnable{
	public static final String TAG = "PlayVideoActivity"; //标签
	private static final int MSG_TIME_UPDATE = 0; // 更新事件
	private static final int MSG_REFRESH_CONTROLS = 1;
	VideoView videoView;
	private MediaController mediaController;
	private String videoPath; // 获取视频路径
	private int savedPosition = 0; // 记录当前播放位置
	ProgressDialog progressDialog; // 进度条对话框
	Handler timeHandler = new TimeHandler(this);
	PlayerController playerController; // 播放控制器
	/**
	 * Written on the main thread in onDestroy and read by the clock thread in run. Being volatile
	 * makes the write visible so the loop can end.
	 */
	private volatile boolean destroyed = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 将当前视频全屏显示，隐藏状态栏
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// 视频缓冲过程中显示进度条
		progressDialog = new ProgressDialog(this);
		progressDialog.getWindow().setGravity( Gravity.CENTER);
		progressDialog.setMessage("正在加载视频，请稍后...");
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
		toggleImmersiveMode();
		Vitamio.initialize(this); // 初始化vitamio播放器
		// If the library check fails, onCreate returns before setContentView, so videoView and
		// playerController stay null. The null checks in onConfigurationChanged, onKeyDown and
		// onPause depend on this.
		if(!LibsChecker.checkVitamioLibs(this)){
			return ;
		}
		setContentView(R.layout.activity_play_video);
		// videoView对象获取
		videoView = (VideoView) findViewById(R.id.surface_view);
		// 调整视频尺寸自适应屏幕
		videoView.setVideoLayout(2, 0);
		// Both values come from the launching intent. currentPos defaults to 0 and becomes the
		// controller's starting position.
		videoPath = getIntent().getStringExtra("path");
		savedPosition = getIntent().getIntExtra("currentPos", 0);
		playerController = new PlayerController(this, videoView, this, savedPosition);
		videoView.setMediaController(playerController);  // 设置播放控制器
		videoView.setVideoPath(videoPath); // 指定视频路径
		// 控制器5s消失
		playerController.show(5000);
		// 质量选择为最好
		videoView.setVideoQuality(16);
		videoView.requestFocus();
		videoView.setOnCompletionListener(new CompletionListener(this)); // 设置视频播放完成监听器
		registerBatteryReceiver();
		// 时间更新线程开始
		new Thread(this).start();
		videoView.requestFocus();
		// 视频准备完成监听
		videoView.setOnPreparedListener(new PreparedListener(this));
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		if (videoView != null){
			// Applies the same layout mode as onCreate again after a rotation, so the video is
			// fitted to the new screen size.
			videoView.setVideoLayout(2, 0);
		}
		super.onConfigurationChanged(newConfig);
	}
	/**
	 * 获取系统电池电量
	 */
	public BroadcastReceiver batteryReceiver = new BatteryReceiver(this);

	/**
	 * 注册广播
	 */
	public void registerBatteryReceiver() {
		IntentFilter batteryfilter = new IntentFilter(
				Intent.ACTION_BATTERY_CHANGED); // 注册广播能量改变广播事件
		registerReceiver(batteryReceiver, batteryfilter);

	}

	@Override
	public void run() {
		// Runs on the thread started in onCreate. Each pass formats the time, for example "09:30",
		// and sends it to timeHandler with MSG_TIME_UPDATE, then sleeps one second.
		while (!destroyed) {
			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
			Date date = new Date();
			String time = sdf.format(date);
			Message msg = new Message();
			msg.obj = time;
			msg.what = MSG_TIME_UPDATE;
			timeHandler.sendMessage(msg);
			try {
				Thread.sleep(1000); // 设置1秒的循环
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 设置沉浸式
	 */
	public void toggleImmersiveMode() {
		View decorView = getWindow().getDecorView();
		int setUI = decorView.getSystemUiVisibility();
		// Immersive mode counts as on when the sticky bit is already set, because OR-ing it into
		// setUI then leaves the value unchanged.
		boolean isImmersiveOn = (setUI | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) == setUI;
		if (isImmersiveOn) {
			Log.i(TAG, "Turning immersive mode mode off. ");
		} else {
			Log.i(TAG, "Turning immersive mode mode on.");
		}
		// All three flags are being toggled together.
		if (Build.VERSION.SDK_INT >= 14) {
			// XOR flips each flag, so a second call undoes the first. Each flag is only touched on
			// an API level at least as high as its check.
			setUI ^= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
		}
		if (Build.VERSION.SDK_INT >= 16) {
			setUI ^= View.SYSTEM_UI_FLAG_FULLSCREEN;
		}
		if(Build.VERSION.SDK_INT >= 18){
			setUI ^= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
		}

		getWindow().getDecorView().setSystemUiVisibility(setUI);
	}

	/**
	 * 返回键设置
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Before finishing, unregisters the battery receiver and returns pos, percent and progress
		// with result code 0. The event is still passed to super afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK && playerController != null) {
			unregisterReceiver(batteryReceiver); // 取消广播监听
			Intent data = new Intent();
			data.putExtra("pos", playerController.getmPlayer().getCurrentPosition());
			data.putExtra("percent", playerController.getmPlayer().getBufferPercentage());
			data.putExtra("progress", playerController.getProgress().getProgress());
			setResult(0, data);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		boolean isTime = getIntent().getBooleanExtra("isTime", false);
		if(isTime){
			// When isTime is set, resuming sets the timer state to 1 and onPause sets it back to
			// 0.
			CurseDetailsActivity.getInstance().setTimerState(1);
		}
	}

	@Override
	protected void onRestart() {
		// Builds a fresh controller from the position saved in onPause, then resumes playback.
		playerController = new PlayerController(this, videoView, this, savedPosition);
		videoView.setMediaController(playerController);
		videoView.start();
		super.onRestart();
	}

	/**
	 * 页面切换回到主页面时，记录当前视频播放位置
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (videoView != null) {
			videoView.pause();
			// Kept so that onRestart can continue from this point.
			savedPosition = (int) playerController.getmPlayer()
					.getCurrentPosition();
		}
		boolean isTime = getIntent().getBooleanExtra("isTime", false);
		if(isTime){
			CurseDetailsActivity.getInstance().setTimerState(0);
		}
	}

	@Override
	protected void onDestroy() {
		// Lets the clock loop exit after its current sleep of up to one second.
		destroyed = true;
		super.onDestroy();
	}
}
