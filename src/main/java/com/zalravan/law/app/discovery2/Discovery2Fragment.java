/*
 * Shows a paged list of nearby news for the stored area code inside a SmartRefreshLayout. initData
 * and pull-to-refresh both load page 1 and replace the list, while load-more increments the page
 * field and appends. Each response decides whether load-more stays enabled. A refresh also posts a
 * RefreshDiscoveryListEvent on RxBus so other listeners reload. Tapping a row opens
 * AroundSthDetailsActivity with the item id and the logged-in account.
 */
package com.zalravan.law.app.discovery2;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zalravan.law.R;
import com.zalravan.law.api.ApiFactory;
import com.zalravan.law.base.BaseFragment;
import com.zalravan.law.common.GlobalConstant;
import com.zalravan.law.model.AroundSthListInfo;
import com.zalravan.law.model.eventbus.RefreshDiscoveryListEvent;
import com.zalravan.law.utils.RxBus;
import com.zalravan.law.utils.SpUtil;
import com.zalravan.law.utils.image.ImageUtil;

/**
 * 发现：本地区的身边事，下拉刷新（首页的法治热点随之刷新），上拉加载下一页，点开详情
 */
public class Discovery2Fragment extends BaseFragment {
    private SmartRefreshLayout mRefresh;
    /**
     * Page of the last request; it is reset to 1 on refresh and pre-incremented on load-more.
     */
    private int page = 1;
    private final BaseQuickAdapter<AroundSthListInfo.DataBean, BaseViewHolder> mAdapter =
            new BaseQuickAdapter<AroundSthListInfo.DataBean, BaseViewHolder>(R.layout.item_img_txt2) {
                @Override
                protected void convert(BaseViewHolder holder, AroundSthListInfo.DataBean item) {
                    // Each row shows a circular avatar, then the title, the nickname as source and
                    // the push time.
                    ImageUtil.getCircleImage(getContext(), item.getImageUrl(), holder.getView(R.id.icon));
                    holder.setText(R.id.tv_title, item.getNewsTitle())
                            .setText(R.id.tv_source, item.getNickName())
                            .setText(R.id.tv_time, item.getPushTime());
                }
            };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_videotypedetailslist;
    }

    @Override
    protected void initView(View view) {
        mRefresh = view.findViewById(R.id.mRefresh);
        RecyclerView recycler = view.findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        recycler.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        // The assignment resets the field and passes 1 as the argument in one step.
        getData(page = 1);
    }

    /**
     * The parameter shadows the field, so the page == 1 check below uses the value requested at
     * call time, not whatever the field holds when the response arrives.
     */
    private void getData(int page) {
        ApiFactory.newsAroundList(page, GlobalConstant.PAGESIZE, SpUtil.getAdCode(), "")
                .doFinally(() -> {
                    mRefresh.finishRefresh();
                    mRefresh.finishLoadMore();
                })
                .subscribe(info -> {
                    // Page 1 replaces the adapter contents, and any later page appends to them.
                    if (page == 1) {
                        mAdapter.setList(info.getData());
                    } else {
                        mAdapter.addData(info.getData());
                    }
                    // Load-more stays on only for a full page: a page shorter than PAGESIZE turns
                    // it off. An exactly full last page leaves it on until the next request comes
                    // back empty.
                    mRefresh.setEnableLoadMore(info.getData().size() == GlobalConstant.PAGESIZE);
                }, this::showUnknowErr);
    }

    @Override
    protected void addListener() {
        mRefresh.setOnRefreshListener(layout -> {
            RxBus.getIntanceBus().post(new RefreshDiscoveryListEvent());
            getData(page = 1);
        });
        mRefresh.setOnLoadMoreListener(layout -> getData(++page));
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent(getActivity(), AroundSthDetailsActivity.class);
            intent.putExtra("id", mAdapter.getData().get(position).getId());
            // The account is an empty string when no user is logged in.
            intent.putExtra("userAccount", SpUtil.isLogin() ? SpUtil.getUser().getUserAccount() : "");
            startActivity(intent);
        });
    }
}
