/*
 * Runs the start screen: five image buttons plus an update check. onCreate binds the views, sets
 * the title and then asks the server about updates using the app's versionName. A code-200 reply
 * shows a dialog that cannot be cancelled; it offers an optional or a forced upgrade depending on
 * isforce. Button clicks are debounced through ClickTime. Four buttons open content screens with a
 * "from" extra. The exam button logs in again with the stored credentials and then opens either
 * ExamMyInfoActivity or LoginActivity. The back key asks for confirmation before closing.
 */
package com.bravario.module.welcome;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bravario.R;
import com.bravario.bean.UserInfo;
import com.bravario.common.BaseActivity;
import com.bravario.mode.UpdateMode;
import com.bravario.mode.UserMode;
import com.bravario.module.exam.ExamMyInfoActivity;
import com.bravario.module.user.LoginActivity;
import com.bravario.overall.AppStore;
import com.bravario.tools.GsonRequest;
import com.bravario.tools.HttpTools;
import com.bravario.tools.MyApplication;
import com.bravario.tools.TimeUtils;
import com.bravario.tools.VolleyErrorUtils;
import com.bravario.view.TitleBarUI;

import java.util.HashMap;
import java.util.Map;

/**
 * 启动页
 * */
public class WelcomeActivity extends BaseActivity implements View.OnClickListener{
	private TitleBarUI mTitleBar;
	private ImageView welcomeBtnZiXun;
	private ImageView welcomeBtnSuDi;
	private ImageView welcomeBtnAnLi;
	private ImageView welcomeBtnZhangHao;
	private ImageView welcomeBtnKaoShi;
	/**
	 * This field starts at 0 and nothing in this class changes it, so onKeyDown shows the exit
	 * dialog on every back press.
	 */
	private int ReturnCode = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		initView();
		// This depends on initView having bound mTitleBar already.
		initTitleBar();
		
		/**
		 * 判断是否更新版本
		 * */
		initVersionInfo();
	}
	/**
	 * 判断是否更新版本
	 * */
	private void initVersionInfo() {
		HttpTools.requestByGet(this, new GsonRequest<UpdateMode>(
				Method.GET,
						"http://mobile.service.example/adapp/service/adAo!doUpdateInfo.do?versionCode="+getVersionName()+"&type=1",
				UpdateMode.class,
				new Response.Listener<UpdateMode>() {
					@Override
					public void onResponse(final UpdateMode resultBean) {
						// Only code 200 leads to a dialog; any other code leaves the screen as it
						// is.
						if(resultBean.code==200){
							// setCancelable(false) stops the back key and outside touches from
							// closing the dialog, so the user must pick a button. In this optional
							// branch, "later" just dismisses the dialog and the user stays.
							if(resultBean.isforce==0){//不强制更新
								AlertDialog.Builder builder = new AlertDialog.Builder(WelcomeActivity.this);
								builder.setMessage("发现新版本啦！");
								builder.setCancelable(false);
				        		 builder.setPositiveButton("马上升级", new DialogInterface.OnClickListener(){
				      				
				   				 
				  				@Override
				  				public void onClick(DialogInterface dialog, int which) {
				  					
				  					Intent intent=new Intent();
				  					intent.setAction("android.intent.action.VIEW");
				  					// ACTION_VIEW on the download URL lets the system choose an
				  					// app to open it, such as a browser.
				  					Uri content_url =Uri.parse(resultBean.downloadUrl);
				  					Log.i("CYX", "下载文件了");
				  					intent.setData(content_url);
				  					WelcomeActivity.this.startActivity(intent);
				  					dialog.dismiss();
				  				}
				  			});
				                builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
				              
				                @Override
				                public void onClick(DialogInterface dialog, int which) {
				                    dialog.dismiss();
				                }
				            });	                
				             builder.create().show();
							}else{
								AlertDialog.Builder builder = new AlertDialog.Builder(WelcomeActivity.this);
								builder.setMessage("有重大更新啦！");
								builder.setCancelable(false);
				        		 builder.setPositiveButton("马上升级", new DialogInterface.OnClickListener(){
				      				
				   			 
				  				@Override
				  				public void onClick(DialogInterface dialog, int which) {
				  					
				  					Intent intent=new Intent();
				  					intent.setAction("android.intent.action.VIEW");
				  					Uri content_url =Uri.parse(resultBean.downloadUrl);
				  					Log.i("CYX", "下载文件了");
				  					intent.setData(content_url);
				  					WelcomeActivity.this.startActivity(intent);
				  					dialog.dismiss();
				  					finish();
				  				}
				  			});
				                builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {
				              
				                @Override
				                public void onClick(DialogInterface dialog, int which) {
				                    dialog.dismiss();
				                    finish();
				                }
				            });	                
				             builder.create().show();
							}
						}
					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError volleyError) {
						// A failed update check is only logged, and the start screen stays usable.
						Log.i("CYX", "异常情况");
					}
				}));
	}
	private void initView() {
		mTitleBar = (TitleBarUI) findViewById(R.id.welcome_titleBar);
		welcomeBtnZiXun = (ImageView) findViewById(R.id.welcome_btn_zixun);
		welcomeBtnSuDi = (ImageView) findViewById(R.id.welcome_btn_sudi);
		welcomeBtnAnLi = (ImageView) findViewById(R.id.welcome_btn_anli);
		welcomeBtnZhangHao = (ImageView) findViewById(R.id.welcome_btn_zhanghao);
		welcomeBtnKaoShi = (ImageView) findViewById(R.id.welcome_btn_kaoshi);
		
		welcomeBtnZiXun.setOnClickListener(this);
		welcomeBtnSuDi.setOnClickListener(this);
		welcomeBtnAnLi.setOnClickListener(this);
		welcomeBtnZhangHao.setOnClickListener(this);
		welcomeBtnKaoShi.setOnClickListener(this);
	}
	private void initTitleBar() {
		mTitleBar.setZhongjianText(getString(R.string.shouye_title));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}


	@Override
	public void onClick(View v) {
		// Clicks that come within 200 ms of the last accepted click are ignored. For example, if a
		// click is accepted at 1000, a click at 1150 is dropped and a click at 1250 goes through
		// and becomes the new ClickTime.
		if(TimeUtils.getNowTime()-ClickTime>200)
		{
			ClickTime = TimeUtils.getNowTime();
			switch (v.getId()) {
			case R.id.welcome_btn_zixun:
				Intent i = new Intent(WelcomeActivity.this, DianXingAnLiActivity.class);
				// Each list button starts DianXingAnLiActivity with its own "from" value, which
				// tells that screen which list to show.
				i.putExtra("from", 869);
				startActivity(i);
				break;
			case R.id.welcome_btn_kaoshi:
				// A logged-in user's stored account and password are sent again to the login
				// service before the exam screen opens, rather than reusing the cached user.
				if(MyApplication.isLogin()){//已经登录
					final UserInfo user = MyApplication.getUserInfo();
					// The progress dialog is closed in both the success and the error callbacks.
					showDialog("个人信息加载中");
					HttpTools.requestByGet(this, new GsonRequest<UserMode>(
							Method.GET,
							"http://mobile.service.example/bss/service/userService!doUserLogin.do?userAccount="+Uri.encode(user.userid)+"&userPassword="+Uri.encode(user.password)+"&code=YOUR_APP_CODE",
							UserMode.class,
							new Response.Listener<UserMode>() {
								@Override
								public void onResponse(UserMode resultBean) {
									if(resultBean.code==200){
										Log.i("CYX", "跳转登录完成界面");
										// The fresh login result is stored in the shared static
										// AppStore.user before the exam screen is started.
										AppStore.user = resultBean;
											Intent examIntent = new Intent(WelcomeActivity.this,ExamMyInfoActivity.class);
											startActivity(examIntent);	
											
									}else{
											// A reply other than 200 sends the user to the login
											// screen.
											Intent i = new Intent(WelcomeActivity.this, LoginActivity.class);
											startActivity(i);
										}
									dismissDialog();
								}

							}, new Response.ErrorListener() {

								@Override
								public void onErrorResponse(VolleyError volleyError) {
									// A network error also leads to the login screen, and a toast
									// describes the error.
									Intent i = new Intent(WelcomeActivity.this, LoginActivity.class);
									startActivity(i);
									VolleyErrorUtils.showToast(MyApplication.getContext(), volleyError);
									dismissDialog();
								}
							}){

						@Override
						protected Map<String, String> getParams()
								throws AuthFailureError {
							Map<String, String> map = new HashMap<String, String>();
							Log.i("CYX", "走了");
								return map;
							}
					});
				}
				else{//未登录 登录后进入
					Intent loginIntent = new Intent(WelcomeActivity.this, LoginActivity.class);
					startActivity(loginIntent);
				}
				break;
			case R.id.welcome_btn_sudi:
				Intent i1 = new Intent(WelcomeActivity.this, DianXingAnLiActivity.class);
				i1.putExtra("from", 867);
				startActivity(i1);
				break;
			case R.id.welcome_btn_anli:
				Intent i2 = new Intent(WelcomeActivity.this, DianXingAnLiActivity.class);
				i2.putExtra("from", 868);
				startActivity(i2);
				break;
			case R.id.welcome_btn_zhanghao:
				// This screen receives the same number twice: as an int under "from" and as a
				// String under "Nid".
				Intent i3 = new Intent(WelcomeActivity.this, AnLiDetailActivity.class);
				i3.putExtra("from", 870);
				i3.putExtra("Nid", "870");
				startActivity(i3);
				break;
				
			default:
				break;
			}
		}
	}
	
	/**
	 * 按下返回键提醒是否退出
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        //当按下的是返回键并且事件是DOWN的时候
        if (keyCode == KeyEvent.KEYCODE_BACK && ReturnCode == 0) {
        	AlertDialog.Builder builder = new AlertDialog.Builder(this);
       	 	builder.setMessage("确定要退出吗?");
        	 builder.setPositiveButton("确认", new DialogInterface.OnClickListener(){
 				
				 
				@Override
				public void onClick(DialogInterface dialog, int which) {

					dialog.dismiss();
					WelcomeActivity.this.finish();
				}
			});
           builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
             
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });	                
         builder.create().show();
         
         // Returning true consumes the back key, so the default back handling does not run. The
         // screen closes only through the dialog's confirm button.
         return true;
        }
        /*
         * super.onKeyDown(keyCode, event)将事件继续传播下去，最终会被 Activity 的
         * public boolean onKeyDown(int keyCode, KeyEvent event)消费掉
         * */
        return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 获取当前的版本号
	 * */
	private String getVersionName() {

		// 获取packagemanager的实例

		String verName = "";

		PackageManager packageManager = getPackageManager();

		// getPackageName()是当前应用的包名

		PackageInfo packInfo;

		try {

			// Flags of 0 ask only for basic package info, which includes versionName.
			packInfo = packageManager.getPackageInfo(getPackageName(), 0);

			verName = packInfo.versionName;

		} catch (PackageManager.NameNotFoundException e) {

			e.printStackTrace();

		}

		// This returns an empty string when the package lookup fails.
		return verName;
	}

}
