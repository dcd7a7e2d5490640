/*
 * Shows the current user's consultation list one page at a time, with pull-to-refresh resetting
 * and load-more advancing the page counter. getData checks the network, shows the host activity's
 * loading dialog, and requests page `page` with list type 1. Page 1 replaces the adapter contents
 * and later pages are appended. A failure rolls back the page increment, and showing the fragment
 * again reloads from page 1. mContext is cast to ConsultListActivity, so the fragment must be
 * attached to that activity.
 */
package com.zalravan.law.app.mine.consult.consults;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zalravan.law.R;
import com.zalravan.law.api.ApiFactory;
import com.zalravan.law.base.BaseFragment;
import com.zalravan.law.common.GlobalConstant;
import com.zalravan.law.common.LawInitialize;
import com.zalravan.law.model.ConsultInfo;
import com.zalravan.law.utils.NetWorkUtil;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

public class ConsultFragment extends BaseFragment {

    @BindView(R.id.ramp)
    RecyclerView mRecycler;
    @BindView(R.id.refresh)
    PtrClassicFrameLayout mRefresh;

    private ConsultAdapter mAdapter;
    private int page = 1;
    /**
     * Set in onAttach and cast to ConsultListActivity in getData to reach its loading dialog.
     */
    private Context mContext;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_consult_free;
    }

    @Override
    protected void initView(View view) {
        mRefresh.setLastUpdateTimeRelateObject(getContext());
        mRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new ConsultAdapter(getContext(), null);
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
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                page++;
                getData();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                page = 1;
                getData();
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    private void getData() {

        // When offline, only the refresh animation is finished, so the pull indicator stops
        // spinning. No request is made.
        if (!NetWorkUtil.isNetConnected(LawInitialize.getContext())) {
            showNetErr();
            if (mRefresh != null) {
                mRefresh.refreshComplete();
            }
            return;
        }
        ((ConsultListActivity)mContext).showLoadingdialog();
        // The second argument is 1 here and 2 in ReplyFragment, which selects a different list for
        // the same endpoint.
        ApiFactory.doGetConsultList(page, 1, GlobalConstant.PAGESIZE).subscribe(listBaseBean -> {
            ((ConsultListActivity)mContext).dismissLoadingDialog();
            if (mRefresh != null) {
                mRefresh.refreshComplete();
            }
            List<ConsultInfo.DataBean> data = listBaseBean.getData();
            // Page 1 replaces everything. For example, a refresh after three loaded pages leaves
            // only the first page in the adapter, and an empty first page shows the no-data view.
            if (page == 1) {
                if (data.size() == 0) {
                    showNodata();
                } else {
                    if (data.size() == 0) {
                        mRefresh.loadAll();
                    }
                    mAdapter.updateRes(data);
                }
            } else {
                // An empty later page calls loadAll so the view stops offering more pages. The
                // empty list is still passed to addRes.
                if (data.size() == 0 && mRefresh != null) {
                    mRefresh.loadAll();
                }
                mAdapter.addRes(data);

            }
        }, throwable -> {
           ((ConsultListActivity)mContext).dismissLoadingDialog();
            if (mRefresh != null) {
                mRefresh.refreshComplete();
            }
            // Rolls back the increment from onLoadMoreBegin so the next pull asks for the same
            // page. For example, if page 3 fails, page becomes 2 and the next load-more requests 3
            // again. Page 1 is never reduced to 0.
            if (page > 1) {
                page--;
            }
            showShortToast(getString(R.string.net_work_err_toast));
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Every time the fragment is shown again after being hidden, it reloads the first page.
        if (!hidden) {
            page = 1;
            getData();
        }
    }

}
