/*
 * Password-reset screen. sendCode checks the phone number, requests a code with
 * ApiFactory.userSendMsg and starts the CountDownButton only on a 200 response. resetPassword
 * checks the new password and submits the phone, code and password with
 * ApiFactory.userUpdatePassword; on success it opens LoginLawActivity with the phone and finishes.
 * Both buttons are throttled to one click per second, and back always goes to the login screen.
 */
package com.zalravan.law.app.login.ForgetPwd;

import android.content.Intent;
import android.os.Bundle;

import com.jakewharton.rxbinding2.view.RxView;
import com.zalravan.law.R;
import com.zalravan.law.api.ApiFactory;
import com.zalravan.law.app.login.Login.LoginLawActivity;
import com.zalravan.law.base.BaseActivity;
import com.zalravan.law.utils.StringUtils;
import com.zalravan.law.utils.helper.ActionBarHelper;
import com.zalravan.law.widget.ClearEditText;
import com.zalravan.law.widget.CountDownButton;
import com.zalravan.law.widget.PasswordEditText;

import java.util.concurrent.TimeUnit;

/**
 * 找回密码：向手机号发验证码（userSendMsg 类别 "1"），凭验证码设新密码（userUpdatePassword），再回登录页
 */
public class ForgetPwdActivity extends BaseActivity {
    private ClearEditText mPhoneEt;
    private ClearEditText mCodeEt;
    private PasswordEditText mPwdEt;
    private CountDownButton mCodeBtn;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_law_forget_pwd;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ActionBarHelper.setViewStatusHeight(this);
        mPhoneEt = findViewById(R.id.et_forget_phone);
        mCodeEt = findViewById(R.id.et_code);
        mPwdEt = findViewById(R.id.et_forget_new_pwd);
        mCodeBtn = findViewById(R.id.btn_register_verifi_code);
        findViewById(R.id.container_back).setOnClickListener(v -> onBackPressed());
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void addListener() {
        // throttleFirst lets the first click through and drops any others within the next second,
        // so a double tap sends only one request.
        RxView.clicks(mCodeBtn).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> sendCode());
        RxView.clicks(findViewById(R.id.btn_forget_confirm)).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> resetPassword());
    }

    private String phone() {
        // Read fresh on each call and trimmed of surrounding spaces.
        return mPhoneEt.getText().toString().trim();
    }

    private void sendCode() {
        if (!StringUtils.isMobile(phone())) {
            showShortToast("请输入正确的手机号");
            return;
        }
        ApiFactory.userSendMsg("1", phone(), "").subscribe(bean -> {
            if (bean.getCode() == 200) {
                mCodeBtn.setText(getString(R.string.regain));
                // The countdown starts only after the server accepts, so a failed request leaves
                // the button free for a retry.
                mCodeBtn.start();
                showShortToast("验证码发送成功");
            } else {
                showShortToast(bean.getMsg());
            }
        }, throwable -> showShortToast(getString(R.string.net_work_err_toast)));
    }

    private void resetPassword() {
        // Only the password is checked locally; the phone and code are sent as typed and judged
        // only by the server response.
        if (!StringUtils.isLetterDigit(mPwdEt.getText().toString().trim())) {
            showShortToast("密码支持6-12位字母与数字组合");
            return;
        }
        ApiFactory.userUpdatePassword(phone(), mCodeEt.getText().toString().trim(), "", mPwdEt.getText().toString().trim(), "")
                .subscribe(bean -> {
                    // The server message is shown on success and on failure alike.
                    showShortToast(bean.getMsg());
                    if (bean.getCode() == 200) {
                        startActivity(new Intent(this, LoginLawActivity.class).putExtra("phone", phone()));
                        // Finishing after starting the login screen takes this screen off the back
                        // stack.
                        finish();
                    }
                }, throwable -> showShortToast(getString(R.string.net_work_err_toast)));
    }

    @Override
    public void onBackPressed() {
        // Overridden so that leaving always opens a new LoginLawActivity and finishes this screen,
        // however it was opened.
        startActivity(new Intent(this, LoginLawActivity.class));
        finish();
    }
}
