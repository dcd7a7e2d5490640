/*
 * Lets a user recover a password by phone number or QQ mailbox: they enter a number, ask for a
 * verification code, then enter the code and continue to the password-change screen. Both buttons
 * run one chain of calls. checkInput validates the format, queryBindAccount finds the bound
 * userAccount and domainCode, loadAccountType fetches accountType, and loadUserDetail fetches
 * imageUrl. sendCodePending then decides whether the chain ends in sendVerifyCode or validateCode.
 * A background thread ticks the two resend countdowns once a second and posts to countdownHandler,
 * which redraws the code button on the main thread; isPhoneMode picks which countdown and which
 * messages apply.
 */
package bravario.com.bravario.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.base.common.listener.HintFocusListener;
import app.base.common.network.subscriber.ApiSubscriber;
import app.base.common.network.subscriber.ResultSubscriber;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bravario.R;

import bravario.com.bravario.mode.ForgetPwdMode;
import bravario.com.bravario.utils.RequestHelper;
import bravario.com.bravario.utils.StringRequest;
import bravario.com.bravario.wangkai.api.ApiClient;
import bravario.com.bravario.wangkai.bean.BaseBean;
import bravario.com.bravario.wangkai.bean.BinDingAccount;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener so that one onClick method handles all five clickable views,
 * dispatching on the view id.
 */
public class ForgetPwdActivity extends TitleBarActivity implements View.OnClickListener {
    private final String logTag = ForgetPwdActivity.class.getSimpleName();

    private TextView qqTab;
    private TextView phoneTab;
    private EditText numberEdit;
    private EditText codeEdit;
    private Button codeButton;
    private Button nextButton;
    private View qqLine;
    private View phoneLine;
    private TextView changeText;
    private TextView notifyText;
    private TextView redNotifyText;

    /**
     * Seconds left before a new code may be requested in each mode. Both start at 0, and the
     * ticker thread decrements them every second with no lower limit, so they go negative while
     * idle; a successful send resets the active one to 60.
     */
    private int qqCountdown;
    private int phoneCountdown;

    //编辑数字的模式：true-手机模式；false-QQ模式
    private boolean isPhoneMode = true;
    //获取用户信息后是否发送验证码（否则校验验证码）
    private boolean sendCodePending;
    /**
     * Volatile so that the ticker thread sees the write made in onDestroy and leaves its loop.
     */
    private volatile boolean countdownStopped = false;

    /**
     * Each holds the number, code and notify text of one mode while the other mode is on screen;
     * switchMode writes and reads them.
     */
    private ForgetPwdMode savedPhoneMode;
    private ForgetPwdMode savedQqMode;

    private String domainCode;
    private String userAccount;                         //要修改密码的用户名
    /**
     * Filled by loadUserDetail and never cleared, so entries from an earlier lookup stay until the
     * same key is written again.
     */
    private Map<String, String> userInfoMap = new HashMap<>();              //用户信息
    /**
     * Overwritten by the "imageUrl" entry after each detail lookup, or by null if the response has
     * no such key; passed on to the next screen.
     */
    private String imageUrl = "";
    private int accountType;
    /**
     * Snapshot taken by checkInput when a button is clicked; sendVerifyCode uses this value rather
     * than the live field text.
     */
    private String inputNumber;                                     //输入的号码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showLayout(R.layout.fragment_forgetpwd);

        savedPhoneMode = new ForgetPwdMode();
        savedQqMode = new ForgetPwdMode();
        setupTitleBar();
        // Started here, so the counters begin falling at once and keep ticking until onDestroy.
        startCountdown();
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void onDestroy() {
        // The flag is set first so that the thread exits; removing queued messages afterwards
        // keeps any pending tick from touching views after destruction.
        countdownStopped = true;
        countdownHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void loadUserDetail() {
        String url = "http://mobile.portal.example/kxapp/service/getdetail";
        // The account is appended without URL encoding.
        url += "?userAccount=" + userAccount;

        RequestHelper.addRequest(this, new StringRequest(
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(final String response) {
                        try {
                            // Drops the first character and the last two. For example,
                            // `["imageUrl","u"];` becomes `"imageUrl","u"`, then `imageUrl,u` once
                            // quotes are removed, which yields the entry imageUrl → u.
                            String jsonString = response.substring(1, response.length() - 2);
                            //处理json字符串为map
                            jsonString = jsonString.replace("\"", "");
                            String[] value = jsonString.split(",");
                            // Tokens pair up as key at an even index and value at the next index;
                            // with an odd count, the last token is ignored.
                            for (int i = 0; i < value.length / 2; i++) {
                                userInfoMap.put(value[i * 2], value[i * 2 + 1]);
                            }
                            imageUrl = userInfoMap.get("imageUrl");

                            //再检查是否需要发送验证码
                            if (sendCodePending) {
                                sendVerifyCode();
                                sendCodePending = false;
                            } else {
                                //验证验证码
                                validateCode();
                            }
                        } catch (Exception e) {
                            // Parse failures are only logged, so neither the send nor the check
                            // runs and the notify text stays as it was.
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        notifyText.setText("当前网络连接不可用，请检查你的网络设置");
                        notifyText.setTextColor(getResources().getColor(R.color.red));
                    }
                }
        ));

    }


    private void queryBindAccount() {
        // The lookup uses the trimmed field text, whereas inputNumber, used later, is untrimmed.
        ApiClient.getService().queryBindingAccount(numberEdit.getText().toString().trim())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<BaseBean<BinDingAccount>>() {
                    @Override
                    public void onResult(@NonNull BaseBean<BinDingAccount> baseBean) {
                        // Any code other than 200 ends the chain here with a message for the
                        // current mode.
                        if (baseBean.getCode() != 200) {
                            if (isPhoneMode) {
                                notifyText.setText("未找到信息，请确认您已经绑定手机号");
                            } else {
                                notifyText.setText("未找到信息，请确认您已经绑定QQ号");
                            }
                            notifyText.setTextColor(getResources().getColor(R.color.red));

                        } else {
                            // Both values must be stored before loadAccountType runs, because that
                            // call reads domainCode and the later requests and validateCode read
                            // userAccount and domainCode.
                            userAccount = baseBean.getData().getUserAccount();
                            domainCode = baseBean.getData().getDomainCode();
                            loadAccountType();
                        }
                    }
                });
    }

    private void setupTitleBar() {
        qqTab = findView(R.id.forgetpwd_qq);
        phoneTab = findView(R.id.forgetpwd_phone);
        numberEdit = findView(R.id.forgetpwd_num_et);
        codeEdit = findView(R.id.forgetpwd_code_et);
        codeButton = findView(R.id.forgetpwd_code_btn);
        nextButton = findView(R.id.forgetpwd_next_btn);
        qqLine = findView(R.id.forgetpwd_qq_line);
        phoneLine = findView(R.id.forgetpwd_phone_line);
        changeText = findView(R.id.forgetpwd_change_tv);
        notifyText = findView(R.id.forgetpwd_notify_tv);
        redNotifyText = findViewById(R.id.forgetpwd_notify_red_tv);

        setReturnIcon(R.drawable.ic_back);
        setReturnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Each listener receives the field's original hint text.
        numberEdit.setOnFocusChangeListener(new HintFocusListener(numberEdit.getHint().toString()));
        codeEdit.setOnFocusChangeListener(new HintFocusListener(codeEdit.getHint().toString()));

        // Giving focus to the red notice keeps both edit fields unfocused when the screen opens.
        redNotifyText.setFocusable(true);
        redNotifyText.setFocusableInTouchMode(true);
        redNotifyText.requestFocus();

        qqTab.setOnClickListener(this);
        phoneTab.setOnClickListener(this);
        codeButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        changeText.setOnClickListener(this);

        // Both fields share one watcher, so editing either one re-evaluates both buttons.
        numberEdit.addTextChangedListener(inputWatcher);
        codeEdit.addTextChangedListener(inputWatcher);
    }

    private void loadAccountType() {
        // The integer result is stored as accountType, and only on success does the chain continue
        // to the detail lookup.
        ApiClient.getService().queryAccountType(domainCode, "y")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<Integer>() {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Removes the loading view in onFinish, the subscriber's end-of-call hook.
                        removeLoadingView();
                    }
                    @Override
                    public void onSuccess(@NonNull Integer integer) {
                        accountType = integer;
                        loadUserDetail();
                    }
                });
    }

    /**
     * True switches to QQ mode and false to phone mode; the change link passes isPhoneMode, so it
     * always flips to the other mode.
     */
    private void switchMode(boolean bol) {
        notifyText.setTextColor(getResources().getColor(R.color.black));
        notifyText.setText("您可以联系单位管理员找回密码，或进行如下操作自助找回密码");
        if (bol) {//切换到QQ模式
            qqTab.setTextColor(getResources().getColor(R.color.curse_text_blue));
            qqLine.setVisibility(View.VISIBLE);
            phoneLine.setVisibility(View.GONE);
            phoneTab.setTextColor(getResources().getColor(R.color.text_8_color));

            isPhoneMode = false;

            // The selected tab is disabled so that clicking it again does nothing, and the other
            // tab is re-enabled.
            qqTab.setEnabled(false);
            phoneTab.setEnabled(true);
            numberEdit.setHint("请输入QQ号");
            redNotifyText.setText("注：请保持该邮箱正常使用！");

            savedQqMode.mNum = numberEdit.getText().toString();
            savedQqMode.mCode = codeEdit.getText().toString();
            savedQqMode.mNotify = notifyText.getText().toString();
            numberEdit.setText(savedPhoneMode.mNum);
            codeEdit.setText(savedPhoneMode.mCode);
            notifyText.setText(savedPhoneMode.mNotify);
        } else {
            phoneTab.setTextColor(getResources().getColor(R.color.curse_text_blue));
            phoneLine.setVisibility(View.VISIBLE);
            qqLine.setVisibility(View.GONE);
            qqTab.setTextColor(getResources().getColor(R.color.text_8_color));

            isPhoneMode = true;

            qqTab.setEnabled(true);
            phoneTab.setEnabled(false);
            numberEdit.setHint("请输入手机号");
            redNotifyText.setText("注：请保持该号码正常使用！");

            savedPhoneMode.mNum = numberEdit.getText().toString();
            savedPhoneMode.mCode = codeEdit.getText().toString();
            savedPhoneMode.mNotify = notifyText.getText().toString();
            numberEdit.setText(savedQqMode.mNum);
            codeEdit.setText(savedQqMode.mCode);
            notifyText.setText(savedQqMode.mNotify);
        }
        // Redraws the code button at once for the new mode's countdown instead of waiting for the
        // next tick.
        countdownHandler.sendEmptyMessage(0);
    }

    //发送倒计时
    private void startCountdown() {
        new Thread() {
            @Override
            public void run() {
                while (!countdownStopped) {
                    // Both counters fall regardless of mode, so a countdown keeps running while
                    // its tab is hidden.
                    qqCountdown--;
                    phoneCountdown--;
                    countdownHandler.sendEmptyMessage(0);
                    try {
                        // One-second steps; an interruption is only logged and the loop carries
                        // on.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }

    //输入框内容监听，控制按钮可用
    private TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Next is usable only when both number and code are non-empty.
            if (!numberEdit.getText().toString().equals("") && !codeEdit.getText().toString().equals("")) {
                nextButton.setEnabled(true);
                nextButton.setTextColor(getResources().getColor(R.color.curse_text_blue));
            } else {
                nextButton.setEnabled(false);
                nextButton.setTextColor(getResources().getColor(R.color.text_8_color));
            }
            if (numberEdit.getText().toString().equals("")) {
                codeButton.setEnabled(false);
            } else {
                // The watcher enables the button only once the countdown is below zero, while the
                // handler already enables it at zero. For example, after a send at 60 the handler
                // re-enables the button about 60 seconds later, and the watcher does so on edits
                // from the following tick.
                if (isPhoneMode && phoneCountdown < 0) {
                    codeButton.setEnabled(true);
                }
                if (!isPhoneMode && qqCountdown < 0) {
                    codeButton.setEnabled(true);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Created in a field initializer on the main thread, so handleMessage runs on the UI thread;
     * the message's what value is not read.
     */
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (isPhoneMode) {
                if (phoneCountdown > 0) {
                    codeButton.setEnabled(false);
                    codeButton.setText("重新获取（" + phoneCountdown + "）");
                } else {
                    codeButton.setText("获取验证码");
                    if (numberEdit.getText().toString().equals("")) {
                        codeButton.setEnabled(false);
                    } else {
                        codeButton.setEnabled(true);
                    }
                }
            } else {
                if (qqCountdown > 0) {
                    codeButton.setEnabled(false);
                    codeButton.setText("重新获取（" + qqCountdown + "）");
                } else {
                    if (numberEdit.getText().toString().equals("")) {
                        codeButton.setEnabled(false);
                    } else {
                        codeButton.setEnabled(true);
                    }
                    codeButton.setText("获取验证码");
                }
            }
        }
    };

    //发送验证码
    private void sendVerifyCode() {
        String url;
        if (isPhoneMode) {
            // Binding type 1 sends the phone number; type 2 sends the QQ number with "@qq.com"
            // appended as the address.
            url = "http://mobile.portal.example/bss/service/userService!sendMsgForPwdNew.do?" + "userBindingType=1&userAccount=" + userAccount + "&userEmail=" + inputNumber;
        } else {
            url = "http://mobile.portal.example/bss/service/userService!sendMsgForPwdNew.do?" + "userBindingType=2&userAccount=" + userAccount + "&userEmail=" + inputNumber + "@qq.com";
        }
        RequestHelper.addRequest(this, new StringRequest(
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String code = jsonObject.getString("code");

                            // Only code "200" updates the screen; any other code leaves everything
                            // unchanged and shows no message.
                            if (code.equals("200")) {
                                if (isPhoneMode) {
                                    // Masks the middle digits: 13812345678 becomes 138****5678.
                                    // The phone pattern in checkInput guarantees at least 11
                                    // characters.
                                    String phoneNo = inputNumber.substring(0, 3) + "****" + inputNumber.substring(7);
                                    notifyText.setText("已发送短信验证码到您的手机" + phoneNo);
                                    phoneCountdown = 60;
                                } else {
                                    // Hides the last three digits: 12345678 becomes
                                    // 12345***@qq.com. The QQ pattern guarantees at least 5
                                    // characters.
                                    String qqNo = inputNumber.substring(0, inputNumber.length() - 3);
                                    notifyText.setText("已发送短信验证码到您的QQ邮箱" + qqNo + "***@qq.com");
                                    qqCountdown = 60;
                                }
                                countdownHandler.sendEmptyMessage(0);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        notifyText.setText("当前网络连接不可用，请检查你的网络设置");
                        notifyText.setTextColor(getResources().getColor(R.color.red));
                    }
                }
        ));
    }

    //验证验证码是否有效
    private void validateCode() {
        RequestHelper.addRequest(this, new StringRequest(
                "http://mobile.portal.example/bss/service/userService!validateCode.do?" + "userAccount=" + numberEdit.getText().toString() + "&oldPassword=" + Uri.encode(codeEdit.getText().toString()) + "&serviceType=" + 0,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String code = jsonObject.getString("code");

                            if (code.equals("200")) {
                                Intent intent = new Intent(ForgetPwdActivity.this, ForgetPwdChangePwdActivity.class);
                                // The type extra is 0 when accountType is 0. Otherwise it is 1 if
                                // domainCode starts with the six characters "100014" and 2 if not.
                                if (accountType == 0) {
                                    intent.putExtra("type", 0);
                                } else {
                                    if (domainCode.substring(0, 6).equals("100014")) {
                                        intent.putExtra("type", 1);
                                    } else {
                                        intent.putExtra("type", 2);
                                    }
                                }

                                // The extra keys are the strings as written here; the receiving
                                // screen must read the same spellings.
                                intent.putExtra("userAccont", userAccount);
                                intent.putExtra("imgUrl", imageUrl);
                                startActivity(intent);
                            } else {
                                notifyText.setText("验证码输入错误，请重新输入");
                                notifyText.setTextColor(getResources().getColor(R.color.red));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        notifyText.setText("当前网络连接不可用，请检查你的网络设置");
                        notifyText.setTextColor(getResources().getColor(R.color.red));
                    }
                }
        ));
    }

    //检查输入格式，
    private void checkInput() {
        inputNumber = numberEdit.getText().toString();
        if (isPhoneMode) {//判断手机号格式
            if (inputNumber.equals("")) {
                // The empty-field messages keep whatever colour notifyText already has.
                notifyText.setText("手机号不能为空");
                return;
            } else {

                // A 1, then one or more digits from 3 to 9, then nine digits, matching the whole
                // string. For example, 13812345678 matches with [3-9]+ taking "3" and \d{9} taking
                // "812345678".
                Pattern p = Pattern.compile("^[1][3-9]+\\d{9}");
                Matcher m = p.matcher(inputNumber);
                if (!m.matches()) {
                    notifyText.setText("手机号格式错误");
                    notifyText.setTextColor(getResources().getColor(R.color.red));
                    return;
                }
            }
        } else {
            if (inputNumber.equals("")) {
                notifyText.setText("QQ号不能为空");
                return;
            } else {

                // One or more digits from 1 to 9, then 4 to 9 digits. For example, 12345 matches
                // as "1" followed by "2345", and 01234 fails.
                Pattern p = Pattern.compile("^[1-9]+\\d{4,9}");
                Matcher m = p.matcher(inputNumber);
                if (!m.matches()) {
                    notifyText.setText("QQ号格式错误");
                    notifyText.setTextColor(getResources().getColor(R.color.red));
                    return;
                }
            }
        }
        // Resets the notice to plain and empty before the asynchronous lookup chain starts.
        notifyText.setTextColor(getResources().getColor(R.color.black));
        notifyText.setText("");
        queryBindAccount();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.forgetpwd_qq:
                switchMode(true);
                break;
            case R.id.forgetpwd_phone:
                switchMode(false);
                break;
            case R.id.forgetpwd_code_btn:
                // The flag must be set before checkInput because the asynchronous chain reads it
                // only when the detail response arrives.
                sendCodePending = true;
                checkInput();
                break;
            case R.id.forgetpwd_next_btn:
                sendCodePending = false;
                checkInput();
                break;
            case R.id.forgetpwd_change_tv:
                switchMode(isPhoneMode);
                break;
        }
    }

}
