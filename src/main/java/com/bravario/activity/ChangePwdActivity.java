/*
 * Lets a signed-in user change their password. The screen shows the account id and avatar, checks
 * the new password against one of three format rules chosen by the launching intent's "type"
 * extra, and sends the old and new passwords to a server in a GET request. Edits in any field
 * re-evaluate whether the confirm button is enabled. The confirm click runs its checks in a fixed
 * order and calls doCommit only when all pass. A reply with code 200 opens a success screen; any
 * other reply shows its msg in the notice text.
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
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalravan.law.utils.SpUtil;
import com.bravario.R;
import com.bravario.common.MyApplication;
import com.bravario.overal.AppStore;
import com.bravario.utils.CharsetStringRequeset;
import com.bravario.utils.HttpTools;
import com.bravario.utils.TimeUtils;
import com.bravario.utils.VolleyErrorUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePwdActivity extends TitleBarActivity implements View.OnClickListener, TextWatcher {

    private ImageView mIcon;
    private ImageView mImage1;
    private ImageView mImage2;
    private ImageView mImage3;
    private TextView mNotifyTv;
    private TextView mUserIdTv;
    private EditText mPwd1;
    private EditText mPwd2;
    private EditText mPwd3;
    private Button mSureBtn;
    private boolean isPwd2Show;//用来标识是否显示新密码
    private boolean isPwd3Show;//用来标识是否显新确认示密码

    /**
     * Account id taken from the application's user info in initData and sent as userAccount in the
     * request.
     */
    private String userAccont;


    /**
     * Trimmed field contents captured at the confirm click; doCommit reads pwd1 and pwd2 from
     * here, so they must be set before it runs.
     */
    private String pwd1;
    private String pwd2;
    private String pwd3;

    /**
     * Read once in onCreate, defaulting to 0; values 0, 1 and 2 select the hints, the error text
     * and the pattern used by panDuanGeShi.
     */
    private int type;//密码格式
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMyContentView(R.layout.activity_changepwd);
          type = getIntent().getIntExtra("type",0);
        // initView must run before initData, because initData writes into mUserIdTv, which
        // initView looks up.
        initView();
        initData();
    }

    private void initView() {
        mNotifyTv = ((TextView) findView(R.id.forget_change_notify_tv));
        mUserIdTv = ((TextView) findView(R.id.change_userid_tv));
        mPwd1 = ((EditText) findView(R.id.oldpsw));
        mPwd2 = ((EditText) findView(R.id.new_pwd1_tv));
        mPwd3 = ((EditText) findView(R.id.new_pwd2_tv));
        mIcon = ((ImageView) findView(R.id.my_icon_img));
        mImage1 = ((ImageView) findView(R.id.oldpsw_img));
        mImage2 = ((ImageView) findView(R.id.new_change_pwd1_img));
        mImage3 = ((ImageView) findView(R.id.new_change_pwd2_img));

        mSureBtn = ((Button) findView(R.id.forget_change_sure_btn));

        setLeftDrawable(R.drawable.ic_back);
        setLeftButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setTitle("修改密码");
        // The timestamp query parameter gives every load a different URL, so Glide's URL-keyed
        // cache cannot return an older avatar.
        if(!TextUtils.isEmpty(AppStore.userInfo.get("imageUrl"))){
            Glide.with(this).load(AppStore.userInfo.get("imageUrl")+"?key="+TimeUtils.getStrNowTime()).into(mIcon);

        }
        mImage1.setOnClickListener(this);
        mImage2.setOnClickListener(this);
        mImage3.setOnClickListener(this);
        mSureBtn.setOnClickListener(this);

        // All three fields share this activity as their watcher, so an edit in any of them re-runs
        // onTextChanged.
        mPwd1.addTextChangedListener(this);
        mPwd2.addTextChangedListener(this);
        mPwd3.addTextChangedListener(this);

        mPwd1.setHintTextColor(getResources().getColor(R.color.message_button_unselect));
        mPwd2.setHintTextColor(getResources().getColor(R.color.message_button_unselect));
        mPwd3.setHintTextColor(getResources().getColor(R.color.message_button_unselect));
        // Only the two new-password hints depend on the format type; the old-password field keeps
        // its layout hint.
        switch (type){
            case 2:
                mPwd2.setHint("密码为8-15位，需同时包含大小写字母、数字和英文符号");
                mPwd3.setHint("密码为8-15位，需同时包含大小写字母、数字和英文符号");
                break;
            case 1:
                mPwd2.setHint("密码为8-12位，需同时包含大小写字母、数字和英文符号");
                mPwd3.setHint("密码为8-12位，需同时包含大小写字母、数字和英文符号");
                break;
            case 0:
                mPwd2.setHint("密码由6-12位字母加数字组成");
                mPwd3.setHint("密码由6-12位字母加数字组成");
                break;
        }

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // True only when both new-password fields are non-empty. The old-password field is not
        // consulted, so the button can be enabled while it is empty. Example: typing "a" into both
        // new fields enables the button, and deleting either one disables it again.
        boolean pwdEmpty = !mPwd2.getText().toString().equals("") && !mPwd3.getText().toString().equals("");
        if (pwdEmpty) {
            mSureBtn.setEnabled(true);
            mSureBtn.setTextColor(getResources().getColor(R.color.curse_text_blue));
        } else {
            mSureBtn.setEnabled(false);
            mSureBtn.setTextColor(getResources().getColor(R.color.text_8_color));
        }
    }

    /**
     * Required by TextWatcher; the button state is already updated in onTextChanged.
     */
    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.forget_change_sure_btn:
                // Values are trimmed, so leading or trailing spaces are neither checked nor sent.
                pwd1 = mPwd1.getText().toString().trim();
                pwd2 = mPwd2.getText().toString().trim();
                pwd3 = mPwd3.getText().toString().trim();
                // Checks stop at the first failure. The new password must differ from the old one,
                // then fit the format, then match its confirmation.
                if (pwd1.equals(pwd2)){
                    mNotifyTv.setText("新密码和旧密码不能一致！");
                }else if (panDuanGeShi(pwd2)){
                    if (pwd2.equals(pwd3))
                    {
                        doCommit();
                    }else {
                        mNotifyTv.setText("两次输入的密码不一致，请重新输入！");
                    }
                }else {
                    // The failure text describes the same rule that panDuanGeShi applied for this
                    // type.
                    switch (type){
                        case 2:
                            mNotifyTv.setText("请输入8-15位,需同时包含大小写字母、数字和英文符号");
                            break;
                        case 1:
                            mNotifyTv.setText("请输入8-12位,需同时包含大小写字母、数字和英文符号");
                            break;
                        case 0:
                            mNotifyTv.setText("请输入6-12位字母加数字的组合作为您的新密码");
                            break;
                    }


                }

                break;
            case R.id.new_change_pwd1_img:
                // The flag is read before it is flipped. From its initial false, the first tap
                // applies masking and the gone icon, and the next tap shows plain text with the
                // visible icon.
                if (isPwd2Show) {
                    mPwd2.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mImage2.setImageResource(R.mipmap.pwd_visible);
                } else {
                    mPwd2.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mImage2.setImageResource(R.mipmap.pwd_gone);
                }
                isPwd2Show = !isPwd2Show;
                mPwd2.postInvalidate();
                CharSequence text = mPwd2.getText();
                // Places the cursor after the last character so typing continues at the end once
                // the display mode changes.
                if (text instanceof Spannable) {
                    Spannable spanText = (Spannable) text;
                    Selection.setSelection(spanText, text.length());
                }
                break;
            // Same toggle as above for the confirmation field, driven by isPwd3Show.
            case R.id.new_change_pwd2_img:
                if (isPwd3Show) {
                    mPwd3.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mImage3.setImageResource(R.mipmap.pwd_visible);
                } else {
                    mPwd3.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mImage3.setImageResource(R.mipmap.pwd_gone);
                }

                isPwd3Show = !isPwd3Show;
                mPwd3.postInvalidate();
                CharSequence t2 = mPwd3.getText();
                if (t2 instanceof Spannable) {
                    Spannable spanText = (Spannable) t2;
                    Selection.setSelection(spanText, t2.length());
                }

                break;
            default:
                break;
        }
    }

    @Override
    protected void initData() {
        userAccont = MyApplication.getUserInfo().userid;
        mUserIdTv.setText(userAccont);
    }

    /**
     * Returns whether the whole string fits the rule for the current type. Type 0 allows 6 to 12
     * letters and digits but rejects input that is all digits or all letters, so "abc123" passes
     * and "123456" fails. Types 1 and 2 use lookaheads that reject strings lacking a symbol, an
     * uppercase letter, a digit or a lowercase letter. They then allow letters, digits and the
     * listed symbols, at 8 to 12 or 8 to 15 characters. "Abcd123!" passes both, while "Abcd1234"
     * fails because it has no symbol.
     */
    private boolean panDuanGeShi(String pwdid) {
        Matcher matcher = null;
        switch (type){
            case 0:
                Pattern pattern = Pattern.compile("^(?!^\\d+$)(?!^[a-zA-Z]+$)[0-9a-zA-Z]{6,12}$");

                 matcher = pattern.matcher(pwdid);
                break;
            case 1:
                pattern= Pattern.compile("^(?![A-Za-z0-9]+$)(?![a-z0-9_\\W]+$)(?![A-Za-z_\\W]+$)(?![A-Z0-9_\\W]+$)"
                        //如果密码的长度不限的话可以用*之类的替换
                        + "[a-zA-Z0-9!+%&_#\"\\$')(*,-./:;<=>\\?@\\\\\\]\\[\\^`|}{~]{8,12}$");
                  matcher = pattern.matcher(pwdid);
                break;
            case 2:
                pattern= Pattern.compile("^(?![A-Za-z0-9]+$)(?![a-z0-9_\\W]+$)(?![A-Za-z_\\W]+$)(?![A-Z0-9_\\W]+$)"
                        //如果密码的长度不限的话可以用*之类的替换
                        + "[a-zA-Z0-9!+%&_#\"\\$')(*,-./:;<=>\\?@\\\\\\]\\[\\^`|}{~]{8,15}$");
                  matcher = pattern.matcher(pwdid);
                break;
        }

        // matches requires the entire input to fit the pattern, not just a prefix.
        return matcher.matches();
    }


    /**
     * Sends the change as a GET. The passwords are URL-encoded as UTF-8, the account id is
     * appended unencoded, and the stored sid is sent as ssid.
     */
    private void doCommit() {
        try {
            String url = "http://mobile.service.example/bss/service/userService!doUpdatePasswd.do?" +
                    "userAccount=" + userAccont + "&" +
                    "oldPassword=" + URLEncoder.encode(pwd1, "UTF-8")+ "&" +
                    "userPassword=" + URLEncoder.encode(pwd2, "UTF-8")+"&isUpGrade=1&ssid=" + SpUtil.getData("sid");
            // Network or HTTP failures show a toast through VolleyErrorUtils rather than using the
            // notice line.
            HttpTools.requestByGet(this, new CharsetStringRequeset(url, response -> {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.getString("code");
                    // Only the code "200" counts as success. A reply without a code or msg lands
                    // in the JSONException branch and is only logged, leaving the screen
                    // unchanged.
                    if (code.equals("200")){
                        startActivity(new Intent(ChangePwdActivity.this,ForgetPwdChangeOkActivity.class));
                    }else {
                        String msg = jsonObject.getString("msg");
                        mNotifyTv.setText(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }, error -> VolleyErrorUtils.showToast(MyApplication.getContext(),error)));
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch is not expected to run.
            throw new RuntimeException(e);
        }
    }

    /**
     * Required by TextWatcher; nothing needs to happen before a change.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

}
