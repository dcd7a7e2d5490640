/*
 * Shows a paged list of exams for one class code, fetched from ApiFactory.doGetExamList with the
 * stored user's account and sid, and shown through TestPaperAdapter. initView reads the intent
 * extras, builds the list and registers RxBus listeners, initData makes the first request, and
 * addListener wires pull-to-refresh and load-more. All of these paths move the shared page field
 * and then call the same getData method. getData replaces the list on page 1, appends on later
 * pages, and steps page back when a later page comes back empty. The activity also handles
 * storage-permission requests from the exam dialog and re-checks the login state on every resume.
 */
package com.zalravan.law.app.examination;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zalravan.law.R;
import com.zalravan.law.api.ApiFactory;
import com.zalravan.law.app.examination.adapter.TestPaperAdapter;
import com.zalravan.law.app.examination.dialog.ExamDialog;
import com.zalravan.law.app.examination.listener.CompetenceListener;
import com.zalravan.law.app.examination.listener.ResponseAuthListener;
import com.zalravan.law.app.home.model.User;
import com.zalravan.law.base.BaseActivity;
import com.zalravan.law.common.LawInitialize;
import com.zalravan.law.model.ExamMode;
import com.zalravan.law.model.RefreshNotifiMode;
import com.zalravan.law.model.RefreshNotifiMode2;
import com.zalravan.law.model.eventbus.SubjectBannerEvent;
import com.zalravan.law.utils.NetWorkUtil;
import com.zalravan.law.utils.RxBus;
import com.zalravan.law.utils.SpUtil;
import com.zalravan.law.utils.dialog.DialogUtils;
import com.zalravan.law.utils.helper.ActionBarHelper;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

public class TestPaperActivity extends BaseActivity implements CompetenceListener {


    @BindView(R.id.ptrFrameLayout)
    PtrClassicFrameLayout mRefresh;
    private TestPaperAdapter testPaperAdapter;
    private RecyclerView mRecyclerview;
    private String classCode;
    private String className;
    /**
     * One-based page index sent with each request: set to 1 on refresh or on an RxBus event,
     * incremented on load-more, and decremented again when that page is empty, so it tracks the
     * last page that actually loaded.
     */
    private int page = 1;
    private int pageSize = 15;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_test_paper;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // An absent or empty extra falls back to the fixed default title, so the action bar always
        // has text.
        className = getIntent().getStringExtra("className");
        if (TextUtils.isEmpty(className)) {
            className = "考试";
        }
        // May be null when the extra is missing; it is passed to the request unchanged.
        classCode = getIntent().getStringExtra("classCode");
        ActionBarHelper.setupBar(this, className, false, null);
        mRefresh.setLastUpdateTimeRelateObject(getContext());
        mRecyclerview = findViewById(R.id.testpaperactivity_recyclerview);
        mRecyclerview.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        testPaperAdapter = new TestPaperAdapter();
        mRecyclerview.setAdapter(testPaperAdapter);
        registerAFallbackMonitor();
    }

    /**
     * 注册广播 监听登录
     */
    private void registerAFallbackMonitor() {
        // A User event reloads from page 1 only when its sid is non-empty, and events without a
        // sid are ignored; the empty error consumer drops stream errors silently.
        Disposable subscribe1 = RxBus.getIntanceBus().doSubscribe(User.class, user -> {
            if (!TextUtils.isEmpty(user.getSid())) {
                showLoadingdialog();
                page = 1;
                getData();
            }
        }, throwable -> {

        });
        // Every RefreshNotifiMode event reloads page 1 behind the loading dialog.
        Disposable subscribe = RxBus.getIntanceBus().doSubscribe(RefreshNotifiMode.class, new Consumer<RefreshNotifiMode>() {
            @Override
            public void accept(RefreshNotifiMode refreshNotifiMode) throws Exception {
                showLoadingdialog();
                page = 1;
                getData();
            }
        }, throwable -> {

        });

        // Unlike the other two events, this one goes through autoRefresh and so through
        // onRefreshBegin, showing the pull-to-refresh header instead of the loading dialog.
        Disposable subscribe2 = RxBus.getIntanceBus().doSubscribe(RefreshNotifiMode2.class, new Consumer<RefreshNotifiMode2>() {
            @Override
            public void accept(RefreshNotifiMode2 refreshNotifiMode2) throws Exception {
                mRefresh.autoRefresh();
            }
        }, throwable -> {

        });
        // Each disposable is stored with this activity as its key.
        RxBus.getIntanceBus().addSubscription(this, subscribe);
        RxBus.getIntanceBus().addSubscription(this, subscribe1);
        RxBus.getIntanceBus().addSubscription(this, subscribe2);
    }

    /**
     * On a grant with a network connection, the dialog and the base64 data go to SavePhotoDialog.
     * With no network, a toast is shown and the dialog stays open. On a denial, a toast is shown
     * and the dialog is dismissed.
     */
    @Override
    public void requestPermission(ResponseAuthListener responseAuthListener, Dialog dialog, String base64) {
        //创建rxpermissions对象
        getRxPermissions().request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(granted -> {
                    if (granted) {
                        //这里处理权限申请后的相关操作
                        if (!NetWorkUtil.isNetConnected(getContext())) {
                            showShortToast(getString(R.string.net_work_err_toast));
                            return;
                        }
                        //保存到本地
                        ExamDialog.getInstance().SavePhotoDialog(TestPaperActivity.this, dialog, base64);

                    } else {
                        showShortToast(getString(R.string.permission_deny));
                        dialog.dismiss();
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, so returning to the screen after the stored login is gone
        // shows the dialog with code 502.
        if (!SpUtil.isLogin() || null == SpUtil.getUser()) {
            DialogUtils.singleBtnDialog(getActivity(), "您的账号已失效，请重新登录", getString(R.string.confirm), 502, true);
        }
    }

    @Override
    protected void initData() {
        showLoadingdialog();
        getData();

    }


    /**
     * Sends a request for the current page and writes the outcome into the adapter. On success,
     * the loading dialog and refresh indicator are stopped only in the completion callback.
     */
    private void getData() {
        // When offline, no request is made: the indicators stop, the list is cleared and error
        // view type 1 is shown.
        if (!NetWorkUtil.isNetConnected(LawInitialize.getContext())) {
            dismissLoadingDialog();
            mRefresh.refreshComplete();
            testPaperAdapter.setNewData(null);
            testPaperAdapter.setEmptyView(getErrorView(1));
            return;
        }
        User user = SpUtil.getUser();
        // With no stored user, only the indicators stop, and the list keeps whatever it showed
        // before.
        if (null == user) {
            dismissLoadingDialog();
            mRefresh.refreshComplete();
            return;
        }
        ApiFactory.doGetExamList(page, pageSize, classCode, 2, user.getUserAccount(), user.getSid()).subscribe(
                result -> {
                    if (result.getCode() == 200) {
                        List<ExamMode> data = result.getData();
                        // The list is cleared first so that an empty first page leaves room for
                        // the no-data view.
                        if (page == 1) {
                            testPaperAdapter.setNewData(null);
                            if (data != null && !data.isEmpty()) {
                                testPaperAdapter.setNewData(data);
                            } else {
                                testPaperAdapter.setEmptyView(getErrorView(ERROR_NO_DATA));
                            }
                        } else if (data != null && !data.isEmpty()) {
                            testPaperAdapter.addData(data);
                        } else {
                            // An empty later page undoes the increment from onLoadMoreBegin. For
                            // example, if page 3 comes back empty, page returns to 2, and the next
                            // pull-up asks for 3 again.
                            page--;
                        }
                    } else if (result.getCode() == 502 || result.getCode() == 301) {
                        SpUtil.setUser(null);
                        DialogUtils.singleBtnDialog(getActivity(), result.getMsg(), getString(R.string.confirm), result.getCode(), true);
                    } else {
                        testPaperAdapter.setNewData(null);
                        testPaperAdapter.setEmptyView(getErrorView(ERROR_UNKNOW));
                        // Concatenating with an empty string turns a null message into the text
                        // "null" instead of throwing.
                        showLongToast(result.getMsg() + "");
                    }
                }, throwable -> {
                    // A failed request clears the whole list even during load-more, so the rows
                    // already loaded are lost.
                    testPaperAdapter.setNewData(null);
                    testPaperAdapter.setEmptyView(getErrorView(throwable));
                    dismissLoadingDialog();
                    if (null != mRefresh) {
                        mRefresh.refreshComplete();
                    }

                }, () -> {
                    dismissLoadingDialog();
                    if (null != mRefresh) {
                        mRefresh.refreshComplete();
                    }
                });
    }

    @Override
    protected void addListener() {
        testPaperAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Only rows with examStatus 1 react to a click, opening ExamDetailsActivity with the
            // exam id and the current title.
            if (testPaperAdapter.getItem(position).getExamStatus() == 1) startActivity(new Intent(this, ExamDetailsActivity.class)
                    .putExtra("id", testPaperAdapter.getItem(position).getId()).putExtra("className", className));
        });
        mRefresh.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout ptrFrameLayout) {
                // Moves to the next page before fetching; getData undoes this if the page is
                // empty.
                page++;
                getData();

            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                page = 1;
                getData();

            }
        });
    }

    @Override
    protected void onDestroy() {
        // The event is posted before teardown, and the ExamDialog singleton is released so it
        // keeps no reference to this screen.
        RxBus.getIntanceBus().post(new SubjectBannerEvent(true, true));
        ExamDialog.getInstance().release();
        super.onDestroy();
    }
}
