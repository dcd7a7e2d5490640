/*
 * Edits the signed-in user's profile. initData fills the form from the AppStore.userInfo map, and
 * onClick checks name, email, phone and ID number in a fixed order, toasting the first failure.
 * When every check passes, it sends a GET update whose query string mixes the edited fields with
 * unchanged values copied from AppStore.userInfo and the password from
 * MyApplication.getUserInfo(). A 200 response goes on to addPoint, a second request, and the
 * loading dialog closes only when that request ends. Any other code or error closes the dialog at
 * once.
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import com.bravario.overall.AppStore;
import com.bravario.tools.CharsetStringRequeset;
import com.bravario.tools.GsonRequest;
import com.bravario.tools.HttpTools;
import com.bravario.tools.IdCardUtils;
import com.bravario.tools.MyApplication;
import com.bravario.tools.VolleyErrorUtils;
import com.bravario.view.TitleBarUI;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class XiuGaiXinXiActivity extends BaseActivity implements OnClickListener {

	private EditText mNameEt, mEmailEt, mAddressEt, mPhoneEt, mShenFenZhengHaoEt;
	private LinearLayout mLayout;
	private RadioGroup mGenderRg;
	private RadioButton mNanRb, mNvRb;
	/**
	 * Sent as userSex. onClick overwrites it from the radio buttons before the update request is
	 * built, so its starting value never reaches the server on its own.
	 */
	private int gender = 0;// 0代表女， 1代表男
	private TitleBarUI mTitleBar;
	private Button mBtn;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xiugaixinxi);
		initView();
		initData();
	}

	/**
	 * 获取id
	 */
	private void initView() {
		mNameEt = (EditText) findViewById(R.id.xiugaixinxi_name);
		mEmailEt = (EditText) findViewById(R.id.xiugaixinxi_email);
		mAddressEt = (EditText) findViewById(R.id.xiugaixinxi_address);
		mPhoneEt = (EditText) findViewById(R.id.xiugaixinxi_phone);
		mShenFenZhengHaoEt = (EditText) findViewById(R.id.xiugaixinxi_shenfenzhenghao);
		mGenderRg = (RadioGroup) findViewById(R.id.xinxixiugai_radiogroup);
		mNanRb = (RadioButton) findViewById(R.id.xinxixiugai_nan_radio);
		mNvRb = (RadioButton) findViewById(R.id.xinxixiugai_nv_radio);
		mTitleBar = (TitleBarUI) findViewById(R.id.xiugaixinxi_titleBar);
		mLayout = (LinearLayout) findViewById(R.id.xiugaixinxiLayout);
		mBtn = (Button) findViewById(R.id.xiugaixinxi_btn);
		// getCurrentFocus() is null when nothing has focus, and the hide call is skipped in that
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
		// The activity itself handles the submit button; its other listeners are anonymous
		// classes, so onClick below runs only for this button.
		mBtn.setOnClickListener(this);
		mTitleBar.setZhongjianText("修改个人信息");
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
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// Fields start with the stored profile values, so a field the user leaves alone is resent
		// unchanged.
		mNameEt.setText(AppStore.userInfo.get("userName"));
		mEmailEt.setText(AppStore.userInfo.get("userEmail"));
		mAddressEt.setText(AppStore.userInfo.get("userAddress"));
		mPhoneEt.setText(AppStore.userInfo.get("userPhone"));
		mShenFenZhengHaoEt.setText(AppStore.userInfo.get("userIdCard"));
		// userSex为"0"时选女，否则选男
		if (AppStore.userInfo.get("userSex") != null) {
			if (AppStore.userInfo.get("userSex").equals("0")) {
				mNvRb.setChecked(true);
			} else {
				mNanRb.setChecked(true);
			}
		} else {
			mNanRb.setChecked(true);
		}
	}

	@Override
	public void onClick(View arg0) {
		// This string is only logged and has the password masked; the request below builds its own
		// URL from the fields again.
		String url = "http://mobile.lawlearn.example/" + "bss/service/userService!doUserUpdate.do?id=" + AppStore.userInfo.get("id")
				+ "&domainCode=" + AppStore.userInfo.get("domainCode") + "&domainName=" + AppStore.userInfo.get("domainName")
				+ "&userAccount=" + AppStore.userInfo.get("userAccount") + "&userName=" + mNameEt.getText().toString() + "&userSex=" 
				+ gender + "&userType=" + AppStore.userInfo.get("userType") + "&userEmail=" + mEmailEt.getText().toString()
				+ "&userPhone="
				+ mPhoneEt.getText().toString() + "&rankId=" + AppStore.userInfo.get("rankId") + "&lockFlag="
				+ AppStore.userInfo.get("lockFlag") + "&operator=doUpdate&userIdCard="
				+ mShenFenZhengHaoEt.getText().toString() + "&userAddress=" + mAddressEt.getText().toString()
				+ "&userPassword=***" + "&areaCode=" + AppStore.userInfo.get("areaCode")
				+ "&roleId=" + AppStore.userInfo.get("roleId") + "&createTime=" + AppStore.userInfo.get("createTime");
		Log.i("CYX", url);
		// 0代表女，1代表男
		if(mNanRb.isChecked()){
			gender = 1;
		} else {
			gender = 0;
		}

		// The checks stop at the first failure, so a one-character name with a bad email shows
		// only the name message. Name lengths 2 to 20 inclusive pass.
		if (mNameEt.getText().toString().length() < 2 || mNameEt.getText().toString().length() > 20) {
			Toast.makeText(XiuGaiXinXiActivity.this, "姓名长度应在2-20之间", 0).show();
		} else if(mEmailEt.getText().toString().equals("")){
			Toast.makeText(XiuGaiXinXiActivity.this, "邮箱不能为空", 0).show();
		} else if (!isEmail(mEmailEt.getText().toString())) {
			Toast.makeText(XiuGaiXinXiActivity.this, "邮箱格式不正确", 0).show();
		} else if ((mEmailEt.getText().toString().getBytes().length) > 50) {
			Toast.makeText(XiuGaiXinXiActivity.this, "邮箱长度错误", 0).show();
		} else if (!isMobileNO(mPhoneEt.getText().toString())) {
			Toast.makeText(XiuGaiXinXiActivity.this, "手机号格式不正确", 0).show();
		} else if (!(IdCardUtils.IDCardValidate(mShenFenZhengHaoEt.getText().toString())).equals("")) {
			Toast.makeText(XiuGaiXinXiActivity.this, "请输入正确的身份证号", 0).show();
		} else {
			showDialog("数据加载中");
			// This block only logs the address after encoding and after decoding it back; it does
			// not affect the request.
			try {
				String urlen = URLEncoder.encode(mAddressEt.getText().toString(), "UTF-8");
				String urlde = URLDecoder.decode(urlen, "UTF-8");
				Log.i("CYX", urlen);
				Log.i("CYX", urlde);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			try {
			// Name and address are URL-encoded before they go into the query. userAccount comes
			// from MyApplication.getUserInfo(), and operator takes the stored userAccount value.
			HttpTools.requestByGet(
					XiuGaiXinXiActivity.this,
					new GsonRequest<BaseMode>(Method.GET, "http://mobile.lawlearn.example/" + "bss/service/userService!doUserUpdate.do?id="
							+ AppStore.userInfo.get("id") + "&domainCode=" + AppStore.userInfo.get("domainCode")
							+ "&domainName=" + AppStore.userInfo.get("domainName") + "&userAccount="
							+ MyApplication.getUserInfo().userid + "&userName="
							+ URLEncoder.encode(mNameEt.getText().toString(), "UTF-8") + "&userSex=" + gender + "&userType="
							+ AppStore.userInfo.get("userType") + "&userEmail=" + mEmailEt.getText().toString()
							+ "&userPhone=" + mPhoneEt.getText().toString() + "&rankId=" + AppStore.userInfo.get("rankId")
							+ "&lockFlag=" + AppStore.userInfo.get("lockFlag") + "&operator="
							+ AppStore.userInfo.get("userAccount") + "&userIdCard="
							+ mShenFenZhengHaoEt.getText().toString() + "&userAddress="
							+ URLEncoder.encode(mAddressEt.getText().toString(), "UTF-8") + "&userPassword="
							+ MyApplication.getUserInfo().password + "&areaCode=" + AppStore.userInfo.get("areaCode")
							+ "&roleId=" + AppStore.userInfo.get("roleId") + "&code=YOUR_API_CODE",
							BaseMode.class, new Listener<BaseMode>() {

								@Override
								public void onResponse(BaseMode resultBean) {
									// On success the dialog stays open, because addPoint dismisses
									// it when its own request finishes. The server's msg is
									// toasted in both branches.
									if (resultBean.code == 200) {
										addPoint();
									} else {
										dismissDialog();
									}
									Toast.makeText(XiuGaiXinXiActivity.this, resultBean.msg, 0).show();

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
							map.put("id", AppStore.userInfo.get("id"));
							map.put("domainCode", AppStore.userInfo.get("domainCode"));
							map.put("domainName", AppStore.userInfo.get("domainName"));
							map.put("userAccount", AppStore.userInfo.get("userAccount"));
							map.put("userName", mNameEt.getText().toString());
							map.put("userSex", gender + "");
							map.put("userType", AppStore.userInfo.get("userType"));
							map.put("userEmail", mEmailEt.getText().toString());
							map.put("userPhone", mPhoneEt.getText().toString());
							map.put("rankId", AppStore.userInfo.get("rankId"));
							map.put("lockFlag", AppStore.userInfo.get("lockFlag"));
							map.put("operator", "doUpdate");
							map.put("userIdCard", mShenFenZhengHaoEt.getText().toString());
							map.put("userAddress", mAddressEt.getText().toString());
							map.put("userPassword", MyApplication.getUserInfo().password);
							map.put("areaCode", AppStore.userInfo.get("areaCode"));
							map.put("roleId", AppStore.userInfo.get("roleId"));
							map.put("createTime", AppStore.userInfo.get("createTime"));
							return map;
						};
					});
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * 判断邮箱格式
	 * 
	 * @param email
	 * @return
	 */
	private boolean isEmail(String email) {
		// onClick rejects an empty email before calling this method, so this early return does not
		// let an empty value through there.
		if (email.equals("")) {
			return true;
		}
		// \\w+表示@之前至少要输入一个匹配字母或数字或下划线
		String check = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
		Pattern regex = Pattern.compile(check);
		Matcher matcher = regex.matcher(email);
		boolean isMatched = matcher.matches();
		return isMatched;
	}

	/** 判断手机号格式 **/
	private boolean isMobileNO(String mobiles) {
		// One or more digits from 3 to 8 follow the leading 1, then exactly nine digits. For
		// "13812345678", [3-8]+ backtracks to just "3", leaving "812345678" as the nine digits, so
		// it matches. Longer runs such as "1334" followed by nine digits also match.
		String telRegex = "^[1][3-8]+\\d{9}";

		if (mobiles.equals(""))
			return true;
		else {
			Pattern pattern = Pattern.compile(telRegex);
			Matcher matcher = pattern.matcher(mobiles);
			boolean b = matcher.matches();
			return b;
		}
	}
	
	/**
	 * 添加积分
	 */
	private void addPoint() {
		// Sent only after a 200 update. It passes the account id and the domainCode from
		// AppStore.user.data. The reply is only logged and no success toast is shown, because the
		// update's msg has already been toasted. Both callbacks close the dialog.
		HttpTools.requestByGet(
				XiuGaiXinXiActivity.this,
				new CharsetStringRequeset(Method.GET, "http://mobile.lawlearn.example/" + "pss/service/postPoint?operateType=ipoint&userAccount="
						+ MyApplication.getUserInfo().userid + "&domainCode="	+ AppStore.user.data.domainCode,
						new Listener<String>() {

							@Override
							public void onResponse(final String resultBean) {
								Log.i("CYX积分", resultBean);
								// 加载框消失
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
						// Empty and ignored for a GET; the query string holds all parameters.
						Map<String, String> map = new HashMap<String, String>();
						Log.i("CYX", "走了");
						return map;
					};
				});
	}
}
