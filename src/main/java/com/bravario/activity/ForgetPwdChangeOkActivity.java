/*
 * Confirmation screen shown after a password change. It calls MyApplication.Logout when created.
 * The login button, the title-bar back button and the hardware back key all start LoginActivity,
 * and nothing here finishes this activity.
 */
package com.bravario.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.bravario.R;
import com.bravario.common.MyApplication;

/**
 * 更改密码成功的提示页
 */
public class ForgetPwdChangeOkActivity extends TitleBarActivity {
    private Button mLoginButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setMyContentView(R.layout.activity_forgetpwd_change_ok);
        // Logout runs on every creation, before any button can be pressed.
        MyApplication.Logout();
        mLoginButton = (Button) findView(R.id.change_ok_login_btn);
        mLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it = new Intent(ForgetPwdChangeOkActivity.this, LoginActivity.class);
                startActivity(it);
            }
        });
        //左上角返回按钮
        this.setLeftDrawable(R.drawable.ic_back);

        this.setLeftButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it = new Intent(ForgetPwdChangeOkActivity.this, LoginActivity.class);
                startActivity(it);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the default handling that would close the
        // screen never runs; LoginActivity opens instead.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent i = new Intent(this, LoginActivity.class);
            startActivity(i);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void initData() {

    }
}
