/*
 * Shows whether phone and QQ are bound to the account and leads to the bind, unbind and
 * password-change screens. Each onResume shows a loading view and queries the binding service with
 * the user id and stored sid. Code 200 fills qqNumber, phoneNumber and bindingType and calls
 * loadData, code 300 shows the message and opens login after 1.5 seconds, and any other code shows
 * the error view. loadData renders the rows from bindingType and sets phoneBound and qqBound,
 * which decide whether ChangePhone and ChangeQQ ask for confirmation first.
 */
package bravario.com.bravario.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bravario.R;

import bravario.com.bravario.common.MyApplication;
import bravario.com.bravario.mode.UserInfoMode;
import bravario.com.bravario.overal.AppStore;
import bravario.com.bravario.utils.RequestHelper;
import bravario.com.bravario.utils.PreferenceUtils2;
import bravario.com.bravario.utils.StringRequest;
import bravario.com.bravario.utils.DialogUtils;
import bravario.com.bravario.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountSecurityActivity extends TitleBarActivity {

	private TextView qqBindText;
	private TextView phoneBindText;
	private TextView qqText;
	private TextView phoneText;
	/**
	 * Set in loadData from bindingType. When true, the phone row leads to unbinding behind a
	 * confirmation dialog.
	 */
	private boolean phoneBound = false;
	private boolean qqBound = false;
	private int bindingStatus = 0;
	/**
	 * Taken from the service response, or from AppStore.userInfoMap when blank, and passed on to
	 * BindActivity.
	 */
	String qqNumber = "";
	String phoneNumber = "";
	/**
	 * In loadData, 0 means none bound, 1 phone, 2 QQ and 3 both.
	 */
	String bindingType = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// No content layout is set here. loadData sets it once the binding info arrives.
		setLeftIcon(R.drawable.ic_back);
		setTitleText("账户安全");
	}

	/**
	 * Reloads on every resume, so coming back from BindActivity or ChangePwdActivity shows the
	 * current binding state.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		showLoadingView();
		loadBindingInfo();
	}

	private void loadBindingInfo() {
		// Identity travels as query parameters: the user id and the sid saved in preferences.
		String url = "http://mobile.lawportal.example/bss/service/userService!validateUserBinDing.do?userAccount=" + MyApplication.getUserInfo().userid
				+ "&ssid=" + PreferenceUtils2.getString("sid");
		RequestHelper.addRequest(this, new StringRequest(url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					JSONObject jsonObject = new JSONObject(response);
					String code = jsonObject.getString("code");
					// Codes are compared as strings, and getString also accepts a numeric code
					// field.
					if (code.equals("200")) {
						JSONObject data = jsonObject.getJSONObject("data");
						qqNumber = data.getString("userQQ");
						phoneNumber = data.getString("userPhone");
						bindingType = data.getString("userBindingType");
						loadData();
					} else if (code.equals("300")) {
						// Shows the server message if it is non-empty, then opens LoginActivity
						// after 1500 ms. This activity stays on the back stack.
						String msg = jsonObject.getString("msg");
						if (msg != null) {
							if (!TextUtils.isEmpty(msg)) {
								ToastUtils.show(msg);
							}
						}
						Handler handler = new Handler();
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								Intent intent = new Intent(AccountSecurityActivity.this, LoginActivity.class);
								startActivity(intent);
							}
						}, 1500);
					} else {
						showErrorView();
					}

				} catch (JSONException e) {
					// A missing key anywhere, including inside data, ends up here and shows the
					// error view.
					e.printStackTrace();
					showErrorView();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				showErrorView();
			}
		}));
	}

	@Override
	protected void loadData() {
		// The layout is set here rather than in onCreate, so it replaces the loading view every
		// time data arrives.
		setContentLayout(R.layout.activity_account_security);
		TextView tipView = (TextView) findView(R.id.tv_tip);
		tipView.setText("提示：通过账号绑定，可以帮助您找回密码，避免" + PreferenceUtils2.getString("fx_setContent") + "丢失，学习记录丢失等情况，建议绑定。");
		phoneText = (TextView) findViewById(R.id.teltext);
		qqText = (TextView) findViewById(R.id.qqtext);
		phoneBindText = (TextView) findViewById(R.id.phonebindtx);
		qqBindText = (TextView) findViewById(R.id.qqbindtx);

		// Blank server values fall back to the cached userInfoMap entries.
		if (TextUtils.isEmpty(qqNumber)) {
			qqNumber = AppStore.userInfoMap.get("userQQ");
		}
		if (TextUtils.isEmpty(phoneNumber)) {
			phoneNumber = AppStore.userInfoMap.get("userPhone");
		}
		if (TextUtils.isEmpty(bindingType)) {
			bindingType = AppStore.userInfoMap.get("userBindingType");
		}

		// Only code 0 resets texts and colors. Codes 1 and 2 touch only their own row and leave
		// the other row's text and color as they were, and codes outside 0 to 3 change neither row
		// nor flag.
		if (bindingType.equals("0")) {
			phoneText.setText("");// 若是0的话，恢复原始状态
			qqText.setText("");
			phoneBound = false;
			qqBound = false;
			phoneBindText.setText("未绑定");
			qqBindText.setText("未绑定");
			phoneBindText.setTextColor(getResources().getColor(R.color.text_8_color));
			qqBindText.setTextColor(getResources().getColor(R.color.text_8_color));
		} else if (bindingType.equals("1")) {
			phoneText.setText(phoneNumber);
			phoneText.setVisibility(View.VISIBLE);
			phoneBindText.setText("解绑");
			phoneBindText.setTextColor(getResources().getColor(R.color.main_blue));
			phoneBound = true;
			qqBound = false;
		} else if (bindingType.equals("2")) {
			qqText.setText(qqNumber);
			qqText.setVisibility(View.VISIBLE);
			qqBindText.setText("解绑");
			qqBindText.setTextColor(getResources().getColor(R.color.main_blue));
			qqBound = true;
			phoneBound = false;
		} else if (bindingType.equals("3")) {
			qqText.setText(qqNumber);
			qqText.setVisibility(View.VISIBLE);
			qqBindText.setText("解绑");
			qqBindText.setTextColor(getResources().getColor(R.color.main_blue));
			qqBound = true;

			phoneText.setText(phoneNumber);
			phoneText.setVisibility(View.VISIBLE);
			phoneBindText.setText("解绑");
			phoneBindText.setTextColor(getResources().getColor(R.color.main_blue));
			phoneBound = true;
		}

		// These run after the branches, so a known number is shown even when the binding code says
		// that row is unbound.
		qqBindText.setVisibility(View.VISIBLE);
		phoneBindText.setVisibility(View.VISIBLE);

		if (!TextUtils.isEmpty(qqNumber)) {
			qqText.setText(qqNumber);
			qqText.setVisibility(View.VISIBLE);
		}
		if (!TextUtils.isEmpty(phoneNumber)) {
			phoneText.setText(phoneNumber);
			phoneText.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * When bound, asks for confirmation and then opens BindActivity with rows 1 to unbind. When
	 * unbound, opens it directly with rows 0.
	 */
	public void ChangePhone(View v) {
		if (phoneBound) {
			DialogUtils.showConfirmDialog(this, "解除绑定会影响您的账户安全，请谨慎操作", getString(R.string.continuebtn), getString(R.string.cancel),
				new Runnable() {
					@Override
					public void run() {
						startBindActivity("phone", 1);
					}
				}, null);
		} else {
			startBindActivity("phone", 0);
		}
	}

	/**
	 * Chooses the ChangePwdActivity type: 0 when PasswordSwitch is 0, otherwise 1 if domainCode
	 * starts with the six characters 100014 and 2 for any other domain.
	 */
	public void ChangePsw(View v) {
		Intent intent = new Intent(AccountSecurityActivity.this, ChangePwdActivity.class);
		UserInfoMode data = AppStore.loginInfo.data;
		if (data.PasswordSwitch == 0) {
			intent.putExtra("type",
				0);
			startActivity(intent);
		} else {
			if (data.domainCode.substring(0, 6).equals("100014")) {
				intent.putExtra("type",
					1);
			} else {
				intent.putExtra("type",
					2);
			}
			startActivity(intent);
		}
	}

	/**
	 * Same flow as ChangePhone, applied to the QQ row and qqBound.
	 */
	public void ChangeQQ(View v) {
		if (qqBound) {
			DialogUtils.showConfirmDialog(this, "解除绑定会影响您的账户安全，请谨慎操作", getString(R.string.continuebtn), getString(R.string.cancel),
				new Runnable() {
					@Override
					public void run() {
						startBindActivity("qq", 1);
					}
				}, null);
		} else {
			startBindActivity("qq", 0);
		}
	}

	/**
	 * For QQ the number is always passed. For phone it is passed only with rows 1, so binding a
	 * new phone starts without a number.
	 */
	public void startBindActivity(String type, int rows) {
		Intent intent = new Intent(AccountSecurityActivity.this, BindActivity.class);
		intent.putExtra("type", type);
		intent.putExtra("rows", rows);
		if (type.equals("qq")) { //qq绑定
			intent.putExtra("num", qqNumber);
		} else {
			if (rows == 1) {
				intent.putExtra("num", phoneNumber);
			}
		}
		startActivity(intent);
	}
}
