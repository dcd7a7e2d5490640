/*
 * Lists the user's notes grouped by content, one row per group with its note count. It uses
 * pull-to-refresh and paging over a shared page counter. Data is loaded in onResume instead of
 * initData, so the list is rebuilt from page 1 each time the screen comes back, for example after
 * notes were deleted inside a group. Tapping a row opens that group's notes.
 */
package com.zalravan.law.app.mine.node;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zalravan.law.R;
import com.zalravan.law.api.ApiFactory;
import com.zalravan.law.app.mine.node.nodeChild.NodeChildActivity;
import com.zalravan.law.base.BaseActivity;
import com.zalravan.law.common.GlobalConstant;
import com.zalravan.law.model.NodeGroup;
import com.zalravan.law.utils.SpUtil;
import com.zalravan.law.utils.helper.ActionBarHelper;

import java.util.HashMap;
import java.util.Map;

import butterknife.BindView;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * 我的笔记：按所记的内容分组（内容名、笔记数），点开一组进入 NodeChildActivity；回到本页时重新读取
 */
public class NodeManagerActivity extends BaseActivity {
    @BindView(R.id.ptr_classic_refresh)
    PtrClassicFrameLayout mRefresh;
    @BindView(R.id.recycler)
    RecyclerView mRecycler;

    /**
     * One-based page of the next request; onResume and pull-to-refresh set it to 1, and load-more
     * raises it.
     */
    private int page = 1;
    private final BaseQuickAdapter<NodeGroup, BaseViewHolder> mAdapter = new BaseQuickAdapter<NodeGroup, BaseViewHolder>(R.layout.item_law_mine_row) {
        @Override
        protected void convert(BaseViewHolder holder, NodeGroup item) {
            // The count is shown as a number followed by a fixed suffix, e.g. 3 notes show as
            // "3个笔记".
            holder.setText(R.id.tv_title, item.getContentName()).setText(R.id.tv_value, item.getNotesNum() + "个笔记");
        }
    };

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_viewed;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ActionBarHelper.setupBar(this, getString(R.string.mine_note), false, null);
        mRecycler.setLayoutManager(new LinearLayoutManager(this));
        mRecycler.setAdapter(mAdapter);
    }

    /**
     * Left empty because onResume, which also runs on first open, does the initial load.
     */
    @Override
    protected void initData() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts again at page 1 so a returning user sees the whole list and not only the last
        // page.
        page = 1;
        getData();
    }

    @Override
    protected void addListener() {
        mAdapter.setOnItemClickListener((adapter, view, position) ->
                startActivity(new Intent(this, NodeChildActivity.class).putExtra("nodeGroup", mAdapter.getItem(position))));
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
        // Unlike the other lists, this request is sent as a parameter map that also carries the
        // channel code.
        Map<String, Object> map = new HashMap<>();
        map.put("userAccount", SpUtil.getUser().getUserAccount());
        map.put("page", page);
        map.put("pageSize", GlobalConstant.PAGESIZE);
        map.put("channelCode", GlobalConstant.CHANNEL_CODE);
        ApiFactory.doGetFNotesContentList(map).subscribe(bean -> {
            mRefresh.refreshComplete();
            if (page == 1) {
                // Only a successful first page clears an earlier error view; later pages leave the
                // screen state as it is.
                dismissErr();
                mAdapter.setList(bean.getData());
                if (bean.getData().isEmpty()) {
                    showNodata();
                }
            } else {
                mAdapter.addData(bean.getData());
            }
            // Fewer rows than the page size means the last page was reached, so load-more is
            // turned off.
            if (bean.getData().size() < GlobalConstant.PAGESIZE) {
                mRefresh.loadAll();
            }
        }, throwable -> {
            mRefresh.refreshComplete();
            // Takes back the increment from load-more, so a failed page is requested again on the
            // next pull-up.
            if (page > 1) {
                page--;
            }
            showShortToast(getString(R.string.net_work_err_toast));
        });
    }
}
