/*
 * Shows the user's point balance, daily sign-in state, a scrolling notice and a paged point
 * history, and lets the user sign in, open the point mall or view the rules dialog. Each onResume
 * resets page to 1 and calls initData, which fires three independent requests: the score summary,
 * the current history page and the scoring rules. The summary and rules requests fill
 * mUserScoreInfo and scoreRule, which the click handlers read later. Pull-down and pull-up on the
 * refresh layout both go through getUserScoreList, with page set to 1 or incremented. Page 1
 * replaces the adapter rows and later pages append to them.
 */
package com.zalravan.law.app.mine.point;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zalravan.law.R;
import com.zalravan.law.api.ApiFactory;
import com.zalravan.law.app.home.model.User;
import com.zalravan.law.app.home.pointmall.PointMallActivity;
import com.zalravan.law.app.mine.invitefriend.InviteFriendActivity;
import com.zalravan.law.base.BaseActivity;
import com.zalravan.law.common.GlobalConstant;
import com.zalravan.law.model.PointInfo;
import com.zalravan.law.model.ScoreRule;
import com.zalravan.law.model.UserScoreInfo;
import com.zalravan.law.utils.NetWorkUtil;
import com.zalravan.law.utils.SpUtil;
import com.zalravan.law.utils.dialog.DialogUtils;
import com.zalravan.law.utils.dialog.PointRuleDialog;
import com.zalravan.law.utils.helper.ActionBarHelper;
import com.zalravan.law.widget.MarqueeText;
import com.jakewharton.rxbinding2.view.RxView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Describe: 我的积分
 */

public class MyPointActivity extends BaseActivity {
    @BindView(R.id.point)
    TextView point;
    @BindView(R.id.sign)
    Button sign;
    @BindView(R.id.signtv)
    TextView signtv;
    @BindView(R.id.error_unknow)
    TextView error_unknow;
    @BindView(R.id.notice)
    MarqueeText notice;
    @BindView(R.id.point_mall)
    ImageView pointMall;
    @BindView(R.id.mRefresh)
    PtrClassicFrameLayout mRefresh;
    @BindView(R.id.point_recyler)
    RecyclerView pointRecyler;
    @BindView(R.id.notice_layout)
    RelativeLayout noticeLayout;
    /**
     * Fed by getUserScoreList: first-page results go through updateRes and later pages through
     * addRes.
     */
    private PointListAdapter adapter;
    /**
     * Holds only the most recent page returned by the server, not the whole history; each
     * successful list response reassigns it.
     */
    private List<PointInfo> list;
    /**
     * 1-based page number sent with the list request. It is reset to 1 by onResume, pull-down and
     * a successful sign-in, and incremented by pull-up.
     */
    private int page = 1;
    /**
     * Set from every summary response before its code is checked, so it may hold a non-200 reply;
     * the sign button handler reads the sign status from it.
     */
    private UserScoreInfo mUserScoreInfo;
    /**
     * Assigned only when the rules request returns 200, so the rules dialog is built with whatever
     * value was last stored, or null.
     */
    private ScoreRule scoreRule;
    /**
     * Replaced with a new dialog each time the action-bar text is tapped.
     */
    Dialog dialog;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_my_point;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The right-hand action-bar text opens the rules dialog from scoreRule as last loaded; the
        // dialog's listener opens the invite-friend screen.
        ActionBarHelper.setupBarWithRightString(this, getString(R.string.mine_points), getString(R.string.points_info), v -> {
            PointRuleDialog.Builder builder = new PointRuleDialog.Builder(MyPointActivity.this, scoreRule);
            builder.setListener(() -> {
                Intent intent = new Intent(MyPointActivity.this, InviteFriendActivity.class);
                startActivity(intent);
            });
            dialog = builder.create(MyPointActivity.this);
            dialog.show();
        });
        mRefresh.setLastUpdateTimeRelateObject(getContext());
        pointRecyler.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PointListAdapter(this, list);
        pointRecyler.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reset before initData so that coming back to this screen reloads the first page and
        // replaces the rows instead of appending to them.
        page = 1;
        initData();
    }

    @Override
    protected void initData() {
        // Only the list request's callbacks dismiss this dialog; the summary and rules requests
        // never touch it.
        showLoadingdialog();
        getUserScore(SpUtil.getUser());
        getUserScoreList();
        doGetScore();
    }


    /**
     * Code 200 shows the total and picks the sign views: sign status 0 shows the button, and any
     * other value shows the streak text, e.g. 3 days gives sign_in_continuously + "3" + day. Codes
     * 502 and 301 show a one-button dialog that carries the code. Any other code, or a failed
     * request, falls back to showing the sign button.
     */
    private void getUserScore(User user) {
        ApiFactory.doGetUserScore(user.getUserAccount(), user.getSid())
                .subscribe(userScoreInfo -> {
                    this.mUserScoreInfo = userScoreInfo;
                    if (userScoreInfo.getCode() == 200) {
                        point.setText(userScoreInfo.getData().getScoreTotal() + "");
                        if (userScoreInfo.getData().getSignSatus() == 0) {
                            signtv.setVisibility(View.GONE);
                            sign.setVisibility(View.VISIBLE);
                        } else {
                            signtv.setVisibility(View.VISIBLE);
                            sign.setVisibility(View.GONE);
                            signtv.setText(getString(R.string.sign_in_continuously) + userScoreInfo.getData().getSignDays() + getString(R.string.day));

                        }
                        // An empty or null notice hides the bar with INVISIBLE, so the bar keeps
                        // its space in the layout.
                        if (TextUtils.isEmpty(userScoreInfo.getData().getNotice())) {
                            noticeLayout.setVisibility(View.INVISIBLE);
                        } else {
                            noticeLayout.setVisibility(View.VISIBLE);
                            // A new marquee is built from the single notice string on every
                            // summary load, so each resume restarts the scroll from the start.
                            notice.setText(new String[]{mUserScoreInfo.getData().getNotice()}).setStep("5").setTxtColor(getResources().getColor(R.color.white)).setOrientation(0).create().startScrollFromHead();
                        }
                    } else if (userScoreInfo.getCode() == 502) {
                        DialogUtils.singleBtnDialog(this, userScoreInfo.getMsg(), getString(R.string.confirm), userScoreInfo.getCode());
                    } else if (userScoreInfo.getCode() == 301) {
                        DialogUtils.singleBtnDialog(this, userScoreInfo.getMsg(), getString(R.string.confirm), userScoreInfo.getCode());
                    } else {
                        signtv.setVisibility(View.GONE);
                        sign.setVisibility(View.VISIBLE);
                    }
                },throwable->{
                    signtv.setVisibility(View.GONE);
                    sign.setVisibility(View.VISIBLE);
                });
    }



    /**
     * Requests one page of history for the current page value, with GlobalConstant.PAGESIZE rows
     * per page.
     */
    private void getUserScoreList() {
        User user = SpUtil.getUser();
        dismissErr();
        ApiFactory.doGetUserScoreList(user.getUserAccount(), user.getSid(), page, GlobalConstant.PAGESIZE)
                .subscribe(userScoreListInfo -> {
                    // The pull animation and the loading dialog are ended for every response code,
                    // before the code is checked.
                    if (mRefresh != null)
                        mRefresh.refreshComplete();
                    dismissLoadingDialog();
                    // The previous page's list is emptied before the field is pointed at the new
                    // response data.
                    if (list != null)
                        list.clear();
                    if (userScoreListInfo.getCode() == 200) {
                        list = userScoreListInfo.getData();
                        // On the first page, an empty result shows the empty-state text and calls
                        // loadAll so that pull-up stops; a non-empty result replaces the adapter
                        // rows.
                        if (page == 1) {
                            if (list.size() == 0) {
                                error_unknow.setVisibility(View.VISIBLE);
                                if (list.size() == 0 && mRefresh != null) {
                                    mRefresh.loadAll();
                                }
                            } else {
                                error_unknow.setVisibility(View.GONE);
                                adapter.updateRes(list);
                            }
                        } else {
                            //上拉加载
                            if (list.size() == 0 && mRefresh != null) {
                                mRefresh.loadAll();
                            }
                            // This still runs when the page is empty, so an empty result appends
                            // nothing and only ends further loading.
                            adapter.addRes(list);
                            error_unknow.setVisibility(View.GONE);
                        }
                    } else if (userScoreListInfo.getCode() == 502) {
                        // Codes 502 and 301 raise a dialog; any other non-200 code leaves the
                        // screen as it is.
                        DialogUtils.singleBtnDialog(this, userScoreListInfo.getMsg(), getString(R.string.confirm), userScoreListInfo.getCode());
                    } else if (userScoreListInfo.getCode() == 301) {
                        DialogUtils.singleBtnDialog(this, userScoreListInfo.getMsg(), getString(R.string.confirm), userScoreListInfo.getCode());
                    }
                },throwable -> {
                    // On a request error, the loading dialog and the pull animation are cleared
                    // and the throwable goes to the shared error display.
                    dismissLoadingDialog();
                    if (mRefresh != null)
                        mRefresh.refreshComplete();
                    showUnknowErr(throwable);
                });

    }

    private void doGetScore() {
        // Errors are swallowed and non-200 codes are ignored, so a failure keeps any earlier
        // scoreRule.
        ApiFactory.doGetScore().subscribe(scoreRuleInfo->{
            if (scoreRuleInfo.getCode() == 200) {
                scoreRule = scoreRuleInfo.getData();
            }
        },throwable->{
        });
    }

    @Override
    protected void addListener() {
        // Pull-down restarts at page 1. Pull-up asks for the next page, e.g. after pages 1 and 2
        // have loaded, a pull-up requests page 3.
        mRefresh.setPtrHandler(new PtrDefaultHandler2() {
            //下拉刷新
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                page = 1;
                getUserScoreList();
            }

            //加载更多
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                page++;
                getUserScoreList();
            }
        });
        // throttleFirst passes the first click and drops further clicks for one second, so a
        // double tap opens a single screen.
        RxView.clicks(pointMall)
        .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(unit -> {
                    Intent intent = new Intent(MyPointActivity.this, PointMallActivity.class);
                    intent.putExtra("title", getString(R.string.point_mall));
                    startActivity(intent);
                });
        RxView.clicks(sign)
        .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(unit -> {
                    // The connectivity check comes before the sign-status check, so an offline tap
                    // shows the toast whatever the status is.
                    if(!NetWorkUtil.isNetConnected(getActivity())) {
                        showShortToast(getString(R.string.net_work_err_top));
                        return;
                    }
                    // Sign-in is sent when the last loaded status is 0, or when no status has
                    // loaded (the server refuses a second sign-in). Otherwise the click does nothing.
                    if (mUserScoreInfo == null || mUserScoreInfo.getData() == null
                            || mUserScoreInfo.getData().getSignSatus() == 0) {
                        showLoadingdialog();
                        User user = SpUtil.getUser();
                        ApiFactory.doSignIn(user.getUserAccount(), user.getSid())
                                .subscribe(userSignInfo->{
                                    dismissLoadingDialog();
                                    if (userSignInfo.getCode() == 200) {
                                        // On success, initData reloads the summary, list and
                                        // rules. The sign views are also switched at once from the
                                        // sign-in reply: e.g. signDays 5 shows the 5-day text and
                                        // a dialog with the points awarded. getUserScoreList then
                                        // runs again, so page 1 is requested twice.
                                        page = 1;
                                        initData();
                                        signtv.setVisibility(View.VISIBLE);
                                        sign.setVisibility(View.GONE);
                                        signtv.setText(getString(R.string.sign_in_continuously) + userSignInfo.getData().getSignDays() + getString(R.string.day));
                                        DialogUtils.singleBtnDialogForSignIn(getActivity(), getString(R.string.get_points) + userSignInfo.getData().getSignScore() + getString(R.string.get_points2), getString(R.string.sign_in_continuous) + userSignInfo.getData().getSignDays() + getString(R.string.sign_in_continuous2), () -> {
                                        });
                                        getUserScoreList();
                                    } else {
                                        // Any non-200 code shows the server message and leaves the
                                        // sign button visible for another try.
                                        showShortToast(userSignInfo.getMsg());
                                        signtv.setVisibility(View.GONE);
                                        sign.setVisibility(View.VISIBLE);
                                    }
                                }, throwable -> {
                                    // A failed request shows the generic failure toast and
                                    // restores the sign button.
                                    dismissLoadingDialog();
                                    showShortToast(getString(R.string.sign_in_failure));
                                    signtv.setVisibility(View.GONE);
                                    sign.setVisibility(View.VISIBLE);
                                });
                    }
                });
    }

}
