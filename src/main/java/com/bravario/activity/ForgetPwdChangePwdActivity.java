/*
 * Shows the second step of password recovery, where the user sets a new password. An int `type`
 * taken from the launching Intent picks the hint text, the validation regex and the error message.
 * Both password fields report to this activity as their TextWatcher, so the confirm button is
 * enabled only while both hold text. On confirm, the trimmed inputs are stored in `pwd1`/`pwd2`
 * and checked for format and equality. Only then does `doCommit` read them, send a GET request,
 * and open ForgetPwdChangeOkActivity when the reply's code is "200".
 */
package com.bravario.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.zalravan.law.utils.SpUtil;
import com.bravario.R;
import com.bravario.listener.MyOnFocusChangeListener;
import com.bravario.utils.CharsetStringRequeset;
import com.bravario.utils.HttpTools;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改登录密码页面
 */

public class ForgetPwdChangePwdActivity extends TitleBarActivity implements View.OnClickListener, TextWatcher {

    private ImageView mImage1, mImage2;
    private EditText mPwd1, mPwd2;
    private Button mSureBtn;
    private boolean isPwd1Show;
    private boolean isPwd2Show;
    private TextView mNotifyTv;
    /**
     * Selects the rule set: 0 = 6-12 letters and digits, 1 = 8-12 characters with four kinds, 2 =
     * 8-15 characters with four kinds. It comes from the "type" extra and defaults to 0 when that
     * extra is absent.
     */
    private int type;
    private TextView mUserIdTv;
    /**
     * Filled from the "userAccont" extra in initData, shown in mUserIdTv, and added to the request
     * query as it stands.
     */
    private String userAccont;
    private String TAG = ForgetPwdChangePwdActivity.class.getSimpleName();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMyContentView(R.layout.activity_forget_changepwd);

        // Read before initView because the hint switch in initView depends on it.
        type = getIntent().getIntExtra("type", 0);

        setTitle("忘记密码");
        initView();
        // Must run after initView, since it writes into mUserIdTv, which initView looks up.
        initData();
    }

    private ImageView mIcon;

    private void initView() {
        mNotifyTv = (TextView) findView(R.id.forget_change_notify_tv);
        mUserIdTv = (TextView) findView(R.id.forget_change_userid_tv);
        mPwd1 = (EditText) findView(R.id.forget_change_pwd1_tv);
        mPwd2 = (EditText) findView(R.id.forget_change_pwd2_tv);
        mImage1 = (ImageView) findView(R.id.forget_change_pwd1_img);
        mImage2 = (ImageView) findView(R.id.forget_change_pwd2_img);
        mSureBtn = (Button) findView(R.id.forget_change_sure_btn);
        mIcon = (ImageView) findViewById(R.id.forget_change_icon_img);

        switch (type) {
            case 0:
                mPwd1.setHint("密码由6-12位字母加数字组成");
                mPwd2.setHint("密码由6-12位字母加数字组成");
                break;
            case 1:
                mPwd1.setHint("密码为8-12位，需同时包含大小写字母、数字和英文符号");
                mPwd2.setHint("密码为8-12位，需同时包含大小写字母、数字和英文符号");
                break;
            case 2:
                mPwd1.setHint("密码为8-15位，需同时包含大小写字母、数字和英文符号");
                mPwd2.setHint("密码为8-15位，需同时包含大小写字母、数字和英文符号");
                break;
        }

        setLeftDrawable(R.drawable.ic_back);
        setLeftButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The avatar loads only when "imgUrl" is non-empty and is not "man.png". Otherwise the
        // layout's own image stays in place.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("imgUrl"))) {
            if (!getIntent().getStringExtra("imgUrl").equals("man.png")) {
                Glide.with(this).load(getIntent().getStringExtra("imgUrl")).into(mIcon);
            }
        }
        // Built after setHint so each listener receives the hint text chosen for the current type.
        mPwd1.setOnFocusChangeListener(new MyOnFocusChangeListener(mPwd1.getHint().toString()));
        mPwd2.setOnFocusChangeListener(new MyOnFocusChangeListener(mPwd2.getHint().toString()));
        mUserIdTv.setFocusable(true);
        mUserIdTv.setFocusableInTouchMode(true);
        // Gives the account label the initial focus, so neither password field starts out focused.
        mUserIdTv.requestFocus();
        mImage1.setOnClickListener(this);
        mImage2.setOnClickListener(this);
        mSureBtn.setOnClickListener(this);
        // One watcher serves both fields, so an edit to either one re-evaluates the button state.
        mPwd1.addTextChangedListener(this);
        mPwd2.addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Checks both fields rather than `s`, because either field may have changed. The text is
        // not trimmed here, so a lone space enables the button even though the confirm handler
        // trims it away.
        if (!mPwd1.getText().toString().equals("") && !mPwd2.getText().toString().equals("")) {
            mSureBtn.setEnabled(true);
            mSureBtn.setTextColor(getResources().getColor(R.color.curse_text_blue));
        } else {
            mSureBtn.setEnabled(false);
            mSureBtn.setTextColor(getResources().getColor(R.color.text_8_color));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.forget_change_pwd1_img:
                // isPwd1Show starts false, so the first tap applies the mask and sets the flag.
                // The second tap then reveals the text; the flag effectively means "next tap
                // reveals".
                if (isPwd1Show) {
                    mPwd1.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mImage1.setImageResource(R.mipmap.pwd_visible);
                } else {
                    mPwd1.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mImage1.setImageResource(R.mipmap.pwd_gone);
                }
                isPwd1Show = !isPwd1Show;
                mPwd1.postInvalidate();
                // 切换后将EditText光标置于末尾
                CharSequence charSequence1 = mPwd1.getText();
                if (charSequence1 instanceof Spannable) {
                    Spannable spanText = (Spannable) charSequence1;
                    Selection.setSelection(spanText, charSequence1.length());
                }
                break;
            case R.id.forget_change_pwd2_img:
                if (isPwd2Show) {
                    mPwd2.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mImage2.setImageResource(R.mipmap.pwd_visible);
                } else {
                    mPwd2.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mImage2.setImageResource(R.mipmap.pwd_gone);
                }
                isPwd2Show = !isPwd2Show;
                mPwd2.postInvalidate();
                // 切换后将EditText光标置于末尾
                CharSequence charSequence2 = mPwd2.getText();
                if (charSequence2 instanceof Spannable) {
                    Spannable spanText = (Spannable) charSequence2;
                    Selection.setSelection(spanText, charSequence2.length());
                }
                break;
            case R.id.forget_change_sure_btn:
                // Trimmed values go into fields because doCommit reads pwd1 and pwd2 rather than
                // taking parameters.
                pwd1 = mPwd1.getText().toString().trim();
                pwd2 = mPwd2.getText().toString().trim();
                // Only pwd1 is format-checked. pwd2 must equal it exactly, so it passes the same
                // rule by implication.
                if (panDuanGeShi(pwd1)) {
                    //两次密码相同
                    if (pwd1.equals(pwd2)) {
                        doCommit();
                    } else {
                        mNotifyTv.setText("两次输入的密码不一致，请重新输入！");
                    }
                } else {
                    // The error text mirrors the hint chosen in initView for the same type.
                    switch (type) {
                        case 0:
                            mNotifyTv.setText("请输入6-12位字母加数字的组合作为您的新密码");
                            break;
                        case 1:
                            mNotifyTv.setText("请输入8-12位,需同时包含大小写字母、数字和英文符号");
                            break;
                        case 2:
                            mNotifyTv.setText("请输入8-15位,需同时包含大小写字母、数字和英文符号");
                            break;
                    }
                }
                break;

        }
    }

    @Override
    protected void initData() {
        userAccont = getIntent().getStringExtra("userAccont");
        mUserIdTv.setText(userAccont);
    }

    private String pwd1, pwd2;

    /**
     * Builds the regex for the current type and requires the whole string to match. Type 0:
     * "abc123" passes, "123456" fails (digits only), "abcdef" fails (letters only), and "ab12"
     * fails (too short). Types 1 and 2: the four lookaheads reject input missing a symbol, an
     * uppercase letter, a digit or a lowercase letter, and underscore counts as a symbol. For
     * example, "Abc123!@" passes, "abc123!@" fails for lacking an uppercase letter, and a
     * 13-character password passes only under type 2.
     */
    private boolean panDuanGeShi(String pwd) {
        String PASSWORD_PATTERN = null;
        switch (type) {
            case 0:
                PASSWORD_PATTERN = "^(?!^\\d+$)(?!^[a-zA-Z]+$)[0-9a-zA-Z]{6,12}$";
                break;
            case 1:
                PASSWORD_PATTERN = "^(?![A-Za-z0-9]+$)(?![a-z0-9_\\W]+$)(?![A-Za-z_\\W]+$)(?![A-Z0-9_\\W]+$)[a-zA-Z0-9!+%&_#\"\\$')(*,-./:;<=>\\?@\\\\\\]\\[\\^`|}{~]{8,12}$";
                break;
            case 2:
                PASSWORD_PATTERN = "^(?![A-Za-z0-9]+$)(?![a-z0-9_\\W]+$)(?![A-Za-z_\\W]+$)(?![A-Z0-9_\\W]+$)[a-zA-Z0-9!+%&_#\"\\$')(*,-./:;<=>\\?@\\\\\\]\\[\\^`|}{~]{8,15}$";
                break;
        }
        // The pattern is compiled again on every call. That only happens once per confirm tap.
        Pattern pattern = Pattern.compile(PASSWORD_PATTERN);
        Matcher matcher = pattern.matcher(pwd);
        return matcher.matches();
    }


    /**
     * Both passwords are URL-encoded as UTF-8, and the session id is read from SpUtil under the
     * key "sid". UTF-8 is a charset every Java platform must support, so the catch branch is not
     * expected to run.
     */
    private void doCommit() {
        String adress = "";
        try {
            adress = "http://mobile.lawservice.example/bss/service/userService!doUpdatePasswd2.do?" +
                    "userAccount=" + userAccont +
                    "&newPassword1=" + URLEncoder.encode(pwd1, "UTF-8") +
                    "&newPassword2=" + URLEncoder.encode(pwd2, "UTF-8") +
                    "&isUpGrade=1" +
                    "&ssid=" + SpUtil.getData("sid");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
        // Sent as a GET through HttpTools with the activity as context.
        HttpTools.requestByGet(this, new CharsetStringRequeset(adress,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject object = new JSONObject(response);
                            String code = object.getString("code");
                            if (code.equals("200")) {
                                // This activity is not finished here, so it stays beneath the
                                // success screen in the back stack.
                                Intent forget = new Intent(ForgetPwdChangePwdActivity.this, ForgetPwdChangeOkActivity.class);
                                startActivity(forget);
                            } else {
                                // A non-200 reply without a "msg" key throws JSONException, which
                                // the catch below only logs.
                                String msg = object.get("msg").toString();
                                showToast(msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.i(TAG, "JSONException");
                        }

                    }
                }, new Response.ErrorListener() {
            // Network failures run this empty handler, so no message appears.
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        }));
    }
}
