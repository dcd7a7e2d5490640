/*
 * Runs a password-recovery screen where the user picks a phone or QQ tab, enters a number,
 * requests a verification code and then submits that code. Either button first checks the number's
 * format, then runs three lookups in order: the bound-account query, the domain switch that sets
 * strongPassword, and the user-detail request that fills mMap and imgUrl. Only at the end of that
 * chain does isGetCode decide between sending a code and checking the entered one, which on
 * success opens ForgetPwdChangePwdActivity. Both tabs share the same two input fields, and a
 * ForgetPwdMode per tab keeps the hidden tab's inputs. A background thread counts down both resend
 * timers each second and posts to mHandler, which redraws the code button.
 */
package com.bravario.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bravario.R;
import com.bravario.listener.MyOnFocusChangeListener;
import com.bravario.mode.ForgetPwdMode;
import com.bravario.utils.CharsetStringRequeset;
import com.bravario.utils.HttpTools;
import com.bravario.wangkai.api.ApiClient;
import com.bravario.wangkai.base.BaseObserver;
import com.bravario.wangkai.base.SubObserver;
import com.bravario.wangkai.bean.BaseBean;
import com.bravario.wangkai.bean.BinDingAccount;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPwdActivity extends TitleBarActivity implements View.OnClickListener {

    private final String TAG = ForgetPwdActivity.class.getSimpleName();
    private TextView mQQTv, mPhoneTv, mChangeTv, mNotifyTv, mRedNotify;
    private View mQQLine, mPhoneLine;
    private Button mCodeBtn, mNextBtn;
    private EditText mNumEt, mCodeEt;
    /**
     * userNum is the number last read by doPanDuan; userAccont and domainCode come from the
     * bound-account lookup and must be set before doGetCode, getUserInfo or doCommit build their
     * requests.
     */
    private String userNum, userAccont, domainCode;
    /**
     * Each mode object holds the number, code and notice of the tab that is not on screen, so
     * switching tabs can swap them back in.
     */
    private ForgetPwdMode mQQMode, mPhoneMode;
    /**
     * isPhone is true while the phone tab is active; isGetCode records which button started the
     * lookup chain, because the branch is taken only in getUserInfo's callback.
     */
    private boolean isPhone = true, isGetCode = false;
    /**
     * Volatile because onDestroy writes it on the main thread while the timer thread reads it in
     * its loop.
     */
    private volatile boolean mTimeStopped = false;
    /**
     * The two timers are seconds left before a code can be requested again for each tab; they
     * start at 0 and keep falling below zero, and the watcher re-enables the code button only once
     * the active one is negative. strongPassword is 0 for the ordinary password type.
     */
    private int mQQTime, mPhoneTime, strongPassword;
    /**
     * Filled from the user-detail response; entries are never cleared, so a later response only
     * overwrites keys it repeats.
     */
    private Map<String, String> mMap = new HashMap<String, String>();
    private String imgUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setMyContentView(R.layout.fragment_forgetpwd);
        mQQMode = new ForgetPwdMode();
        mPhoneMode = new ForgetPwdMode();
        initView();
        // Counting starts at once, so both timers are already negative after the first tick and
        // the code button can be enabled as soon as a number is typed.
        startTime();
    }

    private void initView() {
        mQQTv = (TextView) findView(R.id.forgetpwd_qq);
        mPhoneTv = (TextView) findView(R.id.forgetpwd_phone);
        mNumEt = (EditText) findView(R.id.forgetpwd_num_et);
        mCodeEt = (EditText) findView(R.id.forgetpwd_code_et);
        mCodeBtn = (Button) findView(R.id.forgetpwd_code_btn);
        mNextBtn = (Button) findView(R.id.forgetpwd_next_btn);
        mQQLine = findView(R.id.forgetpwd_qq_line);
        mPhoneLine = findView(R.id.forgetpwd_phone_line);
        mChangeTv = (TextView) findView(R.id.forgetpwd_change_tv);
        mNotifyTv = (TextView) findView(R.id.forgetpwd_notify_tv);
        mRedNotify = (TextView) findViewById(R.id.forgetpwd_notify_red_tv);
        //左上角返回按钮
        this.setLeftDrawable(R.drawable.ic_back);

        this.setLeftButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mNumEt.setOnFocusChangeListener(new MyOnFocusChangeListener(mNumEt.getHint().toString()));
        mCodeEt.setOnFocusChangeListener(new MyOnFocusChangeListener(mCodeEt.getHint().toString()));
        // Moving focus to the red notice keeps both input fields from holding focus when the
        // screen opens.
        mRedNotify.setFocusable(true);
        mRedNotify.setFocusableInTouchMode(true);
        mRedNotify.requestFocus();
        mQQTv.setOnClickListener(this);
        mPhoneTv.setOnClickListener(this);
        mCodeBtn.setOnClickListener(this);
        mNextBtn.setOnClickListener(this);
        mChangeTv.setOnClickListener(this);
        // Both fields share one watcher so the button states always reflect the contents of both
        // fields together.
        mNumEt.addTextChangedListener(mWatcher);
        mCodeEt.addTextChangedListener(mWatcher);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.forgetpwd_qq:
                setTextChange(true);
                break;
            case R.id.forgetpwd_phone:
                setTextChange(false);
                break;
            case R.id.forgetpwd_change_tv:
                // Passing the current isPhone toggles tabs: true selects QQ, false selects phone.
                setTextChange(isPhone);
                break;
            case R.id.forgetpwd_code_btn:
                // The flag is set before validation because it is read only after the asynchronous
                // lookups finish.
                isGetCode = true;
                doPanDuan();
                break;
            case R.id.forgetpwd_next_btn:
                isGetCode = false;
                doPanDuan();
                break;
            default:
                break;
        }
    }

    /**
     * A true argument shows the QQ tab and false shows the phone tab. The outgoing tab's fields
     * are saved into its mode object before the incoming tab's are restored, so saving must come
     * first or the inputs would be lost. The selected tab label is disabled so clicking it again
     * does not swap the stored values a second time.
     */
    private void setTextChange(boolean bol) {
        mNotifyTv.setTextColor(getResources().getColor(R.color.black));
        mNotifyTv.setText("您可以联系单位管理员找回密码，或进行如下操作自助找回密码");
        if (bol) {
            mQQTv.setTextColor(getResources().getColor(R.color.curse_text_blue));
            mQQLine.setVisibility(View.VISIBLE);
            mPhoneLine.setVisibility(View.GONE);
            mPhoneTv.setTextColor(getResources().getColor(R.color.text_8_color));
            isPhone = false;
            mQQTv.setEnabled(false);
            mPhoneTv.setEnabled(true);
            Log.i("DBG", "QQ号选中");
            mNumEt.setHint("请输入QQ号");
            mRedNotify.setText("注：请保持该邮箱正常使用！");
            mPhoneMode.mNum = mNumEt.getText().toString();
            mPhoneMode.mCode = mCodeEt.getText().toString();
            mPhoneMode.mNotify = mNotifyTv.getText().toString();
            mNumEt.setText(mQQMode.mNum);
            mCodeEt.setText(mQQMode.mCode);
            mNotifyTv.setText(mQQMode.mNotify);
        } else {
            mPhoneTv.setTextColor(getResources().getColor(R.color.curse_text_blue));
            mPhoneLine.setVisibility(View.VISIBLE);
            mQQLine.setVisibility(View.GONE);
            mQQTv.setTextColor(getResources().getColor(R.color.text_8_color));
            isPhone = true;
            mQQTv.setEnabled(true);
            mPhoneTv.setEnabled(false);
            Log.i("DBG", "手机号选中");
            mNumEt.setHint("请输入手机号");
            mRedNotify.setText("注：请保持该号码正常使用！");
            mQQMode.mNum = mNumEt.getText().toString();
            mQQMode.mCode = mCodeEt.getText().toString();
            mQQMode.mNotify = mNotifyTv.getText().toString();
            mNumEt.setText(mPhoneMode.mNum);
            mCodeEt.setText(mPhoneMode.mCode);
            mNotifyTv.setText(mPhoneMode.mNotify);
        }
        // Redraws the code button for the newly active tab's timer right away instead of waiting
        // up to a second for the next tick.
        mHandler.sendEmptyMessage(0);
    }

    private TextWatcher mWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Next is enabled only when both the number and the code are non-empty.
            if (mNumEt.getText().toString().equals("") || mCodeEt.getText().toString().equals("")) {
                mNextBtn.setEnabled(false);
                mNextBtn.setTextColor(getResources().getColor(R.color.text_8_color));
            } else {
                mNextBtn.setEnabled(true);
                mNextBtn.setTextColor(getResources().getColor(R.color.curse_text_blue));
            }
            // The code button is disabled at once when the number is cleared, but enabled only
            // after the active countdown passes below zero; for example, after a send sets
            // mPhoneTime to 60, it takes about 61 ticks.
            if (mNumEt.getText().toString().equals("")) {
                mCodeBtn.setEnabled(false);
            } else {
                if (isPhone) {
                    if (mPhoneTime < 0) mCodeBtn.setEnabled(true);
                }
                if (!isPhone) {
                    if (mQQTime < 0) mCodeBtn.setEnabled(true);
                }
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

    private void doPanDuan() {
        userNum = mNumEt.getText().toString();
        if (isPhone) {
            if (userNum.equals("")) {
                mNotifyTv.setText("手机号不能为空");
                return;
            } else {
                // matches() requires the whole input to fit: a 1, one or more digits from 3 to 9,
                // then nine digits. For example, 13800138000 gives 1, then 3, then 800138000, so
                // it passes.
                if (!Pattern.compile("^[1][3-9]+\\d{9}").matcher(this.userNum).matches()) {
                    mNotifyTv.setText("手机号格式错误");
                    mNotifyTv.setTextColor(this.getResources().getColor(R.color.red));
                    return;
                }
            }
        } else {
            if (userNum.equals("")) {
                mNotifyTv.setText("QQ号不能为空");
                return;
            } else {
                // A QQ number needs one or more nonzero digits followed by 4 to 9 digits; 12345
                // passes as 1 plus 2345, while 01234 fails on its first digit.
                if (!Pattern.compile("^[1-9]+\\d{4,9}").matcher(userNum).matches()) {
                    mNotifyTv.setText("QQ号格式错误");
                    mNotifyTv.setTextColor(this.getResources().getColor(R.color.red));
                    return;
                }
            }
        }
        // Clears any earlier error before the asynchronous lookup, so only errors from this
        // attempt are shown.
        mNotifyTv.setTextColor(getResources().getColor(R.color.black));
        mNotifyTv.setText("");
        isBunding();
    }

    private void doGetCode() {
        String url = "";
        if (isPhone) {
            url = "http://mobile.server.example/bss/service/userService!sendMsgForPwdNew.do?userBindingType=1" + "&userAccount=" + userAccont
                    + "&userEmail=" + userNum;
        } else {
            url = "http://mobile.server.example/bss/service/userService!sendMsgForPwdNew.do?userBindingType=2" + "&userAccount=" + userAccont
                    + "&userEmail=" + userNum + "@qq.com";
        }

        HttpTools.requestByGet(this, new CharsetStringRequeset(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("DBG", response);
                try {
                    JSONObject json = new JSONObject(response);
                    String code = json.getString("code");
                    // Only code 200 starts a countdown; any other code leaves the screen
                    // unchanged.
                    if (code.equals("200")) {
                        if (isPhone) {
                            // Masks the fourth to seventh digits, so 13800138000 shows as
                            // 138****8000; the phone pattern ensures at least 11 characters, so
                            // both substrings are in range.
                            String temp = userNum.substring(0, 3) + "****" + userNum.substring(7);
                            mNotifyTv.setText("已发送短信验证码到您的手机" + temp);
                            mPhoneTime = 60;
                        } else {
                            // Hides the last three digits, so 123456 is shown as 123***@qq.com.
                            String temp2 = userNum.substring(0, userNum.length() - 3);
                            mNotifyTv.setText("已发送短信验证码到您的QQ邮箱" + temp2 + "***@qq.com");
                            mQQTime = 60;
                        }
                        mHandler.sendEmptyMessage(0);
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
            }
        }));
    }

    /**
     * Created without a Looper argument while the activity is built on the main thread, so
     * messages from the timer thread are handled there and may touch views. Only the active tab's
     * timer is drawn: above zero it shows the remaining seconds and keeps the button off;
     * otherwise it shows the default label and enables the button only if a number is present.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (isPhone) {
                if (mPhoneTime > 0) {
                    mCodeBtn.setEnabled(false);
                    mCodeBtn.setText("重新获取（" + mPhoneTime + "）");
                } else {
                    mCodeBtn.setText("获取验证码");
                    if (mNumEt.getText().toString().equals("")) {
                        mCodeBtn.setEnabled(false);
                    } else {
                        mCodeBtn.setEnabled(true);
                    }
                }
            } else {
                if (mQQTime > 0) {
                    mCodeBtn.setEnabled(false);
                    mCodeBtn.setText("重新获取（" + mQQTime + "）");
                } else {
                    if (mNumEt.getText().toString().equals("")) {
                        mCodeBtn.setEnabled(false);
                    } else {
                        mCodeBtn.setEnabled(true);
                    }
                    mCodeBtn.setText("获取验证码");
                }
            }
        }
    };

    /**
     * 查询输入的号码是否已绑定账号
     */
    private void isBunding() {
        // The lookup uses the trimmed field text; a code of 200 carries the account and domain
        // code needed by every later step, and any other code means the number is not bound.
        ApiClient.getApi().getBinDingAccount(mNumEt.getText().toString().trim())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseBean<BinDingAccount>>() {
                    @Override
                    public void onSuccess(BaseBean<BinDingAccount> stringResponseBodyBaseBean) {
                        if (stringResponseBodyBaseBean.getCode() == 200) {
                            userAccont = stringResponseBodyBaseBean.getData().getUserAccount();
                            domainCode = stringResponseBodyBaseBean.getData().getDomainCode();
                            getDomainSwitch();
                        } else {
                            if (isPhone) {
                                mNotifyTv.setText("未找到信息，请确认您已经绑定手机号");
                            } else {
                                mNotifyTv.setText("未找到信息，请确认您已经绑定QQ号");
                            }
                            mNotifyTv.setTextColor(getResources().getColor(R.color.red));
                        }
                    }
                });
    }

    private void getDomainSwitch() {
        // The returned integer becomes strongPassword, which later picks the type extra in
        // doCommit; on error the loading dialog is dismissed and the chain stops there.
        ApiClient.getApi().getDomainSwitch(domainCode, "y")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubObserver<Integer>() {
                    @Override
                    public void onNextSuccess(Integer s) {
                        strongPassword = s;
                        getUserInfo();
                    }

                    @Override
                    public void onNextError() {
                        super.onNextError();
                        dismissLoadingDialog();
                    }
                });
    }

    /**
     * Each second both timers drop by one and a redraw is posted; the loop ends only when
     * onDestroy sets mTimeStopped.
     */
    private void startTime() {
        new Thread() {
            public void run() {
                while (!mTimeStopped) {
                    mQQTime--;
                    mPhoneTime--;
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

    private void getUserInfo() {
        // Runs third in the chain; its callback decides between sending a code and checking it.
        String url = "http://mobile.server.example/kxapp/service/getdetail?userAccount=" + userAccont;
        HttpTools.requestByGet(this, new CharsetStringRequeset(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    Log.i(TAG, s);
                    // The body is parsed by hand: drop the first character and the last two,
                    // remove quotes, split on commas, and pair neighbouring items as key and
                    // value. For inner text "imageUrl","u","name","n" this stores imageUrl→u and
                    // name→n; an odd trailing item is skipped by the items.length / 2 bound.
                    String json = s.substring(1, s.length() - 2);
                    Log.i(TAG, "json:" + json);
                    String[] items = json.replace("\"", "").split(",");
                    for (int i = 0; i < items.length / 2; i++) {
                        mMap.put(items[i * 2], items[i * 2 + 1]);
                    }
                    imgUrl = mMap.get("imageUrl");
                    // The flag is reset after sending so it does not stay set for the next chain.
                    if (isGetCode) {
                        doGetCode();
                        isGetCode = false;
                    } else {
                        doCommit();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                mNotifyTv.setText("当前网络连接不可用，请检查你的网络设置");
                mNotifyTv.setTextColor(getResources().getColor(R.color.red));
            }

        }));
    }

    private void doCommit() {
        // The entered number goes out as userAccount and the code as oldPassword; only the code is
        // URI-encoded, so characters such as & or spaces cannot break the query, while the number
        // has already been limited to digits by the format checks.
        String url = "http://mobile.server.example/bss/service/userService!validateCode.do?userAccount=" + mNumEt.getText().toString() + "&oldPassword="
                + Uri.encode(mCodeEt.getText().toString()) + "&serviceType=0";
        HttpTools.requestByGet(this, new CharsetStringRequeset(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    Log.i(TAG, s);
                    JSONObject json = new JSONObject(s);
                    String code = json.getString("code");
                    if (code.equals("200")) {
                        Intent it = new Intent(ForgetPwdActivity.this, ForgetPwdChangePwdActivity.class);
                        // The type extra is 0 for the ordinary password type; otherwise it is 1
                        // when the first six characters of domainCode are 100014 and 2 for any
                        // other domain, which expects domainCode to have at least six characters.
                        if (strongPassword == 0) { //普通
                            it.putExtra("type", 0);
                        } else {
                            if (domainCode.substring(0, 6).equals("100014")) {
                                it.putExtra("type", 1);
                            } else {
                                it.putExtra("type", 2);
                            }
                        }
                        it.putExtra("userAccont", userAccont);
                        it.putExtra("imgUrl", imgUrl);
                        startActivity(it);

                    } else {
                        // Any code other than 200 is shown as a wrong verification code.
                        mNotifyTv.setText("验证码输入错误，请重新输入");
                        mNotifyTv.setTextColor(getResources().getColor(R.color.red));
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

            }
        }));
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onDestroy() {
        // The flag is set first so the timer thread stops posting, then pending redraws are
        // dropped so handleMessage does not run against a destroyed screen.
        mTimeStopped = true;
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
