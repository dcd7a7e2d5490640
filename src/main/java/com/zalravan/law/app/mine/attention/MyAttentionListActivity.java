/*
 * Followed-lawyers screen that pages through ApiFactory.doGetAttentionList with the stored user's
 * account and sid, showing the rows in a LawyerAdapter. Pull-to-refresh resets page to 1 and
 * load-more increments it before calling getData. getData replaces the list on page 1 and appends
 * on later pages. When a request errors or returns 502 or 301, a load-more step is undone by
 * decrementing page, so the next pull asks for the same page again.
 */
package com.zalravan.law.app.mine.attention;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalravan.law.R;
import com.zalravan.law.api.ApiFactory;
import com.zalravan.law.app.home.model.User;
import com.zalravan.law.app.lawyer.LawyerAdapter;
import com.zalravan.law.base.BaseActivity;
import com.zalravan.law.common.GlobalConstant;
import com.zalravan.law.model.LawyerInfo;
import com.zalravan.law.utils.SpUtil;
import com.zalravan.law.utils.dialog.DialogUtils;
import com.zalravan.law.utils.helper.ActionBarHelper;

import java.util.List;

import butterknife.BindView;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * 我的关注：用户关注的律师，与律师列表同样的行
 */
public class MyAttentionListActivity extends BaseActivity {
    @BindView(R.id.ptr_classic_refresh)
    PtrClassicFrameLayout mRefresh;
    @BindView(R.id.recycler)
    RecyclerView mRecycler;

    private LawyerAdapter mAdapter;
    /**
     * 1-based index of the page most recently requested.
     */
    private int page = 1;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_viewed;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ActionBarHelper.setupBar(this, "我的关注", false, null);
        mRecycler.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new LawyerAdapter(this, null);
        mRecycler.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        getData();
    }

    @Override
    protected void addListener() {
        mRefresh.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                page = 1;
                getData();
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                page++;
                getData();
            }
        });
    }

    private void getData() {
        User user = SpUtil.getUser();
        ApiFactory.doGetAttentionList(user.getUserAccount(), user.getSid(), page, GlobalConstant.PAGESIZE).subscribe(bean -> {
            mRefresh.refreshComplete();
            // These codes show a modal dialog instead of data; rolling back page keeps it pointing
            // at the last page that actually loaded.
            if (bean.getCode() == 502 || bean.getCode() == 301) {
                if (page > 1) {
                    page--;
                }
                DialogUtils.singleBtnDialog(this, bean.getMsg(), getString(R.string.confirm), bean.getCode());
                return;
            }
            List<LawyerInfo> data = bean.getData();
            if (page == 1) {
                mAdapter.updateRes(data);
                if (data.isEmpty()) {
                    showNodata();
                }
            } else {
                mAdapter.addRes(data);
            }
            // A page shorter than PAGESIZE is treated as the last one: if PAGESIZE were 10 and 4
            // rows came back, load-more would be switched off. An exactly full final page leaves
            // load-more on, and the next, empty page then triggers loadAll.
            if (data.size() < GlobalConstant.PAGESIZE) {
                mRefresh.loadAll();
            }
        }, throwable -> {
            mRefresh.refreshComplete();
            // Page 1 is never decremented, so page stays at 1 or above.
            if (page > 1) {
                page--;
            }
            showShortToast(getString(R.string.net_work_err_toast));
        });
    }
}
