/*
 * Binds a phone or QQ number to the logged-in account, or unbinds it, with the mode set by the
 * "rows" and "type" extras. Both buttons follow the same flow. In bind mode the input is first
 * checked locally by doPanDuan. Then validateUserBinDing or validateUserUnBinDing asks the server
 * whether the number's current binding state allows the action. If it does, the code button goes
 * on to doGetCode, which sends a code and starts a 60-second countdown. The next button goes on to
 * doCommit, which checks the typed code and then calls isBunding to submit the change. The steps
 * share isPhone, userNum, num and rows, and report results, hints and errors in mNotifyTv.
 */
package com.bravario.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.zalravan.law.utils.SpUtil;
import com.bravario.R;
import com.bravario.common.MyApplication;
import com.bravario.utils.CharsetStringRequeset;
import com.bravario.utils.DialogUtils;
import com.bravario.utils.HttpTools;
import com.bravario.utils.ToastUtil;
import com.bravario.utils.VolleyErrorUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：绑定或解绑QQ号、手机号
 */
public class BindActivity extends TitleBarActivity implements OnClickListener {
    private final String TAG = BindActivity.class.getSimpleName();
    private EditText mNumEt;    // QQ号或手机号码
    private EditText mCodeEt;   // 验证码
    private Button mCodeBtn;    // 发送验证码
    private Button mNextBtn;    // 下一步按钮
    private TextView mChangeTv; // 联系我们
    private TextView mNotifyTv; // 提示语句
    /**
     * Set only in setTextChange; it picks the phone or QQ branch for validation, request URLs and
     * masking of the number in messages.
     */
    private boolean isPhone;   // 是否绑定手机
    /**
     * Seconds left before another code may be requested: doGetCode sets it to 60, the countdown
     * thread lowers it, and the watcher and mHandler read it to decide whether the code button is
     * enabled.
     */
    private int mTime = 0;  // 验证码倒计时秒数
    /**
     * Number passed in by the caller; in unbind mode it replaces the field text as userNum.
     */
    private String num;         // 号码（QQ号/手机号）
    /**
     * Besides choosing the UI and flow, this value is sent to the server as the rows parameter in
     * isBunding.
     */
    private int rows;       // 0 绑定，1 解绑
    private String type;    // 绑定类型（qq或手机）
    /**
     * Number put into every request: doPanDuan fills it from the field in bind mode, and the
     * unbind paths copy num into it before validating.
     */
    private String userNum; // 获取输入框号码

    /**
     * Attached to both input fields, so an edit in either one re-evaluates both buttons.
     */
    private TextWatcher mWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // 验证码按钮可以点击状态
            if (!mNumEt.getText().toString().equals("") && mTime <= 0) {
                mCodeBtn.setEnabled(true);
            } else {
                mCodeBtn.setEnabled(false);
            }
            // 下一步按钮可点击状态
            if (!mNumEt.getText().toString().equals("") && !mCodeEt.getText().toString().equals("")) {
                // The text color follows the enabled state: blue when both fields have text, grey
                // otherwise.
                mNextBtn.setEnabled(true);
                mNextBtn.setTextColor(getResources().getColor(R.color.curse_text_blue));
            } else {
                mNextBtn.setEnabled(false);
                mNextBtn.setTextColor(getResources().getColor(R.color.text_8_color));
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
    /**
     * Runs on the main thread and receives one empty message per second from the countdown thread
     * in doGetCode; only mTime is read, never the message.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // While seconds remain the button shows the count; at zero or below the label is
            // restored and the button is re-enabled only if the number field has text, the same
            // rule the watcher uses.
            if (mTime > 0) {
                mCodeBtn.setText("重新获取（" + mTime + "）");
            } else {
                mCodeBtn.setText("获取验证码");
                if (mNumEt.getText().toString().equals("")) {
                    mCodeBtn.setEnabled(false);
                } else {
                    mCodeBtn.setEnabled(true);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMyContentView(R.layout.activity_bind_qq);
        setLeftDrawable(R.drawable.ic_back);
        //  获取bind的类型
        type = getIntent().getStringExtra("type");
        // A missing "rows" extra defaults to 0, which means bind mode.
        rows = getIntent().getIntExtra("rows", 0);
        num = getIntent().getStringExtra("num");
        initView();
        // The number field is filled in only when the caller passed a number.
        if (!TextUtils.isEmpty(num)) {
            mNumEt.setText(num);
        }
        // Must run after initView because it changes mNumEt. It calls equals on type, so the
        // "type" extra has to be present.
        setTextChange(type);
    }

    @Override
    protected void initData() {

    }

    // 设置文本控件显示
    private void initView() {
        mNumEt = (EditText) findView(R.id.forgetpwd_num_et);
        mCodeEt = (EditText) findView(R.id.forgetpwd_code_et);
        mCodeBtn = (Button) findView(R.id.forgetpwd_code_btn);
        mNextBtn = (Button) findView(R.id.forgetpwd_next_btn);
        mChangeTv = (TextView) findView(R.id.forgetpwd_change_tv);
        mNotifyTv = (TextView) findView(R.id.forgetpwd_notify_tv);
        setLeftDrawable(R.drawable.ic_back);
        setLeftButtonClick(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mCodeBtn.setOnClickListener(this);
        mNextBtn.setOnClickListener(this);
        mChangeTv.setOnClickListener(this);
        mNumEt.addTextChangedListener(mWatcher);
        mCodeEt.addTextChangedListener(mWatcher);
    }

    @Override
    public void onClick(View v) {
        String ret = "";
        switch (v.getId()) {
            case R.id.forgetpwd_change_tv:
                Intent intent = new Intent(this, ContactUsActivity.class);
                startActivity(intent);
                break;
            case R.id.forgetpwd_next_btn:
                // Unbinding skips local validation and uses the number given by the caller.
                if (rows == 1) {
                    userNum = num;
                    validateUserUnBinDing(0);
                } else {
                    // An empty result means the input passed validation; any other result is an
                    // error message, shown in red.
                    ret = doPanDuan();
                    if (TextUtils.isEmpty(ret)) {
                        // 判断号码是否已经绑定
                        validateUserBinDing(0);
                    } else {
                        mNotifyTv.setText(ret);
                        mNotifyTv.setTextColor(getResources().getColor(R.color.red));
                        mNotifyTv.setVisibility(View.VISIBLE);
                    }
                }

                break;
            case R.id.forgetpwd_code_btn:
                if (rows == 1) {
                    userNum = num;
                    validateUserUnBinDing(1);
                } else {
                    ret = doPanDuan();
                    if (TextUtils.isEmpty(ret)) {
                        // 判断号码是否已经绑定
                        validateUserBinDing(1);
                    } else {
                        mNotifyTv.setText(ret);
                        mNotifyTv.setTextColor(getResources().getColor(R.color.red));
                        mNotifyTv.setVisibility(View.VISIBLE);
                    }
                }

                break;
            default:
                break;
        }
    }

    // 设置界面显示并绑定全局变量
    private void setTextChange(String type) {

        // In bind mode the field stays editable and isPhone follows type; any type other than "qq"
        // is treated as phone.
        if (rows == 0) {
            if (type.equals("qq")) {
                isPhone = false;
                mNumEt.setHint("请输入QQ号");
                setTitle("绑定QQ号");
            } else {
                isPhone = true;
                mNumEt.setHint("请输入手机号");
                setTitle("绑定手机号");
            }
        } else {
            num = getIntent().getStringExtra("num");
            // In unbind mode the number cannot be edited and the next button is labelled as
            // unbind.
            mNumEt.setEnabled(false);
            if (type.equals("qq")) {
                // For QQ unbinding, the text, isPhone and title are set only when num is longer
                // than 3 characters; otherwise isPhone keeps its default false.
                if (num.length() > 3) {
                    mNumEt.setText(num);
                    isPhone = false;
                    mNumEt.setHint("请输入QQ号");
                    setTitle("解绑QQ号");
                }
            } else {
                mNumEt.setText(num);
                isPhone = true;
                mNumEt.setHint("请输入手机号");
                setTitle("解绑手机号");
            }
            mNextBtn.setText("解绑");
        }
    }

    // 校验输入的QQ号或手机号
    private String doPanDuan() {
        // Returns an empty string when the number is valid, otherwise the message to show.
        String ret = "";
        if (rows == 1) return ret;
        // 判断绑定QQ号或绑定手机
        userNum = mNumEt.getText().toString();

        if (isPhone) {
            ret = "";
            userNum.equals("手机号不能为空");
            // matches() needs the whole string to fit: a 1, one or more digits 3-9, then exactly
            // nine digits. For example "13812345678" passes as 1, 3, then "812345678", and an
            // empty field fails with the invalid-number message.
            Pattern pattern = Pattern.compile("^[1][3-9]+\\d{9}");
            Matcher matcher = pattern.matcher(userNum);
            if (!matcher.matches()) {
                ret = "您输入的是一个无效的手机号码，请重新填写";
            }
        } else {
            ret = "";
            if (userNum.equals("")) {
                ret = "QQ号不能为空";
            }
            // No leading zero and at least five digits; together with the length check below, 5 to
            // 11 digits pass. For example "12345" passes and "01234" fails.
            Pattern pattern = Pattern.compile("^[1-9]+\\d{4,9}");
            Matcher matcher = pattern.matcher(userNum);
            if (!matcher.matches() || userNum.length() >= 12) {
                ret = "您输入的是一个无效的QQ号码，请重新填写";
            }
        }
        return ret;
    }

    // 发送请求获取验证码
    private void doGetCode() {
        if (rows == 1) {
            userNum = num;
        }
        // 发送验证码
        final String url;
        // Phone uses binding type 1 and sends the number as is. QQ uses type 2 and appends
        // "@qq.com", so the code is sent to that mailbox.
        if (isPhone) {
            url = "http://mobile.service.example/bss/service/userService!sendMsgNew.do" + "?userBindingType=1"
                    + "&userAccount=" + MyApplication.getUserInfo().userid
                    + "&userEmail=" + userNum;
        } else {
            url = "http://mobile.service.example/bss/service/userService!sendMsgNew.do" + "?userBindingType=2"
                    + "&userAccount=" + MyApplication.getUserInfo().userid
                    + "&userEmail=" + userNum + "@qq.com";
        }

        HttpTools.requestByGet(this, new CharsetStringRequeset(url,
                new Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jo = new JSONObject(response);
                            String code = jo.getString("code");
                            // Only code "200" produces a confirmation; other codes leave the
                            // screen unchanged.
                            if (code.equals("200")) {
                                if (isPhone) {
                                    // Keeps the first 3 characters and everything from index 7 on,
                                    // so "13812345678" becomes "138****5678"; substring(7) needs
                                    // at least 7 characters.
                                    String a = userNum.substring(0, 3)
                                            + "****"
                                            + userNum
                                            .substring(7);
                                    mNotifyTv.setText("已发送短信验证码到您的手机" + a);
                                } else {
                                    // 隐藏QQ邮箱的后三位
                                    String a = userNum.substring(0, userNum.length() - 3);
                                    mNotifyTv.setText("已发送验证码到您的QQ邮箱" + a + "***@qq.com");
                                }
                                mNotifyTv.setVisibility(View.VISIBLE);
                                mNotifyTv.setTextColor(getResources().getColor(R.color.text_8_color));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                mNotifyTv.setText("当前网络连接不可用，请检查你的网络设置");
                mNotifyTv.setTextColor(getResources().getColor(R.color.red));
                mNotifyTv.setVisibility(View.VISIBLE);
            }
        }));
        // The countdown starts as soon as the request is queued, whatever the response.
        mTime = 60;
        mCodeBtn.setEnabled(false);
        new Thread() {
            public void run() {
                // Each pass lowers mTime and then posts a message. Starting at 60, the handler
                // sees 59 down to -1 over 61 ticks: "(59)" through "(1)" are shown, and at 0 the
                // label is restored.
                while (mTime >= 0) {
                    mTime--;
                    mHandler.sendEmptyMessage(0);
                    try {
                        sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }

    // 校验号码是否已绑定（解绑）
    private void validateUserUnBinDing(final int type) {
        String url = null;
        if (isPhone) {
            url = "http://mobile.service.example/bss/service/userService!validateUserBinDing.do" + "?userAccount=" + MyApplication.getUserInfo().userid + "&userPhone=" + userNum + "&ssid=" + SpUtil.getData("sid");
        } else {
            url = "http://mobile.service.example/bss/service/userService!validateUserBinDing.do" + "?userAccount=" + MyApplication.getUserInfo().userid + "&userQQ=" + userNum + "&ssid=" + SpUtil.getData("sid");
        }
        HttpTools.requestByGet(this, new CharsetStringRequeset(url, new Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jo = new JSONObject(response);
                    String code = jo.getString("code");
                    String data = "";
                    String msg = "";
                    if (jo.has("data")) {
                        data = jo.getString("data");
                    }
                    if (jo.has("msg")) {
                        msg = jo.getString("msg");
                    }
                    // Code 300 with a non-empty msg shows that msg and opens login after 1.5 s.
                    // With an empty msg but non-empty data it reports that nothing is bound. With
                    // both empty nothing is shown.
                    if (code.equals("300")) {
                        if (msg != null && !TextUtils.isEmpty(msg)) {
                            // 跳转到登录界面
                            ToastUtil.show(msg);
                            Handler timeHandler = new Handler();
                            timeHandler.postDelayed(new Runnable() {
                                public void run() {
                                    Intent mIntent = new Intent(BindActivity.this, LoginActivity.class);
                                    startActivity(mIntent);
                                }
                            }, 1500);
                        } else if (!TextUtils.isEmpty(data)) {
                            String s = "该账号未绑QQ号码！";
                            if (isPhone) {
                                s = "该账号未绑定手机号码！";
                            } else {
                                s = "该账号未绑定QQ号码！";
                            }
                            mNotifyTv.setText(s);
                            mNotifyTv.setTextColor(getResources().getColor(R.color.red));
                            mNotifyTv.setVisibility(View.VISIBLE);
                        } else if (!TextUtils.isEmpty(msg)) {
                            mNotifyTv.setText(msg);
                            mNotifyTv.setTextColor(getResources().getColor(R.color.red));
                            mNotifyTv.setVisibility(View.VISIBLE);
                        }

                    } else if (code.equals("200")) {
                        // Code 200 proceeds: 1 sends a verification code and 0 checks the entered
                        // code and submits.
                        if (type == 1) {
                            doGetCode();
                        } else {
                            doCommit();
                        }
                    } else {
                        // Any code other than 200 or 300 shows the network-unavailable text.
                        mNotifyTv.setText("当前网络连接不可用，请检查你的网络设置");
                        mNotifyTv.setTextColor(getResources().getColor(R.color.red));
                        mNotifyTv.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    // JSONException also covers a reply with no "code" key, since getString throws
                    // for missing keys.
                    e.printStackTrace();
                    mNotifyTv.setText("当前网络连接不可用，请检查你的网络设置");
                    mNotifyTv.setTextColor(getResources().getColor(R.color.red));
                    mNotifyTv.setVisibility(View.VISIBLE);
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyErrorUtils.showToast(MyApplication.getContext(), error);
                mNotifyTv.setText("当前网络连接不可用，请检查你的网络设置");
                mNotifyTv.setTextColor(getResources().getColor(R.color.red));
                mNotifyTv.setVisibility(View.VISIBLE);
            }
        }));
    }

    // 校验号码是否已被绑定（绑定）
    private void validateUserBinDing(final int type) {
        String url = null;
        if (isPhone) {
            url = "http://mobile.service.example/bss/service/userService!validateUserBinDing.do" + "?userAccount=" + MyApplication.getUserInfo().userid + "&userPhone=" + userNum + "&ssid=" + SpUtil.getData("sid");
        } else {
            url = "http://mobile.service.example/bss/service/userService!validateUserBinDing.do" + "?userAccount=" + MyApplication.getUserInfo().userid + "&userQQ=" + userNum + "&ssid=" + SpUtil.getData("sid");
        }
        HttpTools.requestByGet(this, new CharsetStringRequeset(url, new Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jo = new JSONObject(response);
                    String code = jo.getString("code");
                    String data = "";
                    String msg = "";
                    if (jo.has("data")) {
                        data = jo.getString("data");
                    }
                    if (jo.has("msg")) {
                        msg = jo.getString("msg");
                    }
                    if (code.equals("300")) {
                        if (data.equals("true")) {
                            if (type == 1) {
                                doGetCode();
                            } else {
                                doCommit();
                            }
                        } else {
                            // Code 300 without data "true" shows msg and opens the login screen
                            // after 1.5 s.
                            showToast(msg);
                            Handler timeHandler = new Handler();
                            timeHandler.postDelayed(new Runnable() {
                                public void run() {
                                    Intent mIntent = new Intent(BindActivity.this, LoginActivity.class);
                                    startActivity(mIntent);
                                }
                            }, 1500);
                        }
                    } else if (code.equals("200")) {
                        // Code 200 with non-empty data rejects the number as already bound; with
                        // empty data the server's msg is shown if present.
                        if (!TextUtils.isEmpty(data)) {
                            String s = "该QQ号码已经被绑定！";
                            if (isPhone) {
                                s = "该手机号码已经被绑定！";
                            } else {
                                s = "该QQ号码已经被绑定！";
                            }
                            mNotifyTv.setText(s);
                            mNotifyTv.setTextColor(getResources().getColor(R.color.red));
                            mNotifyTv.setVisibility(View.VISIBLE);
                        } else if (!TextUtils.isEmpty(msg)) {
                            mNotifyTv.setText(msg);
                            mNotifyTv.setTextColor(getResources().getColor(R.color.red));
                            mNotifyTv.setVisibility(View.VISIBLE);
                        }
                    } else {
                        mNotifyTv.setText("当前网络连接不可用，请检查你的网络设置");
                        mNotifyTv.setTextColor(getResources().getColor(R.color.red));
                        mNotifyTv.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mNotifyTv.setText("当前网络连接不可用，请检查你的网络设置");
                    mNotifyTv.setTextColor(getResources().getColor(R.color.red));
                    mNotifyTv.setVisibility(View.VISIBLE);
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyErrorUtils.showToast(MyApplication.getContext(), error);
                mNotifyTv.setText("当前网络连接不可用，请检查你的网络设置");
                mNotifyTv.setTextColor(getResources().getColor(R.color.red));
                mNotifyTv.setVisibility(View.VISIBLE);
            }
        }));
    }

    /**
     * Guards against a second submit. It is set on entry and cleared on every failure path so the
     * user can retry; after success it stays set while the dialog closes the activity.
     */
    boolean isBunding = false;

    // 提交绑定或解绑请求，防止重复提交
    private void isBunding() {
        if (isBunding) return;
        isBunding = true;
        // userNum is taken again here, from num when unbinding and from the field when binding.
        if (rows == 1) {
            userNum = num;
        } else {
            userNum = mNumEt.getText().toString();
        }
        String url;
        if (isPhone) {
            // Binding type 1 is phone and 2 is QQ; rows tells the server whether to bind (0) or
            // unbind (1).
            url = "http://mobile.service.example/bss/service/userService!doBinDingUser.do" + "?userAccount=" + MyApplication.getUserInfo().userid + "&userPassword=&userBindingType=1&userPhone=" + userNum + "&rows=" + rows;
        } else {
            url = "http://mobile.service.example/bss/service/userService!doBinDingUser.do" + "?userAccount=" + MyApplication.getUserInfo().userid + "&userPassword=&userBindingType=2&userQQ=" + userNum + "&rows=" + rows;
        }
        Log.e(TAG, "url: " + url);
        HttpTools.requestByGet(this, new CharsetStringRequeset(url, response -> {
            try {
                JSONObject obj1 = new JSONObject(response);
                String code = obj1.getString("code");
                // A reply without "data", or a failure reply without "msg", throws JSONException
                // and reaches the catch, which clears the flag.
                String data = obj1.getString("data");

                // Success needs both code "200" and data "true"; only then does the dialog appear,
                // and confirming it closes the activity.
                if (code.equals("200") && data.equals("true")) {
                    DialogUtils.okDialog(BindActivity.this,
                            R.drawable.ok,
                            rows == 0 ? "绑定成功！" : "解绑成功！",
                            getString(R.string.ok),
                            () -> {
                                finish();
                            });
                } else {
                    isBunding = false;
                    Toast.makeText(BindActivity.this, obj1
                            .getString("msg"), Toast.LENGTH_SHORT).show();

                }
            } catch (JSONException e1) {
                isBunding = false;
                e1.printStackTrace();
            }

        }, error -> {
            // A network error clears the flag and changes only the notice text, not its color or
            // visibility.
            isBunding = false;
            mNotifyTv.setText("当前网络连接不可用，请检查你的网络设置");
        }));

    }

    // 发送请求进行验证
    private void doCommit() {
        // This request uses type 2 for phone and 1 for QQ, the reverse of the userBindingType
        // values in doGetCode and isBunding.
        int type;
        if (isPhone) {
            type = 2;
        } else {
            type = 1;
        }
        // The entered code is passed through Uri.encode before being placed in the query string.
        String url = "http://mobile.service.example/bss/service/userService!validateCode.do" + "?userAccount=" + userNum + "&oldPassword="
                + Uri.encode(mCodeEt.getText().toString())
                + "&serviceType=1&type=" + type
                + "&operator=" + MyApplication.getUserInfo().userid;

        HttpTools.requestByGet(this, new CharsetStringRequeset(url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {

                        try {
                            Log.i(TAG, response);
                            JSONObject obj = new JSONObject(response);
                            String code = obj.getString("code");
                            // Code "200" means the code was accepted and goes straight on to the
                            // bind or unbind request; any other code shows the wrong-code message.
                            if (code.equals("200")) {
                                isBunding();

                            } else {
                                // 显示验证码错误界面
                                mNotifyTv.setText("验证码错误，请重新输入！");
                                mNotifyTv.setTextColor(getResources().getColor(R.color.red));
                                mNotifyTv.setVisibility(View.VISIBLE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }));
    }


}
