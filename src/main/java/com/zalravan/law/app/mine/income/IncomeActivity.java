/*
 * Shows the lawyer's income. The cumulative and monthly totals come from the locally stored user,
 * not from a request. The bill detail list is fetched page by page for the current account, and an
 * anonymous adapter maps each record's title, time and amount into a shared row layout.
 * Pull-to-refresh restarts at page 1, load-more advances the page, and a failure rolls a later
 * page back; a separate link opens the frequently asked questions screen.
 */
package com.zalravan.law.app.mine.income;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zalravan.law.R;
import com.zalravan.law.api.ApiFactory;
import com.zalravan.law.app.home.model.User;
import com.zalravan.law.base.BaseActivity;
import com.zalravan.law.common.GlobalConstant;
import com.zalravan.law.utils.SpUtil;
import com.zalravan.law.utils.StringUtils;
import com.zalravan.law.utils.helper.ActionBarHelper;

import java.util.List;

import butterknife.BindView;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * 律师的收入：累计与本月收入（个人中心读到的用户资料），收支明细，常见问题
 */
public class IncomeActivity extends BaseActivity {
    @BindView(R.id.tv_total_income)
    TextView tvTotalIncome;
    @BindView(R.id.tv_month_income)
    TextView tvMonthIncome;
    @BindView(R.id.tv_question)
    TextView tvQuestion;
    @BindView(R.id.ptr_classic_refresh)
    PtrClassicFrameLayout mRefresh;
    @BindView(R.id.recycler)
    RecyclerView mRecycler;

    /**
     * 1-based page shared between the refresh handlers and getData.
     */
    private int page = 1;
    private final BaseQuickAdapter<IncomeRecordInfo.DataBean, BaseViewHolder> mAdapter = new BaseQuickAdapter<IncomeRecordInfo.DataBean, BaseViewHolder>(R.layout.item_law_mine_row) {
        @Override
        protected void convert(BaseViewHolder holder, IncomeRecordInfo.DataBean item) {
            holder.setText(R.id.tv_title, item.getTitle()).setText(R.id.tv_content, item.getCreateTime()).setText(R.id.tv_value, item.getAmount());
        }
    };

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_income;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ActionBarHelper.setupBar(this, "我的收入", false, null);
        User user = SpUtil.getUser();
        // Totals are read once at start, so they do not change when the list refreshes.
        tvTotalIncome.setText(String.format("%s元", StringUtils.double2w(user.getTotalIncome())));
        tvMonthIncome.setText(String.format("%s元", StringUtils.double2w(user.getMonthIncome())));
        mRecycler.setLayoutManager(new LinearLayoutManager(this));
        mRecycler.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        getData();
    }

    @Override
    protected void addListener() {
        tvQuestion.setOnClickListener(v -> startActivity(new Intent(this, QuestionActivity.class)));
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
        // Each call reads the account from the stored user again rather than caching it.
        ApiFactory.doGetBillDetail(SpUtil.getUser().getUserAccount(), page, GlobalConstant.PAGESIZE).subscribe(bean -> {
            mRefresh.refreshComplete();
            List<IncomeRecordInfo.DataBean> data = bean.getData();
            if (page == 1) {
                mAdapter.setList(data);
            } else {
                mAdapter.addData(data);
            }
            // A page shorter than PAGESIZE is taken as the last one. A page of exactly PAGESIZE
            // leaves load-more on, so one further request may come back empty.
            if (data.size() < GlobalConstant.PAGESIZE) {
                mRefresh.loadAll();
            }
        }, throwable -> {
            mRefresh.refreshComplete();
            // Undo the load-more increment so the next attempt asks for the same page again; page
            // 1 is left as is.
            if (page > 1) {
                page--;
            }
            showShortToast(getString(R.string.net_work_err_toast));
        });
    }
}
