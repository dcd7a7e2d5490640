/*
 * Screen that pages through consultations with ApiFactory.doGetConsultListApp and shows them in a
 * ConsultAdapter, with pull-to-refresh and load-more from a PtrClassicFrameLayout. The page field
 * is shared state: refresh resets it to 1 and load-more increments it. getData reads it to build
 * the request and to decide whether to replace or append the results. Tapping a row opens the
 * ConsultAdapter detail intent flagged isFromFreeConsult.
 */
package com.zalravan.law.app.lawyer.consult;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalravan.law.R;
import com.zalravan.law.api.ApiFactory;
import com.zalravan.law.app.mine.consult.consults.ConsultAdapter;
import com.zalravan.law.base.BaseActivity;
import com.zalravan.law.common.GlobalConstant;
import com.zalravan.law.model.ConsultInfo;
import com.zalravan.law.utils.helper.ActionBarHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import butterknife.BindView;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * 免费咨询：已有律师回复的咨询（extra masterId 的一条排在最前，fieldId 非 0 时只列该领域）；点一项看详情与回复
 */
public class FreeConsultListActivity extends BaseActivity {
    @BindView(R.id.recycler)
    RecyclerView mRecycler;
    @BindView(R.id.refresh)
    PtrClassicFrameLayout mRefresh;

    private ConsultAdapter mAdapter;
    /**
     * 1-based page number for the next request; only the handlers in addListener change it.
     */
    private int page = 1;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_free_consult_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ActionBarHelper.setupBar(this, getString(R.string.free_question), false, null);
        mAdapter = new ConsultAdapter(this, null);
        // The item is looked up in the adapter's data at tap time, so it reflects any later
        // refresh or append.
        mAdapter.setListener((position, v) -> startActivity(ConsultAdapter.detail(this, mAdapter.getData().get(position))
                .putExtra("isFromFreeConsult", true)));
        mRecycler.setLayoutManager(new LinearLayoutManager(this));
        mRecycler.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        showLoadingdialog();
        getData();
    }

    private void getData() {
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        map.put("pageSize", GlobalConstant.PAGESIZE);
        map.put("channelCode", GlobalConstant.CHANNEL_CODE);
        // Missing extras default to 0 for both masterId and fieldId, and the values go into the
        // request unchanged.
        map.put("masterId", getIntent().getLongExtra("masterId", 0));
        map.put("fieldId", getIntent().getIntExtra("fieldId", 0));
        ApiFactory.doGetConsultListApp(map).subscribe(info -> {
            dismissLoadingDialog();
            // refreshComplete runs on every outcome, so the pull header or load-more footer is
            // always released.
            mRefresh.refreshComplete();
            List<ConsultInfo.DataBean> data = info.getData();
            // Page 1 replaces the list and shows the no-data view when it is empty. Later pages
            // append, and an empty later page marks the list as fully loaded.
            if (page == 1) {
                if (data.isEmpty()) {
                    showNodata();
                }
                mAdapter.updateRes(data);
            } else {
                if (data.isEmpty()) {
                    mRefresh.loadAll();
                }
                mAdapter.addRes(data);
            }
        }, e -> {
            dismissLoadingDialog();
            mRefresh.refreshComplete();
            showErr(2);
        });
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
}
