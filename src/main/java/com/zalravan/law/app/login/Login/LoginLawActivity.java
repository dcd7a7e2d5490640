/*
 * Runs the login screen: account-and-password login, plus login through SHARE_MEDIA.QQ or
 * SHARE_MEDIA.WEIXIN when those apps are installed, both blocked until the agreement checkbox is
 * checked. Either path calls the server, then getUserDetail, which checks whether the account is
 * locked and whether it has interests, and decides between InterestActivity and MainActivity
 * before finishing. The third-party path goes from an adapter item click to
 * ShareUtil.getPlatformInfo, then mAuthListener.onComplete, then requestLoginByOtherWay. The
 * "enterOrder" flag in SpUtil is cleared when the user backs out and is read after login to decide
 * whether to jump to MainActivity. ThirdPlatformLoginAdapter shows the icons that onResume
 * collects into thirdPlatformData.
 */
package com.zalravan.law.app.login.Login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zalravan.law.R;
import com.zalravan.law.api.ApiFactory;
import com.zalravan.law.app.MainActivity;
import com.zalravan.law.app.home.model.User;
import com.zalravan.law.app.login.ForgetPwd.ForgetPwdActivity;
import com.zalravan.law.app.login.Register.RegisterActivity;
import com.zalravan.law.app.mine.account.InterestActivity;
import com.zalravan.law.base.BaseActivity;
import com.zalravan.law.base.BaseWebViewActivity;
import com.zalravan.law.common.GlobalConstant;
import com.zalravan.law.common.LawInitialize;
import com.zalravan.law.model.InterestsInfo;
import com.zalravan.law.model.eventbus.DeleteMessage;
import com.zalravan.law.model.eventbus.SubjectBannerEvent;
import com.zalravan.law.utils.NetWorkUtil;
import com.zalravan.law.utils.RxBus;
import com.zalravan.law.utils.SpUtil;
import com.zalravan.law.utils.ToastUtil;
import com.zalravan.law.utils.animation.AnimationUtils;
import com.zalravan.law.utils.dialog.DialogUtils;
import com.zalravan.law.utils.helper.ActionBarHelper;
import com.zalravan.law.utils.share.ShareUtil;
import com.zalravan.law.widget.ClearEditText;
import com.zalravan.law.widget.PasswordEditText;
import com.jakewharton.rxbinding2.view.RxView;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class LoginLawActivity extends BaseActivity {
    private final String TAG = LoginLawActivity.class.getSimpleName();
    @BindView(R.id.root_login)
    LinearLayout mRoot;
    @BindView(R.id.container_back)
    LinearLayout containerBack;
    @BindView(R.id.tv_register)
    TextView mRegister;
    @BindView(R.id.btn_login)
    Button mLoginBtn;
    @BindView(R.id.tv_login_find_pwd)
    TextView mForgetPwdTv;
    @BindView(R.id.et_login_user_name)
    ClearEditText mUserNameEt;
    @BindView(R.id.et_login_user_pwd)
    PasswordEditText mPassWordEt;
    @BindView(R.id.container_third_party_login)
    LinearLayout containerThirdPartyLogin;
    @BindView(R.id.recycler_third_party_login)
    RecyclerView mRecyclerThirdPartyLogin;
    /**
     * Looked up with findViewById in initView rather than bound, so the generated binding neither
     * sets nor clears it; both login paths refuse to go on until it is checked.
     */
    private CheckBox checkBox;

    /**
     * Number of ordinary (non-301) password-login failures, reset to 0 in initView; requestLogin
     * stops raising it at 2 and from then on shows the find-password dialog instead of a toast.
     */
    private int mLoginCount;
    /**
     * Value of the "phone" extra, read before the content view is set and copied into the account
     * field by initView; without the extra it is null.
     */
    private String mPhone;
    private ThirdPlatformLoginAdapter mThirdPlatformLoginAdapter;
    private ShareUtil mShareUtil = new ShareUtil(this);   // 第三方平台登录
    /**
     * Set in requestLoginByOtherWay and also passed on to RegisterActivity; a platform other than
     * these two leaves the previous value, which starts at 0.
     */
    private int mPlatform = 0;  // 1:qq; 2:微信

    /**
     * Drawable resource ids of the available platform icons, QQ first and then WEIXIN; the same
     * list instance is handed to the adapter and is cleared and refilled on every onResume.
     */
    private List<Integer> thirdPlatformData = new ArrayList<>();

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_login_law;
    }

    @Override
    protected void doBeforeSetContentView() {
        super.doBeforeSetContentView();
        Intent intent = getIntent();
        mPhone = intent.getStringExtra("phone");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ActionBarHelper.setViewStatusHeight(this);
        checkBox = findViewById(R.id.cb_aggrement);
        setSpan();
        // Resetting here means the failure count starts over each time the screen is created.
        mLoginCount = 0;

        mUserNameEt.setText(mPhone);

        // 输入框
        mPassWordEt.addTextChangedListener(mWatcher);
        // Both fields share one watcher, because an edit in either one can change whether the
        // button should be enabled.
        mUserNameEt.addTextChangedListener(mWatcher);

        // 第三方登录
        mThirdPlatformLoginAdapter = new ThirdPlatformLoginAdapter(thirdPlatformData);
        // The adapter starts with the still-empty list; onResume fills it and sets the layout
        // manager, so no icons show before that.
        mRecyclerThirdPartyLogin.setAdapter(mThirdPlatformLoginAdapter);
    }

    /**
     * Builds the agreement text on the checkbox: the whole string is grey, the agreement_privacy_1
     * part orange, and the service-agreement and privacy-policy parts open BaseWebViewActivity
     * when tapped. Each substring must occur in login_agreement_privacy, because indexOf returns
     * -1 otherwise and setSpan rejects a negative start.
     */
    private void setSpan() {
        String formatText = getResources().getString(R.string.login_agreement_privacy);
        String agreementPrivacy = getResources().getString(R.string.agreement_privacy_1);
        String serviceAgreement = getResources().getString(R.string.user_service_agreement2);
        String privacyPolicy = getResources().getString(R.string.privacy_policy2);
        int color = getResources().getColor(R.color.color_999999);
        int colorClickable = getResources().getColor(R.color.color_F74700);
        SpannableString spannableString = new SpannableString(formatText);//要改变颜色的主要字符串
        spannableString.setSpan(new ForegroundColorSpan(color), 0, formatText.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Only the first occurrence is coloured, since indexOf returns the first match.
        int index1 = formatText.indexOf(agreementPrivacy);
        spannableString.setSpan(new ForegroundColorSpan(colorClickable), index1, index1 + agreementPrivacy.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        int serviceAgreementIndex1 = formatText.indexOf(serviceAgreement);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(@NonNull View view) {

                // Opens the page with sharing turned off and empty share extras; the channel code
                // is appended as a query parameter.
                Intent intent = new Intent(LoginLawActivity.this, BaseWebViewActivity.class);
                intent.putExtra("title", getString(R.string.service_agreement));
                intent.putExtra("url", "https://portal.example/fzps/user/t/user_1_t.html?channelCode=" + GlobalConstant.CHANNEL_CODE);
                intent.putExtra("share", false);
                intent.putExtra("shareUrl", "");
                intent.putExtra("quoteId", "");
                LoginLawActivity.this.startActivity(intent);
                AnimationUtils.jumpActivity(LoginLawActivity.this);
            }
        }, serviceAgreementIndex1, serviceAgreementIndex1 + serviceAgreement.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        int privacyPolicyIndex = formatText.indexOf(privacyPolicy);
        spannableString.setSpan(new ClickableSpan() {

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(@NonNull View view) {
                // Same launch as the service-agreement span, with the privacy-policy title and
                // page.
                Intent intent = new Intent(LoginLawActivity.this, BaseWebViewActivity.class);
                intent.putExtra("title", getString(R.string.privacy_policy));
                intent.putExtra("url", "https://portal.example/fzps/user/t/user_3_t.html?channelCode=" + GlobalConstant.CHANNEL_CODE);
                intent.putExtra("share", false);
                intent.putExtra("shareUrl", "");
                intent.putExtra("quoteId", "");
                LoginLawActivity.this.startActivity(intent);
                AnimationUtils.jumpActivity(LoginLawActivity.this);
            }
        }, privacyPolicyIndex, privacyPolicyIndex + privacyPolicy.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod the ClickableSpans would get no clicks; the transparent
        // highlight hides the colour a tapped span would otherwise show.
        checkBox.setMovementMethod(LinkMovementMethod.getInstance());
        //设置点击高亮透明
        checkBox.setHighlightColor(getResources().getColor(R.color.transparent));
        checkBox.setText(spannableString);
    }

    @Override
    protected void initData() {
        // Result 102 is the default returned to the caller; only a successful password login in
        // requestLogin replaces it with 101.
        setResult(102);
    }

    //自定义输入框监听
    private TextWatcher mWatcher = new TextWatcher() {//账号和密码都不为空时启用登录按钮
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Both fields are read directly instead of the passed CharSequence, because the
            // watcher is not told which field changed.
            if (!TextUtils.equals(mUserNameEt.getText().toString(), "") && !TextUtils.equals(mPassWordEt.getText().toString(), "")) {
                mLoginBtn.setEnabled(true);
                mLoginBtn.setBackground(getResources().getDrawable(R.mipmap.bg_login_enabled));
                mLoginBtn.setTextColor(getResources().getColor(R.color.white));

            } else {
                mLoginBtn.setEnabled(false);
                mLoginBtn.setBackground(getResources().getDrawable(R.mipmap.bg_login_disabled));
                mLoginBtn.setTextColor(getResources().getColor(R.color.color_bbbbbb));

            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    @Override
    protected void addListener() {


        // Tapping empty space in the root layout hides the soft keyboard.
        mRoot.setOnClickListener(v ->
                {
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
        );

        // throttleFirst passes the first click and drops further clicks for one second, so a quick
        // double tap cannot finish the screen or start a request twice; the same holds for the
        // three buttons below.
        RxView.clicks(containerBack)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o ->
                {
                    // Clearing "enterOrder" here keeps a later login's getUserDetail from acting
                    // on a flag left over from this visit.
                    SpUtil.setData("enterOrder",false);
                    finish();
                    AnimationUtils.endActivityAnim(LoginLawActivity.this);
                });
        RxView.clicks(mRegister).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    startActivity(new Intent(LoginLawActivity.this, RegisterActivity.class));
                    finish();
                });
        RxView.clicks(mLoginBtn).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    // The agreement check comes first, so an unchecked box shows the toast even
                    // when both fields are filled; the emptiness check repeats the watcher's rule.
                    if (!checkBox.isChecked()) {
                        ToastUtil.show(getString(R.string.please_read_and_agreement));
                        return;
                    }
                    if (!TextUtils.equals(mUserNameEt.getText().toString(), "") && !TextUtils.equals(mPassWordEt.getText().toString(), "")) {
                        requestLogin();
                    }
                });
        RxView.clicks(mForgetPwdTv).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    startActivity(new Intent(LoginLawActivity.this, ForgetPwdActivity.class));
                    finish();
                });

        // 第三方平台登录点击事件
        mThirdPlatformLoginAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (!checkBox.isChecked()) {
                ToastUtil.show(getString(R.string.please_read_and_agreement));
                return;
            }

            // Position 0 maps to QQ only when QQ is installed, matching onResume, which puts the
            // QQ icon first only in that case; any other position maps to WEIXIN. Example: with
            // only WEIXIN installed the list holds one icon, and position 0 gives WEIXIN because
            // the install check fails.
            if (mShareUtil != null) {
                SHARE_MEDIA platform = (position == 0 && mShareUtil.isInstall(SHARE_MEDIA.QQ)) ?
                        SHARE_MEDIA.QQ : SHARE_MEDIA.WEIXIN;
                // The share config is set before every getPlatformInfo call; the outcome comes
                // back through mAuthListener.
                mShareUtil.setShareConfig();
                mShareUtil.getPlatformInfo(platform, mAuthListener);
            }
        });

    }


    /**
     * Receives the third-party authorization result; the loading dialog shown in onStart is
     * dismissed in each of the other three callbacks.
     */
    private UMAuthListener mAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            showLoadingdialog();
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            dismissLoadingDialog();
            // The unionid is what the server login needs; without it no request is made and a
            // network-error toast is shown. An empty name or icon becomes "" so later code gets no
            // null.
            String unionid = data.get("unionid");
            String nickName = data.get("name");
            String iconUrl = data.get("iconurl");

            if (TextUtils.isEmpty(nickName)) nickName = "";
            if (TextUtils.isEmpty(iconUrl)) iconUrl = "";

            if (!TextUtils.isEmpty(unionid))
                requestLoginByOtherWay(unionid, nickName, iconUrl, platform);
            else showShortToast(getString(R.string.net_work_err_toast));
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int action, Throwable throwable) {
            dismissLoadingDialog();
            Log.e(TAG, "getPlatformInfo >>>> onError： " + throwable.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int action) {
            dismissLoadingDialog();
            Log.e(TAG, "getPlatformInfo >>>> onCancel");
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        thirdPlatformData.clear();
        if (mShareUtil.isInstall(SHARE_MEDIA.QQ)) {
            thirdPlatformData.add(R.mipmap.ic_login_qq);
        }
        if (mShareUtil.isInstall(SHARE_MEDIA.WEIXIN)) {
            thirdPlatformData.add(R.mipmap.ic_login_weixin);
        }
        if (thirdPlatformData.size() == 0) containerThirdPartyLogin.setVisibility(View.GONE);
        else {
            mRecyclerThirdPartyLogin.setLayoutManager(new GridLayoutManager(this, thirdPlatformData.size()));
            mThirdPlatformLoginAdapter.setNewData(thirdPlatformData);
            containerThirdPartyLogin.setVisibility(View.VISIBLE);
        }
        RxBus.getIntanceBus().post(new SubjectBannerEvent(true, true));
    }


    /**
     * 账号密码登录
     */
    public void requestLogin() {
        // The network is checked before the loading dialog appears, so an offline tap leaves no
        // dialog open.
        if (!NetWorkUtil.isNetConnected(getContext())) {
            showShortToast(getString(R.string.net_work_err_toast));
            return;
        }
        showLoadingdialog();
        // Trimmed values are sent, so leading or trailing spaces are not part of the account or
        // password.
        ApiFactory.userLogin(mUserNameEt.getText().toString().trim(), mPassWordEt.getText().toString().trim())
                .subscribe(userBaseBean -> {
                    // On success the user is saved and announced (DeleteMessage, the user object,
                    // a "mainrefresh" broadcast) and the result becomes 101; the loading dialog
                    // stays up until getUserDetail ends.
                    if (userBaseBean.getCode() == 200) {
                        SpUtil.setUser(userBaseBean.getData());
                        RxBus.getIntanceBus().post(new DeleteMessage(true));
                        RxBus.getIntanceBus().post(userBaseBean.getData());
                        Intent intent = new Intent();
                        intent.setAction("mainrefresh");
                        LawInitialize.getContext().sendBroadcast(intent);
                        setResult(101);
                        Log.e(TAG, "requestLogin: " + userBaseBean.getData().toString());
                        getUserDetail(userBaseBean.getData().getUserAccount(), userBaseBean.getData().getSid());
                    } else {
                        dismissLoadingDialog();
                        // Code 301 only shows the server message and is not counted as a failure.
                        if (userBaseBean.getCode() == 301) {
                            showShortToast(userBaseBean.getMsg());
                        } else {// 再输错两次，显示弹窗
                            // Trace: the first two counted failures raise mLoginCount from 0 to 1
                            // and from 1 to 2, each with a toast; from the third on it stays at 2
                            // and every failure shows the dialog offering ForgetPwdActivity.
                            if (mLoginCount != 2) {
                                mLoginCount++;
                                showShortToast(userBaseBean.getMsg());
                            } else {
                                // 弹窗显示现去 找回密码？
                                DialogUtils.doubleBtnConfirm(getActivity(), userBaseBean.getMsg(), getString(R.string.find_pwd), getString(R.string.confirm), () -> {
                                    startActivity(new Intent(getActivity(), ForgetPwdActivity.class));
                                    finish();
                                }, null);
                            }
                        }
                    }
                }, (Throwable throwable) -> {
                    // A request error dismisses the dialog and shows a network-error toast without
                    // changing the failure count.
                    dismissLoadingDialog();
                    showShortToast(getString(R.string.net_work_err_toast));
                });
    }

    /**
     * 获取用户详细信息
     *
     * @param account
     * @param sid
     */
    private void getUserDetail(String account, String sid) {
        ApiFactory.getUserDetail(account, sid).subscribe(
                userBaseBean -> {
                    if (userBaseBean.getCode() == 200) {
                        User user = userBaseBean.getData();
                        if (user.getStatus() == 1) {  // 账号封停
                            dismissLoadingDialog();
                            DialogUtils.showAcountLock(getActivity(), null, getString(R.string.the_account_is_locked), "确定", () -> {
                                // Confirming the lock dialog posts an empty User on RxBus.
                                RxBus.getIntanceBus().post(new User());
                            });
                        } else {
                            dismissLoadingDialog();
                            List<User.Interest> interestsData = user.getInterest();
                            if (interestsData == null) {
                                if (!SpUtil.getInterestJumpConfig(user.getUserAccount()))
                                    getInterestData();
                                else {
                                    if (SpUtil.getBoolean("enterOrder")){
                                        SpUtil.setData("enterOrder",false);
                                        Intent intent = new Intent(this, MainActivity.class);
                                        // FLAG_ACTIVITY_CLEAR_TOP removes the activities above an
                                        // existing MainActivity in the task instead of stacking
                                        // another copy on top.
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(intent);
                                    }
                                }
                            } else {
                                if (interestsData.isEmpty()) {// 判断是否也去过兴趣详情页
                                    if (!SpUtil.getInterestJumpConfig(user.getUserAccount()))
                                        getInterestData();
                                    else {
                                        if (SpUtil.getBoolean("enterOrder")){
                                            SpUtil.setData("enterOrder",false);
                                            Intent intent = new Intent(this, MainActivity.class);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            startActivity(intent);
                                        }
                                    }
                                } else {
                                    if (SpUtil.getBoolean("enterOrder")){
                                        SpUtil.setData("enterOrder",false);
                                        Intent intent = new Intent(this, MainActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(intent);
                                    }
                                }
                            }
                            finish();
                        }
                    } else if (userBaseBean.getCode() == 502 || userBaseBean.getCode() == 301) {
                        dismissLoadingDialog();
                        DialogUtils.singleBtnDialog(getActivity(), userBaseBean.getMsg(), getString(R.string.confirm), userBaseBean.getCode());
                    } else {
                        dismissLoadingDialog();
                        showShortToast(userBaseBean.getMsg());
                    }
                }, throwable -> {
                    // Errors here only dismiss the dialog and print the stack trace; the screen
                    // stays open even though the login step already saved the user.
                    dismissLoadingDialog();
                    throwable.printStackTrace();
                });

    }

    /***
     * 获取所有兴趣
     */
    private void getInterestData() {
        // doFinally dismisses the dialog whether the request succeeds or fails; nothing opens
        // unless the code is 200 and the list is non-empty.
        showLoadingdialog();
        ApiFactory.doGetInterest()
                .doFinally(() -> dismissLoadingDialog())
                .subscribe(
                        result -> {
                            if (result.getCode() == 200 && result.getData() != null && result.getData().size() > 0) {
                                List<InterestsInfo> data = result.getData();
                                Log.d(TAG, "doGetInterest >>>> " + data.toString());
                                Intent intent = new Intent(this, InterestActivity.class);
                                intent.putExtra("isFromLogin", true);   // 用于判断是否从登录跳入的兴趣页面
                                // The cast requires the list from getData() to be Serializable, or
                                // it throws ClassCastException.
                                intent.putExtra("interestsData", (Serializable) data);
                                startActivity(intent);
                            }
                        }, throwable -> {
                    Log.e(TAG, "doGetInterest throwable: " + throwable.getMessage());
                });
    }


    /***
     * 第三方平台登录
     *
     * @param unionid
     */
    public void requestLoginByOtherWay(String unionid, String nickName, String iconUrl, SHARE_MEDIA platform) {
        if (!NetWorkUtil.isNetConnected(getContext())) {
            showShortToast(getString(R.string.net_work_err_toast));
            return;
        }
        showLoadingdialog();
        if (platform == SHARE_MEDIA.QQ)
            mPlatform = 1;
        else if (platform == SHARE_MEDIA.WEIXIN)
            mPlatform = 2;
        ApiFactory.userLuserLoginByOtherWayogin(unionid, mPlatform)
                .subscribe(userBaseBean -> {
                    if (userBaseBean.getCode() == 200) {
                        SpUtil.setUser(userBaseBean.getData());
                        RxBus.getIntanceBus().post(new DeleteMessage(true));
                        RxBus.getIntanceBus().post(userBaseBean.getData());
                        Intent intent = new Intent();
                        intent.setAction("mainrefresh");
                        LawInitialize.getContext().sendBroadcast(intent);
                        Log.d(TAG, "requestLoginByOtherWay: " + userBaseBean.getData().toString());
                        getUserDetail(userBaseBean.getData().getUserAccount(), userBaseBean.getData().getSid());
                    } else if (userBaseBean.getCode() == 302) {
                        dismissLoadingDialog();
                        //  需要本地跳出注册页，剩下手机号需要输入
                        Intent intent = new Intent(this, RegisterActivity.class);
                        intent.putExtra("isThirdPartyFirstLogin", true);
                        intent.putExtra("unionid", unionid);
                        intent.putExtra("nickName", "");
                        intent.putExtra("iconUrl", iconUrl);
                        intent.putExtra("platform", mPlatform);
                        startActivity(intent);
                        finish();
                    } else {
                        dismissLoadingDialog();
                        showShortToast(userBaseBean.getMsg());
                    }
                }, (Throwable throwable) -> {
                    dismissLoadingDialog();
                    showShortToast(getString(R.string.net_work_err_toast));
                });
    }

    @Override
    public void onBackPressed() {
        SpUtil.setData("enterOrder",false);
        finish();
        AnimationUtils.endActivityAnim(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is passed on to mShareUtil after the base class has handled it.
        if (mShareUtil != null)
            mShareUtil.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The ShareUtil created with this activity is released when the activity is destroyed.
        if (mShareUtil != null)
            mShareUtil.release();
    }
}
