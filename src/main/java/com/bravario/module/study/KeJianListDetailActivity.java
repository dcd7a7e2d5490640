/*
 * Shows one courseware item whose id arrives in the "id" intent extra. initData fetches it and
 * parses the second line of the response as JSON into mode, then posts -1 to handler, which builds
 * a rich-text, picture-carousel or video layout from courseWareType. The same handler is given to
 * KeJianListActivity, so messages it sends with a non-negative what are shown as elapsed time
 * here, while onResume and onPause switch that activity's counting with setAdd(1) and setAdd(0).
 * Every exit path asks for confirmation in a dialog and then calls addPoint. Returning from
 * full-screen playback goes through setReturn, after which onResume reloads the video and seeks
 * back to the saved position.
 */
package com.bravario.module.study;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.bravario.R;
import com.bravario.common.BaseActivity;
import com.bravario.interfac.ScrollViewListener;
import com.bravario.listener.TitleBarListener;
import com.bravario.mode.KeJianDetailMode;
import com.bravario.overall.AppStore;
import com.bravario.tools.CharsetStringRequeset;
import com.bravario.tools.HttpTools;
import com.bravario.tools.MyApplication;
import com.bravario.tools.VolleyErrorUtils;
import com.bravario.view.MyScrollView;
import com.bravario.view.MyVideoView;
import com.bravario.view.TitleBarUI;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.Vitamio;
import io.vov.vitamio.widget.MediaController;

import java.util.HashMap;
import java.util.Map;

public class KeJianListDetailActivity extends BaseActivity {
	
	/**
	 * Set in onCreate so other code can reach the live screen, for example to call setReturn;
	 * getInstance returns null until the first onCreate.
	 */
	private static KeJianListDetailActivity instance;
	//滑动布局
	private MyScrollView mFrameLayout;
	private int ReturnCode = 0;
	//自定义标题布局
	private TitleBarUI mTitleBar;
	/**
	 * Filled only by handler, from messages whose what is a count of seconds.
	 */
	private TextView mTimeTv;
	private LinearLayout mExitLayout;
	
	//视频对象
	private MyVideoView videoView;
	//是否播放视频
	private boolean isShiPin = false;
	//首次点击
	private boolean isFirstTouch = true;
	//是否全屏
	private boolean fullscreen = false;
	//当前显示图片
	private int imageNum = 0;
	//全部图片
	private int imageAll;
	//图片地址
	private String[] imageurls;
	
	/**
	 * Both fields are written by setReturn: isReturn is read and cleared in onResume, and
	 * seekIndex is read when handler receives -100.
	 */
	private long seekIndex = 0;//从哪开始播放
	private boolean isReturn = false;//横屏返回是否有参数
	
	//数据模型
	private KeJianDetailMode mode;
	//图片设置参数
	private DisplayImageOptions options;
	//是否进入过页面判断
	private boolean isFirstEnter = true;
	//页面是否处于暂停状态
	private volatile boolean isPaused = false;
	
	public static KeJianListDetailActivity getInstance(){
		return instance;
	}
	
	//横屏返回竖屏时，带回来的数据
	public void setReturn(long seekIndex,boolean isReturn){
		// The values take effect only on the next onResume, so this must be called before this
		// screen resumes.
		this.seekIndex = seekIndex;
		this.isReturn = isReturn;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_kejiandetail);
		Vitamio.isInitialized(this);//在Viyamio视频播放组件日志库中  对其进行初始化
		
		// Assigned before the handler handoff below, which also needs
		// KeJianListActivity.getInstance() to be non-null, so this screen has to be opened while
		// that list activity exists.
		instance = this;
		//参数
		options = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).build();
		//初始化组件
		initView();
		
		//进入前把子页面的handler设为自己的
		KeJianListActivity.getInstance().setHandler(handler);
		//数据初始化
		initData();
	}



	private void initView(){
		//ID获取
		mFrameLayout = (MyScrollView) findViewById(R.id.kejiandetail_frameLayout);
		mTitleBar = (TitleBarUI) findViewById(R.id.kejiandetail_titleBar);
		mTimeTv = (TextView) findViewById(R.id.kejiandetail_shijian_tv);
		mExitLayout = (LinearLayout) findViewById(R.id.kejiandetail_exit_layout);
		
		//返回图标
		mTitleBar.setLeftImageResources(R.drawable.left);
		
		// Unlike the title-bar and back-key paths, confirming here starts StudyActivity without
		// calling finish.
		mExitLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(KeJianListDetailActivity.this);
				builder.setMessage("确定退出课程吗？");
				builder.setTitle("提示");
				builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						Intent i = new Intent(KeJianListDetailActivity.this,StudyActivity.class);
						startActivity(i);
						// addPoint runs after startActivity, but this activity is still alive and
						// is used as the request's context.
						addPoint();
					}
				});
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.create().show();
			}
		});
		
		mTitleBar.setZhongjianText("课件详情");
		///返回键
		mTitleBar.setListener(new TitleBarListener() {
			
			@Override
			public void zuobian() {
				AlertDialog.Builder builder = new AlertDialog.Builder(KeJianListDetailActivity.this);
				builder.setMessage("确定退出课程吗？");
				builder.setTitle("提示");
				builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// The report is queued before finish so it goes out while this activity is
						// still valid.
						addPoint();
						finish();
					}
				});
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.create().show();
			}			
			@Override
			public void zhongjian() {
			}

			@Override
			public void youbian() {
			}
		});
		
	}


	
	

	

	/**
	 * 数据初始化
	 */
	private void initData(){	
		// Both the success and the error callback dismiss this dialog, even when nothing gets
		// parsed.
		showDialog("数据加载中");
		// If the "id" extra is missing, string concatenation appends the text "null" as the id.
		HttpTools.requestByGet(this, 
				new CharsetStringRequeset(
						"http://mobile.courseapp.example/sss/service/getcoursecontent"+
						"?coursewareId="+getIntent().getStringExtra("id"), 
						new Response.Listener<String>() {

							@Override
							public void onResponse(String response) {
								Log.i("CYX", response);
								// The JSON must sit on the second line: "x\n{...}" splits into two
								// parts and part 1 is parsed, while a one-line reply builds no
								// layout at all.
								if(response.split("\n").length>1){
									String json = response.split("\n")[1];
									Gson mGson=new Gson();
									mode=mGson.fromJson(json, KeJianDetailMode.class);
									// What -1 falls into the handler's final branch, which builds
									// the layout, so mode is always set before that branch runs.
									handler.sendEmptyMessage(-1);
								}
								dismissDialog();

							}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						VolleyErrorUtils.showToast(MyApplication.getContext(), error);
						dismissDialog();
					}
				}));
	}
	
	
	/**
	 * 处理计时显示、跳转播放位置和课件布局
	 */
	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			// Example: 3725 gives 3725/3600 = 1 hour, (3725%3600)/60 = 2 minutes and 3725%60 = 5
			// seconds, shown as "1小时2分5秒".
			if(msg.what > -1){//时间数值
				String timeStr;
				if(msg.what >= 3600)
					timeStr = (msg.what / 3600) + "小时" + (msg.what % 3600) / 60 + "分" + msg.what % 60 + "秒";
				else if(msg.what >= 60)
					timeStr = msg.what / 60 + "分" + msg.what % 60 + "秒";
				else
					timeStr = msg.what + "秒";
				mTimeTv.setText(timeStr);
			}else if(msg.what == -100){//专门设置从哪开始播放
				// -100 is posted by the polling thread started in onResume, so the seek runs on
				// the main thread once playback has begun.
				videoView.seekTo(seekIndex);
			}else{
				// Any other negative what builds the layout, and a courseWareType other than 1, 2
				// or 3 leaves the scroll view unchanged.
				if(mode.courseWareType ==1){
					setTuWen();
				}else if(mode.courseWareType ==2){
					setTuPian();
				}else if(mode.courseWareType ==3){
					// Setting isShiPin makes onResume reload the video and onDestroy stop
					// playback.
					isShiPin = true;
					setShiPin();
				}   
			}
		}
	};
	
	
	//设置图片时的布局
	private void setTuPian(){
		imageurls = null;
		Fresco.initialize(this);
		// Clearing first keeps a rebuilt layout from stacking on top of an earlier one.
		mFrameLayout.removeAllViews();
		View view = LayoutInflater.from(this).inflate(R.layout.view_tupian, null);
		
		//初始化内容
		final TextView tvContent;
		// Template 1 puts the description in tupian_content1 and every other value uses
		// tupian_content2.
		if(mode.courseWareTemplate==1){
			tvContent = (TextView) view.findViewById(R.id.tupian_content1);
		}else{
			tvContent = (TextView) view.findViewById(R.id.tupian_content2);
		}
		if(mode.courseWarePicData != null && mode.courseWarePicData.size() != 0){
			// imageNum is a field and is not reset here, so a rebuilt carousel opens at the last
			// picture viewed.
			tvContent.setText(mode.courseWarePicData.get(imageNum).coursewareDiscripition);
		}
		tvContent.setVisibility(View.VISIBLE);
		//初始化标题
		TextView tvTitle = (TextView) view.findViewById(R.id.tupian_title);
		tvTitle.setText(mode.courseWareName);
		
		ImageView mXiaYiGe = (ImageView) view.findViewById(R.id.tupian_xiayige);
		ImageView mShangYiGe = (ImageView) view.findViewById(R.id.tupian_shangyige);
		final ImageView imageView = (ImageView) view.findViewById(R.id.tupian_image);
		final TextView tvImageNum = (TextView) view.findViewById(R.id.tupian_num);
		TextView tvImageAll = (TextView) view.findViewById(R.id.tupian_zongshu);
		if(mode.courseWarePicData != null && mode.courseWarePicData.size() != 0){
			imageurls = mode.resourceUrl.split(",");
			// imageAll is the size of courseWarePicData, and both paging handlers wrap around
			// using it.
			imageAll = mode.courseWarePicData.size();
			//只有一张图片时隐藏翻页
			if(imageAll == 1){
				mXiaYiGe.setVisibility(View.GONE);
				mShangYiGe.setVisibility(View.GONE);
				tvImageNum.setVisibility(View.GONE);
				tvImageAll.setVisibility(View.GONE);
			}
			Glide.with(this).load(mode.courseWarePicData.get(imageNum).resourceUrl).into(imageView);
		}else{
			// With no pictures, every paging control is hidden, so the click handlers below can't
			// be reached with an empty list.
			imageView.setVisibility(View.GONE);
			mXiaYiGe.setVisibility(View.GONE);
			mShangYiGe.setVisibility(View.GONE);
			tvImageNum.setVisibility(View.GONE);
			tvImageAll.setVisibility(View.GONE);
		}
		
		//上一张，第一张时跳到最后一张
		mShangYiGe.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Example with imageAll = 4: moving back from index 0 goes to index 3.
				if(imageNum != 0){
					imageNum = imageNum - 1;
				}else{
					imageNum = imageAll - 1;
				}
				// The counter is 1-based, so index 3 is shown as "4".
				tvImageNum.setText(String.valueOf(imageNum + 1));
				Glide.with(KeJianListDetailActivity.this).load(mode.courseWarePicData.get(imageNum).resourceUrl).into(imageView);
				tvContent.setText(mode.courseWarePicData.get(imageNum).coursewareDiscripition);
			}
		});
		//下一张，最后一张时回到第一张
		mXiaYiGe.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Example with imageAll = 4: moving forward from index 3 goes back to 0.
				if(imageNum != imageAll - 1){
					imageNum = imageNum + 1;
				}else{
					imageNum = 0;
				}
				tvImageNum.setText(String.valueOf(imageNum + 1));
				Glide.with(KeJianListDetailActivity.this).load(mode.courseWarePicData.get(imageNum).resourceUrl).into(imageView);
				tvContent.setText(mode.courseWarePicData.get(imageNum).coursewareDiscripition);
			}
		});
		// Initial counter and total, such as "1" and "/4"; both are hidden when there are zero
		// pictures or one.
		tvImageNum.setText(String.valueOf(imageNum + 1));
		tvImageAll.setText("/" + imageAll);
		mFrameLayout.addView(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}
	
	
	//设置图文时的布局
	private void setTuWen(){
		// Template 1 fills tuwen1_content1 and template 2 fills tuwen1_content2; any other value
		// leaves the old layout in place, since nothing is cleared.
		if(mode.courseWareTemplate==1){//文字在上
			Log.i("CYX", "文字再上");
			mFrameLayout.removeAllViews();
			View view = LayoutInflater.from(this).inflate(R.layout.view_tuwen1, null);
			
			//初始化内容
			WebView tvContent = (WebView) view.findViewById(R.id.tuwen1_content1);
			tvContent.setVisibility(View.VISIBLE);
			tvContent.getSettings().setDefaultTextEncodingName("UTF-8");
			// A null base URL means the description is rendered as standalone HTML, with UTF-8 set
			// both here and in the settings above.
			tvContent.loadDataWithBaseURL(null, mode.couresWareDiscription, "text/html", "UTF-8", null);

			//初始化标题
			TextView tvTitle = (TextView) view.findViewById(R.id.tuwen1_title);
			tvTitle.setText(mode.courseWareName);
			//初始化图片
			ImageView imageView = (ImageView) view.findViewById(R.id.tuwen1_image);
			// resourceUrl must be non-null here, because trim() is called on it; a blank value
			// hides the image instead of loading it.
			if(!mode.resourceUrl.trim().equals("")){
				 new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).build();
				 Glide.with(this).load(mode.resourceUrl).into(imageView);
			}else{
				imageView.setVisibility(View.GONE);
			}
			mFrameLayout.addView(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			
		}else if(mode.courseWareTemplate==2){//图片在上
			Log.i("CYX", "文字再下");
			mFrameLayout.removeAllViews();
			View view = LayoutInflater.from(this).inflate(R.layout.view_tuwen1, null);
			
			//初始化内容
			WebView tvContent = (WebView) view.findViewById(R.id.tuwen1_content2);
			tvContent.setVisibility(View.VISIBLE);
			tvContent.getSettings().setDefaultTextEncodingName("UTF-8");
			tvContent.loadDataWithBaseURL(null, mode.couresWareDiscription, "text/html", "UTF-8", null);
			//初始化标题
			TextView tvTitle = (TextView) view.findViewById(R.id.tuwen1_title);
			tvTitle.setText(mode.courseWareName);
			//初始化图片
			ImageView imageView = (ImageView) view.findViewById(R.id.tuwen1_image);
			if(!mode.resourceUrl.trim().equals("")){
				 Glide.with(this).load(mode.resourceUrl).into(imageView);
			}else{
				imageView.setVisibility(View.GONE);
			}
			mFrameLayout.addView(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		}
	}
	
	
	//设置视频布局
	private void setShiPin(){
		mFrameLayout.removeAllViews();
		View view = LayoutInflater.from(this).inflate(R.layout.view_shipin, null);

		// Template 1 shows the description in shipin_content1 and fills shipin_content2 with blank
		// lines as a spacer; other templates show the description in shipin_content2.
		if(mode.courseWareTemplate==1){
			TextView tvContent = (TextView) view.findViewById(R.id.shipin_content1);
			// Html.fromHtml turns the description's markup into styled text for a plain TextView.
			tvContent.setText(Html.fromHtml(mode.couresWareDiscription));
			tvContent.setVisibility(View.VISIBLE);
			TextView tvZhanwei = (TextView) view.findViewById(R.id.shipin_content2);
			tvZhanwei.setVisibility(View.VISIBLE);
			tvZhanwei.setText("    \n     \n     ");
	
		}else{
			TextView tvContent = (TextView) view.findViewById(R.id.shipin_content2);
			tvContent.setText(Html.fromHtml(mode.couresWareDiscription));
			tvContent.setVisibility(View.VISIBLE);

		}
		
		TextView tvTitle = (TextView) view.findViewById(R.id.shipin_title);
		tvTitle.setText(mode.courseWareName);
		tvTitle.setFocusable(true);
		tvTitle.setFocusableInTouchMode(true);
		// The title is made focusable and requests focus while the layout is being built.
		tvTitle.requestFocus();
		
		//设置视频的URI
		videoView = (MyVideoView) view.findViewById(R.id.shipin_video);
		final FrameLayout jinDuTiao = (FrameLayout) view.findViewById(R.id.shipin_jindutiao);
		final ImageView boFangView = (ImageView)view.findViewById(R.id.shipin_bofang);
		RelativeLayout layout = (RelativeLayout)view.findViewById(R.id.videoLayout);
		// Playback is wired only for a non-blank URL; otherwise the layout is added without any
		// play behaviour.
		if(!mode.resourceUrl.trim().equals("")){
			final MediaController mController = new MediaController(this, true, jinDuTiao);
			mController.setAnchorView(findViewById(R.id.videoLayout));
			// The controller stays hidden until onPrepared calls show.
			mController.setVisibility(View.GONE);
			boFangView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Nothing is loaded until the play button is tapped, and the URI is set only
					// then.
					boFangView.setVisibility(View.GONE);
					Uri uri = Uri.parse(mode.resourceUrl);
					videoView.setMediaController(mController);
					videoView.setVideoLayout(2, 0);  
					videoView.setVideoURI(uri);
				}
			});
			videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				
				@Override
				public void onPrepared(MediaPlayer mp) {
					mController.show();
				}
			});
			// A tap while the controller is showing opens QuanPingBoFangActivity with the URL and
			// the current position ("Time"), then stops local playback; onResume later reloads the
			// URI.
			videoView.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if(event.getAction() == MotionEvent.ACTION_DOWN){
						if(mController.isShowing()){
							Intent i = new Intent(KeJianListDetailActivity.this, QuanPingBoFangActivity.class);
							i.putExtra("url", mode.resourceUrl);
							i.putExtra("Time", videoView.getCurrentPosition());
							startActivity(i);
							videoView.stopPlayback();
						}
					}
					// Returning false lets the video view still handle the touch itself.
					return false;
				}
			});
			
			mFrameLayout.setScrollViewListener(new ScrollViewListener() {
				
				@Override
				public void onScrollChanged(MyScrollView scrollView, int x, int y,
						int oldx, int oldy) {
				}
			});
			
			mFrameLayout.scrollTo(10, 10);
		}
		mFrameLayout.addView(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

	}
	
	
	//对话框
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The back key is always consumed, so the screen closes only after the dialog is
		// confirmed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
		AlertDialog.Builder builder = new AlertDialog.Builder(KeJianListDetailActivity.this);
        builder.setMessage("确定退出课程吗？");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
               public void onClick(DialogInterface dialog, int which) {
                       dialog.dismiss();
                       addPoint();
                       finish();
              }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
           }
        });
        builder.create().show();
        return true;
	  }
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();		
		// Clearing isPaused lets the polling thread started below keep running.
		isPaused = false;
		KeJianListActivity.getInstance().setAdd(1);
		//第一次进行时，不进行这里面的操作
		if(isFirstEnter)
			isFirstEnter = false;
		else{		    
			// After the first resume, a video courseware reloads its URI, since playback may have
			// been stopped by the full-screen handoff.
			if(isShiPin){
				if(!Vitamio.isInitialized(this)){
					Vitamio.isInitialized(this);//在Viyamio视频播放组件日志库中  对其进行初始化
				}
				Uri uri = Uri.parse(mode.resourceUrl);
				videoView.setVideoURI(uri);
			}
	
			// isReturn is set only through setReturn, and it is cleared at once so the seek
			// happens only on this resume.
			if(isReturn){
				//横竖屏切换时返回直接播放
				isReturn = false;
				// This replaces the earlier onPrepared listener, which showed the controller, with
				// one that waits for playback.
				videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
					@Override
					public void onPrepared(MediaPlayer mp) {
						new Thread(){
							@Override
							public void run() {
								try {
									// Polls every 100 ms until the video is playing, and gives up
									// without seeking if the screen is paused first.
									while(!videoView.isPlaying()){
										if(isPaused)
											return;
										sleep(100);
									}
									handler.sendEmptyMessage(-100);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							};
						}.start();
					}
				});
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only the video layout creates a player that needs stopping; videoView is null for the
		// other types.
		if(isShiPin)
			videoView.stopPlayback();
	}
	
	
	//通知课件列表页计时状态,0为不进行计时，1为进行计时
	@Override
	protected void onPause() {
		super.onPause();
		// Setting isPaused ends any polling thread that is still waiting for playback.
		isPaused = true;
		KeJianListActivity.getInstance().setAdd(0);
	}

	/**
	 * Sends a GET with the user account, domainCode and KeJianListActivity's Time divided by 60 as
	 * stime. The reply is only logged and a failure shows a toast, so the exit flow never waits on
	 * it.
	 */
	private void addPoint(){
		
		HttpTools.requestByGet(this, 
				new CharsetStringRequeset(Request.Method.GET, 
						"http://mobile.courseapp.example/pss/service/postPoint?"+"operateType=spoint&"+
						"userAccount="+MyApplication.getUserInfo().userid+"&domainCode="+AppStore.user.data.domainCode+
						"&stime="+KeJianListActivity.getInstance().Time/60, new Response.Listener<String>() {
					
							@Override
							public void onResponse(String resultBean) {
								Log.i("CYX积分", resultBean);
							}
						}, new Response.ErrorListener() {
				
							@Override
							public void onErrorResponse(VolleyError volleyError) {
								VolleyErrorUtils.showToast(MyApplication.getContext(), volleyError);
							}
						}){
							
							@Override
							protected Map<String,String> getParams() throws AuthFailureError {
								// Always returns an empty map; all parameters travel in the URL.
								Map<String, String> map = new HashMap<String, String>();
								Log.i("CYX", "走了");
								return map;
							}
						});
	}
}
