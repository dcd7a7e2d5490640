/*
 * Shows the answer thread between one question (masterId) and one account (userAccount), and lets
 * the user post a follow-up unless the screen was opened in free-consult mode. initData checks the
 * network, then getData replaces the adapter contents with doGetQuestionAnswerList. The send
 * button posts doAddConsult and, on code 200, clears the input and reloads the thread. The input's
 * touch listener lets the EditText scroll its own text when its content overflows.
 */
package com.zalravan.law.app.mine.consult.consults;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zalravan.law.R;
import com.zalravan.law.api.ApiFactory;
import com.zalravan.law.app.home.model.User;
import com.zalravan.law.base.BaseActivity;
import com.zalravan.law.common.LawInitialize;
import com.zalravan.law.model.LoveAnswerInfo;
import com.zalravan.law.utils.EditTextUtils;
import com.zalravan.law.utils.NetWorkUtil;
import com.zalravan.law.utils.SpUtil;
import com.zalravan.law.utils.dialog.DialogUtils;
import com.zalravan.law.utils.helper.ActionBarHelper;
import com.zalravan.law.utils.manager.CustomLinearLayoutManager;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class UserReplyListActivity extends BaseActivity implements View.OnTouchListener {

    @BindView(R.id.recycler)
    RecyclerView mRecycler;
    @BindView(R.id.btn)
    Button mBtn;
    @BindView(R.id.et_content)
    EditText mEtContent;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.tv_total)
    TextView tvTotal;
    @BindView(R.id.answerrl)
    RelativeLayout answerrl;
    @BindView(R.id.line)
    View line;
    @BindView(R.id.scrollView)
    ScrollView scrollView;

    com.zalravan.law.app.lawyer.lovereply.reply.ReplyAdapter mAdapter;

    private int page = 1;

    private long masterId;
    private int contentId;
    private boolean isFromFreeConsult;
    private String userAccount;//咨询人员的唯一标识

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_user_reply_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mEtContent.setOnTouchListener(this);
        masterId = getIntent().getLongExtra("masterId", 0);
        contentId = getIntent().getIntExtra("contentId", 0);
        userAccount = getIntent().getStringExtra("userAccount");
        isFromFreeConsult = getIntent().getBooleanExtra("isFromFreeConsult", false);
        // Free-consult mode hides the input area, the send button and the divider, so the thread
        // is read-only.
        if (isFromFreeConsult){
            ActionBarHelper.setupBar(this, getString(R.string.free_question), false, null);
            answerrl.setVisibility(View.GONE);
            mBtn.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }else {
            ActionBarHelper.setupBar(this, getString(R.string.reply), false, null);
        }
        mAdapter = new com.zalravan.law.app.lawyer.lovereply.reply.ReplyAdapter(this, new ArrayList<>());
        mAdapter.setAllList(true);
        page = 1;
        CustomLinearLayoutManager manager = new CustomLinearLayoutManager(this);
        //设置RecyclerView 禁止滑动
        manager.setScrollEnabled(false);
        mRecycler.setLayoutManager(manager);
        mRecycler.setAdapter(mAdapter);
    }


    @Override
    protected void initData() {
        // When offline, only the network error is shown. No loading dialog appears and nothing is
        // requested.
        if (!NetWorkUtil.isNetConnected(LawInitialize.getContext())) {
            showNetErr();
            return;
        }
        // The dialog is shown here and dismissed in getData's callbacks. getData itself never
        // shows one.
        showLoadingdialog();
        getData();
    }

    @Override
    protected void addListener() {
        RxTextView.textChanges(mEtContent)
                .subscribe(charSequence -> {
                    // Counts trimmed text, so input of only spaces keeps the button disabled. For
                    // example, "  hi " shows 2, but the text sent later is the untrimmed string.
                    int length = charSequence.toString().trim().length();
                    if (length > 0) {
                        mBtn.setEnabled(true);
                        tvNum.setText("" + length);
                    } else {
                        tvNum.setText("0");
                        mBtn.setEnabled(false);
                    }
                });
        RxView.clicks(mBtn)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    String s = mEtContent.getText().toString();
                    showLoadingdialog();
                    User user = SpUtil.getUser();
                    // Sends the current user's account and sid together with the thread's
                    // userAccount taken from the Intent.
                    ApiFactory.doAddConsult(masterId, contentId, s, user.getUserAccount(), userAccount, user.getSid())
                            .subscribe(result -> {
                                dismissLoadingDialog();
                                if (result.getCode() == 200) {//成功
                                    // Clearing the input also fires the textChanges subscriber,
                                    // which resets the count to 0 and disables the button.
                                    mEtContent.setText("");
                                    page = 1;
                                    getData();
                                } else if (result.getCode() == 502 || result.getCode() == 301) {
                                    DialogUtils.singleBtnDialog(this, result.getMsg(), getString(R.string.confirm), result.getCode());
                                } else {
                                    showShortToast(result.getMsg());
                                }
                            }, throwable -> {
                                dismissLoadingDialog();
                                showErr(2);
                            });
                });
    }

    private void getData() {
        // Clears the top network-error banner before each request so an earlier error does not
        // stay on screen.
        dissTopNetErr();
        ApiFactory.doGetQuestionAnswerList(masterId, userAccount)
                .subscribe(listBaseBean -> {
                    dismissLoadingDialog();
                    // A non-200 code is shown the same way as a network failure.
                    if (listBaseBean.getCode() == 200) {
                        List<LoveAnswerInfo> data = listBaseBean.getData();
                        if (data.size() == 0) {
                            showNodata();
                        } else {
                            // The scroll view is only made visible when rows exist. An empty
                            // thread shows the no-data view instead.
                            scrollView.setVisibility(View.VISIBLE);
                            mAdapter.updateRes(data);
                        }
                    } else {
                        showErr(2);
                    }

                }, throwable -> {
                    dismissLoadingDialog();
                    showErr(2);
                });

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only acts when the input's text can actually scroll. Otherwise outer views keep handling
        // the drag as usual.
        if (v.getId() == R.id.et_content && EditTextUtils.canVerticalScroll(mEtContent)) {
            //触摸滚动
            //请求所有父布局不要拦截滑动事件
            v.getParent().requestDisallowInterceptTouchEvent(true);
            if (event.getAction() == MotionEvent.ACTION_UP){
                //松手反悔响应滑动事件
                v.getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
        // Returning false leaves the event to the EditText's own handling, so cursor placement and
        // text scrolling still work.
        return false;
    }

}
