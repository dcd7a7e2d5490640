/*
 * Lets a logged-in user share an invitation link and page through the people they invited.
 * initData builds SHARE_URL from the stored user account and channel code, or opens the login
 * screen with request code 1; onActivityResult repeats the same steps once login succeeds.
 * getInvitationList loads the current page: pull-to-refresh resets the page to 1, load-more
 * increments it, and onLoadFailed steps it back so a failed page can be requested again. Taps on
 * the share-way grid at positions 0 to 3 are mapped to share platforms and passed to ShareUtil,
 * which this activity creates and releases.
 */
package com.zalravan.law.app.mine.invitefriend;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zalravan.law.R;
import com.zalravan.law.api.ApiFactory;
import com.zalravan.law.app.home.model.User;
import com.zalravan.law.app.login.Login.LoginLawActivity;
import com.zalravan.law.base.BaseActivity;
import com.zalravan.law.common.GlobalConstant;
import com.zalravan.law.model.InviteResultInfo;
import com.zalravan.law.utils.NetWorkUtil;
import com.zalravan.law.utils.SpUtil;
import com.zalravan.law.utils.callback.OnItemClickListener;
import com.zalravan.law.utils.dialog.DialogUtils;
import com.zalravan.law.utils.helper.ActionBarHelper;
import com.zalravan.law.utils.share.ShareUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

/**
 * 邀请好友
 */
public class InviteFriendActivity extends BaseActivity {

    private final String TAG = InviteFriendActivity.class.getSimpleName();

    /**
     * 分享地址
     */
    private String SHARE_URL;

    /**
     * 分享工具类
     */
    ShareUtil mShareUtil;

    /**
     * 邀请方式Adapter
     */
    private InviteWayAdapter mInviteWayAdapter;

    /**
     * 邀请结果Adapter
     */
    private InviteResultAdapter mInviteResultAdapter;

    /**
     * 当前页数(默认从第一页开始)
     */
    private int page = 1;

    @BindView(R.id.ll_root)
    LinearLayout llRoot;

    @BindView(R.id.refresh)
    PtrClassicFrameLayout mRefresh;

    @BindView(R.id.recycler_invite_way)
    RecyclerView recyclerInviteWay;

    @BindView(R.id.tv_invite_result)
    TextView tvInviteResult;

    @BindView(R.id.recycler_invite_result)
    RecyclerView recyclerInviteResult;

    @BindView(R.id.scrollView)
    NestedScrollView mScrollView;

    /**
     * Set by the scroll listener while the NestedScrollView is at its exact bottom; the result
     * list's touch listener reads it to decide whether the outer view may intercept gestures.
     */
    private boolean isScrollToBottom;


    /**
     * ShareUtil is built in the constructor, so it already exists when initView passes it to
     * InviteWayAdapter and when onActivityResult forwards results to it.
     */
    public InviteFriendActivity() {
        this.mShareUtil = new ShareUtil(this);
    }

    @Override
    protected void doBeforeSetContentView() {
        super.doBeforeSetContentView();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_invite_friend;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The view is at the bottom only when scrollY equals the child height minus the viewport
        // height. With a 2400px child in a 1600px view, that is scrollY 800; one pixel less counts
        // as not at the bottom.
        mScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY,
                                       int oldScrollX, int oldScrollY) {
                // 判断是否滑动到底
                if (scrollY == (v.getChildAt(0).getMeasuredHeight()
                        - v.getMeasuredHeight())) {
                    isScrollToBottom = true;
                } else {
                    isScrollToBottom = false;
                }
            }
        });
        // At the bottom, touches on the result list stop the NestedScrollView from intercepting,
        // so the inner list scrolls. Elsewhere interception is allowed again. Returning false
        // leaves the event to the RecyclerView's own handling.
        recyclerInviteResult.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (isScrollToBottom) {
                    mScrollView.requestDisallowInterceptTouchEvent(true);
                    InviteFriendActivity.this.onWindowFocusChanged(true);
                    recyclerInviteResult.setFocusable(true);
                    recyclerInviteResult.setFocusableInTouchMode(true);
                } else {
                    mScrollView.requestDisallowInterceptTouchEvent(false);
                }
                return false;
            }
        });
        ActionBarHelper.setupBar(this, getString(R.string.invite_friend),
                false, null);
        //邀请方式列表
        recyclerInviteWay.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        mInviteWayAdapter = new InviteWayAdapter(this, recyclerInviteWay, mShareUtil);
        recyclerInviteWay.setAdapter(mInviteWayAdapter);
        //邀请结果列表
        tvInviteResult.setText(getString(R.string.invite_result1) + "0" + getString(R.string.invite_result2) + "0" + getString(R.string.invite_result3));
        recyclerInviteResult.setLayoutManager(new LinearLayoutManager(this));
        mInviteResultAdapter = new InviteResultAdapter(this, recyclerInviteResult, null);
        recyclerInviteResult.setAdapter(mInviteResultAdapter);
    }

    @Override
    protected void initData() {
        if (SpUtil.isLogin()) {
            // The link carries the user account and channel code as query parameters;
            // onActivityResult builds the same string after login.
            SHARE_URL = "https://app.example/fzps/invitation/t/invitation_1_t.html?userAccount=" + SpUtil.getUser().getUserAccount() + "&channelCode=" + GlobalConstant.CHANNEL_CODE;
            getInvitationList();
        } else {
            // Request code 1 is the one onActivityResult checks before it resumes loading after
            // login.
            startActivityForResult(new Intent(this, LoginLawActivity.class), 1);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mInviteWayAdapter.updateRes();
    }

    /**
     * 邀请列表
     */
    private void getInvitationList() {
        // When offline, the failure path runs at once, so the refresh indicator stops and a
        // load-more page number is rolled back.
        if (!NetWorkUtil.isNetConnected(getContext())) {
            showShortToast(getString(R.string.net_work_err_toast));
            onLoadFailed();
        } else {
            showLoadingdialog();
            User user = SpUtil.getUser();
            ApiFactory.doGetInvitationList(user.getUserAccount(),
                    user.getSid(),
                    page,
                    GlobalConstant.PAGESIZE)
                    .subscribe(
                            baseBean -> {
                                dismissLoadingDialog();
                                // Code 200 updates the totals and the list. Codes 502 and 301 open
                                // a single-button dialog that also receives the code. Any other
                                // code shows the server message as a toast. Every non-200 branch
                                // calls onLoadFailed first.
                                if (baseBean.getCode() == 200) {
                                    tvInviteResult.setText(getString(R.string.invite_result1) + baseBean.getTotal() + getString(R.string.invite_result2) + baseBean.getTotalScore() + getString(R.string.invite_result3));
                                    List<InviteResultInfo.DataBean> data = baseBean.getData();
                                    if (mRefresh != null)
                                        mRefresh.refreshComplete();
                                    // Page 1 replaces the adapter contents, so a refresh discards
                                    // earlier pages. An empty first page leaves the previous
                                    // contents in place.
                                    if (page == 1) {
                                        if (data.size() != 0) {
                                            if (data.size() == 0) {
                                                mRefresh.loadAll();
                                            }
                                            mInviteResultAdapter.updateRes(data);
                                        }
                                    } else {
                                        // On later pages, an empty result marks the frame as fully
                                        // loaded through loadAll, and addRes appends whatever came
                                        // back.
                                        if (data.size() == 0 && mRefresh != null) {
                                            mRefresh.loadAll();
                                        }
                                        mInviteResultAdapter.addRes(data);
                                    }
                                } else if (baseBean.getCode() == 502 || baseBean.getCode() == 301) {
                                    onLoadFailed();
                                    DialogUtils.singleBtnDialog(getActivity(), baseBean.getMsg(), getString(R.string.confirm), baseBean.getCode());
                                } else {
                                    onLoadFailed();
                                    showShortToast(baseBean.getMsg());
                                }
                            },
                            throwable -> {
                                dismissLoadingDialog();
                                // Request failures are logged, and the indicator and page are restored.
                                onLoadFailed();
                                Log.e(TAG, "showAroundListView throwable: " + throwable.getMessage());
                            });
        }
    }

    /**
     * Undoes the increment made by onLoadMoreBegin. For example, a failed request for page 3 sets
     * page back to 2, so the next load-more asks for page 3 again. Page 1 is never decremented.
     */
    private void onLoadFailed() {
        if (mRefresh != null)
            mRefresh.refreshComplete();
        if (page > 1)
            page--;
    }

    @Override
    protected void addListener() {
        mRefresh.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // The page is advanced before the request, and onLoadFailed reverses this if the
                // request does not succeed.
                page++;
                getInvitationList();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                page = 1;
                getInvitationList();
            }
        });
        mInviteWayAdapter.setListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                Log.e(TAG, "1111");
                // Positions 1 and 3 require SHARE_MEDIA.QQ to be installed, and positions 0 and 2
                // require SHARE_MEDIA.WEIXIN. If the check fails, the tap is dropped without
                // sharing.
                if (position == 1 || position == 3) {
                    if (!mShareUtil.isInstall(SHARE_MEDIA.QQ)) {
                        return;
                    }
                }
                if (position == 0 || position == 2) {
                    if (!mShareUtil.isInstall(SHARE_MEDIA.WEIXIN)) {
                        return;
                    }
                }
                Log.e(TAG, "2222");
                SHARE_MEDIA shareMedia = null;
                // The grid order must match this mapping: 0 WEIXIN, 1 QQ, 2 WEIXIN_CIRCLE, 3
                // QZONE. Any other position reaches shareWeb with a null platform.
                switch (position) {
                    case 0:
                        shareMedia = SHARE_MEDIA.WEIXIN;
                        break;
                    case 1:
                        shareMedia = SHARE_MEDIA.QQ;
                        break;
                    case 2:
                        shareMedia = SHARE_MEDIA.WEIXIN_CIRCLE;
                        break;
                    case 3:
                        shareMedia = SHARE_MEDIA.QZONE;
                        break;
                    default:
                        break;
                }
                if (mShareUtil != null)
                    mShareUtil.shareWeb(shareMedia, getString(R.string.share_invite_title), getString(R.string.share_invite_intro), SHARE_URL);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to ShareUtil before the login check, so share callbacks are
        // delivered whatever the request code.
        if (mShareUtil != null) {
            mShareUtil.onActivityResult(requestCode, resultCode, data);
        }
        // Only request code 1 with a now logged-in user rebuilds SHARE_URL and loads the list. If
        // login is cancelled, the screen stays without data.
        if (requestCode == 1 && SpUtil.isLogin()) {
            SHARE_URL = "https://app.example/fzps/invitation/t/invitation_1_t.html?userAccount=" + SpUtil.getUser().getUserAccount() + "&channelCode=" + GlobalConstant.CHANNEL_CODE;
            getInvitationList();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mShareUtil != null) {
            mShareUtil.release();
        }
    }


}
