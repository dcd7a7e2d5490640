/*
 * Signs a user in through a chain of requests, each started from the previous one's success
 * callback. login sends the credentials and parses the reply into UserMode; on success
 * onLoginResult saves the account and calls requestUserId. Its response feeds onUserIdResult,
 * which fetches user details; parseUserDetail turns them into AppStore.userInfo and calls
 * verifySession. onSessionVerified then stores the session id and opens the main screen. Every
 * error callback removes the loading view that login showed, and the rest of the class sets up the
 * form, password toggle and agreement text.
 */
package bravario.com.bravario.activity;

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
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.bravario.R;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;

import bravario.com.bravario.common.MyApplication;
import bravario.com.bravario.mode.UserMode;
import bravario.com.bravario.overal.AppStore;
import bravario.com.bravario.utils.RequestHelper;
import bravario.com.bravario.utils.PreferenceUtils2;
import bravario.com.bravario.utils.StringRequest;
import bravario.com.bravario.utils.ToastUtils;
import bravario.com.bravario.utils.ErrorUtils;
import bravario.com.bravario.utils.GsonRequest;
import bravario.com.bravario.view.TitleBarUI;
import bravario.com.bravario.wangkai.activity.WebActivity;

import app.ui.common.listener.HintFocusListener;
import app.ui.common.listener.TitleBarListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 登录界面
 */
public class LoginActivity extends CommonActivity implements View.OnClickListener {
    private final String tag = LoginActivity.class.getSimpleName();
    private View rootView;// 根布局
    /**
     * Reused for every detail response this activity parses and handed to AppStore.userInfo as the
     * same map instance, so keys from an earlier parse stay unless a later one overwrites them.
     */
    private Map<String, String> userParams = new HashMap<>();
    /**
     * Despite its name, true means the next tap of the eye icon will reveal the password;
     * togglePasswordVisibility flips it after each change.
     */
    private boolean passwordVisible = true;
    private EditText usernameInput;
    private EditText passwordInput;
    private ImageView passwordToggle;
    private Button loginButton;
    private TitleBarUI titleBar;
    private CheckBox agreementCheckBox;
    private TextView forgetPwdTextView;
    private TextView trialTextView;
    private TextView contactTextView;
    private View noticeView;
    private GoogleApiClient googleClient;
    /**
     * 输入框Watcher
     */
    private TextWatcher inputWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                  int arg3) {
            // The login button is enabled only while both fields are non-empty; a username of
            // spaces counts as non-empty here, though login trims it later.
            if (usernameInput.getText().toString().equals("")
                    || passwordInput.getText().toString().equals("")) {
                loginButton.setEnabled(false);
            } else {
                loginButton.setEnabled(true);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * 根据UserId获取UserSSID
     */
    private void requestUserId() {
        String Url1 = "url: http://mobile.learnportal.example/useris/service/getusersidByUserAccount?userAccount=" +
                MyApplication.getUser().userid
                + "&password="
                + MyApplication.getUser().password;
        String Url = "http://mobile.learnportal.example/useris/service/getusersidByUserAccount?userAccount=" +
                MyApplication.getUser().userid
                + "&password="
                + MyApplication.getUser().password;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, Url, response -> onUserIdResult(response),
                error -> onUserIdError(error)) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> paramsMap = new HashMap<>();
                return paramsMap;
            }
        };
        RequestHelper.addRequest(this, stringRequest);
    }

    private void initView() {

        // The root view is made focusable so that tapping an empty area can take focus from the
        // inputs; onRootFocusChange then hides the keyboard.
        rootView.setFocusable(true);
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        rootView.setOnClickListener(this::onRootClick);
        rootView.setOnFocusChangeListener((v, isFocus) -> onRootFocusChange(v, isFocus));

        titleBar = (TitleBarUI) findViewById(R.id.login_titlebar);
        usernameInput = (EditText) findViewById(R.id.login_username_et);
        passwordInput = (EditText) findViewById(R.id.login_password_et);
        passwordToggle = (ImageView) findViewById(R.id.login_password_img);
        loginButton = (Button) findViewById(R.id.login_button);
        forgetPwdTextView = (TextView) findViewById(R.id.login_forgetpwd_tv);
        trialTextView = (TextView) findViewById(R.id.login_shiyong);
        contactTextView = (TextView) findViewById(R.id.login_lianxi_tv);
        agreementCheckBox = (CheckBox) findViewById(R.id.cb_aggrement);
        noticeView = findViewById(R.id.login_notify_view);
        // The notice view is hidden below API level 19.
        if (Build.VERSION.SDK_INT < 19) {
            noticeView.setVisibility(View.GONE);
        }
        // The back icon is shown only when AppStore.canGoBack is set; onSessionVerified clears
        // that flag after a successful login.
        if (AppStore.canGoBack) {
            titleBar.setLeftImageResources(R.drawable.ic_back);
        }
        titleBar.setZhongjianText("登录");
        titleBar.setListener(new TitleBarListener() {

            @Override
            public void onCenterClick() {
            }

            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {

            }
        });

        passwordToggle.setOnClickListener(this::togglePasswordVisibility);
        loginButton.setOnClickListener(this);
        forgetPwdTextView.setOnClickListener(this);
        contactTextView.setOnClickListener(this);
        trialTextView.setOnClickListener(this);
        passwordInput.setOnFocusChangeListener(new HintFocusListener(passwordInput.getHint().toString()));
        usernameInput.setOnFocusChangeListener(new HintFocusListener(usernameInput.getHint().toString()));
        passwordInput.addTextChangedListener(inputWatcher);
        usernameInput.addTextChangedListener(inputWatcher);
        setAgreementText();
    }

    /**
     * Each check that fails removes the loading view and shows a toast, so the user stays on this
     * screen with the form still filled in.
     */
    private void onLoginResult(String password, UserMode bean) {
        if (bean.code != 200) {
            removeLoadingView();
            Toast.makeText(this, bean.msg, Toast.LENGTH_SHORT).show();
            return;
        }
        // Only accounts whose userType is "1" continue; every other type is refused with the
        // message that admin accounts cannot sign in on mobile.
        if (!bean.data.userType.equals("1")) {
            removeLoadingView();
            Toast.makeText(this, "管理员帐号不可登录移动端", Toast.LENGTH_SHORT).show();
            return;
        }
        /**
         * 保存用户信息到本地  并获取用户详细信息
         */
        AppStore.userMode = bean;
        try {
            // The password is stored URL-encoded, for example "a b" becomes "a+b", because
            // requestUserId and verifySession put the stored value into URLs without encoding it
            // again.
            MyApplication.saveUser(bean.data.userAccount, URLEncoder.encode(password, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
        requestUserId();
    }

    private void onLoginError(VolleyError error) {
        ErrorUtils.handleError(MyApplication.getContext(), error);
        removeLoadingView();
    }

    /**
     * 获取用户SessionId 获取完成后 通过getdetail接口获取用户详细信息
     */
    private void onUserIdResult(String ssid) {
        // Only the first line of the response is used as the ssid, so any trailing newline or
        // later lines are dropped.
        ssid = ssid.split("\n")[0];
        String url = "ssid: "+ssid;
        RequestHelper.addRequest(this, new StringRequest("http://mobile.learnportal.example/useris/service/getdetail?userAccount="
                + MyApplication.getUser().userid
                + "&ssid=" + ssid,
                response -> parseUserDetail(response),
                error -> onDetailError(error)));
    }

    private void onUserIdError(VolleyError error) {
        ErrorUtils.handleError(MyApplication.getContext(), error);
        removeLoadingView();
    }

    /**
     * Unlike the other error callbacks, this one only removes the loading view and shows no error
     * message.
     */
    private void onSessionError(VolleyError error) {
        removeLoadingView();
    }

    private void onSessionVerified(String sessionId) {
        try {
            // The first line of the response is kept as "sid" in preferences before the main
            // screen opens.
            String sid = sessionId.split("\n")[0];
            PreferenceUtils2.putString("sid", sid);
            Intent intent = new Intent(this, MainActivity.class);
            // Clearing needLogin and canGoBack, then finishing the guide and this activity, leaves
            // the main screen as the only entry point after login.
            AppStore.needLogin = false;
            AppStore.canGoBack = false;
            startActivity(intent);
            GuideActivity.finishGuide();
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void onRootClick(View v) {
        rootView.requestFocus();
    }

    private void onRootFocusChange(View v, boolean isFocus) {
        if (isFocus) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // getCurrentFocus gives the window token for hiding the soft keyboard, and the root
            // view holds focus whenever this runs.
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void togglePasswordVisibility(View v) {
        if (passwordVisible) {
            passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            passwordToggle.setImageResource(R.mipmap.pwd_visible);
        } else {
            passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            passwordToggle.setImageResource(R.mipmap.pwd_gone);
        }
        passwordVisible = !passwordVisible;
        // Moving the selection to the end keeps the cursor after the last character once the
        // transformation method changes.
        passwordInput.postInvalidate();
        Editable etext = passwordInput.getText();
        if (etext instanceof Spannable) {
            Selection.setSelection(etext, etext.length());
        }
    }

    private void parseUserDetail(String result) {
        // Drops the first character and the last two; for example, "[k1,v1,k2,v2]" plus a trailing
        // newline becomes "k1,v1,k2,v2", which the loop below stores as k1 → v1 and k2 → v2.
        String jsonStr = result.substring(1,result.length()-2);
        String log="json:"+jsonStr;

        String[] userInfoes;
        // 去掉引号后按逗号拆分，依次两两作为键值对
        jsonStr = jsonStr.replace("\"", "");
        userInfoes = jsonStr.split(",");
        // With an odd number of tokens the last one is skipped, for example five tokens give two
        // pairs; a value that contains a comma shifts every later pair.
        for (int i = 0; i < userInfoes.length / 2; i++) {
            userParams.put(userInfoes[2 * i], userInfoes[2 * i + 1]);
        }
        AppStore.userInfo = userParams;
        // The trial account "appuser" gets the extra setup in MyApplication.onTrialAccountLogin
        // before the session check.
        if (MyApplication.getUser().userid.equals("appuser")) {
            MyApplication.onTrialAccountLogin();
        }
        verifySession(this);
    }

    private void onDetailError(VolleyError error) {
        ErrorUtils.handleError(MyApplication.getContext(), error);
        removeLoadingView();
    }

    private void showUpdateDialog() {
        AlertDialog updateDialog = new AlertDialog.Builder(this).create();
        updateDialog.setCancelable(false);
        updateDialog.show();
        updateDialog.setContentView(R.layout.dialog_updata);
        TextView title = (TextView) updateDialog.findViewById(R.id.updata_dialog_title);
        title.setText("biaoti");
    }

    /**
     * 校验用户名合法性
     */
    private boolean isValidUsername(String username) {
        Pattern pattern = Pattern.compile("^[0-9a-zA-Z]{1,20}$");
        Matcher matcher = pattern.matcher(username);
        return matcher.matches();
    }

    /**
     * 设置同意隐私政策提示
     */
    private void setAgreementText() {
        String agreeText = getResources().getString(R.string.login_agreement_privacy);
        String registText = getResources().getString(R.string.agreement_privacy_1);
        String policyText = getResources().getString(R.string.user_service_agreement);
        String hewText = getResources().getString(R.string.privacy_policy);
        int bgColor = getResources().getColor(R.color.color_999999);
        int protColor = getResources().getColor(R.color.color_12A7E8);
        SpannableString ss = new SpannableString(agreeText);
        // The whole sentence is gray first, and later spans color or link parts of it.
        ss.setSpan(new ForegroundColorSpan(bgColor), 0, agreeText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Each phrase must appear inside the agreement string; if one is missing, indexOf returns
        // -1 and setSpan throws for the negative start.
        int regStrat = agreeText.indexOf(registText);
        ss.setSpan(new ForegroundColorSpan(protColor), regStrat, regStrat + registText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        int policyStrat = agreeText.indexOf(policyText);
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                openWebPage("用户服务协议", "http://www.learnportal-cloud.example/bps/mobile/t/yhfw_1_t.html");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Removing the underline keeps the link styled only by its color.
                ds.setUnderlineText(false);
            }
        };
        ss.setSpan(clickableSpan1, policyStrat, policyStrat + policyText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        int hewStrat = agreeText.indexOf(hewText);
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                openWebPage("隐私条款", "http://www.learnportal-cloud.example/bps/mobile/t/ystk_1_t.html");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        ss.setSpan(clickableSpan2, hewStrat, hewStrat + hewText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // LinkMovementMethod lets the ClickableSpans receive taps, and the transparent highlight
        // stops the tapped text from being tinted.
        agreementCheckBox.setMovementMethod(LinkMovementMethod.getInstance());
        agreementCheckBox.setHighlightColor(getResources().getColor(R.color.transparent));
        agreementCheckBox.setText(ss);
    }

    private void openWebPage(String title, String url) {
        Intent intent = new Intent(LoginActivity.this, WebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    private void login(String userid, String password) {
        // The loading view shown here is removed only by the failure paths; a successful chain
        // leaves this activity with finish().
        showLoadingDialog();
        try {
            // Both credentials are URL-encoded so that characters such as & or spaces cannot break
            // the query string.
            String url = "http://mobile.learnportal.example/bss/service/userService!doUserLogin.do?userAccount="
                    + URLEncoder.encode(userid, "UTF-8") + "&userPassword=" +
                    URLEncoder.encode(password, "UTF-8") + "&code=YOUR_LOGIN_CODE" +
                    "&terminalCode=ANDROID&isUpGrade=1";
            GsonRequest<UserMode> request = new GsonRequest<UserMode>(Request.Method.GET, url,
                    UserMode.class, response -> onLoginResult(password, response),
                    error -> onLoginError(error)) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> map=new HashMap<>();
                    return map;
                }
            };
            RequestHelper.addRequest(this, request);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.login_shiyong:
                // Trial mode is flagged in AppStore before signing in with the fixed trial
                // account, and this path skips the agreement check.
                AppStore.isTrial = true;
                login("appuser", "YOUR_TRIAL_PASSWORD");
                break;
            case R.id.login_button:
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                // Signing in needs the agreement box to be checked; the username is trimmed but
                // the password is sent exactly as typed.
                if (agreementCheckBox.isChecked()) {
                    login(usernameInput.getText().toString().trim(), passwordInput.getText().toString());
                } else {
                    ToastUtils.show(LoginActivity.this, getString(R.string.please_read_and_agreement_toast));
                }
                break;
            case R.id.login_forgetpwd_tv:
                startActivity(new Intent(LoginActivity.this, ForgetPwdActivity.class));
                break;
            case R.id.login_lianxi_tv:
                startActivity(new Intent(LoginActivity.this, ContactUsActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated by hand so that initView can use the root view for focus
        // handling.
        rootView = LayoutInflater.from(this).inflate(R.layout.activity_login, null);
        setContentView(rootView);
        initView();

        googleClient = new GoogleApiClient.Builder(this)
                .addApi(AppIndex.API)
                .build();
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Requests the same endpoint as requestUserId with the stored account, and its first response
     * line becomes the session id saved in onSessionVerified.
     */
    public void verifySession(Context context) {
        String url = "http://mobile.learnportal.example/useris/service/getusersidByUserAccount?userAccount="
                + MyApplication.getUser().userid
                + "&password=" + MyApplication.getUser().password;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                response -> onSessionVerified(response),
                error -> onSessionError(error)) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                return map;
            }
        };

        RequestHelper.addRequest(context, stringRequest);
    }
}
