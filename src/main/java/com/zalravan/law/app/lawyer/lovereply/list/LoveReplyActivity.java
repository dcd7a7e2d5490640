/*
 * Shows a paged list of consultations for the lawyer, keeping only entries whose status is 0.
 * initView builds an empty adapter, and initData checks the network before the first fetch. The
 * pull handler set in addListener changes the shared page counter and calls getData. getData fills
 * the list on page 1 and appends on later pages.
 */
package com.zalravan.law.app.lawyer.lovereply.list;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zalravan.law.R;
import com.zalravan.law.api.ApiFactory;
import com.zalravan.law.base.BaseActivity;
import com.zalravan.law.common.GlobalConstant;
import com.zalravan.law.common.LawInitialize;
import com.zalravan.law.model.ConsultInfo;
import com.zalravan.law.utils.NetWorkUtil;
import com.zalravan.law.utils.helper.ActionBarHelper;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 律师回复列表
 */
public class LoveReplyActivity extends BaseActivity {


    /**
     * Page number of the next request. Pull-down resets it to 1 and load-more advances it before
     * getData reads it.
     */
    private int page = 1;

    @BindView(R.id.mRefresh)
    PtrClassicFrameLayout mRefresh;
    @BindView(R.id.mRecycler)
    RecyclerView mRecycler;
    LoveReplyAdapter mAdapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_love_reply;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ActionBarHelper.setupBar(this, this.getString(R.string.love_reply), false, null);
        // Created with no backing list. Rows arrive later through updateRes or addRes in getData.
        mAdapter = new LoveReplyAdapter(getActivity(), null);
        page = 1;
        mRefresh.setLastUpdateTimeRelateObject(getContext());
        mRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecycler.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        // When offline, only the network error view is shown and no request is made.
        if (!NetWorkUtil.isNetConnected(LawInitialize.getContext())) {
            showNetErr();
            return;
        }
        showLoadingdialog();
        getData();
    }

    @Override
    protected void addListener() {
        // Both gestures route through getData, which tells a reload from a next page only by page.
        mRefresh.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                page += 1;
                getData();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                page = 1;
                getData();

            }
        });
    }

    private void getData() {
        // The status filter runs on the client, so a page can come back smaller than PAGESIZE even
        // when more entries exist on the server.
        ApiFactory.doGetConsultList(page, 3, GlobalConstant.PAGESIZE)
                .subscribe(listBaseBean -> {
                            dismissLoadingDialog();
                            // The null check keeps the callback from failing when the response
                            // arrives after the view binding is gone.
                            if (null != mRefresh)
                                mRefresh.refreshComplete();
                            List<ConsultInfo.DataBean> data = listBaseBean.getData();
                            List<ConsultInfo.DataBean> consultInfos = new ArrayList<>();
                            for (ConsultInfo.DataBean consultInfo : data) {
                                if (consultInfo.getStatus() == 0) {
                                    consultInfos.add(consultInfo);
                                }
                            }
                            // Page 1 replaces the adapter contents, and an empty filtered result
                            // shows the no-data view instead.
                            if (page == 1) {
                                if (consultInfos.size() == 0) {
                                    showNodata();
                                } else {
                                    if (consultInfos.size() == 0) {
                                        mRefresh.loadAll();
                                    }
                                    mAdapter.updateRes(consultInfos);
                                }
                            } else {
                                // If every item on a later page is filtered out, for example 10
                                // returned and all with status 1, the list is marked fully loaded.
                                if (consultInfos.size() == 0) {
                                    mRefresh.loadAll();
                                }
                                mAdapter.addRes(consultInfos);
                            }

                        },
                        throwable -> {
                            // Any failure ends the loading state and the pull animation before the
                            // error view is shown.
                            dismissLoadingDialog();
                            if (null != mRefresh)
                                mRefresh.refreshComplete();
                            showErr(2);
                        });
    }


}
