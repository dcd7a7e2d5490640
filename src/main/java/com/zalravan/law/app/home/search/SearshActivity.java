/*
 * Searches content for the stored area code. Tapping tv_search trims the box text, stores it in
 * key and, if it is not empty, requests page 1. A load-more pull requests the next page with the
 * same key. The page field changes only after a request succeeds. Page 1 replaces the list and
 * shows a toast when it is empty, and later pages append. A tap opens QuestionDetailActivity with
 * the result's name and id.
 */
package com.zalravan.law.app.home.search;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zalravan.law.R;
import com.zalravan.law.api.ApiFactory;
import com.zalravan.law.app.home.details.QuestionDetailActivity;
import com.zalravan.law.base.BaseActivity;
import com.zalravan.law.common.GlobalConstant;
import com.zalravan.law.utils.SpUtil;
import com.zalravan.law.utils.helper.ActionBarHelper;

/**
 * 搜索本地区的法律内容：输入关键字，列出标题含关键字的内容（上拉加载下一页），点开详情
 */
public class SearshActivity extends BaseActivity {
    private EditText mSearch;
    private SmartRefreshLayout mRefresh;
    /**
     * Keyword of the last submitted search. Load-more reuses it even if the text in the box has
     * changed since then.
     */
    private String key;
    /**
     * Last page that loaded successfully. The search success callback updates it, and the search
     * button resets it.
     */
    private int page = 1;
    private final BaseQuickAdapter<SearchResultInfo, BaseViewHolder> mAdapter =
            new BaseQuickAdapter<SearchResultInfo, BaseViewHolder>(R.layout.item_txt2) {
                @Override
                protected void convert(BaseViewHolder holder, SearchResultInfo item) {
                    holder.setText(R.id.tv_title, item.getContentName())
                            .setText(R.id.tv_source, item.getClassName());
                }
            };

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_law_search;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ActionBarHelper.setupBar(this, getString(R.string.law_search), false, null);
        mSearch = findViewById(R.id.et_search);
        mRefresh = findViewById(R.id.mRefresh);
        RecyclerView recycler = findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        recycler.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
    }

    /**
     * The parameter shadows the field. The callback copies it into the field only when the request
     * succeeds.
     */
    private void search(int page) {
        ApiFactory.doSearchResultList(page, GlobalConstant.PAGESIZE, SpUtil.getAdCode(), key)
                .doFinally(mRefresh::finishLoadMore)
                .subscribe(bean -> {
                    // Because the field moves only on success, a failed load-more leaves it
                    // unchanged, and the next pull asks for the same page again.
                    this.page = page;
                    if (page == 1) {
                        mAdapter.setList(bean.getData());
                        if (bean.getData().isEmpty()) showShortToast(getString(R.string.nodata));
                    } else {
                        mAdapter.addData(bean.getData());
                    }
                }, this::showUnknowErr);
    }

    @Override
    protected void addListener() {
        findViewById(R.id.tv_search).setOnClickListener(v -> {
            key = mSearch.getText().toString().trim();
            if (!TextUtils.isEmpty(key)) {
                // An empty or blank keyword starts no request. A valid one resets the field to 1
                // before the first page is requested.
                search(page = 1);
            }
        });
        // page + 1 is passed without changing the field. The field advances in search once the
        // reply arrives.
        mRefresh.setOnLoadMoreListener(layout -> search(page + 1));
        mAdapter.setOnItemClickListener((adapter, view, position) -> QuestionDetailActivity.start(this,
                mAdapter.getData().get(position).getContentName(), mAdapter.getData().get(position).getContentId()));
    }
}
