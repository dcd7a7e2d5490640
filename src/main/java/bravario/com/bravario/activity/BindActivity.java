/*
 * Drives a screen that binds a phone or QQ number to the logged-in user, or unbinds the number
 * passed in, using a verification code sent by the backend. onCreate reads the type, rows and num
 * intent extras, wires the views, and lets initBindType choose phone or QQ mode and bind or unbind
 * wording. Either button first asks the validateUserBinDing endpoint whether the number may be
 * used. On success the code button leads to sendVerifyCode and the next button to checkVerifyCode,
 * which calls bindAccount once the code is accepted. The field account carries the current number
 * between these steps, and countdownSeconds is shared by a worker thread, the main-thread handler
 * and the text watcher that gate the code button.
 */
package bravario.com.bravario.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bravario.R;

import bravario.com.bravario.common.MyApplication;
import bravario.com.bravario.utils.RequestHelper;
import bravario.com.bravario.utils.PreferenceUtils2;
import bravario.com.bravario.utils.StringRequest;
import bravario.com.bravario.utils.DialogUtils;
import bravario.com.bravario.utils.ToastUtils;
import bravario.com.bravario.utils.ErrorUtils;

import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class BindActivity extends TitleBarActivity implements View.OnClickListener {
    private final String logTag = BindActivity.class.getSimpleName();
    // 获取验证码倒数
    private int countdownSeconds = 0;
    // 输入框内容变化时更新按钮状态
    private TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                int count) {
            // Runs for edits in both fields, since the same watcher is added to numberEdit and
            // codeEdit. The code button is enabled only when a number is present and no countdown
            // is running, meaning countdownSeconds is 0 or below. The next button also needs a
            // code, and its colour switches between blue and grey with its enabled state.
            if (!numberEdit.getText().toString().equals("")
                    && countdownSeconds <= 0) {
                codeButton.setEnabled(true);
            }
            else {
                codeButton.setEnabled(false);
            }

            if (!numberEdit.getText().toString().equals("")
                    && !codeEdit.getText().toString().equals("")) {
                nextButton.setEnabled(true);
                nextButton.setTextColor(getResources().getColor(R.color.curse_text_blue));
            }
            else {
                nextButton.setEnabled(false);
                nextButton.setTextColor(getResources().getColor(R.color.text_8_color));
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    private EditText numberEdit;
    private EditText codeEdit;
    private Button codeButton;
    private Button nextButton;
    private TextView changeTextView;
    private TextView notifyTextView;

    /**
     * Holds the "type" intent extra: "qq" selects QQ mode and any other value selects phone mode.
     */
    private String bindType;
    /**
     * True in phone mode. It chooses the query parameters, the pattern in validateInput and how
     * the number is masked in the sent-code notice.
     */
    private boolean isPhoneBinding;

    /**
     * Number currently being bound or unbound. validateInput copies it from numberEdit, while
     * onClick, sendVerifyCode and bindAccount set it to existingNum in unbind mode, so each
     * request reads whatever the last of these set.
     */
    private String account;

    /**
     * Created while the activity is constructed, so its messages run on the thread that built it,
     * and the countdown thread updates codeButton only through it. Each empty message repaints the
     * label from the current countdownSeconds. At 0 or below the default label returns, and the
     * button is enabled only if a number is entered.
     */
    private Handler countdownHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (countdownSeconds > 0) {
                codeButton.setText("重新获取（" + countdownSeconds + "）");
            }
            else {
                codeButton.setText("获取验证码");
                if (numberEdit.getText().toString().equals("")) {
                    codeButton.setEnabled(false);
                }
                else {
                    codeButton.setEnabled(true);
                }
            }
        }
    };

    /**
     * Sends the entered code to the validateCode endpoint with account and serviceType=1. The code
     * goes in the oldPassword parameter and is URL-encoded; the account is not. Only a "200" code
     * leads on to bindAccount, and any other code shows the wrong-code message in red. A parse
     * failure is only printed, and the error listener is empty, so a transport error leaves the
     * screen as it was.
     */
    private void checkVerifyCode() {
        String urlStr = "http://app.backend.example/bss/service/userService!validateCode.do?"
                + "userAccount=" + account + "&oldPassword=" + Uri.encode(codeEdit.getText().toString())
                + "&serviceType=1";
        RequestHelper.addRequest(this, new StringRequest(urlStr, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    String code = object.getString("code");
                    if (code.equals("200")) {
                        bindAccount();
                    }
                    else {
                        notifyTextView.setText("验证码错误，请重新输入！");
                        notifyTextView.setTextColor(getResources().getColor(R.color.red));
                        notifyTextView.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }));
    }

    /**
     * Asks the backend to send a code, then starts a 60-second resend countdown straight away,
     * before any reply arrives.
     */
    private void sendVerifyCode() {
        if (bindMode == 1) {
            // In unbind mode the code goes to the number passed in, not to whatever the field
            // holds.
            account = existingNum;
        }
        String urlStr = "";
        if (isPhoneBinding) {
            urlStr = "http://app.backend.example/bss/service/userService!sendMsgNew.do?"
                    + "userBindingType=1&userAccount="
                    + MyApplication.getUserInfo().userid + "&userEmail=" + account;
        }
        else {
            urlStr = "http://app.backend.example/bss/service/userService!sendMsgNew.do?"
                    + "userBindingType=2&userAccount="
                    + MyApplication.getUserInfo().userid + "&userEmail=" + account + "@qq.com";
        }

        RequestHelper.addRequest(this, new StringRequest(urlStr, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    String code = object.getString("code");
                    if (code.equals("200")) {
                        // Masks the number for the notice. For 13812345678, the first three digits
                        // plus everything from index 7 give 138****5678, which relies on an
                        // 11-digit number.
                        if (isPhoneBinding) {
                            String msgContent = account.substring(0, 3) + "****"
                                    + account.substring(7);
                            notifyTextView.setText("已发送短信验证码到您的手机" + msgContent);
                        }
                        else {
                            // Drops the last three digits, so 123456789 is shown as
                            // 123456***@qq.com.
                            String msgContent = account.substring(0, account.length() - 3);
                            notifyTextView.setText("已发送验证码到您的QQ邮箱" + msgContent + "***@qq.com");
                        }
                        notifyTextView.setVisibility(View.VISIBLE);
                        notifyTextView.setTextColor(getResources().getColor(R.color.text_8_color));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                notifyTextView.setText("当前网络连接不可用，请检查你的网络设置");
                notifyTextView.setTextColor(getResources().getColor(R.color.red));
                notifyTextView.setVisibility(View.VISIBLE);
            }
        }));

        // Disabling the button here blocks a second request until the handler enables it again at
        // the end of the countdown.
        countdownSeconds = 60;
        codeButton.setEnabled(false);
        new Thread() {
            public void run() {
                // Trace: 60 drops to 59 before the first message, so the label first shows 59. At
                // 0 the loop runs once more, leaving -1 and sending one extra message. That is why
                // the watcher and the handler both test for 0 or below.
                while (countdownSeconds >= 0) {
                    countdownSeconds--;
                    countdownHandler.sendEmptyMessage(0);
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }

    /**
     * Returns an empty string when the input is acceptable, and otherwise the message to show.
     * Unbind mode accepts at once because the number comes from the intent. A later check may
     * overwrite the message set by an earlier one, so the last failing check decides the result.
     */
    private String validateInput() {
        String alertContent = "";
        if (bindMode == 1) {
            return alertContent;
        }
        String accountNum = numberEdit.getText().toString();
        // Sets account as a side effect, and checkBindingStatus then uses it in its query.
        account = accountNum;
        if (isPhoneBinding) {
            if (accountNum.equals("手机号不能为空")) {
                alertContent = "手机号不能为空";
            }
            // Whole-string match: a leading 1, one or more digits 3 to 9, then exactly nine
            // digits. 13812345678 passes; 12812345678 fails at the second digit.
            if (!Pattern.compile("^[1][3-9]+\\d{9}").matcher(account).matches()) {
                alertContent = "您输入的是一个无效的手机号码，请重新填写";
            }
        }
        else {
            // An empty QQ number also fails the pattern below, so the invalid-number message
            // replaces this one.
            if (accountNum.equals("")) {
                alertContent = "QQ号不能为空";
            }

            // Whole-string match: one or more digits 1 to 9, then four to nine digits. 12345
            // passes as 1 followed by 2345; 01234 fails on the leading zero. A matching string of
            // 12 or more characters is then rejected as well.
            if (!Pattern.compile("^[1-9]+\\d{4,9}").matcher(account).matches()) {
                alertContent = "您输入的是一个无效的QQ号码，请重新填写";
            }else{
                if (account.length() <12 ) {
                } else {
                    alertContent = "您输入的是一个无效的QQ号码，请重新填写";
                }
            }
        }
        return alertContent;
    }

    /**
     * Sends the bind or unbind request once. isBindingInProgress blocks repeat calls until a
     * failure clears it; a success leaves it set because the activity then closes.
     */
    private void bindAccount() {
        if (isBindingInProgress) {
            return;
        }
        isBindingInProgress = true;
        if (bindMode == 1) {
            account = existingNum;
        }
        else {
            account = numberEdit.getText().toString();
        }
        String urlStr = "";
        // rows carries bindMode, so the same endpoint binds when it is 0 and unbinds when it is 1.
        // userPassword is sent empty.
        if (isPhoneBinding) {
            urlStr = "http://app.backend.example/bss/service/userService!doBinDingUser.do?"
                    + "userAccount=" + MyApplication.getUserInfo().userid + "&userPassword="
                    + "&userBindingType=1&userPhone=" + account + "&rows=" + bindMode;
        }
        else {
            urlStr = "http://app.backend.example/bss/service/userService!doBinDingUser.do?"
                    + "userAccount=" + MyApplication.getUserInfo().userid + "&userPassword="
                    + "&userBindingType=2&userQQ=" + account + "&rows=" + bindMode;
        }
        RequestHelper.addRequest(this, new StringRequest(urlStr, s -> handleBindResponse(s), e -> onBindError(e)));
    }

    /**
     * Success needs both code "200" and data "true". A dialog then names the outcome by bindMode,
     * and its button finishes the activity. Otherwise the flag is cleared so the user can retry,
     * and the server's msg appears as a toast. A missing data or msg key throws JSONException,
     * which only clears the flag.
     */
    private void handleBindResponse(String response) {
        try {
            JSONObject object = new JSONObject(response);
            String responseCode = object.getString("code");
            String data = object.getString("data");
            if (responseCode.equals("200") && data.equals("true")) {
                DialogUtils.showMessageDialog(this, R.drawable.ok, bindMode == 0 ? "绑定成功！" : "解绑成功！", getString(R.string.ok),
                        () -> closeActivity());
            } else {
                isBindingInProgress = false;
                Toast.makeText(this, object.getString("msg"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            isBindingInProgress = false;
            e.printStackTrace();
        }
    }

    /**
     * Clears the flag so the user can retry, and sets the network message text. It changes neither
     * the colour nor the visibility of notifyTextView.
     */
    private void onBindError(VolleyError e) {
        isBindingInProgress = false;
        notifyTextView.setText("当前网络连接不可用，请检查你的网络设置");
    }

    private void closeActivity() {
        finish();
    }

    /**
     * Number passed in the "num" extra; unbind mode uses it in place of the field text.
     */
    private String existingNum;
    /**
     * Holds the "rows" intent extra: 0 binds and 1 unbinds, as the dialog text and the relabelled
     * next button show. It is also sent to the server.
     */
    private int bindMode = 0;
    /**
     * Guards bindAccount against duplicate requests; only failure paths reset it.
     */
    boolean isBindingInProgress = false;

    /**
     * Must run after setupTitleBar, because it uses numberEdit and nextButton. In bind mode it
     * sets only the hint, the title and isPhoneBinding.
     */
    private void initBindType(String bindType) {
        if (bindMode == 0) {
            if (bindType.equals("qq")) {
                isPhoneBinding = false;
                numberEdit.setHint("请输入QQ号");
                setTitleText("绑定QQ号");
            }
            else {
                isPhoneBinding = true;
                numberEdit.setHint("请输入手机号");
                setTitleText("绑定手机号");
            }
        }
        else {
            // Unbind mode locks the number field. num is read again and, for QQ, its length is
            // taken, so this path expects that extra to be present.
            existingNum = getIntent().getStringExtra("num");
            numberEdit.setEnabled(false);
            if (bindType.equals("qq")) {
                // A QQ number of three characters or fewer leaves the field text, hint and title
                // untouched, and isPhoneBinding at its default false.
                if (existingNum.length() > 3) {
                    numberEdit.setText(existingNum);
                    isPhoneBinding = false;
                    numberEdit.setHint("请输入QQ号");
                    setTitleText("解绑QQ号");
                }
            }
            else {
                numberEdit.setText(existingNum);
                isPhoneBinding = true;
                numberEdit.setHint("请输入手机号");
                setTitleText("解绑手机号");
            }
            nextButton.setText("解绑");
        }
    }

    /*检查该手机号或QQ号是否已被绑定*/
    private void checkBindingStatus(final int mode){
        // Bind-mode check run before a code is sent or verified: mode 1 continues to
        // sendVerifyCode and mode 0 to checkVerifyCode. The number is usable only when the reply
        // has code "300" and data "true". Any other 300 reply toasts msg and opens LoginActivity
        // after 1.5 seconds.
        String urlStr = "";
        if (isPhoneBinding){
            urlStr = "http://app.backend.example/bss/service/userService!validateUserBinDing.do?"
                    + "userAccount=" + MyApplication.getUserInfo().userid
                    + "&userPhone=" + account + "&ssid=" + PreferenceUtils2.getString("sid");
        } else {
            urlStr = "http://app.backend.example/bss/service/userService!validateUserBinDing.do?"
                    + "userAccount=" + MyApplication.getUserInfo().userid
                    + "&userQQ=" + account + "&ssid=" + PreferenceUtils2.getString("sid");
        }
        RequestHelper.addRequest(this, new StringRequest(urlStr, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    String code = object.getString("code");
                    String data = "";
                    String msg = "";
                    if (object.has("data")){
                        data = object.getString("data");
                    }
                    if (object.has("msg")){
                        msg = object.getString("msg");
                    }
                    if (code.equals("300")) {
                        if (data.equals("true")) {
                            if (mode == 1) {
                                sendVerifyCode();
                            } else {
                                checkVerifyCode();
                            }
                        } else {
                            showToast(msg);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Intent in = new Intent(BindActivity.this, LoginActivity.class);
                                    startActivity(in);
                                }
                            }, 1500);
                        }
                    } else if (code.equals("200")) {
                        // A 200 reply with any data means the number is already taken. With no
                        // data but a msg, that msg is shown instead; with neither, nothing
                        // changes.
                        if (!TextUtils.isEmpty(data)){//代表这个手机号被绑定了
                            String isMsisdn;
                            if (isPhoneBinding){
                                isMsisdn = "该手机号码已经被绑定！";
                            } else {
                                isMsisdn = "该QQ号码已经被绑定！";
                            }
                            notifyTextView.setText(isMsisdn);
                            notifyTextView.setTextColor(getResources().getColor(R.color.red));
                            notifyTextView.setVisibility(View.VISIBLE);
                        } else if (!TextUtils.isEmpty(msg)){
                            notifyTextView.setText(msg);
                            notifyTextView.setTextColor(getResources().getColor(R.color.red));
                            notifyTextView.setVisibility(View.VISIBLE);
                        }

                    } else {
                        // Any other code, a parse failure or a transport error all show the same
                        // network message in red.
                        notifyTextView.setText("当前网络连接不可用，请检查你的网络设置");
                        notifyTextView.setTextColor(getResources().getColor(R.color.red));
                        notifyTextView.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {

                    e.printStackTrace();
                    notifyTextView.setText("当前网络连接不可用，请检查你的网络设置");
                    notifyTextView.setTextColor(getResources().getColor(R.color.red));
                    notifyTextView.setVisibility(View.VISIBLE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ErrorUtils.handleError(MyApplication.getAppContext(), error);
                notifyTextView.setText("当前网络连接不可用，请检查你的网络设置");
                notifyTextView.setTextColor(getResources().getColor(R.color.red));
                notifyTextView.setVisibility(View.VISIBLE);
            }
        }));
    }

    /*检查用户是否有绑定该QQ或者手机号码*/
    private void checkUserBound(final int mode){
        // Unbind-mode counterpart of checkBindingStatus. It calls the same endpoint with the same
        // query but reads the codes the other way round: 200 means the account holds this number,
        // and the flow continues as mode directs.
        String urlStr = "";
        if (isPhoneBinding){
            urlStr = "http://app.backend.example/bss/service/userService!validateUserBinDing.do?"
                    + "userAccount=" + MyApplication.getUserInfo().userid
                    + "&userPhone=" + account + "&ssid=" + PreferenceUtils2.getString("sid");
        } else {
            urlStr = "http://app.backend.example/bss/service/userService!validateUserBinDing.do?"
                    + "userAccount=" + MyApplication.getUserInfo().userid
                    + "&userQQ=" + account + "&ssid=" + PreferenceUtils2.getString("sid");
        }
        RequestHelper.addRequest(this, new StringRequest(urlStr, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    String code = object.getString("code");
                    String data = "";
                    String msg = "";
                    if (object.has("data")){
                        data = object.getString("data");
                    }
                    if (object.has("msg")){
                        msg = object.getString("msg");
                    }
                    // On a 300 reply, a msg takes priority: it is toasted and LoginActivity opens
                    // after 1.5 seconds. Without a msg, non-empty data shows the not-bound message
                    // in red.
                    if (code.equals("300")){
                        if (msg != null && !TextUtils.isEmpty(msg)){
                            ToastUtils.show(msg);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Intent in = new Intent(BindActivity.this, LoginActivity.class);
                                    startActivity(in);
                                }
                            }, 1500);
                        } else if (!TextUtils.isEmpty(data)){
                            String isMsisdn;
                            if (isPhoneBinding){
                                isMsisdn = "该账号未绑定手机号码！";
                            } else {
                                isMsisdn = "该账号未绑定QQ号码！";
                            }
                            notifyTextView.setText(isMsisdn);
                            notifyTextView.setTextColor(getResources().getColor(R.color.red));
                            notifyTextView.setVisibility(View.VISIBLE);
                        } else if (!TextUtils.isEmpty(msg)){
                            notifyTextView.setText(msg);
                            notifyTextView.setTextColor(getResources().getColor(R.color.red));
                            notifyTextView.setVisibility(View.VISIBLE);
                        }
                    } else if (code.equals("200")){
                        if (mode == 1) {
                            sendVerifyCode();
                        } else {
                            checkVerifyCode();
                        }
                    } else {
                        notifyTextView.setText("当前网络连接不可用，请检查你的网络设置");
                        notifyTextView.setTextColor(getResources().getColor(R.color.red));
                        notifyTextView.setVisibility(View.VISIBLE);
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                    notifyTextView.setText("当前网络连接不可用，请检查你的网络设置");
                    notifyTextView.setTextColor(getResources().getColor(R.color.red));
                    notifyTextView.setVisibility(View.VISIBLE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ErrorUtils.handleError(MyApplication.getAppContext(), error);
                notifyTextView.setText("当前网络连接不可用，请检查你的网络设置");
                notifyTextView.setTextColor(getResources().getColor(R.color.red));
                notifyTextView.setVisibility(View.VISIBLE);
            }
        }));
    }

    @Override
    protected void loadData() {
    }

    /**
     * Looks up all views and registers the listeners. It must run before initBindType and before
     * onCreate fills numberEdit, since both use the fields it sets. Because the watcher is added
     * here, the later setText in onCreate already updates the button states.
     */
    private void setupTitleBar() {
        numberEdit = (EditText) findView(R.id.forgetpwd_num_et);
        codeEdit = (EditText) findView(R.id.forgetpwd_code_et);
        codeButton = (Button) findView(R.id.forgetpwd_code_btn);
        nextButton = (Button) findView(R.id.forgetpwd_next_btn);
        changeTextView = (TextView) findView(R.id.forgetpwd_change_tv);
        notifyTextView = (TextView) findView(R.id.forgetpwd_notify_tv);

        // title bar back button
        setReturnIcon(R.drawable.ic_back);
        setReturnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        codeButton.setOnClickListener(BindActivity.this);
        nextButton.setOnClickListener(BindActivity.this);
        changeTextView.setOnClickListener(BindActivity.this);

        numberEdit.addTextChangedListener(inputWatcher);
        codeEdit.addTextChangedListener(inputWatcher);

    }

    @Override
    public void onClick(View v) {
        // Both buttons share one flow that differs only in the mode passed on: the code button
        // passes 1 (send a code) and the next button 0 (verify the code, then bind). Unbind mode
        // skips validation and checks with checkUserBound. Bind mode validates first and shows any
        // message in red.
        switch (v.getId()) {
            case R.id.forgetpwd_code_btn:
                if (bindMode == 1) {
                    account = existingNum;
                    checkUserBound(1);
                } else {
                    String alertContent = validateInput();
                    if (TextUtils.isEmpty(alertContent)) {
                        checkBindingStatus(1);
                    } else {
                        notifyTextView.setText(alertContent);
                        notifyTextView.setTextColor(getResources().getColor(R.color.red));
                        notifyTextView.setVisibility(View.VISIBLE);
                    }
                }
                break;
            // Opens ContactUsActivity whatever the binding state.
            case R.id.forgetpwd_change_tv:
                Intent in = new Intent(BindActivity.this, ContactUsActivity.class);
                startActivity(in);
                break;
            case R.id.forgetpwd_next_btn:
                if (bindMode == 1) {
                    account = existingNum;
                    checkUserBound(0);
                } else {
                    String alertContent = validateInput();
                    if (TextUtils.isEmpty(alertContent)) {
                        checkBindingStatus(0);
                    } else {
                        notifyTextView.setText(alertContent);
                        notifyTextView.setTextColor(getResources().getColor(R.color.red));
                        notifyTextView.setVisibility(View.VISIBLE);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showLayout(R.layout.activity_bind_qq);

        setReturnIcon(R.drawable.ic_back);

        // bindMode and existingNum must be read before initBindType, which depends on both; rows
        // defaults to 0, that is, binding.
        bindType = getIntent().getStringExtra("type");
        bindMode = getIntent().getIntExtra("rows", 0);
        existingNum = getIntent().getStringExtra("num");
        setupTitleBar();

        // Prefills the field in both modes when num is given; in unbind mode initBindType writes
        // the same value again.
        if (!TextUtils.isEmpty(existingNum)) {
            numberEdit.setText(existingNum);
        }

        initBindType(bindType);

    }
}
