/*
 * Drives SMS-code login: it sends a code to the phone number passed in, checks what the user
 * types, and then logs in or hands off to registration. initView reads the phone number, the
 * "validate" token and any third-party login fields from the Intent, then sends the first code at
 * once. The verify button runs verifyCodeRequest, then loginByMobileCode on success, then
 * getUserDetail once login returns 200. Each step starts only from the previous step's success
 * callback. The loading dialog opened by loginByMobileCode stays up until getUserDetail, or an
 * error branch, dismisses it. Leaving by Back or the back container sets result code 1.
 */
package com.zalravan.law.app.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalravan.law.R;
import com.zalravan.law.api.ApiFactory;
import com.zalravan.law.app.MainActivity;
import com.zalravan.law.app.home.model.User;
import com.zalravan.law.app.login.Register.SetUserNamePwdActivity;
import com.zalravan.law.app.mine.account.InterestActivity;
import com.zalravan.law.base.BaseActivity;
import com.zalravan.law.common.LawInitialize;
import com.zalravan.law.model.InterestsInfo;
import com.zalravan.law.model.eventbus.DeleteMessage;
import com.zalravan.law.utils.NetWorkUtil;
import com.zalravan.law.utils.RxBus;
import com.zalravan.law.utils.SpUtil;
import com.zalravan.law.utils.dialog.DialogUtils;
import com.zalravan.law.utils.helper.ActionBarHelper;
import com.zalravan.law.widget.ClearEditText;
import com.zalravan.law.widget.CountDownButton;
import com.jakewharton.rxbinding2.view.RxView;

import java.io.Serializable;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * <p>短信验证码验证页</p>
 *
 */
public class SMSVerificationCodeActivity extends BaseActivity {

    private final String TAG = SMSVerificationCodeActivity.class.getSimpleName();

    /**
     * 手机号
     */
    private String mPhone;
    /**
     * 验证令牌
     */
    private String mValidate;
    private LinearLayout mRoot;
    private TextView mTVPhone;
    private ClearEditText mEtCode;
    private CountDownButton mGetVerifyCodeBtn;
    private Button mBtnVerifyCode;
    private TextView mTVHelp;
    // 是否第三方登录后首次登录
    private boolean mIsThirdPartyFirstLogin = false;
    /**
     * These four fields are filled from the Intent only when isThirdPartyFirstLogin is true.
     * Otherwise mUnionid stays null and mPlatform stays 0 when they are sent to loginByMobileCode.
     */
    private String mUnionid, mNickName, mIconUrl;
    private int mPlatform;

    /**
     * 添加输入框文字变化的监听事件
     */
    private TextWatcher mWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        // The verify button is enabled only when both the code field and the verify button's own
        // label are non-empty. Its background and text color switch between the enabled and
        // disabled looks to match.
        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            if (mEtCode.getText().toString().equals("") || mBtnVerifyCode.getText().toString().equals("")) {
                mBtnVerifyCode.setEnabled(false);
                mBtnVerifyCode.setBackground(getResources().getDrawable(R.mipmap.bg_login_disabled));
                mBtnVerifyCode.setTextColor(getResources().getColor(R.color.color_bbbbbb));
            } else {
                mBtnVerifyCode.setEnabled(true);
                mBtnVerifyCode.setBackground(getResources().getDrawable(R.mipmap.bg_login_enabled));
                mBtnVerifyCode.setTextColor(getResources().getColor(R.color.white));
            }

        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_sms_verification_code;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ActionBarHelper.setViewStatusHeight(this);
        Intent intent = getIntent();
        // 获取手机号和验证令牌
        if (intent != null) {
            // mPhone is used without a null check when it is masked and in every request, so
            // callers must supply the "phone" extra.
            mPhone = intent.getStringExtra("phone");
            mIsThirdPartyFirstLogin = intent.getBooleanExtra("isThirdPartyFirstLogin", false);
            mValidate = intent.getStringExtra("validate");
            if (mIsThirdPartyFirstLogin) {
                mUnionid = intent.getStringExtra("unionid");
                mNickName = intent.getStringExtra("nickName");
                mIconUrl = intent.getStringExtra("iconUrl");
                mPlatform = intent.getIntExtra("platform", 0);
            }
        }
        // The back container and onBackPressed both return result code 1 to the caller before
        // finishing.
        findViewById(R.id.container_back).setOnClickListener(v -> {
            setResult(1);
            finish();
        });
        mRoot = (LinearLayout) findViewById(R.id.root);
        mTVPhone = (TextView) findViewById(R.id.tv_phone);
        // The 11-digit number is masked by keeping the first and last three digits, so
        // "12345678901" displays as "123****901". Input that does not match the pattern is shown
        // unchanged.
        mTVPhone.setText(mPhone.replaceAll("(\\d{3})\\d{5}(\\d{3})", "$1****$2"));
        mEtCode = (ClearEditText) findViewById(R.id.et_code);
        mGetVerifyCodeBtn = (CountDownButton) findViewById(R.id.btn_register_verifi_code);
        mBtnVerifyCode = (Button) findViewById(R.id.btn_verify_code);
        mTVHelp = (TextView) findViewById(R.id.tv_help);

        // A code is requested as soon as the page opens, using the validate token from the Intent.
        getVerifyCodeRequest();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void addListener() {
        /*
         * 点击空白处收起软键盘
         */
        mRoot.setOnClickListener(v -> {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

        });

        mEtCode.addTextChangedListener(mWatcher);

        // throttleFirst lets through one click per second, so repeated taps do not send duplicate
        // requests. A resend clears mValidate first, so later sends pass an empty token instead of
        // the one from the Intent.
        RxView.clicks(mGetVerifyCodeBtn)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    mValidate = "";
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getVerifyCodeRequest();
                        }
                    });
                });
        RxView.clicks(mBtnVerifyCode)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    verifyCodeRequest();
                });

        // The help text opens a single-button SMS help dialog whose callback does nothing.
        RxView.clicks(mTVHelp)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> DialogUtils.singleBtnDialogForSmsHelp(this, () -> {
                }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        setResult(1);
        finish();
    }

    /**
     * 获取短信验证码
     */
    public void getVerifyCodeRequest() {
        // The network check comes first, so with no connection only a toast is shown and no
        // loading dialog is opened.
        if (!NetWorkUtil.isNetConnected(getContext())) {
            showShortToast(getString(R.string.net_work_err_toast));
            return;
        }

        showLoadingdialog();
        ApiFactory
                .userSendMsg("0", mPhone, mValidate)
                .subscribe(
                        stringBaseBean -> {
                            dismissLoadingDialog();
                            // On a 200 response the countdown button is relabeled as a retry, its
                            // tick text is cleared and its countdown starts. Any other code shows
                            // the server's message, and the button stays as it was.
                            if (stringBaseBean.getCode() == 200) {
                                mGetVerifyCodeBtn.setText(getString(R.string.regain));
                                mGetVerifyCodeBtn.setTickText("");
                                mGetVerifyCodeBtn.start();
                                showShortToast("验证码发送成功");
                            } else {
                                showShortToast(stringBaseBean.getMsg());
                            }
                        },
                        throwable -> {
                            dismissLoadingDialog();
                            showShortToast(getString(R.string.net_work_err_toast));
                        }
                );
    }

    /**
     * 验证短信验证码
     */
    public void verifyCodeRequest() {
        if (!NetWorkUtil.isNetConnected(getContext())) {
            showShortToast(getString(R.string.net_work_err_toast));
            return;
        }

        showLoadingdialog();
        // The entered code is trimmed before sending, so surrounding spaces do not cause a
        // mismatch.
        ApiFactory
                .userValidateCode(mPhone, mEtCode.getText().toString().trim())
                .subscribe(
                        data -> {
                            dismissLoadingDialog();
                            // Both the 200 code and a true data value are required before login
                            // proceeds. A 200 with false data is treated as a wrong code and shows
                            // the server message.
                            if (data.getCode() == 200 && data.getData()) {
                                loginByMobileCode();
                            } else {
                                showShortToast(data.getMsg());
                            }
                        }, throwable -> {
                            dismissLoadingDialog();
                            showShortToast(getString(R.string.net_work_err_toast));
                        }
                );
    }

    /**
     * 短信验证码登录
     */
    public void loginByMobileCode() {
        if (!NetWorkUtil.isNetConnected(getContext())) {
            showShortToast(getString(R.string.net_work_err_toast));
            return;
        }

        showLoadingdialog();
        // The phone number and the same trimmed code are sent again, along with the third-party
        // union id and platform, which are null and 0 for a plain login.
        ApiFactory.loginByMobileCode(mPhone, mEtCode.getText().toString().trim(), mUnionid, mPlatform)
                .subscribe(
                        data -> {
                            if (data.getCode() == 200) {// 登录成功
                                // The returned user is saved first, then posted on RxBus together
                                // with a DeleteMessage(true), and a "mainrefresh" broadcast is
                                // sent. The loading dialog is left open because getUserDetail
                                // dismisses it.
                                SpUtil.setUser(data.getData());

                                RxBus.getIntanceBus().post(new DeleteMessage(true));
                                RxBus.getIntanceBus().post(data.getData());
                                Intent recomm = new Intent();
                                recomm.setAction("mainrefresh");
                                LawInitialize.getContext().sendBroadcast(recomm);
                                Log.e(TAG, "requestLogin: " + data.getData().toString());
                                getUserDetail(data.getData().getUserAccount(), data.getData().getSid());
                            } else if (data.getCode() == 302) {// 未注册
                                // A 302 response sends the user to SetUserNamePwdActivity with the
                                // phone number and code. The third-party fields are forwarded only
                                // for a third-party first login, and this page then finishes.
                                dismissLoadingDialog();
                                Intent intent = new Intent(this, SetUserNamePwdActivity.class);
                                intent.putExtra("phone", mPhone);
                                intent.putExtra("code", mEtCode.getText().toString().trim());
                                if (mIsThirdPartyFirstLogin) {
                                    intent.putExtra("isThirdPartyFirstLogin", true);
                                    intent.putExtra("unionid", mUnionid);
                                    intent.putExtra("nickName", mNickName);
                                    intent.putExtra("iconUrl", mIconUrl);
                                    intent.putExtra("platform", mPlatform);
                                }
                                startActivity(intent);
                                finish();
                            } else if (data.getCode() == 502 || data.getCode() == 301) {
                                // Codes 502 and 301 are shown in a dialog that receives the code
                                // itself, while every other failure code is shown as a toast.
                                dismissLoadingDialog();
                                DialogUtils.singleBtnDialog(getActivity(), data.getMsg(),
                                        getString(R.string.confirm), data.getCode());
                            } else {
                                dismissLoadingDialog();
                                showShortToast(data.getMsg());
                            }
                        }, throwable -> {
                            dismissLoadingDialog();
                            showShortToast(getString(R.string.net_work_err_toast));
                        }
                );
    }


    /**
     * 获取用户详情：账号冻结则弹窗提示，否则按兴趣设置情况跳转并关闭当前页
     *
     * @param userAccount
     */
    private void getUserDetail(String userAccount, String sid) {
        // Uses the account and sid from the login response. This is the only path that finishes
        // the page after a successful login.
        ApiFactory.getUserDetail(
                userAccount, sid)
                .subscribe(
                        userBaseBean -> {
                            if (userBaseBean.getCode() == 200) {
                                User user = userBaseBean.getData();
                                // Status 1 marks a frozen account. A lock dialog is shown and the
                                // page stays open; confirming posts an empty User on RxBus.
                                if (user.getStatus() == 1) {//处于冻结状态
                                    dismissLoadingDialog();
                                    DialogUtils.showAcountLock(getActivity(), null,
                                            getString(R.string.the_account_is_locked), "确定", () -> {
                                                RxBus.getIntanceBus().post(new User());
                                            });
                                }else {
                                    dismissLoadingDialog();
                                    // A null interest list and an empty interest list are handled
                                    // the same way. If the interest jump config is false for this
                                    // account, the interest list is fetched. Otherwise, if
                                    // "enterOrder" is set, the flag is cleared and MainActivity is
                                    // brought to the top with CLEAR_TOP.
                                    if (user.getInterest() == null) { //未设置兴趣
                                        if (!SpUtil.getInterestJumpConfig(user.getUserAccount())) {
                                            getInterestData();
                                        } else if (SpUtil.getBoolean("enterOrder")) {
                                            SpUtil.setData("enterOrder", false);
                                            Intent intent = new Intent(this, MainActivity.class);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            startActivity(intent);
                                        }
                                    } else if (user.getInterest().isEmpty()) {
                                        if (!SpUtil.getInterestJumpConfig(user.getUserAccount())) {
                                            getInterestData();
                                        } else if (SpUtil.getBoolean("enterOrder")) {
                                            SpUtil.setData("enterOrder", false);
                                            Intent intent = new Intent(this, MainActivity.class);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            startActivity(intent); //直接跳转到首页
                                        }
                                    } else if (SpUtil.getBoolean("enterOrder")) {
                                        SpUtil.setData("enterOrder", false);
                                        Intent intent = new Intent(this, MainActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(intent); //直接跳转到首页
                                    }
                                    // Every non-frozen outcome ends here with RESULT_CANCELED and
                                    // finish(). This runs right after getInterestData is called,
                                    // so the interest request is still in flight when the page
                                    // closes.
                                    setResult(RESULT_CANCELED);
                                    finish();
                                }

                            } else if (userBaseBean.getCode() == 502 || userBaseBean.getCode() == 301) {
                                dismissLoadingDialog();
                                DialogUtils.singleBtnDialog(getActivity(), userBaseBean.getMsg(),
                                        getString(R.string.confirm), userBaseBean.getCode());
                            } else {
                                dismissLoadingDialog();
                                showShortToast(userBaseBean.getMsg());
                            }
                        }, throwable -> {
                            // A failed detail request only dismisses the dialog and prints the
                            // stack trace, with no message to the user.
                            dismissLoadingDialog();
                            throwable.printStackTrace();
                        });
    }

    /**
     * doFinally dismisses the loading dialog after success or error alike. InterestActivity is
     * started only for a 200 response with a non-empty list, which is passed as a Serializable
     * extra with "isFromLogin" true. Errors are only logged.
     */
    private void getInterestData() {
        showLoadingdialog();
        ApiFactory.doGetInterest()
                .doFinally(this::dismissLoadingDialog)
                .subscribe(result -> {
                    if (result.getCode() == 200 &&
                            result.getData() != null &&
                            result.getData().size() > 0) {
                        List<InterestsInfo> interestsInfo = result.getData();
                        Log.d(TAG, "doGetInterest >>>> " + interestsInfo.toString());
                        Intent intent = new Intent(this, InterestActivity.class);
                        intent.putExtra("isFromLogin", true);
                        intent.putExtra("interestsData", (Serializable) interestsInfo);
                        startActivity(intent);
                    }
                }, throwable -> {
                    Log.e(TAG, "doGetInterest throwable: " + throwable.getMessage());
                });
    }
}
