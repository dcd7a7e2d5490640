/*
 * Shows the downloaded-document list as a paged pull-to-refresh list. Refresh resets the page to 1
 * and replaces the list. Load-more increments the page first and appends the result. A failed
 * load-more steps the page back.
 */
package com.zalravan.law.app.mine.download;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalravan.law.R;
import com.zalravan.law.api.ApiFactory;
import com.zalravan.law.app.mine.viewd.ViewedAdapter;
import com.zalravan.law.base.BaseActivity;
import com.zalravan.law.utils.helper.ActionBarHelper;

import java.util.List;

import butterknife.BindView;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * 我的下载：文书详情里下载过的文书（访问记录类型 2）
 */
public class DownloadActivity extends BaseActivity {
    @BindView(R.id.ptr_classic_refresh)
    PtrClassicFrameLayout mRefresh;
    @BindView(R.id.recycler)
    RecyclerView mRecycler;

    private ViewedAdapter mAdapter;
    /**
     * 1-based page number shared by the refresh handlers and both response callbacks.
     */
    private int page = 1;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_viewed;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ActionBarHelper.setupBar(this, getString(R.string.mine_download), false, null);
        mRecycler.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ViewedAdapter(this, null);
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
        ApiFactory.doGetAccessList(2, page).subscribe(bean -> {
            // Ends the pull or load animation before the data is handled, on success and failure
            // alike.
            mRefresh.refreshComplete();
            List<DownloadInfo.DataBean> data = bean.getData();
            if (page == 1) {
                mAdapter.updateRes(data);
                if (data.isEmpty()) {
                    showNodata();
                }
            } else {
                mAdapter.addRes(data);
            }
            // An empty page of any number is taken as the end, so load-more is switched off.
            if (data.isEmpty()) {
                mRefresh.loadAll();
            }
        }, throwable -> {
            mRefresh.refreshComplete();
            // Page 1 is never decremented. For later pages, undoing the increment makes the next
            // pull retry: a failed page 3 leaves page at 2, so the next load-more asks for 3
            // again.
            if (page > 1) {
                page--;
            }
            showShortToast(getString(R.string.net_work_err_toast));
        });
    }
}
