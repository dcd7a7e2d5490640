/*
 * Settings screen that shows the cache size, the text-size level, any known update and, for
 * lawyers, working hours, and handles logout and navigation to other screens. initView uses the
 * stored user to decide whether logout is shown; for the lawyer role id it also shows the
 * working-time row and subscribes to WorkTimeInfo events on the RxBus, which onDestroy releases.
 * Working hours arrive both from a server request in initData and from that bus, and both paths
 * store mWorkTimeInfo and call showWorkTime. Logout for lawyers first asks the server to set a
 * non-service status; other users are logged out locally at once.
 */
package com.zalravan.law.app.mine.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;

import com.zalravan.law.R;
import com.zalravan.law.api.ApiFactory;
import com.zalravan.law.app.home.model.User;
import com.bravario.activity.AboutUs;
import com.zalravan.law.app.mine.income.QuestionActivity;
import com.bravario.activity.UpdateVersionActivity;
import com.zalravan.law.app.mine.setting.worktime.WorkTimeActivity;
import com.zalravan.law.base.BaseActivity;
import com.zalravan.law.common.GlobalConstant;
import com.zalravan.law.common.LawInitialize;
import com.zalravan.law.model.UpdateInfo;
import com.zalravan.law.model.WorkTimeInfo;
import com.zalravan.law.rongcloud.RCUtil;
import com.zalravan.law.rongcloud.RongCallKit;
import com.zalravan.law.utils.DataCleanManager;
import com.zalravan.law.utils.RxBus;
import com.zalravan.law.utils.SpUtil;
import com.zalravan.law.utils.ToastUtil;
import com.zalravan.law.utils.dialog.DialogUtils;
import com.zalravan.law.utils.helper.ActionBarHelper;
import com.zalravan.law.utils.popwindow.TextSizePopWindow;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

/**
 * Describe: 设置页
 */

public class SettingActivity extends BaseActivity {
    /**
     * Log tag used only by doLogoutStatus.
     */
    private final String TAG = "SettingActivity";

    @BindView(R.id.tv_cache)
    TextView tvCache;
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.ll_version_update)
    LinearLayout llVersionUpdate;
    @BindView(R.id.btn_logout)
    Button btnLogout;
    @BindView(R.id.tv_size)
    TextView tvSize;
    @BindView(R.id.ll_textSize)
    LinearLayout llTextSize;
    @BindView(R.id.ll_aboutus)
    LinearLayout llAboutUs;
    @BindView(R.id.ll_version)
    LinearLayout llVersion;
    @BindView(R.id.ll_cleanCache)
    LinearLayout llCleanCache;
    @BindView(R.id.llproblem)
    LinearLayout llproblem;
    @BindView(R.id.redDot)
    TextView redDot;


    @BindView(R.id.ll_worktime)
    RelativeLayout llWorktime;

    @BindView(R.id.ll_root)
    LinearLayout mRootView;

    /**
     * Replaced on each text-size click; the selection callback dismisses the popup through this
     * field.
     */
    private TextSizePopWindow popWindow;
    /**
     * Window attributes shared between showing the popup, which dims to alpha 0.7, and its dismiss
     * listener, which restores alpha 1.
     */
    private WindowManager.LayoutParams params;
    /**
     * A non-null value means an update is known; initData then shows the red dot and the newest
     * version text.
     */
    private UpdateInfo.DataBean updateInfo1;
    /**
     * Set only for lawyers; onDestroy checks it for null to decide whether to unsubscribe.
     */
    private RxBus rxBus;
    @BindView(R.id.worktday)
    TextView worktday;
    @BindView(R.id.worktime)
    TextView worktime;
    @BindView(R.id.worktime_line)
    LinearLayout worktime_line;
    /**
     * Holds the latest working-time data from the request or from a bus event, whichever arrived
     * last, and is passed as an extra to the edit screen.
     */
    private WorkTimeInfo mWorkTimeInfo;

    @Override
    protected void doBeforeSetContentView() {
        super.doBeforeSetContentView();
        // Read here, before the layout is set, so the value is ready when initData runs.
        updateInfo1 = SpUtil.getUpdateInfo();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_law_setting;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ActionBarHelper.setupBar(this, getString(R.string.setting), false, null);

        //是否登录
        User user = SpUtil.getUser();
        if (user != null) {
            // The logout button is shown only when a user is stored.
            visible(btnLogout);

            //是否是律师
            if (GlobalConstant.LAWYER_ROLE_ID == user.getRoleId()) {
                llWorktime.setVisibility(View.VISIBLE);
                worktime_line.setVisibility(View.VISIBLE);

                rxBus = RxBus.getIntanceBus();
                // Any WorkTimeInfo posted on the bus replaces the held data and redraws the row;
                // errors on the stream are ignored.
                Disposable disposable = rxBus.doSubscribe(WorkTimeInfo.class, mWorkTimeInfo -> {
                    this.mWorkTimeInfo = mWorkTimeInfo;
                    showWorkTime();
                }, throwable -> {

                });
                // The disposable is registered under this activity so that unSubscribe(this) in
                // onDestroy can release it.
                rxBus.addSubscription(this, disposable);
            } else {
                llWorktime.setVisibility(View.GONE);
                worktime_line.setVisibility(View.GONE);
            }
        } else {
            gone(btnLogout);
        }
    }

    @Override
    protected void initData() {
        setCacheText();
        changeTextSize();
        if (updateInfo1 != null) {
            redDot.setVisibility(View.VISIBLE);
            tvVersion.setText(updateInfo1.getMaxVersion());
        }

        // Runs for any logged-in user, not only lawyers; with no stored user it does nothing.
        getWorkTime();

    }


    /**
     * Code 200 stores the data and redraws it. Codes 502 and 301 show a one-button dialog carrying
     * the code, and other codes toast the server message. On a request error only
     * dismissLoadingDialog runs.
     */
    private void getWorkTime() {
        User user = SpUtil.getUser();
        if (user != null) {
            ApiFactory.doGetLawyerWorkTime(user.getUserAccount(), user.getSid()).subscribe(workTimeInfo -> {//获取工作时间
                if (200 == workTimeInfo.getCode()) {
                    mWorkTimeInfo = workTimeInfo.getData();
                    showWorkTime();
                } else {
                    if (workTimeInfo.getCode() == 502) {
                        DialogUtils.singleBtnDialog(getActivity(), workTimeInfo.getMsg(), getString(R.string.confirm), workTimeInfo.getCode());
                    } else if (workTimeInfo.getCode() == 301) {
                        DialogUtils.singleBtnDialog(getActivity(), workTimeInfo.getMsg(), getString(R.string.confirm), workTimeInfo.getCode());
                    } else {
                        showShortToast(workTimeInfo.getMsg());
                    }
                }
            }, throwable -> {
                dismissLoadingDialog();
            });
        }
    }

    /**
     * Returns early with nothing held. For workType "workday", a single line shows the
     * legal-workday label with start—end, and the second time view is hidden.
     */
    private void showWorkTime() {
        if (mWorkTimeInfo == null) return;
        if (mWorkTimeInfo.getWorkType().equals("workday")) { // 显示法定工作日
            worktday.setText(getString(R.string.legal_work_time) + mWorkTimeInfo.getWorkStartTime() + "—" + mWorkTimeInfo.getWorkEndTime());
            worktime.setVisibility(View.GONE);
        } else { // 显示不作为法定工作日
            // workDay is read as comma-separated 1-based day numbers, each mapped to R.array.week
            // at index n-1, e.g. "1,3,5" appends the first, third and fifth names, each preceded
            // by a space.
            String[] weekdays = mWorkTimeInfo.getWorkDay().split(",");
            String[] strWeeks = getResources().getStringArray(R.array.week);
            StringBuilder sb = new StringBuilder();
            for (String w : weekdays) {
                sb.append(" ").append(strWeeks[Integer.parseInt(w) - 1]);
            }
            // When exactly seven days are listed, the everyday label replaces the list of names.
            if (weekdays.length == 7) {
                worktday.setText(getString(R.string.everyday));
            } else {
                worktday.setText(sb.toString());
            }
            worktime.setVisibility(View.VISIBLE);
            worktime.setText(mWorkTimeInfo.getWorkStartTime() + "—" + mWorkTimeInfo.getWorkEndTime());
        }
    }

    /**
     * The size text comes from DataCleanManager; any exception is printed and the previous label
     * is left in place.
     */
    private void setCacheText() {
        try {
            String totalCacheSize = DataCleanManager.getTotalCacheSize(this);
            tvCache.setText(totalCacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps level -1, 0, 1 and 2 to small, middle, big and super big; any other value leaves the
     * label unchanged.
     */
    private void changeTextSize() {
        switch (LawInitialize.allTextSizeType) {
            case -1:
                tvSize.setText(R.string.small);
                break;
            case 0:
                tvSize.setText(R.string.middle);
                break;
            case 1:
                tvSize.setText(R.string.big);
                break;
            case 2:
                tvSize.setText(R.string.super_big);
                break;
        }
    }

    /**
     * Every row is throttled to one click per second; the about and current-version rows both open
     * the same about screen.
     */
    @Override
    protected void addListener() {
        //关于我们
        RxView.clicks(llAboutUs)
        .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(unit -> startActivity(new Intent(getActivity(), AboutUs.class)));
        //当前版本
        RxView.clicks(llVersion)
        .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(unit -> startActivity(new Intent(getActivity(), AboutUs.class)));
        //清除缓存
        RxView.clicks(llCleanCache)
        .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(unit -> DialogUtils.doubleBtnConfirm(this, getString(R.string.confirm_clean_cache),
                        getString(R.string.confirm), getString(R.string.cancel), () -> {
                            // Runs only on confirm; the size is recomputed after clearing so the
                            // label shows what remains.
                            DataCleanManager.clearAllCache(getContext());
                            setCacheText();
                        }, () -> {

                        }));
        //退出
        RxView.clicks(btnLogout)
        .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(unit -> DialogUtils.doubleBtnConfirm(this, getString(R.string.confirm_logout),
                        getString(R.string.confirm), getString(R.string.cancel), () -> {
                            // Lawyers are logged out locally only after the server status call
                            // succeeds. Other users are logged out here at once: the stored user
                            // is cleared, an empty User is posted on the bus, the messaging client
                            // logs out, a "mainrefresh" broadcast is sent and this screen closes.
                            User user = SpUtil.getUser();
                            if (GlobalConstant.LAWYER_ROLE_ID == user.getRoleId()) { //更新为非服务状态
                                doLogoutStatus(user);
                            } else {
                                SpUtil.setUser(null);
                                RxBus.getIntanceBus().post(new User());
                                RCUtil.getInstance().logout();
                                //发送刷新广播
                                Intent intent = new Intent();
                                intent.setAction("mainrefresh");
                                LawInitialize.getContext().sendBroadcast(intent);
                                finish();
                            }
                        }, () -> {

                        }));

        //版本更新
        RxView.clicks(llVersionUpdate)
        .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(unit -> startActivity(new Intent(this, UpdateVersionActivity.class)));

        //工作时间
        RxView.clicks(llWorktime)
        .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(unit -> {
                    Intent intent = new Intent(this, WorkTimeActivity.class);
                    // Passes the working-time data held right now, which is null if neither the
                    // request nor the bus has delivered any yet.
                    intent.putExtra("mWorkTimeInfo", mWorkTimeInfo);
                    startActivity(intent);
                });

        //选择字体大小
        RxView.clicks(llTextSize)
        .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(unit -> {
                    // The popup receives the current level plus one, so levels -1..2 become 0..3.
                    popWindow = new TextSizePopWindow(this,
                            LawInitialize.allTextSizeType + 1,
                            checkedId -> {
                                // Each known choice updates the in-memory level, saves it under
                                // "textSize" and relabels the row; any other id only dismisses the
                                // popup.
                                switch (checkedId) {
                                    case R.id.rb_small:
                                        LawInitialize.allTextSizeType = -1;
                                        SpUtil.setData("textSize", -1);
                                        changeTextSize();
                                        break;
                                    case R.id.rb_middle:
                                        LawInitialize.allTextSizeType = 0;
                                        SpUtil.setData("textSize", 0);
                                        changeTextSize();
                                        break;
                                    case R.id.rb_big:
                                        LawInitialize.allTextSizeType = 1;
                                        SpUtil.setData("textSize", 1);
                                        changeTextSize();
                                        break;
                                    case R.id.rb_too_big:
                                        LawInitialize.allTextSizeType = 2;
                                        SpUtil.setData("textSize", 2);
                                        changeTextSize();
                                        break;
                                }
                                popWindow.dismiss();
                            });
                    // Dims this window while the popup is open; the dismiss listener set below
                    // restores full opacity.
                    params = getWindow().getAttributes();
                    params.alpha = 0.7f;
                    getWindow().setAttributes(params);
                    popWindow.showAtLocation(mRootView, Gravity.CENTER, 0, 0);
                    popWindow.setOnDismissListener(() -> {
                        params.alpha = 1f;
                        getWindow().setAttributes(params);
                    });
                });
        //常见问题
        RxView.clicks(llproblem)
        .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(unit -> startActivity(new Intent(getActivity(), QuestionActivity.class)));
    }

    @Override
    public void onDestroy() {
        // For users who are not lawyers, rxBus is null and there is no subscription to remove.
        if (rxBus != null) {
            rxBus.unSubscribe(this);

        }
        super.onDestroy();


    }

    /**
     * 更新服务状态为非服务
     */
    public void doLogoutStatus(User user) {
        // The local logout steps run only when the server answers 200; any other code or a request
        // error keeps the user logged in and shows a failure toast.
        showLoadingdialog();
        ApiFactory.doLogoutStatus(user.getUserAccount(), user.getSid())
                .subscribe(baseBean -> {
                    dismissLoadingDialog();
                    // On success this repeats the same local logout sequence that non-lawyers run
                    // directly in addListener.
                    if (baseBean.getCode() == 200) {
                        Log.d(TAG, "doUpdateServiceStatus success");
                        SpUtil.setUser(null);
                        RxBus.getIntanceBus().post(new User());
                        RCUtil.getInstance().logout();
                        //发送刷新广播
                        Intent intent = new Intent();
                        intent.setAction("mainrefresh");
                        LawInitialize.getContext().sendBroadcast(intent);
                        finish();
                    } else {
                        Log.e(TAG, "doUpdateServiceStatus failure, code: " + baseBean.getCode() + ", msg: " + baseBean.getMsg());
                        ToastUtil.show(getString(R.string.logout_fail));
                    }
                }, throwable -> {
                    Log.e(TAG, "doUpdateServiceStatus throwable: " + throwable.getMessage());
                    dismissLoadingDialog();
                    ToastUtil.show(getString(R.string.logout_fail));
                });
    }

    /*直接通话功能*/
    private void showStartVoipDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.Dialog);
        final AlertDialog dialog = builder.create();
        dialog.show();
        final Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER_HORIZONTAL);  //此处可以设置dialog显示的位置
        window.setContentView(R.layout.dialog_voip);
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        final EditText etTargetId = (EditText) window.findViewById(R.id.et_targetid);
        final Button btnCallAudio = (Button) window.findViewById(R.id.btn_call_audio);
        final Button btnCallVideo = (Button) window.findViewById(R.id.btn_call_video);
        etTargetId.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(etTargetId.getText().toString().trim())) {
                    btnCallAudio.setEnabled(true);
                    btnCallAudio.setBackground(getResources().getDrawable(R.drawable.main_btn_bg3));
                    btnCallAudio.setTextColor(getResources().getColor(R.color.black));
                    btnCallVideo.setEnabled(true);
                    btnCallVideo.setBackground(getResources().getDrawable(R.drawable.main_btn_bg3));
                    btnCallVideo.setTextColor(getResources().getColor(R.color.black));
                } else {
                    btnCallAudio.setEnabled(false);
                    btnCallAudio.setBackground(getResources().getDrawable(R.drawable.shape_gray));
                    btnCallAudio.setTextColor(getResources().getColor(R.color.grey_600));
                    btnCallVideo.setEnabled(false);
                    btnCallVideo.setBackground(getResources().getDrawable(R.drawable.shape_gray));
                    btnCallVideo.setTextColor(getResources().getColor(R.color.grey_600));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        btnCallAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                String targetId = etTargetId.getText().toString().trim();

                RCUtil.getInstance().startSingleCall(getContext(), targetId, RongCallKit.CallMediaType.CALL_MEDIA_TYPE_AUDIO, "gyj_");

            }
        });
        btnCallVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                String targetId = etTargetId.getText().toString().trim();
                RCUtil.getInstance().startSingleCall(getContext(), targetId, RongCallKit.CallMediaType.CALL_MEDIA_TYPE_VIDEO, "gyj_");

            }
        });
    }
}
