/*
 * Login screen that checks the agreement box, signs the user in, and then runs a chain of requests
 * that load the session and profile data before opening MainActivity. doLogin sends the
 * credentials; on success it stores the account in AppStore.user and MyApplication and saves a sid
 * under "loginSid". getUserInfo exchanges that sid for a second one, fetches the user detail into
 * mMap, and then calls getusersidByUserAccount. That method saves the final sid under "sid" and
 * starts MainActivity, so each step depends on values the previous step stored. The trial link
 * runs the same chain with a fixed "appuser" account, and both the back key and the title bar's
 * left icon go to MainActivity.
 */
package com.bravario.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.zalravan.law.utils.SpUtil;
import com.bravario.R;
import com.bravario.common.MyApplication;
import com.bravario.listener.MyOnFocusChangeListener;
import com.bravario.listener.TitleBarListener;
import com.bravario.mode.UserMode;
import com.bravario.overal.AppStore;
import com.bravario.utils.CharsetStringRequeset;
import com.bravario.utils.GsonRequest;
import com.bravario.utils.HttpTools;
import com.bravario.utils.ToastUtil;
import com.bravario.utils.VersionUtils;
import com.bravario.utils.VolleyErrorUtils;
import com.bravario.view.TitleBarUI;
import com.bravario.wangkai.activity.WebActivity;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 登陆界面
 */
public class LoginActivity extends CommonActivity implements View.OnClickListener{
	private final String TAG = LoginActivity.class.getSimpleName();
	
	/**
	 * The inflated root layout. It is kept so that it can take focus away from the input fields.
	 */
	private View mView;
	private EditText mUserNameEt;//用户名输入框
	private EditText mPasswordEt;//密码输入框
	private CheckBox checkBox;
	private TextView mLianXiTv;
	private Button mLoginButton;//登陆按钮
	private ImageView mPasswordImgButton;//一键密码可视按钮
	private View mNotifyView;
	private TitleBarUI mTitleBar;
	private TextView mForgetPwdTv;//忘记密码按钮
	private TextView mShiYongTv;
	
	/**
	 * True while the password is masked; each tap on mPasswordImgButton flips it.
	 */
	private boolean isHidden = true;
	/**
	 * Filled from the getdetail response and then published as AppStore.userInfo. It is the same
	 * map instance, so later logins from this screen add to the same map.
	 */
	private Map<String, String> mMap = new HashMap<String, String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mView = LayoutInflater.from(this).inflate(R.layout.activity_login, null);
		setContentView(mView);

		initView();
		
		client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
	}

	private void initView() {
		// The root can take focus, so a tap outside the fields moves focus to it and the focus
		// listener below hides the keyboard.
		mView.setFocusable(true);
		mView.setFocusableInTouchMode(true);
		mView.requestFocus();
		mView.setOnClickListener(v->{
				mView.requestFocus();
		});
		mView.setOnFocusChangeListener((v, hasFocus)->{
			if (hasFocus) {
				((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
						getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		});
		mLianXiTv = (TextView) findViewById(R.id.login_lianxi_tv);
		mNotifyView = findViewById(R.id.login_notify_view);
		mLoginButton = (Button) findViewById(R.id.login_button);
		mTitleBar = (TitleBarUI) findViewById(R.id.login_titlebar);
		mUserNameEt = (EditText) findViewById(R.id.login_username_et);
		mForgetPwdTv = (TextView) findViewById(R.id.login_forgetpwd_tv);
		mPasswordEt = (EditText) findViewById(R.id.login_password_et);
		mPasswordImgButton = (ImageView) findViewById(R.id.login_password_img);
		mShiYongTv = (TextView) findViewById(R.id.login_shiyong);
		checkBox = (CheckBox) findViewById(R.id.cb_aggrement);
		//判断版本通知栏，只针对4.4以上
		if (Build.VERSION.SDK_INT < 19) {
			mNotifyView.setVisibility(View.GONE);
		}
		mTitleBar.setLeftImageResources(R.drawable.ic_back);
		mTitleBar.setZhongjianText("登录");
		mTitleBar.setListener(new TitleBarListener() {
			
			@Override
			public void zuobian() {
				// Opens MainActivity instead of finishing this screen.
				startActivity(new Intent(LoginActivity.this,MainActivity.class));
			}
			
			@Override
			public void zhongjian() {
				
			}
			
			@Override
			public void youbian() {
				
			}
		});
		mPasswordImgButton.setOnClickListener(v->{
				// Switches between plain and masked display and changes the eye icon to match.
				if (isHidden) {
					//设为可见
					mPasswordEt.setTransformationMethod(HideReturnsTransformationMethod
							.getInstance());
					mPasswordImgButton
							.setImageResource(R.mipmap.pwd_visible);
				} else {
					// 设为不可见
					mPasswordEt.setTransformationMethod(PasswordTransformationMethod
							.getInstance());
					mPasswordImgButton
							.setImageResource(R.mipmap.pwd_gone);
				}
				isHidden = !isHidden;
				// Changing the transformation method resets the cursor, so the cursor is moved
				// back to the end of the text below.
				mPasswordEt.postInvalidate();
				// 切换后将EditText光标置于末尾
				CharSequence charSequence = mPasswordEt.getText();
				if (charSequence instanceof Spannable) {
					Spannable spanText = (Spannable) charSequence;
					Selection.setSelection(spanText, charSequence.length());
				}
		});
		mLoginButton.setOnClickListener(this);
		mForgetPwdTv.setOnClickListener(this);
		mLianXiTv.setOnClickListener(this);
		mShiYongTv.setOnClickListener(this);

		mPasswordEt.setOnFocusChangeListener(new MyOnFocusChangeListener(mPasswordEt.getHint().toString()));
		mUserNameEt.setOnFocusChangeListener(new MyOnFocusChangeListener(mUserNameEt.getHint().toString()));
		// Both fields share one watcher, so the login button is enabled only while both are
		// non-empty.
		mPasswordEt.addTextChangedListener(mWatcher);
		mUserNameEt.addTextChangedListener(mWatcher);

		setSpan();
	}

	/**
	 * Builds the agreement text for the checkbox: the whole string is gray, the data1 part is
	 * blue, and two clickable ranges open WebActivity. Each substring must appear in
	 * login_agreement_privacy, because indexOf returns -1 otherwise and setSpan rejects a negative
	 * start.
	 */
	private void setSpan(){
		String data = getResources().getString(R.string.login_agreement_privacy);
		String data1 =getResources().getString(R.string.agreement_privacy_1);
		String service_agreement =getResources().getString(R.string.user_service_agreement);
		String private_policy =getResources().getString(R.string.privacy_policy);


		int grayColor = getResources().getColor(R.color.color_999999);
		int blueColor = getResources().getColor(R.color.color_12A7E8);

		SpannableString mSpannableString = new SpannableString(data);
		ForegroundColorSpan span1 = new ForegroundColorSpan(grayColor);
		mSpannableString.setSpan(span1, 0, data.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		int start = data.indexOf(data1);
		ForegroundColorSpan span = new ForegroundColorSpan(blueColor);
		mSpannableString.setSpan(span, start, start + data1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		//设置用户服务协议
		int userServiceIndex = data.indexOf(service_agreement) ;
		mSpannableString.setSpan(new ClickableSpan() {
			@Override
			public void updateDrawState(final TextPaint ds) {
				// Only the underline is removed. The link colour is not applied here, so the spans
				// set above decide the colour.
				ds.setUnderlineText(false);
			}
			@Override
			public void onClick(final View v) {
				startActivity("用户服务协议","http://www.learncloud.example/bps/mobile/t/yhfw_1_t.html");
			}
		}, userServiceIndex, userServiceIndex +service_agreement.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		//设置隐私政策
		int privateIndex = data.indexOf(private_policy) ;
		mSpannableString.setSpan(new ClickableSpan() {
			@Override
			public void updateDrawState(final TextPaint ds) {
				ds.setUnderlineText(false);
			}
			@Override
			public void onClick(final View v) {
				startActivity("隐私条款","http://www.learncloud.example/bps/mobile/t/ystk_1_t.html");
			}
		}, privateIndex, privateIndex +private_policy.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		//需要设置这个 否则不会有点击链接效果
		checkBox.setMovementMethod(LinkMovementMethod.getInstance());
		// A transparent highlight stops the pressed link from showing a coloured block.
		checkBox.setHighlightColor(getResources().getColor(R.color.transparent));
		checkBox.setText(mSpannableString);
	}

	/**
	 * Opens WebActivity with a page title and address; both clickable spans use it.
	 */
	private void startActivity(String title ,String url){
		Intent intent_agreement = new Intent(this, WebActivity.class);
		intent_agreement.putExtra("title",title);
		intent_agreement.putExtra("url", url);
		startActivity(intent_agreement);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case  R.id.login_button:
			((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
					getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			if (checkBox.isChecked()) {
				// The account is trimmed but the password is sent exactly as typed.
				doLogin(mUserNameEt.getText().toString().trim(), mPasswordEt
						.getText().toString());
			}else{
				// Without the agreement ticked, no request is made.
				ToastUtil.showImageToast(this,getString(R.string.please_read_and_agreement_toast));
			}
			break;
		case  R.id.login_forgetpwd_tv:
			startActivity(new Intent(LoginActivity.this, ForgetPwdActivity.class));
			break;
		case  R.id.login_lianxi_tv:
			startActivity(new Intent(LoginActivity.this, ContactUsActivity.class));
			break;
		case  R.id.login_shiyong:
			// The trial flag is set before the fixed trial credentials go through the normal login
			// chain.
			AppStore.isShiYong = true;
			doLogin("appuser", "TRIAL_USER_PASSWORD");
			break;
		}
	}
	//更新类型对话框
	private void openDialog(){
		AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.setCancelable(false);
		dialog.show();
		dialog.setContentView(R.layout.dialog_updata);
		TextView title = (TextView) dialog.findViewById(R.id.updata_dialog_title);
		title.setText("biaoti");
	}
	
	/**
	 * 判断输入格式
	 * @param value
	 * @return
	 */
	private boolean panDuanGeShi(String value) {
		String regex = "^[0-9a-zA-z]{1,20}$";
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(value);

		return matcher.matches();
	}
	
	 private GoogleApiClient client;

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}


	/**
	 *
	 * 执行登录方法
	 *
	 */
	private void doLogin(final String userid, final String password) {
		// The loading dialog stays up through the whole request chain. The error branches and the
		// rejected-login branches dismiss it.
		showLoadingdialog();
        String url = null;
		try {

        	// Both credentials are URL-encoded as UTF-8, and the app version is appended. UTF-8 is
        	// always supported, so the wrapped exception is not expected.
        	url = "http://mobile.learnapp.example"+
					"/bss/service/userService!doUserLogin.do?userAccount="+ URLEncoder.encode(userid, "UTF-8")+"&userPassword="+URLEncoder.encode(password, "UTF-8")+"&code=APP_CODE_PLACEHOLDER"+"&terminalCode=ANDROID"+"&isUpGrade=1"+"&version="+VersionUtils.getVersion(this);
        } catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
        }

		HttpTools.requestByGet(this, new GsonRequest<UserMode>(Method.GET, url, UserMode.class,
				(resultBean) -> {
					// Login goes ahead only for code 200 and userType "1"; any other userType
					// shows the message that administrator accounts cannot log in on mobile.
					if (resultBean.code == 200) {
						if (resultBean.data.userType.equals("1")) {
							AppStore.user = resultBean;
							try {
								// The password is stored URL-encoded. getUserInfo and
								// getusersidByUserAccount later put
								// MyApplication.getUserInfo().password into their URLs without
								// encoding it again.
								MyApplication.Login(resultBean.data.userAccount, URLEncoder.encode(password, "UTF-8"));
							} catch (UnsupportedEncodingException e) {
								throw new RuntimeException(e);
							}
							//保存用户sid
							SpUtil.setData("loginSid", resultBean.data.sid);
							getUserInfo();
						} else {
							dismissLoadingDialog();
							Toast.makeText(this, "管理员帐号不可登录移动端", Toast.LENGTH_SHORT).show();
						}
					} else {
						dismissLoadingDialog();
						Toast.makeText(this, resultBean.msg, Toast.LENGTH_SHORT).show();
					}
				}, error -> {
					VolleyErrorUtils.showToast(MyApplication.getContext(), error);
					dismissLoadingDialog();
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				HashMap<String, String> map = new HashMap<String, String>();
				Log.i("loginlog", "走了");

				return map;
			}
        });
	}

	/**
	 * 获取用户信息
	 */
	private void getUserInfo(){
		// The first request returns plain text whose first line is taken as the ssid for the
		// detail request.
		String url = "http://mobile.learnapp.example"+"/useris/service/getusersidByUserAccount?userAccount="+MyApplication.getUserInfo().userid+
				"&password="+MyApplication.getUserInfo().password+"&ssid="+SpUtil.getData("loginSid");
		HttpTools.requestByGet(this, new CharsetStringRequeset(Method.GET,url, resultBean1 -> {
			String ssid = resultBean1.split("\n")[0];
			Log.i(TAG, "⭐--3--ssid received");
			String url2 = "http://mobile.learnapp.example"+"/useris/service/getdetail?userAccount="+MyApplication.getUserInfo().userid+"&ssid="+ssid;
			HttpTools.requestByGet(this, new CharsetStringRequeset(url2, response -> {
				Log.i(TAG, response);
				// Drops the first character and the last two characters of the response, then
				// strips quotes and splits on commas into alternating keys and values. For a body
				// like ["domainCode","42","rankId","7"] followed by one more character, the result
				// is two pairs.
				String json = response.substring(1, response.length()-2);
				Log.i(TAG, "json:"+json);
				// 响应为"key","value",...形式，按键值对拆分
				String[] ss = json.replace("\"", "").split(",");
				// Pairs are read two tokens at a time, so an odd last token is ignored, and a
				// comma inside a value shifts every pair after it.
				for (int i = 0; i < ss.length/2;i++) {
					mMap.put(ss[i*2], ss[i*2+1]);
				}
				AppStore.userInfo = mMap;
				// Only the trial account triggers the extra trial-login setup.
				if(MyApplication.getUserInfo().userid.equals("appuser"))
				{
					MyApplication.onShiYongLogin();
				}
				// The final step sends the same sid query again and, on success, opens
				// MainActivity.
				getusersidByUserAccount(this);
			}, error -> {
				VolleyErrorUtils.showToast(MyApplication.getContext(), error);
				dismissLoadingDialog();
			}));
		}, error -> {
			VolleyErrorUtils.showToast(MyApplication.getContext(), error);
			dismissLoadingDialog();
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				HashMap<String, String> map = new HashMap<String, String>();
				return map;
			}
		});
	}

	/**
	 * Requests the sid for the stored account and loginSid, saves the first line of the reply
	 * under "sid", clears AppStore.isChangeState and AppStore.isFirst, and then opens
	 * MainActivity.
	 */
	public void getusersidByUserAccount(Context context) {

		String url = "http://mobile.learnapp.example"+"/useris/service/getusersidByUserAccount?userAccount="+MyApplication.getUserInfo().userid+
				"&password="+MyApplication.getUserInfo().password+"&ssid="+SpUtil.getData("loginSid");
		HttpTools.requestByGet(context, new CharsetStringRequeset(Method.GET,url, resultBean1 -> {
			try{
				String[] ss = resultBean1.split("\n");
				SpUtil.setData("sid",ss[0] );
				Log.d(TAG, "⭐⭐--7--ssid saved");
				AppStore.isChangeState = false;
				AppStore.isFirst = false;
				startActivity(new Intent(LoginActivity.this,MainActivity.class));
			}catch(Exception e){
				e.printStackTrace();

			}
		},  error->{
			// This failure only closes the dialog; no toast is shown.
			dismissLoadingDialog();
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				HashMap<String, String> map = new HashMap<String, String>();
				return map;
			}
		});
	}

	private TextWatcher mWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			Log.i("loginlog", "aaaaaaaaaa");
			// Reads both fields on every change, so editing either field updates the button state.
			if(mUserNameEt.getText().toString().equals("") || mPasswordEt.getText().toString().equals("")){
				mLoginButton.setEnabled(false);
			}
			else{
				mLoginButton.setEnabled(true);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
									  int arg3) {

		}

		@Override
		public void afterTextChanged(Editable arg0) {

		}
	};

	/**
	 * 当点击返回键的时候，返回首页
	 */
	@Override
	public void onBackPressed() {
		// The back key always opens MainActivity instead of closing this screen.
		startActivity(new Intent(this, MainActivity.class));
	}
}
