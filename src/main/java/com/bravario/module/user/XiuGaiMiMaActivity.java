/*
 * Lets a signed-in user change their password. The submit listener first checks that the new
 * password and its confirmation are equal, then checks the new one with panDuanGeShi, and only
 * then sends a GET request with the old and new passwords and the account id from
 * MyApplication.getUserInfo(). A loading dialog is shown before the request, and both the success
 * and error callbacks dismiss it. A response with code 200 logs the app in again with the new
 * password, and the server's msg is toasted whatever the code. Tapping the background layout hides
 * the soft keyboard, and the title bar's left icon closes the screen.
 */
package com.bravario.module.user;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.bravario.R;
import com.bravario.common.BaseActivity;
import com.bravario.listener.TitleBarListener;
import com.bravario.mode.BaseMode;
import com.bravario.tools.GsonRequest;
import com.bravario.tools.HttpTools;
import com.bravario.tools.MyApplication;
import com.bravario.tools.VolleyErrorUtils;
import com.bravario.view.TitleBarUI;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class XiuGaiMiMaActivity extends BaseActivity {

	/**
	 * Old, new and confirmation inputs, read again from their views on every submit and once more
	 * in the success callback.
	 */
	private EditText mYuanMiMaEt, mXinMiMaEt, mQueRenMiMaEt;
	private Button mTiJiaoBtn;
	private TitleBarUI mTitleBar;
	private LinearLayout mLayout;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xiugaimima);
		initView();
	}

	/**
	 * 获取id initView
	 */
	private void initView() {
		mTitleBar = (TitleBarUI) findViewById(R.id.xiugaimima_titleBar);
		mYuanMiMaEt = (EditText) findViewById(R.id.xiugaimima_yuanmima_et);
		mXinMiMaEt = (EditText) findViewById(R.id.xiugaimima_xinmima_et);
		mQueRenMiMaEt = (EditText) findViewById(R.id.xiugaimima_querenmima_et);
		mLayout = (LinearLayout) findViewById(R.id.xiugaimima_layout);
		// getCurrentFocus() is null when no view has focus, and the hide call is skipped in that
		// case.
		mLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 隐藏键盘
				View focus = getCurrentFocus();
				if (focus != null) {
					((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
							focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
		});
		mTiJiaoBtn = (Button) findViewById(R.id.xiugaimima_queren);
		mTitleBar.setZhongjianText("修改密码");
		mTitleBar.setLeftImageResources(R.drawable.left);
		mTitleBar.setListener(new TitleBarListener() {
			
			@Override
			public void zuobian() {
				finish();
			}
			
			@Override
			public void zhongjian() {
				
			}
			
			@Override
			public void youbian() {
				
			}
		});
		// 提交按钮的监听
		mTiJiaoBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Equality is checked first, so a mismatched pair shows only the mismatch toast,
				// even when the new password would also fail the format check.
				if ((mXinMiMaEt.getText().toString()).equals(mQueRenMiMaEt.getText().toString())) {
					if (panDuanGeShi(mXinMiMaEt.getText().toString())) {
						// 修改密码
						showDialog("数据加载中");
						// Logs the shape of the request with both password values masked; only the
						// account id is printed.
						Log.i("CYX", "http://mobile.lawlearn.example/bss/service/userService!doUpdatePasswd.do?userPassword="
										+ "***" + "&oldPassword="
										+ "***" + "&userAccount="
										+ MyApplication.getUserInfo().userid);
						try {
							// URLEncoder.encode with a named charset declares the checked
							// UnsupportedEncodingException, so the whole request is built inside
							// this try.
							HttpTools.requestByGet(
									XiuGaiMiMaActivity.this,
									new GsonRequest<BaseMode>(Method.GET, "http://mobile.lawlearn.example/"
											+ "bss/service/userService!doUpdatePasswd.do?userPassword="
											+ mXinMiMaEt.getText().toString() + "&oldPassword="
											+URLEncoder.encode(mYuanMiMaEt.getText().toString(), "UTF-8") + "&userAccount="
											+ MyApplication.getUserInfo().userid + "&operator="
											+ MyApplication.getUserInfo().userid, BaseMode.class,
											new Listener<BaseMode>() {

												@Override
												public void onResponse(BaseMode resultBean) {
													// Only code 200 updates the stored credentials:
													// MyApplication.Login gets the current account id
													// and the new password, read again from the field
													// when the response arrives.
													if (resultBean.code == 200) {
														MyApplication.Login(MyApplication.getUserInfo().userid,
																mXinMiMaEt.getText().toString());
													}
													// A duration of 0 is Toast.LENGTH_SHORT; msg is
													// shown for both success and failure codes.
													Toast.makeText(XiuGaiMiMaActivity.this, resultBean.msg, 0).show();
													dismissDialog();
												}
											}, new ErrorListener() {

												@Override
												public void onErrorResponse(VolleyError volleyError) {
													VolleyErrorUtils.showToast(MyApplication.getContext(), volleyError);
													dismissDialog();
												}
											}) {
										@Override
										protected java.util.Map<String, String> getParams() throws AuthFailureError {
											Map<String, String> map = new HashMap<String, String>();
											Log.i("CYX", "走了");
											return map;
										}
									});
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					} else {
						// 新密码格式不正确
						Toast.makeText(XiuGaiMiMaActivity.this, "新密码应由6-12位数字和字母组成", 0).show();
					}
				} else {
					// 两次密码不一致
					Log.i("CYX", "1:" + mXinMiMaEt.getText().length() + "              2:"
							+ mQueRenMiMaEt.getText().length());
					Toast.makeText(XiuGaiMiMaActivity.this, "两次新密码输入不一致", 0).show();
				}
			}
		});
	}

	/**
	 * 校验密码格式：6-12位，且由数字和字母组成
	 * 
	 * @param password
	 * @return
	 */
	private boolean panDuanGeShi(String password) {
		// Allows 6 to 12 letters or digits, and the two lookaheads reject strings made only of
		// digits or only of letters. "abc123" passes, "123456" and "abcdef" fail a lookahead, and
		// "ab12" is too short.
		String regex = "^(?!^\\d+$)(?!^[a-zA-Z]+$)[0-9a-zA-Z]{6,12}$";
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(password);
		return m.matches();
	}
}
