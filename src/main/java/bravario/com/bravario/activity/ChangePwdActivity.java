/*
 * Lets the signed-in user change their password. onCreate reads the rule level from the launching
 * intent, setupTitleBar binds the views and listeners, and loadData shows the user id. The
 * activity is its own click and text listener, so the confirm button is enabled only while both
 * new-password fields hold text. On confirm, the inputs pass three checks before changePassword
 * sends them: the new password differs from the old, it matches the rule for type, and both copies
 * are equal. onChangePwdResponse then opens the success screen on code "200" or shows the server's
 * msg.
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

import com.bumptech.glide.Glide;
import com.bravario.R;

import bravario.com.bravario.common.MyApplication;
import bravario.com.bravario.overal.AppStore;
import bravario.com.bravario.utils.RequestHelper;
import bravario.com.bravario.utils.StringRequest;
import bravario.com.bravario.utils.TimeUtils;
import bravario.com.bravario.utils.ErrorUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePwdActivity extends TitleBarActivity implements View.OnClickListener,TextWatcher{
    /**
     * Rule level 0, 1 or 2, default 0. It selects both the hint text and the pattern in
     * isPasswordValid, and neither switch has a branch for any other value.
     */
    private int type;      //密码规则类型
    private String userId;  //用户ID
    private TextView notifyText;
    private TextView userIdText;
    private EditText oldPwdEdit;
    private EditText newPwd1Edit;
    private EditText newPwd2Edit;
    private ImageView oldPwdIcon;
    private ImageView myIcon;
    private ImageView newPwd1Toggle;
    private ImageView newPwd2Toggle;
    private Button sureButton;

    /**
     * Trimmed snapshots taken when confirm is pressed. changePassword reads oldPwd and newPwd1
     * from here, so it only works after onClick has filled them.
     */
    private String oldPwd;
    private String newPwd1;
    private String newPwd2;

    /**
     * Both flags start false. Each click chooses the transformation from the old value and then
     * flips the flag.
     */
    private boolean pwd1Visible;
    private boolean pwd2Visible;
    /**
     * Besides the views and listeners, this sets the rule hints, so type must already be read from
     * the intent before it runs.
     */
    private void setupTitleBar() {
        notifyText = (TextView) findView(R.id.forget_change_notify_tv);
        userIdText = (TextView) findView(R.id.change_userid_tv);
        oldPwdEdit = (EditText) findView(R.id.oldpsw);
        newPwd1Edit = (EditText) findView(R.id.new_pwd1_tv);
        newPwd2Edit = (EditText) findView(R.id.new_pwd2_tv);
        myIcon = (ImageView) findView(R.id.my_icon_img);
        oldPwdIcon= (ImageView) findView(R.id.oldpsw_img);
        newPwd1Toggle = (ImageView) findView(R.id.new_change_pwd1_img);
        newPwd2Toggle = (ImageView) findView(R.id.new_change_pwd2_img);
        sureButton = (Button) findView(R.id.forget_change_sure_btn);
        //进行页面设置
        setReturnIcon(R.drawable.ic_back);
        setReturnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        setTitleText("修改密码");
        //设置头像
        if(!TextUtils.isEmpty(AppStore.userData.get("imageUrl"))){
            // Loaded only when imageUrl is non-empty, with a key from TimeUtils appended as a
            // query parameter.
            Glide.with(this).load(AppStore.userData.get("imageUrl")+"?key="+ TimeUtils.getKey())
                    .into(myIcon);
        }
        //设置点击监听器
        oldPwdIcon.setOnClickListener(this);
        newPwd1Toggle.setOnClickListener(this);
        newPwd2Toggle.setOnClickListener(this);
        sureButton.setOnClickListener(this);
        //设置EditText 文字改变监听器
        oldPwdEdit.addTextChangedListener(this);
        newPwd1Edit.addTextChangedListener(this);
        newPwd2Edit.addTextChangedListener(this);
        //设置hint颜色
        oldPwdEdit.setHintTextColor(this.getResources().getColor(R.color.message_button_unselect));
        newPwd1Edit.setHintTextColor(this.getResources().getColor(R.color.message_button_unselect));
        newPwd2Edit.setHintTextColor(this.getResources().getColor(R.color.message_button_unselect));
        switch(type){
            case 0:  //普通
                newPwd1Edit.setHint("密码由6-12位字母加数字组成");
                newPwd2Edit.setHint("密码由6-12位字母加数字组成");
                break;
            case 1:  //中级
                newPwd1Edit.setHint("密码为8-12位，需同时包含大小写字母、数字和英文符号");
                newPwd2Edit.setHint("密码为8-12位，需同时包含大小写字母、数字和英文符号");
                break;
            case 2:   //高级
                newPwd1Edit.setHint("密码为8-15位，需同时包含大小写字母、数字和英文符号");
                newPwd2Edit.setHint("密码为8-15位，需同时包含大小写字母、数字和英文符号");
                break;
        }
    }

    /**
     * Compiles the pattern for the current type on every call and requires the whole string to
     * match.
     */
    private boolean isPasswordValid(String pwd){  //判断密码是否符合规则
        Pattern pattern = null;
        switch(type){
            case 0:  //普通
                // The two lookaheads reject all-digit and all-letter strings, so "abc123" passes
                // but "123456" and "abcdef" fail. Only ASCII letters and digits are allowed.
                pattern = Pattern.compile("^(?!^\\d+$)(?!^[a-zA-Z]+$)[0-9a-zA-Z]{6,12}$");
                break;
            case 1:  //中级
                // Each lookahead rejects a string that lacks one class: a symbol, an uppercase
                // letter, a digit, then a lowercase letter. "Abc12!xy" passes, while "Abc12345"
                // fails because it has no symbol.
                pattern = Pattern.compile("^(?![A-Za-z0-9]+$)(?![a-z0-9\\W]+$)(?![A-Za-z\\W]+$)(?![A-Z0-9\\W]+$)[a-zA-Z0-9!+%&_#\"\\$')(*,-./:;<=>\\?@\\\\\\]\\[\\^`|}{~]{8,12}$");
                break;
            case 2:   //高级
                // Same four-class rule as level 1, with the upper length bound raised from 12 to
                // 15.
                pattern = Pattern.compile("^(?![A-Za-z0-9]+$)(?![a-z0-9\\W]+$)(?![A-Za-z\\W]+$)(?![A-Z0-9\\W]+$)[a-zA-Z0-9!+%&_#\"\\$')(*,-./:;<=>\\?@\\\\\\]\\[\\^`|}{~]{8,15}$");
                break;
        }
        Matcher matcher = pattern.matcher(pwd);
        return matcher.matches();
    }
    @Override
    public void onClick(View view) {
        switch(view.getId()){
            // The checks run in this order. The first failure only writes a message to notifyText,
            // and nothing is sent unless all three pass.
            case R.id.forget_change_sure_btn:
                //获取输入的密码
                oldPwd = oldPwdEdit.getText().toString().trim();
                newPwd1 = newPwd1Edit.getText().toString().trim();
                newPwd2 = newPwd2Edit.getText().toString().trim();
                // Case-sensitive comparison of the trimmed values, so leading or trailing spaces
                // never count as a difference.
                if(!oldPwd.equals(newPwd1)){  //新旧密码不一致
                    if(isPasswordValid(newPwd1)) {  //判断密码是否符合规则
                        if(newPwd1.equals(newPwd2)){ //两次输入的密码一致
                            //修改密码请求
                            changePassword();
                        }else
                            notifyText.setText("两次输入的密码不一致，请重新输入！");
                    }else{
                        // The failure text follows the same type cases as the hints.
                        switch(type){
                            case 0:  //普通
                                notifyText.setText("请输入6-12位字母加数字的组合作为您的新密码");
                                break;
                            case 1:  //中级
                                notifyText.setText("请输入8-12位,需同时包含大小写字母、数字和英文符号");
                                break;
                            case 2:   //高级
                                notifyText.setText("请输入8-15位,需同时包含大小写字母、数字和英文符号");
                                break;
                        }
                    }
                }else{
                    notifyText.setText("新密码和旧密码不能一致！");
                }
                break;
            case R.id.new_change_pwd1_img:
                // With pwd1Visible false at the start, the first click masks the field and shows
                // pwd_gone. The next click shows plain text and pwd_visible.
                if (pwd1Visible){
                    newPwd1Edit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    newPwd1Toggle.setImageResource(R.mipmap.pwd_visible);
                } else {
                    newPwd1Edit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    newPwd1Toggle.setImageResource(R.mipmap.pwd_gone);
                }
                pwd1Visible = !pwd1Visible;
                newPwd1Edit.postInvalidate();
                // Puts the cursor after the last character, so typing continues at the end once
                // the field is redrawn.
                Editable pwd1Text = newPwd1Edit.getText();
                if (pwd1Text instanceof Spannable) {
                    Spannable spanText = pwd1Text;
                    Selection.setSelection(spanText, pwd1Text.length());
                }
                break;
            case R.id.new_change_pwd2_img:
                // Same toggle as the first field, using its own flag and icon.
                if (pwd2Visible){
                    newPwd2Edit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    newPwd2Toggle.setImageResource(R.mipmap.pwd_visible);
                } else {
                    newPwd2Edit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    newPwd2Toggle.setImageResource(R.mipmap.pwd_gone);
                }
                pwd2Visible = !pwd2Visible;
                newPwd2Edit.postInvalidate();
                Editable pwd2Text = newPwd2Edit.getText();
                if (pwd2Text instanceof Spannable) {
                    Spannable spanText = pwd2Text;
                    Selection.setSelection(spanText, pwd2Text.length());
                }
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置内容
        setContent(R.layout.activity_changepwd);
        //获取密码规则类型
        type = getIntent().getIntExtra("type",0);
        //setup 页面控件
        setupTitleBar();
        //加载数据
        loadData();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Both new fields are read whatever field fired. An edit to the old-password field
        // re-evaluates the button too, but an empty old password never disables it.
        String pwd1 = newPwd1Edit.getText().toString();
        String pwd2 = newPwd2Edit.getText().toString();
        // The raw text is tested, so a field holding only spaces enables the button even though it
        // trims to empty at confirm.
        if(!pwd1.equals("") && !pwd2.equals("")) {
            sureButton.setEnabled(true);
            sureButton.setTextColor(this.getResources().getColor(R.color.curse_text_blue));
        }
        else {
            sureButton.setEnabled(false);
            sureButton.setTextColor(this.getResources().getColor(R.color.text_8_color));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }


    @Override
    protected void loadData() {
        //获取用户ID
        userId = MyApplication.getUserInfo().userid;
        //显示用户ID
        userIdText.setText(userId);
    }
    private void changePassword() {
        //组装请求URL
        StringBuilder url = new StringBuilder("http://mobile.service.example/bss/service/userService!doUpdatePasswd.do");
        // userId is appended as is. Both passwords are URL-encoded as UTF-8, so symbols allowed by
        // levels 1 and 2, such as & or #, keep the query intact.
        url.append("?userAccount=").append(userId);
        try {
            url.append("&oldPassword=").append(URLEncoder.encode(oldPwd, "UTF-8"));
            url.append("&userPassword=").append(URLEncoder.encode(newPwd1, "UTF-8"));
        }catch (UnsupportedEncodingException e){
            // Java always supports UTF-8, so this wrap only satisfies the checked exception.
            throw new RuntimeException(e);
        }
        url.append("&isUpGrade=").append("1");
        // The response body goes to onChangePwdResponse. Request errors go to ErrorUtils with the
        // application context.
        StringRequest changeRequest = new StringRequest(url.toString(), this::onChangePwdResponse, v -> {
            ErrorUtils.handleError(MyApplication.getContext(), v);
        });
        //发送修改密码请求
        RequestHelper.addRequest(this, changeRequest);
    }

    private void onChangePwdResponse(String response) {
        try {
            JSONObject jsonParam = new JSONObject(response);
            // getString throws when code is missing, and the exception lands in the catch, leaving
            // the screen unchanged.
            String code = jsonParam.getString("code");
            switch (code) {
                case "200":
                    // This activity is not finished here, so going back from the success screen
                    // returns to it.
                    Intent intent = new Intent(ChangePwdActivity.this,ForgetPwdChangeOkActivity.class);
                    startActivity(intent);
                    break;
                default:
                    //获取错误信息
                    String msg = jsonParam.getString("msg");
                    // The server's msg is shown as given. A missing msg also throws into the catch
                    // below.
                    notifyText.setText(msg);
                    break;
            }
        } catch (JSONException e) {
            // A malformed body is only logged, and the user sees no message.
            e.printStackTrace();
        }
    }
}
