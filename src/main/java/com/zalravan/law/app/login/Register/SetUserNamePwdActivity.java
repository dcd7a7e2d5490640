/*
 * Second registration step: the user picks a user name and password, which are checked locally and
 * against the server before the account is created. doBeforeSetContentView takes the phone,
 * verification code and optional third-party profile from the previous screen; a throttled
 * register button calls verfiyPhone, which validates the name and on success calls
 * registerRequest. A successful registration stores the user, posts it on RxBus, connects RCUtil
 * with the returned token and then loads interests, opening InterestActivity when any exist; this
 * screen always finishes once that load ends. The loading dialog opened in verfiyPhone stays
 * visible through registerRequest, and each exit path closes it.
 */
package com.zalravan.law.app.login.Register;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zalravan.law.R;
import com.zalravan.law.api.ApiFactory;
import com.zalravan.law.app.login.Login.LoginLawActivity;
import com.zalravan.law.app.mine.account.InterestActivity;
import com.zalravan.law.base.BaseActivity;
import com.bravario.wangkai.bean.BaseBean;
import com.zalravan.law.model.InterestsInfo;
import com.zalravan.law.rongcloud.RCUtil;
import com.zalravan.law.utils.NetWorkUtil;
import com.zalravan.law.utils.RxBus;
import com.zalravan.law.utils.SpUtil;
import com.zalravan.law.utils.StringUtils;
import com.zalravan.law.utils.dialog.DialogUtils;
import com.zalravan.law.utils.helper.ActionBarHelper;
import com.zalravan.law.widget.ClearEditText;
import com.jakewharton.rxbinding2.view.RxView;

import java.io.Serializable;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.functions.Consumer;

/**
 * @描述 注册请设置密码
 */
public class SetUserNamePwdActivity extends BaseActivity {

    /**
     * Tag for the Log calls in getInterestData.
     */
    private final String TAG = SetUserNamePwdActivity.class.getSimpleName();

    private ClearEditText mUserNameEt;
    private ClearEditText mNewPasswordEt;
    private LinearLayout mRoot;
    private Button mBtnRegister;
    public String mPhone;//获取前一个页面phone 接口里面需要
    public String mCode;//获取前一个页面code 接口里面需要
    /**
     * When false, the unionid, nick name, icon and platform fields below stay at their defaults
     * and registerRequest is sent "" and 0 instead.
     */
    public boolean mIsThirdPartyFirstLogin;
    public String mUnionid;
    public String mNickName;
    public String mIconUrl;
    public int mPlatform;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_set_username_pwd;
    }

    @Override
    protected void doBeforeSetContentView() {
        super.doBeforeSetContentView();
        Intent intent = getIntent();
        if (intent != null) {
            mPhone = intent.getStringExtra("phone");
            mCode = intent.getStringExtra("code");
            mIsThirdPartyFirstLogin = intent.getBooleanExtra(
                    "isThirdPartyFirstLogin", false);
            if (mIsThirdPartyFirstLogin) {
                mUnionid = intent.getStringExtra("unionid");
                mNickName = intent.getStringExtra("nickName");
                mIconUrl = intent.getStringExtra("iconUrl");
                mPlatform = intent.getIntExtra("platform", 0);
            }
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ActionBarHelper.setViewStatusHeight(this);

        mUserNameEt = findViewById(R.id.et_register_next_username);
        mNewPasswordEt = findViewById(R.id.et_register_next_new_pwd);
        mBtnRegister = findViewById(R.id.btn_register);
        mRoot = findViewById(R.id.root_register_next);
        // Both fields share one watcher, so editing either one re-evaluates the register button
        // against both fields.
        mUserNameEt.addTextChangedListener(mWatcher);
        mNewPasswordEt.addTextChangedListener(mWatcher);

        // The back arrow and the system back key both go through the same confirmation dialog.
        findViewById(R.id.container_back).setOnClickListener(v -> showDialog());
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void addListener() {


        mRoot.setOnClickListener(v -> ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0));

        // throttleFirst keeps only the first tap in each one-second window, so a double tap sends
        // a single validation request.
        RxView.clicks(mBtnRegister)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    //验证是否有此账号
                    verfiyPhone(mPhone);
                });

    }

    @Override
    public void onBackPressed() {
        showDialog();
    }

    /**
     * Validates the user name field, not the phone: connectivity, then emptiness, then the
     * user-name format, and only then asks the server whether the name is taken. The loading
     * dialog is left open when registerRequest is called, because registerRequest closes it.
     */
    public void verfiyPhone(final String phoneStr) {
        if (!NetWorkUtil.isNetConnected(getContext())) {
            showShortToast(getString(R.string.net_work_err_toast));
            return;
        }

        if (mUserNameEt.getText().toString().isEmpty()) {
            showShortToast("请输入用户名");
            return;
        }
        if (!StringUtils.checkUserName(mUserNameEt.getText().toString().trim())) {
            // Confirming the format dialog clears the user name so the user starts over.
            DialogUtils.singleBtnDialog(SetUserNamePwdActivity.this.getActivity(), null, "用户名支持1-20位字母或数字", "确定", () -> mUserNameEt.setText(""));
            return;
        }
        showLoadingdialog();

        ApiFactory.userValidateAccount(mUserNameEt.getText().toString().trim())
                .subscribe(new Consumer<BaseBean<Boolean>>() {
                    @Override
                    public void accept(BaseBean<Boolean> booleanBaseBean) throws Exception {
                        // Code 200 with data false continues toward registration; any other code,
                        // or data true, falls to the already-registered dialog below.
                        if (booleanBaseBean.getCode() == 200 && !booleanBaseBean.getData()) {
                            // The name is checked again here because the text can change while the
                            // request is in flight, and the password is checked only at this
                            // point.
                            if (!mUserNameEt.getText().toString().isEmpty()) {
                                if (StringUtils.checkUserName(mUserNameEt.getText().toString().trim())) {
                                    if (StringUtils.isLetterDigit(mNewPasswordEt.getText().toString().trim())) {

                                        // Example: for a third-party first login, the stored
                                        // unionid, platform, nick name and icon URL are sent;
                                        // otherwise "", 0, "", "" take their places.
                                        if (mIsThirdPartyFirstLogin) {
                                            registerRequest(mUserNameEt.getText().toString().trim(), mNewPasswordEt.getText().toString().trim()
                                                    , mPhone, mCode, mUnionid, mPlatform, mNickName, mIconUrl);
                                        } else {
                                            registerRequest(mUserNameEt.getText().toString().trim(), mNewPasswordEt.getText().toString().trim()
                                                    , mPhone, mCode, "", 0, "", "");
                                        }
                                    } else {
                                        dismissLoadingDialog();
                                        DialogUtils.singleBtnDialog(SetUserNamePwdActivity.this.getActivity(), null, "密码支持6-12位字母与数字组合", "确定", () -> mNewPasswordEt.setText(""));
                                    }
                                } else {
                                    dismissLoadingDialog();
                                    DialogUtils.singleBtnDialog(SetUserNamePwdActivity.this.getActivity(), null, "用户名支持1-20位字母或数字", "确定", () -> mUserNameEt.setText(""));
                                }
                            } else {
                                dismissLoadingDialog();
                                showShortToast("请输入用户名");
                            }
                        } else {
                            dismissLoadingDialog();

                            // "登录" opens the login screen with the user name prefilled and
                            // finishes this one; "取消" clears the user name field.
                            DialogUtils.doubleBtnConfirm(SetUserNamePwdActivity.this.getActivity(),
                                    "用户名" + mUserNameEt.getText().toString().trim() + "已注册过百姓法治宝典账号 \n " +
                                            "您可以点击“登录”，直接用此用户名登录 \n " +
                                            "您可以点击“取消”，使用新用户名注册",
                                    "登录", "取消", () -> {
                                        Intent intent = new Intent(SetUserNamePwdActivity.this.getActivity(), LoginLawActivity.class);
                                        intent.putExtra("userName", mUserNameEt.getText().toString().trim());
                                        startActivity(intent);
                                        finish();
                                    }, () -> mUserNameEt.setText(""));
                        }
                    }
                }, throwable -> {
                    dismissLoadingDialog();
                    showShortToast(getString(R.string.net_work_err_toast));
                });

    }

    /**
     * Sends the registration. On code 200 it saves the returned user, shows a success toast, posts
     * the same user object on RxBus, connects RCUtil with that user's token and then calls
     * getInterestData. Any other code shows the server's message and keeps the screen open for
     * another attempt.
     */
    public void registerRequest(String userName, String password, String phone, String code,
                                String unionid, int type, String nickName, String imageUrl) {
        if (!NetWorkUtil.isNetConnected(getContext())) {
            // Dismisses here because the caller opened the loading dialog before calling this
            // method.
            dismissLoadingDialog();
            showShortToast(getString(R.string.net_work_err_toast));
            return;
        }
        ApiFactory.userRegister(userName, password, phone, code, unionid, type, nickName, imageUrl)
                .subscribe(stringBaseBean -> {
                    dismissLoadingDialog();
                    if (stringBaseBean.getCode() == 200) {
                        SpUtil.setUser(stringBaseBean.getData());
                        showShortToast(getString(R.string.register_success));
                        RxBus.getIntanceBus().post(stringBaseBean.getData());
                        RCUtil.getInstance().connect(stringBaseBean.getData().getToken());
                        getInterestData();
                    } else {
                        showShortToast(stringBaseBean.getMsg());
                    }
                }, throwable -> {
                    dismissLoadingDialog();
                    showShortToast(getString(R.string.net_work_err_toast));
                });
    }

    /**
     * Confirming abandons registration, opens the login screen and finishes this activity; the
     * cancel action is null.
     */
    private void showDialog() {
        DialogUtils.doubleBtnConfirm(SetUserNamePwdActivity.this.getActivity(), "点击'返回'将中断注册，确定返回？", getString(R.string.confirm), getString(R.string.cancel),
                () -> {
                    startActivity(new Intent(SetUserNamePwdActivity.this.getActivity(), LoginLawActivity.class));
                    finish();
                }, null);
    }

    private TextWatcher mWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The password must be at least six characters: "abc12" (length 5) keeps the button
            // disabled, while "abc123" (length 6) with a non-empty user name enables it.
            if (!mUserNameEt.getText().toString().equals("") && !mNewPasswordEt.getText().toString().equals("")
                    && mNewPasswordEt.getText().toString().length() > 5) {
                mBtnRegister.setEnabled(true);
                mBtnRegister.setBackground(getResources().getDrawable(R.mipmap.bg_login_enabled));
                mBtnRegister.setTextColor(getResources().getColor(R.color.white));
            } else {
                mBtnRegister.setEnabled(false);
                mBtnRegister.setBackground(getResources().getDrawable(R.mipmap.bg_login_disabled));
                mBtnRegister.setTextColor(getResources().getColor(R.color.color_bbbbbb));

            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Shows the loading dialog again and requests the interest list. InterestActivity is started
     * only for code 200 with a non-null, non-empty list, passed as a Serializable with
     * isFromAccountManagement false.
     */
    private void getInterestData() {
        showLoadingdialog();
        // doFinally dismisses the dialog and finishes this screen whether the request succeeds or
        // fails, so registration never returns here afterwards.
        ApiFactory.doGetInterest().doFinally(() -> {
                    dismissLoadingDialog();
                    finish();
                }
        ).subscribe(result -> {
                    if (result.getCode() == 200 && result.getData() != null && result.getData().size() > 0) {
                        List<InterestsInfo> interestsData = result.getData();
                        Log.d(TAG, "doGetInterest >>>> " + interestsData.toString());
                        Intent intent = new Intent(SetUserNamePwdActivity.this, InterestActivity.class);
                        intent.putExtra("isFromAccountManagement", false);
                        intent.putExtra("interestsData", (Serializable) interestsData);
                        startActivity(intent);
                    }
                }
                , throwable -> {
                    // A failure is only logged; the user sees no message, and doFinally still
                    // closes the screen.
                    Log.e(TAG, "doGetInterest throwable: " + throwable.getMessage());
                });
    }
}
