/*
 * Shows the user's messages as a pull-to-refresh, paged list. The first load runs from initData.
 * Pulling down reloads page 1, pulling up asks for the next page, and both paths share the page
 * counter and getData. Each reply either replaces the list (page 1) or is appended to it.
 */
package com.zalravan.law.app.mine.message;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zalravan.law.R;
import com.zalravan.law.api.ApiFactory;
import com.zalravan.law.base.BaseActivity;
import com.zalravan.law.common.GlobalConstant;
import com.zalravan.law.utils.SpUtil;
import com.zalravan.law.utils.helper.ActionBarHelper;

import java.util.List;

import butterknife.BindView;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * 我的消息：系统发给用户的消息，新的在前；读过列表后消息即为已读（个人中心的红点随之消失）
 */
public class MessageListActivity extends BaseActivity {
    @BindView(R.id.ptr_classic_refresh)
    PtrClassicFrameLayout mRefresh;
    @BindView(R.id.recycler)
    RecyclerView mRecycler;

    /**
     * One-based page number for the next request; changed by the pull handlers before getData
     * runs.
     */
    private int page = 1;
    /**
     * Each row is the shared mine-row layout: title, body text and creation time in the value
     * slot.
     */
    private final BaseQuickAdapter<MessageInfo, BaseViewHolder> mAdapter = new BaseQuickAdapter<MessageInfo, BaseViewHolder>(R.layout.item_law_mine_row) {
        @Override
        protected void convert(BaseViewHolder holder, MessageInfo item) {
            holder.setText(R.id.tv_title, item.getTitle()).setText(R.id.tv_content, item.getContent()).setText(R.id.tv_value, item.getCreateTime());
        }
    };

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_viewed;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ActionBarHelper.setupBar(this, "我的消息", false, null);
        mRecycler.setLayoutManager(new LinearLayoutManager(this));
        mRecycler.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        // Loads page 1 once when the screen opens; later loads come only from the pull handlers.
        getData();
    }

    @Override
    protected void addListener() {
        mRefresh.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                page = 1;
                getData();
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // Moves to the next page before the request; getData moves it back if the request
                // fails.
                page++;
                getData();
            }
        });
    }

    private void getData() {
        // Every request asks for the stored user's account, the current page and the fixed page
        // size.
        ApiFactory.doGetMessageList(SpUtil.getUser().getUserAccount(), page, GlobalConstant.PAGESIZE).subscribe(bean -> {
            mRefresh.refreshComplete();
            List<MessageInfo> data = bean.getData();
            // Page 1 replaces the whole list, so a refresh never keeps rows from an earlier load.
            if (page == 1) {
                mAdapter.setList(data);
                if (data.isEmpty()) {
                    showNodata();
                }
            } else {
                mAdapter.addData(data);
            }
            // A short page means the server has no more rows. For example, with a page size of 10,
            // a reply of 7 stops further load-more.
            if (data.size() < GlobalConstant.PAGESIZE) {
                mRefresh.loadAll();
            }
        }, throwable -> {
            mRefresh.refreshComplete();
            // Undoes the page++ from the load-more handler, so the next pull-up asks for the same
            // page again. Page 1 is never lowered.
            if (page > 1) {
                page--;
            }
            showShortToast(getString(R.string.net_work_err_toast));
        });
    }
}
