/*
 * Shows a list of common questions. initView attaches an empty QuestionAdapter to a vertical
 * RecyclerView, then initData checks connectivity and either shows the network-error state or
 * requests the list once through ApiFactory. A non-empty response replaces the adapter contents,
 * an empty one switches to the no-data view, and a failed request only shows a toast.
 */
package com.zalravan.law.app.mine.income;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zalravan.law.R;
import com.zalravan.law.api.ApiFactory;
import com.zalravan.law.base.BaseActivity;
import com.zalravan.law.common.LawInitialize;
import com.zalravan.law.utils.NetWorkUtil;
import com.zalravan.law.utils.helper.ActionBarHelper;

import java.util.List;

/**
 * 常见问题
 */

public class QuestionActivity extends BaseActivity {

    @BindView(R.id.recycler)
    RecyclerView mRecycler;

    private QuestionAdapter mAdapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_question;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ActionBarHelper.setupBar(this, "常见问题", false, null);
        mRecycler.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with null data, so the list stays empty until getData delivers a
        // result.
        mAdapter = new QuestionAdapter(this, null);
        mRecycler.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        if (!NetWorkUtil.isNetConnected(LawInitialize.getContext())) {
            showNetErr();
        } else {
            getData();
        }
    }

    @Override
    protected void addListener() {

    }

    private void getData() {
        // There is one subscription and no retry, so after a failed request the list stays empty
        // and only the toast tells the user why.
        ApiFactory.doGetIncomeDetail(0).subscribe(
                baseBean ->
                {
                    List<QuestionInfo.DataBean> data = baseBean.getData();
                    if (data.size() == 0) {
                        showNodata();
                    } else {
                        mAdapter.updateRes(data);
                    }
                },
                throwable -> {
                    showShortToast(getString(R.string.net_work_err_toast));
                }
        );
    }


}
