/*
 * Shows a paged list of one subject column, using the classCode and className extras. initData
 * loads page 1 with the loading dialog, and each load-more pull advances the page field first. A
 * null or empty page turns load-more off, and on page 1 it also shows the no-data view. A tap
 * opens SubjectDetailActivity with the item's id and title and the classCode. onDestroy posts the
 * same banner event as SubjectActivity.
 */
package com.zalravan.law.app.home.subject;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zalravan.law.R;
import com.zalravan.law.api.ApiFactory;
import com.zalravan.law.app.home.subject.adapter.SubjectListAdapter;
import com.zalravan.law.base.BaseActivity;
import com.zalravan.law.common.GlobalConstant;
import com.zalravan.law.model.ContentListMode;
import com.zalravan.law.model.eventbus.SubjectBannerEvent;
import com.zalravan.law.utils.RxBus;
import com.zalravan.law.utils.SpUtil;
import com.zalravan.law.utils.helper.ActionBarHelper;

/**
 * 专题栏目的图文（或文字）内容，上拉加载下一页，点开详情
 */
public class SubjectClassDetailActivity extends BaseActivity {
    private SubjectListAdapter mAdapter;
    private SmartRefreshLayout mRefresh;
    /**
     * Column code from the intent. It is sent with every page request and passed on to the detail
     * screen.
     */
    private String classCode;
    private int page = 1;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_subject_class_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        classCode = getIntent().getStringExtra("classCode");
        ActionBarHelper.setupBar(this, getIntent().getStringExtra("className"), false, null);
        mRefresh = findViewById(R.id.mRefresh);
        RecyclerView recycler = findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new SubjectListAdapter();
        recycler.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        showLoadingdialog();
        getData(page = 1);
    }

    /**
     * The parameter shadows the page field, so the callback checks the page that was requested.
     */
    private void getData(int page) {
        // The last two arguments are always 0L and an empty string. Only page and classCode vary
        // between calls.
        ApiFactory.doGetContentList(page, GlobalConstant.PAGESIZE, SpUtil.getAdCode(), classCode, 0L, "")
                .doFinally(() -> {
                    dismissLoadingDialog();
                    mRefresh.finishLoadMore();
                })
                .subscribe(bean -> {
                    // Load-more turns off only when a page is empty. After a short final page, one
                    // more pull runs and returns nothing.
                    if (bean.getData() == null || bean.getData().isEmpty()) {
                        if (page == 1) showNodata();
                        mRefresh.setEnableLoadMore(false);
                    } else if (page == 1) {
                        // setNewData replaces the whole list for page 1. Later pages are appended.
                        mAdapter.setNewData(bean.getData());
                    } else {
                        mAdapter.addData(bean.getData());
                    }
                }, this::showUnknowErr);
    }

    @Override
    protected void addListener() {
        // The pre-increment sends the next page number and stores it in the field.
        mRefresh.setOnLoadMoreListener(layout -> getData(++page));
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            ContentListMode item = mAdapter.getData().get(position);
            Intent intent = new Intent(this, SubjectDetailActivity.class);
            intent.putExtra("id", item.getId());
            intent.putExtra("classCode", classCode);
            intent.putExtra("title", item.getTitle());
            startActivity(intent);
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.getIntanceBus().post(new SubjectBannerEvent(true, false));
    }
}
