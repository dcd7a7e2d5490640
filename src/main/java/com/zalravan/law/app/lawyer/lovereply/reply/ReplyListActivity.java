/*
 * Shows the answers to one question, chosen by masterId from the launching intent, in one of two
 * modes picked by isFromMine. In the "mine" mode the answer bar is visible and pull gestures are
 * off. Each fetch returns the whole list and replaces the adapter contents, and the user writes a
 * reply through a ReplyPopWindow that addReply sends. In the other mode, load-more pages through
 * the answers and appends them. On entry the server-side lawyer reply count is also cleared. The
 * popup is dismissed whenever the soft keyboard closes, and that listener is detached in
 * onDestroy.
 */
package com.zalravan.law.app.lawyer.lovereply.reply;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zalravan.law.R;
import com.zalravan.law.api.ApiFactory;
import com.zalravan.law.app.home.model.User;
import com.zalravan.law.base.BaseActivity;
import com.bravario.wangkai.bean.BaseBean;
import com.zalravan.law.common.GlobalConstant;
import com.zalravan.law.common.LawInitialize;
import com.zalravan.law.utils.NetWorkUtil;
import com.zalravan.law.utils.SoftKeyboardStateHelper;
import com.zalravan.law.utils.SpUtil;
import com.zalravan.law.utils.dialog.DialogUtils;
import com.zalravan.law.utils.helper.ActionBarHelper;
import com.zalravan.law.utils.popwindow.ReplyPopWindow;
import com.jakewharton.rxbinding2.view.RxView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * @Description: 解答列表
 */
public class ReplyListActivity extends BaseActivity {

    private final String TAG = ReplyListActivity.class.getSimpleName();

    ReplyAdapter mAdapter;
    private int page = 1;
    @BindView(R.id.mRefresh)
    PtrClassicFrameLayout mRefresh;
    @BindView(R.id.mRecycler)
    RecyclerView mRecycler;
    @BindView(R.id.parent)
    LinearLayout parent;
    @BindView(R.id.answerRl)
    RelativeLayout answerRl;
    @BindView(R.id.tv_answer)
    TextView tvAnswer;
    @BindView(R.id.paybtn)
    TextView paybtn;

    //主问题id
    private long masterId;
    //主问题用户Account
    private String userAccount;
    /**
     * Read by addListener and getData to choose between the two modes.
     */
    private boolean isFromMine = false;
    //键盘显示监听
    private SoftKeyboardStateHelper softKeyboardStateHelper;
    //回复输入弹窗
    private ReplyPopWindow replyPopWindow;
    /**
     * Only passed on unchanged to doAddReplay.
     */
    private String createTime;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_reply_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Defaults to 0 when the intent carries no masterId.
        masterId = getIntent().getLongExtra("masterId", 0);
        userAccount = getIntent().getStringExtra("userAccount");
        createTime = getIntent().getStringExtra("createTime");
        isFromMine = getIntent().getBooleanExtra("isFromMine", false);
        if (isFromMine) {
            answerRl.setVisibility(View.VISIBLE);
            ActionBarHelper.setupBar(this, this.getString(R.string.view_replies), false, null);
        } else
            ActionBarHelper.setupBar(this, this.getString(R.string.reply), false, null);
        mAdapter = new ReplyAdapter(getActivity(), new ArrayList<>());
        mAdapter.setAllList(true);
        page = 1;
        mRefresh.setLastUpdateTimeRelateObject(getContext());
        mRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecycler.setAdapter(mAdapter);
        softKeyboardStateHelper = new SoftKeyboardStateHelper(parent);
        // An empty text clears the answer bar and disables the send button. Non-empty text is
        // mirrored into the bar and enables the button. When the invisible flag is set, the reply
        // is submitted at once.
        replyPopWindow = new ReplyPopWindow(getActivity(), (replyStr, invisible) -> {
            if (TextUtils.isEmpty(replyStr)) {
                tvAnswer.setText("");
                paybtn.setEnabled(false);
            } else {
                tvAnswer.setText(replyStr);
                paybtn.setEnabled(true);
                if (invisible) {
                    addReply(replyStr);
                }
            }
        });
    }

    @Override
    protected void initData() {
        if (!NetWorkUtil.isNetConnected(LawInitialize.getContext())) {
            showNetErr();
            return;
        }
        showLoadingdialog();
        getData();
        // Runs next to the list fetch. A missing stored user is tolerated because
        // emptyLawyerReplyNum checks for null.
        emptyLawyerReplyNum(SpUtil.getUser());
    }

    @Override
    protected void addListener() {
        if (isFromMine) {
            // Pull gestures are disabled here, so after a reply is added the list reloads only
            // through getData.
            mRefresh.setEnabled(false);
            // With throttleFirst, the first tap passes and any further taps within one second are
            // dropped, which keeps the popup from opening twice.
            RxView.clicks(tvAnswer)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(o -> {
                        if (null != replyPopWindow)
                            replyPopWindow.showReplyPopWindow();
                    }, throwable -> throwable.printStackTrace());
            RxView.clicks(paybtn)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(charSequence -> {
                        String reply = tvAnswer.getText().toString();
                        // Exactly 500 characters is accepted. 501 or more only shows a toast and
                        // sends nothing.
                        if (reply.length() > 500) {
                            showShortToast(getString(R.string.reply_toast));
                        } else {
                            addReply(reply);
                        }
                    });
        } else {
            mRefresh.setPtrHandler(new PtrDefaultHandler2() {

                //下拉刷新
                @Override
                public void onRefreshBegin(PtrFrameLayout frame) {
                }

                //上拉加载
                @Override
                public void onLoadMoreBegin(PtrFrameLayout frame) {
                    // The check comes before the increment, so a swipe while offline does not skip
                    // a page.
                    if (!NetWorkUtil.isNetConnected(LawInitialize.getContext())) {
                        showTopNetErr();
                        return;
                    }
                    page += 1;
                    getData();
                }
            });
        }
        softKeyboardStateHelper.addSoftKeyboardStateListener(softKeyboardStateListener);
    }

    private void getData() {
        dissTopNetErr();
        Flowable listFlowable;
        if (isFromMine) {
            // This mode sends no page arguments and uses the signed-in user's own account.
            listFlowable = ApiFactory.doGetQuestionAnswerList(masterId, SpUtil.getUser().getUserAccount());
        } else {
            User rememberdUser = SpUtil.getUser();
            // A stored user whose role id differs from USER_ROLE_ID queries with the question
            // owner's account from the intent. Everyone else queries with their own account.
            if (null != rememberdUser && rememberdUser.getRoleId() != GlobalConstant.USER_ROLE_ID) {
                //律师
                listFlowable = ApiFactory.doGetQuestionAnswerList(masterId, userAccount, page, GlobalConstant.PAGESIZE);
            } else {
                listFlowable = ApiFactory.doGetQuestionAnswerList(masterId, SpUtil.getUser().getUserAccount(), page, GlobalConstant.PAGESIZE);
            }
        }
        // listFlowable is a raw Flowable, so the casts to Consumer are needed to type the
        // callbacks.
        listFlowable.subscribe((Consumer<BaseBean>) listBaseBean -> {
            if (listBaseBean.getCode() == 200) {
                if (null != mRefresh)
                    mRefresh.refreshComplete();
                dismissLoadingDialog();
                List data = (List) listBaseBean.getData();
                // An empty first page shows the no-data view. An empty later page marks the list
                // as fully loaded.
                if (data.size() == 0) {
                    if (page == 1) {
                        showNodata();
                    } else {
                        mRefresh.loadAll();
                    }
                } else {
                    // The "mine" fetch returns every answer, so it replaces the contents. Paged
                    // fetches append.
                    if (isFromMine)
                        mAdapter.updateRes(data);
                    else
                        mAdapter.addRes(data);
                }

            } else {
                if (null != mRefresh)
                    mRefresh.refreshComplete();
                showErr(2);
            }

        }, (Consumer<Throwable>) throwable -> {
            if (null != mRefresh)
                mRefresh.refreshComplete();
            dismissLoadingDialog();

            showErr(2);

        });
    }


    /**
     * 清空律师回复数量
     */
    private void emptyLawyerReplyNum(User user) {
        // Without a stored user no request is sent.
        if (null != user) {
            ApiFactory.emptyLawyerReplyNum(user.getUserAccount(), user.getSid())
                    .subscribe(data -> {
                        // The result is only logged and does not change the screen.
                        android.util.Log.d("ConsultListActivity", "emptyLawyerReplyNum >>>> code: " + data.getCode() + ", msg: " + data.getMsg());
                    }, throwable -> {
                        android.util.Log.d("ConsultListActivity", "empty lawyer reply num failed, throwable: " + throwable.getMessage());
                    });
        }
    }


    /**
     * Reads the stored user for the replier's account and sid. masterId, userAccount and
     * createTime come from the intent.
     */
    private void addReply(String reply) {
        showLoadingdialog();
        User user = SpUtil.getUser();
        ApiFactory.doAddReplay(masterId, userAccount, user.getUserAccount(), reply, user.getSid(), createTime)
                .subscribe(result -> {
                    dismissLoadingDialog();
                    // On success the input is cleared and the button disabled before the list is
                    // refetched, so the same text cannot be sent twice.
                    if (result.getCode() == 200) {
                        tvAnswer.setText("");
                        paybtn.setEnabled(false);
                        getData(); //刷新回复列表
                        showShortToast(result.getMsg());
                    } else if (result.getCode() == 502 || result.getCode() == 301) {
                        DialogUtils.singleBtnDialog(this, result.getMsg(),
                                getString(R.string.confirm), result.getCode());
                    } else {
                        showShortToast(result.getMsg());
                    }

                }, throwable -> {
                    dismissLoadingDialog();
                    showErr(2);
                });
    }


    //键盘监听弹窗隐藏
    private SoftKeyboardStateHelper.SoftKeyboardStateListener softKeyboardStateListener = new SoftKeyboardStateHelper.SoftKeyboardStateListener() {
        @Override
        public void onSoftKeyboardOpened(int keyboardHeightInPx) {
            Log.d(TAG, "onSoftKeyboardOpened: ");
        }

        //监听到键盘关闭
        @Override
        public void onSoftKeyboardClosed() {
            Log.d(TAG, "onSoftKeyboardClosed: ");
            if (null != replyPopWindow)
                replyPopWindow.dismiss();
        }
    };

    @Override
    protected void onDestroy() {
        // Detached before super.onDestroy so that the helper, which is bound to the parent layout,
        // stops calling back into this activity.
        softKeyboardStateHelper.removeSoftKeyboardStateListener(softKeyboardStateListener);
        super.onDestroy();
    }


}
