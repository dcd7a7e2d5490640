/*
 * Lets a user who forgot their password choose a new one for the account passed in the launching
 * intent. onCreate reads the rule number "type" first, because setupTitleBar uses it to pick the
 * field hints and isPasswordValid uses it to pick the regex. setupTitleBar must then run before
 * loadData, which writes into the account view that setupTitleBar finds. Typing toggles the
 * confirm button, and the button validates and compares both entries. submitNewPassword then sends
 * them and opens ForgetPwdChangeOkActivity when the server answers with code "200".
 */
package bravario.com.bravario.activity;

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

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bravario.R;

import bravario.com.bravario.utils.RequestHelper;
import bravario.com.bravario.utils.StringRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import util.view.edit.focus.HintFocusListener;

public class ForgetPwdChangePwdActivity extends TitleBarActivity implements View.OnClickListener, TextWatcher {


    private TextView notifyTv, userIdTv;
    private String userAccount, newPassword1, newPassword2;
    private EditText pwd1Et, pwd2Et;
    private ImageView pwd1Img, pwd2ToggleImg, iconImg;
    private Button sureButton;
    private boolean pwd1Visible, pwd2Visible;
    /**
     * Password rule set from the intent extra "type". Values 0, 1 and 2 each have their own regex,
     * hint and error text.
     */
    private int type;
    private final String TAG = ForgetPwdChangePwdActivity.class.getSimpleName();

    /**
     * Both passwords are URL-encoded as UTF-8 into the query string. UTF-8 is a charset every Java
     * platform must support, so the rethrow as RuntimeException is not expected to fire.
     */
    private void submitNewPassword() {
        String url = "";
        try {

            url = "http://api.learning.example/bss/service/userService!doUpdatePasswd2.do?userAccount=" + userAccount + "&newPassword1=" + URLEncoder.encode(newPassword1, "UTF-8") + "&newPassword2="
                    + URLEncoder.encode(newPassword2, "UTF-8") + "&isUpGrade=1";
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
        RequestHelper.addRequest(this, new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    // The body must be a JSON object whose "code" is the string "200" for success.
                    // On any other code its "msg" is shown as a toast. A body that does not parse
                    // is only logged, and the screen stays as it was.
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.getString("code").equals("200")) {
                        Intent intent = new Intent(ForgetPwdChangePwdActivity.this, ForgetPwdChangeOkActivity.class);
                        startActivity(intent);
                    } else {
                        showToast(jsonObject.get("msg").toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    String ss = TAG;
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        }));
    }

    private boolean isPasswordValid(String password) {
        Pattern pattern = null;
        switch (type) {
            case 0:
                // Type 0 allows 6 to 12 letters or digits, and the two lookaheads reject strings
                // made only of digits or only of letters. For example "abc123" passes, while
                // "123456" and "abcdef" fail.
                String regex = "^(?!^\\d+$)(?!^[a-zA-Z]+$)[0-9a-zA-Z]{6,12}$";
                pattern = Pattern.compile(regex);
                break;
            case 1:
                // Type 1 allows 8 to 12 characters from letters, digits and the listed symbols.
                // Each lookahead rejects one missing class: no symbol, no upper-case letter, no
                // digit, or no lower-case letter. So "Abc123!x" passes, but "Abc12345" fails for
                // lacking a symbol.
                String regex1 = "^(?![A-Za-z0-9]+$)(?![a-z0-9\\W]+$)(?![A-Za-z\\W]+$)(?![A-Z0-9\\W]+$)[a-zA-Z0-9!+%&_#\"\\$')(*,-./:;<=>\\?@\\\\\\]\\[\\^`|}{~]{8,12}$";
                pattern = Pattern.compile(regex1);
                break;
            case 2:
                // Type 2 uses the same four-class rule as type 1 but allows up to 15 characters.
                String regex2 = "^(?![A-Za-z0-9]+$)(?![a-z0-9\\W]+$)(?![A-Za-z\\W]+$)(?![A-Z0-9\\W]+$)[a-zA-Z0-9!+%&_#\"\\$')(*,-./:;<=>\\?@\\\\\\]\\[\\^`|}{~]{8,15}$";
                pattern = Pattern.compile(regex2);
                break;
        }
        return pattern.matcher(password).matches();
    }

    private void setupTitleBar() {
        notifyTv = (TextView) findView(R.id.forget_change_notify_tv);
        userIdTv = (TextView) findView(R.id.forget_change_userid_tv);
        pwd1Et = (EditText) findView(R.id.forget_change_pwd1_tv);
        pwd2Et = (EditText) findView(R.id.forget_change_pwd2_tv);
        pwd1Img = (ImageView) findView(R.id.forget_change_pwd1_img);
        pwd2ToggleImg = (ImageView) findView(R.id.forget_change_pwd2_img);
        sureButton = (Button) findView(R.id.forget_change_sure_btn);
        iconImg = (ImageView) findViewById(R.id.forget_change_icon_img);

        // Both fields get the same hint for the type. Each hint is read back below to build its
        // HintFocusListener, so the hints must be set before those listeners are created.
        switch (type) {
            case 0:
                pwd1Et.setHint("密码由6-12位字母加数字组成");
                pwd2Et.setHint("密码由6-12位字母加数字组成");
                break;
            case 1:
                pwd1Et.setHint("密码为8-12位，需同时包含大小写字母、数字和英文符号");
                pwd2Et.setHint("密码为8-12位，需同时包含大小写字母、数字和英文符号");
                break;
            case 2:
                pwd1Et.setHint("密码为8-15位，需同时包含大小写字母、数字和英文符号");
                pwd2Et.setHint("密码为8-15位，需同时包含大小写字母、数字和英文符号");
                break;
            default:
                break;
        }


        setReturnIcon(R.drawable.ic_back);
        setReturnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The icon is loaded with Glide only when the extra is present, non-empty and not
        // "man.png". Otherwise iconImg keeps whatever the layout gives it.
        if (!TextUtils.isEmpty(getIntent()
                .getStringExtra("imgUrl")) && !getIntent()
                .getStringExtra("imgUrl")
                .equals("man.png")) {
            Glide.with(this).load(getIntent()
                    .getStringExtra("imgUrl")).into(iconImg);
        }
        pwd1Et.setOnFocusChangeListener(new HintFocusListener(pwd1Et.getHint().toString()));
        pwd2Et.setOnFocusChangeListener(new HintFocusListener(pwd2Et.getHint().toString()));
        // Focus moves onto the account text view, so neither password field holds focus when the
        // screen opens.
        userIdTv.setFocusable(true);
        userIdTv.setFocusableInTouchMode(true);
        userIdTv.requestFocus();

        pwd1Img.setOnClickListener(this);
        pwd2ToggleImg.setOnClickListener(this);
        sureButton.setOnClickListener(this);
        // Both fields share this activity as their TextWatcher, so onTextChanged re-checks the
        // pair after an edit in either one.
        pwd1Et.addTextChangedListener(this);
        pwd2Et.addTextChangedListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.forget_change_pwd1_img:
                // pwd1Visible starts false, so the first tap applies PasswordTransformationMethod
                // and the pwd_gone icon. The flag then flips, and the next tap shows plain text
                // with the pwd_visible icon.
                if (pwd1Visible) {
                    pwd1Et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    pwd1Img.setImageResource(R.mipmap.pwd_visible);
                } else {
                    pwd1Et.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    pwd1Img.setImageResource(R.mipmap.pwd_gone);
                }
                pwd1Visible = !pwd1Visible;
                pwd1Et.postInvalidate();
                //切换后将EditText光标置于末尾
                CharSequence charSequence = pwd1Et.getText();
                if (charSequence instanceof Spannable) {
                    Spannable spanText = (Spannable) charSequence;
                    Selection.setSelection(spanText, charSequence.length());
                }
                break;
            case R.id.forget_change_pwd2_img:
                // Same toggle for the confirm field, driven by pwd2Visible.
                if (pwd2Visible) {
                    pwd2Et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    pwd2ToggleImg.setImageResource(R.mipmap.pwd_visible);
                } else {
                    pwd2Et.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    pwd2ToggleImg.setImageResource(R.mipmap.pwd_gone);
                }
                pwd2Visible = !pwd2Visible;
                pwd2Et.postInvalidate();
                //切换后将EditText光标置于末尾
                CharSequence charSequence2 = pwd2Et.getText();
                if (charSequence2 instanceof Spannable) {
                    Spannable spanText2 = (Spannable) charSequence2;
                    Selection.setSelection(spanText2, charSequence2.length());
                }
                break;
            case R.id.forget_change_sure_btn:
                // Values are trimmed before checking, so leading or trailing spaces are neither
                // validated nor sent. Only the first entry is checked against the rules, and the
                // second must equal it exactly.
                newPassword1 = pwd1Et.getText().toString().trim();
                newPassword2 = pwd2Et.getText().toString().trim();
                if (isPasswordValid(newPassword1)) {
                    if (newPassword1.equals(newPassword2)) {
                        submitNewPassword();
                    } else {
                        notifyTv.setText("两次输入的密码不一致，请重新输入！");
                    }
                } else {
                    // The error text names the limits of the active type, matching the regex
                    // chosen in isPasswordValid.
                    switch (type) {
                        case 0:
                            notifyTv.setText("请输入6-12位字母加数字的组合作为您的新密码");
                            break;
                        case 1:
                            notifyTv.setText("请输入8-12位,需同时包含大小写字母、数字和英文符号");
                            break;
                        case 2:
                            notifyTv.setText("请输入8-15位,需同时包含大小写字母、数字和英文符号");
                            break;
                        default:
                            break;
                    }
                }

                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showLayout(R.layout.activity_forget_changepwd);
        // Read before setupTitleBar because the hints and the validation rules depend on it; a
        // missing extra falls back to 0.
        type = getIntent().getIntExtra("type", 0);
        setTitleText("忘记密码");
        setupTitleBar();
        loadData();
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The button is enabled only when both fields contain text. The raw text is tested, so a
        // field of spaces still enables it, is trimmed to empty on submit and then fails
        // validation.
        if (pwd1Et.getText().toString().equals("") || pwd2Et.getText().toString().equals("")) {
            sureButton.setEnabled(false);
            sureButton.setTextColor(getResources().getColor(R.color.text_8_color));
        } else {
            sureButton.setEnabled(true);
            sureButton.setTextColor(getResources().getColor(R.color.curse_text_blue));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    protected void loadData() {
        // The account comes from the extra key "userAccont" as spelled here, and it is also the
        // value submitNewPassword sends.
        userAccount = getIntent().getStringExtra("userAccont");
        userIdTv.setText(userAccount);
    }
}
