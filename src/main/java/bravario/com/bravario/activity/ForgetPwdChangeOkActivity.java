/*
 * Confirmation screen shown after a password reset succeeds. On creation it calls
 * MyApplication.clearCredentials. It then sends all three exits to LoginActivity in the same way:
 * the login button, the title-bar return icon and the hardware back key. The user can only leave
 * forward to login.
 */
package bravario.com.bravario.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.bravario.R;

import bravario.com.bravario.common.MyApplication;

public class ForgetPwdChangeOkActivity extends TitleBarActivity {


    private Button loginButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showLayout(R.layout.activity_forgetpwd_change_ok);
        MyApplication.clearCredentials();
        loginButton = (Button) findView(R.id.change_ok_login_btn);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ForgetPwdChangeOkActivity.this, LoginActivity.class);
                // NEW_TASK together with CLEAR_TASK empties the current task before LoginActivity
                // starts, so back from login cannot return to this screen or to the password forms
                // behind it.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
        setReturnIcon(R.drawable.ic_back);
        setReturnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ForgetPwdChangeOkActivity.this, LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void loadData() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed by returning true, so the default behaviour of finishing into the
        // previous form never runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(ForgetPwdChangeOkActivity.this, LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
