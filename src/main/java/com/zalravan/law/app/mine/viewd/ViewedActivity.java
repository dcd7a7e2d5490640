/*
 * Shows the recently viewed list with pull-to-refresh and load-more. getData requests page `page`
 * from doGetAccessList with a first argument of 1, then replaces the adapter contents for page 1
 * or appends them for later pages. Tapping an item opens QuestionDetailActivity with its title and
 * relation id, and load-more stops after the second page.
 */
package com.zalravan.law.app.mine.viewd;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zalravan.law.R;
import com.zalravan.law.api.ApiFactory;
import com.zalravan.law.app.home.details.QuestionDetailActivity;
import com.zalravan.law.app.mine.download.DownloadInfo;
import com.zalravan.law.base.BaseActivity;
import com.zalravan.law.common.LawInitialize;
import com.zalravan.law.utils.NetWorkUtil;
import com.zalravan.law.utils.helper.ActionBarHelper;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

/**
 * 最近浏览
 */
public class ViewedActivity extends BaseActivity {


    @BindView(R.id.ptr_classic_refresh)
    PtrClassicFrameLayout mRefresh;
    @BindView(R.id.recycler)
    RecyclerView mRecycler;
    private ViewedAdapter mAdapter;
    private int page = 1;


    public static void start(Activity context, String isCollection) {
        Intent intent = new Intent(context, ViewedActivity.class);
        intent.putExtra("name", isCollection);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_viewed;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ActionBarHelper.setupBar(this, getString(R.string.recent_view), false, null);
        //下拉刷新
        mRefresh.setLastUpdateTimeRelateObject(getContext());
        mRecycler.setLayoutManager(new LinearLayoutManager(this));
        // Starts with no items; getData fills it.
        mAdapter = new ViewedAdapter(this, null);
        mRecycler.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        // Offline, the network error view is shown and no request is made.
        if (!NetWorkUtil.isNetConnected(LawInitialize.getContext())) {
            showNetErr();
        } else {
            getData();
        }
    }

    @Override
    protected void addListener() {
        mAdapter.setListener((position, view) -> {
            DownloadInfo.DataBean item = mAdapter.getItem(position);
            QuestionDetailActivity.start(getActivity(), item.getTitle(), String.valueOf(item.getRelationId()));
        });
        mRefresh.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // Load-more is capped at page 2: the first load-more fetches page 2, and any later
                // one makes no request and marks the list fully loaded.
                if (page >= 2) {
                    page = 2;
                    mRefresh.refreshComplete();
                    mRefresh.loadAll();
                } else {
                    page++;
                    getData();
                }

            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Resetting to page 1 makes getData replace the list rather than append to it.
                page = 1;
                getData();
            }
        });
    }

    //获取数据
    @SuppressLint("CheckResult")
    private void getData() {
        if (!NetWorkUtil.isNetConnected(LawInitialize.getContext())) {
            showNetErr();
            return;
        }
        ApiFactory
                .doGetAccessList(1, page)
                .subscribe(listBaseBean -> {
                    if (mRefresh != null) {
                        mRefresh.refreshComplete();
                    }
                    List<DownloadInfo.DataBean> data = listBaseBean.getData();
                    if (page == 1) {
                        // An empty first page shows the no-data view instead of an empty list.
                        if (data.size() == 0) {
                            showNodata();
                        } else {
                            if (data.size() == 0) {
                                mRefresh.loadAll();
                            }
                            mAdapter.updateRes(data);

                        }
                    } else {
                        // An empty later page means there is nothing more to load.
                        if (data.size() == 0 && mRefresh != null) {
                            mRefresh.loadAll();
                        }
                        mAdapter.addRes(data);
                    }
                }, throwable -> {
                    if (mRefresh != null) {
                        mRefresh.refreshComplete();
                    }
                    // Rolls back the page increment from load-more, so the next attempt asks for
                    // the same page again.
                    if (page > 1) {
                        page--;
                    }
                    showShortToast(getString(R.string.net_work_err_toast));
                });
    }
}
