/*
 * Lets a user start registration by entering a phone number and accepting the service agreement
 * and privacy policy shown as tappable text on the checkbox. initView reads optional third-party
 * login extras, wires the views and builds the agreement text; addListener validates input on
 * "next" and opens SMSVerificationCodeActivity for a result, forwarding the phone and, for a first
 * third-party login, the third-party profile. onActivityResult closes this screen when the SMS
 * screen returns result code 0. Back navigation, from the arrow or the system key, always reopens
 * LoginLawActivity and finishes this one.
 */
package com.zalravan.law.app.login.Register;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.zalravan.law.R;
import com.zalravan.law.api.ApiFactory;
import com.zalravan.law.app.login.Login.LoginLawActivity;
import com.zalravan.law.app.login.SMSVerificationCodeActivity;
import com.zalravan.law.base.BaseActivity;
import com.bravario.wangkai.bean.BaseBean;
import com.zalravan.law.base.BaseWebViewActivity;
import com.zalravan.law.common.GlobalConstant;
import com.zalravan.law.utils.NetWorkUtil;
import com.zalravan.law.utils.StringUtils;
import com.zalravan.law.utils.ToastUtil;
import com.zalravan.law.utils.animation.AnimationUtils;
import com.zalravan.law.utils.dialog.DialogUtils;
import com.zalravan.law.utils.helper.ActionBarHelper;
import com.zalravan.law.widget.ClearEditText;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.concurrent.TimeUnit;

import io.reactivex.functions.Consumer;

/**
 * @描述 注册
 */
public class RegisterActivity extends BaseActivity {
    private LinearLayout mRoot;
    private Button mNextButton;
    private ClearEditText mUserPhoneEt;
    private CheckBox checkBox;
    /**
     * The third-party fields below are only filled when this flag is true, and are then forwarded
     * unchanged to the SMS verification screen.
     */
    private boolean mIsThirdPartyFirstLogin = false;
    private String mUnionid = "";
    private String mNickName = "";
    private String mIconUrl = "";
    private int mPlatform = 0;

    /**
     * Passed to startActivityForResult; onActivityResult decides only on the result code and does
     * not compare this value.
     */
    private final int REQUEST_CODE_LOGIN_BY_CODE = 0;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_register;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        ActionBarHelper.setViewStatusHeight(this);

        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra leaves the flag false, so a plain phone registration never reads the
            // third-party extras.
            mIsThirdPartyFirstLogin = intent.getBooleanExtra(
                    "isThirdPartyFirstLogin", false);
            if (mIsThirdPartyFirstLogin) {
                // getStringExtra returns null when the key is absent, so these fields can lose
                // their "" defaults and be forwarded as null.
                mUnionid = intent.getStringExtra("unionid");
                mNickName = intent.getStringExtra("nickName");
                mIconUrl = intent.getStringExtra("iconUrl");
                mPlatform = intent.getIntExtra("platform", 0);
            }
        }
        mRoot = findViewById(R.id.root_register);
        mUserPhoneEt = findViewById(R.id.et_register_phone);
        checkBox = findViewById(R.id.cb_aggrement);
        // Must run after checkBox is assigned, because setSpan sets the built text on the
        // checkbox.
        setSpan();
        mNextButton = findViewById(R.id.btn_register_next_button);
        // The button is enabled or disabled by the watcher on each edit; before the first edit it
        // keeps whatever state the layout gives it.
        mUserPhoneEt.addTextChangedListener(mWatcher);

        // The back arrow behaves like onBackPressed: it opens the login screen instead of simply
        // popping this activity.
        findViewById(R.id.container_back).setOnClickListener(v -> {
            startActivity(new Intent(getActivity(), LoginLawActivity.class));
            finish();
        });
    }

    @Override
    protected void initData() {
    }

    /**
     * Builds the agreement label by locating each highlighted substring in the full string with
     * indexOf. Each substring must occur in the source string; otherwise indexOf gives -1 and the
     * span range is rejected. Example: a substring found at index 4 with length 6 is spanned over
     * 4 to 10, end exclusive.
     */
    private void setSpan() {
        String source = getResources().getString(R.string.regist_agreement_privacy);
        String oneSub = getResources().getString(R.string.agreement_privacy_1);
        String two = getResources().getString(R.string.user_service_agreement2);
        String three = getResources().getString(R.string.privacy_policy2);
        int colorDefault = getResources().getColor(R.color.color_999999);
        int colorOther = getResources().getColor(R.color.color_F74700);
        SpannableString spannable = new SpannableString(source);
        // Gray covers the whole text first; the spans added next cover only their own substrings.
        spannable.setSpan(new ForegroundColorSpan(colorDefault), 0, source
                .length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Only this substring is recoloured orange; it is not clickable.
        int bStart = source.indexOf(oneSub);
        spannable.setSpan(new ForegroundColorSpan(colorOther),
                bStart, bStart + oneSub.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        int cStart = source.indexOf(two);
        spannable.setSpan(new ClickableSpan() {
            // Overriding without calling super skips ClickableSpan's default link colour and
            // underline, so the link keeps the colours of the spans under it and shows no
            // underline.
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View v) {
                String title = getString(R.string.service_agreement);
                // The page address carries GlobalConstant.CHANNEL_CODE as a query parameter; the
                // privacy link below uses the same pattern.
                String url = "https://portal.example/fzps/user/t/user_1_t.html?channelCode=" + GlobalConstant.CHANNEL_CODE;
                Intent intent = new Intent(RegisterActivity.this, BaseWebViewActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("url", url);
                intent.putExtra("share", false);
                intent.putExtra("shareUrl", "");
                intent.putExtra("quoteId", "");
                startActivity(intent);
                // Called after startActivity so the transition animation applies to the web page
                // being opened.
                AnimationUtils.jumpActivity(RegisterActivity.this);
            }
        }, cStart,
                cStart + two.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        int dStart = source.indexOf(three);
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View v) {
                String title = getString(R.string.privacy_policy);
                String url = "https://portal.example/fzps/user/t/user_3_t.html?channelCode=" + GlobalConstant.CHANNEL_CODE;
                Intent intent = new Intent(RegisterActivity.this, BaseWebViewActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("url", url);
                intent.putExtra("share", false);
                intent.putExtra("shareUrl", "");
                intent.putExtra("quoteId", "");
                startActivity(intent);
                AnimationUtils.jumpActivity(RegisterActivity.this);
            }
        }, dStart,
                dStart + three.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod the ClickableSpans receive no taps; the transparent highlight
        // colour on the next line hides the tap highlight.
        checkBox.setMovementMethod(LinkMovementMethod.getInstance());
        checkBox.setHighlightColor(getResources().getColor(R.color.transparent));
        checkBox.setText(spannable);
    }


    @Override
    protected void addListener() {

        // Tapping empty space in the root layout hides the soft keyboard.
        mRoot.setOnClickListener(v -> ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0));
        // throttleFirst passes the first tap and drops further taps for one second, so a double
        // tap cannot open two SMS screens.
        RxView.clicks(mNextButton)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    // The agreement check runs before the phone check, so an unchecked box is
                    // reported even when the number is also invalid.
                    if (!checkBox.isChecked()) {
                        ToastUtil.show(getString(R.string.please_read_and_agreement));
                        return;
                    }
                    if (!StringUtils.isMobile(mUserPhoneEt.getText().toString())) {
                        showShortToast("请输入正确的手机号");
                        return;
                    }

                    Intent intent = new Intent(RegisterActivity.this, SMSVerificationCodeActivity.class);
                    intent.putExtra("phone", mUserPhoneEt.getText().toString());
                    intent.putExtra("validate", "");
                    // Third-party extras are added only for a first third-party login, so the SMS
                    // screen can tell the two flows apart.
                    if (mIsThirdPartyFirstLogin) {
                        intent.putExtra("isThirdPartyFirstLogin", true);
                        intent.putExtra("unionid", mUnionid);
                        intent.putExtra("nickName", mNickName);
                        intent.putExtra("iconUrl", mIconUrl);
                        intent.putExtra("platform", mPlatform);
                    }
                    startActivityForResult(intent, REQUEST_CODE_LOGIN_BY_CODE);
                });

    }

    /**
     * Reads the field itself rather than the callback arguments: any non-empty text enables the
     * button with the enabled background and white text, and empty text disables it and greys the
     * text.
     */
    private TextWatcher mWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (!mUserPhoneEt.getText().toString().equals("")) {
                mNextButton.setEnabled(true);
                mNextButton.setBackground(getResources().getDrawable(R.mipmap.bg_login_enabled));
                mNextButton.setTextColor(getResources().getColor(R.color.white));
            } else {
                mNextButton.setEnabled(false);
                mNextButton.setBackground(getResources().getDrawable(R.mipmap.bg_login_disabled));
                mNextButton.setTextColor(getResources().getColor(R.color.color_bbbbbb));
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 0 is Activity.RESULT_CANCELED, which an activity also returns when it
        // finishes without setting a result, so this screen closes whenever the SMS screen returns
        // that code.
        if (resultCode == 0) {
            finish();
        }
    }


    @Override
    public void onBackPressed() {

        startActivity(new Intent(getActivity(), LoginLawActivity.class));
        finish();
    }

    /**
     * Checks connectivity, shows the loading dialog, then asks the server whether the trimmed
     * phone number is already an account. Code 200 with data false opens the SMS screen directly
     * and finishes this one. Any other code, or data true, shows a two-button dialog whose "登录"
     * button opens the login screen with the phone prefilled; the request error path only
     * dismisses the dialog and shows the network toast.
     */
    public void verifyPhoneRequest() {
        if (!NetWorkUtil.isNetConnected(getContext())) {
            showShortToast(getString(R.string.net_work_err_toast));
            return;
        }
        showLoadingdialog();
        ApiFactory.userValidateAccount(mUserPhoneEt.getText().toString().trim())
                .subscribe(new Consumer<BaseBean<Boolean>>() {
                    @Override
                    public void accept(BaseBean<Boolean> booleanBaseBean) throws Exception {
                        dismissLoadingDialog();

                        // getData() is unboxed from Boolean, so this branch depends on the server
                        // always sending a value with code 200.
                        if (booleanBaseBean.getCode() == 200 && !booleanBaseBean.getData()) {
                            Intent intent = new Intent(RegisterActivity.this, SMSVerificationCodeActivity.class);
                            intent.putExtra("phone", mUserPhoneEt.getText().toString());
                            startActivity(intent);
                            finish();
                        } else {
                            DialogUtils.doubleBtnConfirm(RegisterActivity.this.getActivity(),
                                    "手机号" + mUserPhoneEt.getText().toString().trim() + "已经绑定过百姓法治宝典账号 \n " +
                                            "您可以点击“登录”，直接用此手机号登录 \n" +
                                            "您可以点击“取消”，使用新手机号注册",
                                    "登录", "取消", () -> {
                                        Intent intent = new Intent(RegisterActivity.this.getActivity(), LoginLawActivity.class);
                                        intent.putExtra("phone", mUserPhoneEt.getText().toString().trim());
                                        startActivity(intent);
                                        finish();
                                    }, null);
                        }
                    }
                }, throwable -> {
                    dismissLoadingDialog();
                    showShortToast(getString(R.string.net_work_err_toast));
                });
    }
}
