/*
 * Shows a paged list of hot legal news for the stored area code and opens a detail screen for a
 * tapped item. initData shows the loading dialog and requests page 1. The load-more listener
 * advances the page field and calls getData, which replaces the adapter list for page 1 and
 * appends for later pages. Load-more stays enabled only while each page comes back full. A tap
 * passes the item's id and title to NewsHotDetailsActivity.
 */
package com.zalravan.law.app.home.newshot;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zalravan.law.R;
import com.zalravan.law.api.ApiFactory;
import com.zalravan.law.base.BaseActivity;
import com.zalravan.law.common.GlobalConstant;
import com.zalravan.law.model.NewsHotInfo;
import com.zalravan.law.utils.SpUtil;
import com.zalravan.law.utils.helper.ActionBarHelper;
import com.zalravan.law.utils.image.ImageUtil;

/**
 * 本地区的法治热点，上拉加载下一页，点开详情
 */
public class NewsHotActivity extends BaseActivity {
    private SmartRefreshLayout mRefresh;
    /**
     * Number of the most recently requested page. initData resets it to 1 and each load-more pull
     * increments it before the request is sent.
     */
    private int page = 1;
    /**
     * The adapter is created with the activity, so it already exists when initView attaches it to
     * the recycler and addListener sets its click listener.
     */
    private final BaseQuickAdapter<NewsHotInfo, BaseViewHolder> mAdapter =
            new BaseQuickAdapter<NewsHotInfo, BaseViewHolder>(R.layout.item_img_txt2) {
                @Override
                protected void convert(BaseViewHolder holder, NewsHotInfo item) {
                    ImageUtil.getRoundCornerImage(getContext(), item.getPicUrl(), holder.getView(R.id.icon), 10);
                    holder.setText(R.id.tv_title, item.getNewsTitle())
                            .setText(R.id.tv_time, item.getPushTime());
                }
            };

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_subject_class_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ActionBarHelper.setupBar(this, getString(R.string.news_hot), false, null);
        mRefresh = findViewById(R.id.mRefresh);
        RecyclerView recycler = findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        recycler.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        showLoadingdialog();
        // The assignment resets the field as well as passing 1, so later load-more increments
        // continue from page 1.
        getData(page = 1);
    }

    /**
     * The parameter shadows the page field, so the callbacks below test the page that was
     * requested, not any later value of the field.
     */
    private void getData(int page) {
        ApiFactory.newsHotList(page, GlobalConstant.PAGESIZE, SpUtil.getAdCode(), "")
                .doFinally(() -> {
                    dismissLoadingDialog();
                    mRefresh.finishLoadMore();
                })
                .subscribe(bean -> {
                    // An empty first page shows the no-data view. An empty later page only appends
                    // nothing.
                    if (page == 1 && bean.getData().isEmpty()) {
                        showNodata();
                    }
                    // A page shorter than PAGESIZE is taken as the last one. For example, if
                    // PAGESIZE were 10, a reply of 7 items disables load-more, while 10 items
                    // keeps it on.
                    mRefresh.setEnableLoadMore(bean.getData().size() == GlobalConstant.PAGESIZE);
                    if (page == 1) {
                        mAdapter.setList(bean.getData());
                    } else {
                        mAdapter.addData(bean.getData());
                    }
                }, this::showUnknowErr);
    }

    @Override
    protected void addListener() {
        // The pre-increment sends the next page number and stores it in the field in one step.
        mRefresh.setOnLoadMoreListener(layout -> getData(++page));
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The position indexes the adapter data directly because this list adds no header
            // views.
            NewsHotInfo info = mAdapter.getData().get(position);
            Intent intent = new Intent(this, NewsHotDetailsActivity.class);
            intent.putExtra("id", info.getId());
            intent.putExtra("title", info.getNewsTitle());
            startActivity(intent);
        });
    }
}
