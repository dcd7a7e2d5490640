/*
 * Shows a paged list of comments for the lawyer account passed in the "lawyerAccount" extra, in a
 * RecyclerView inside a pull-to-refresh frame that also supports load-more. initView reads the
 * account and wires the adapter, and initData fetches the first page. After that the refresh
 * handler drives every fetch through getData by changing the shared page counter: pulling down
 * clears the adapter and goes back to page 1, and pulling up moves ahead one page. Each successful
 * response is added to the adapter through updateRes.
 */
package com.zalravan.law.app.lawyer.details.comm;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zalravan.law.R;
import com.zalravan.law.api.ApiFactory;
import com.zalravan.law.base.BaseActivity;
import com.zalravan.law.common.GlobalConstant;
import com.zalravan.law.common.LawInitialize;
import com.zalravan.law.model.CommentInfo;
import com.zalravan.law.utils.NetWorkUtil;
import com.zalravan.law.utils.helper.ActionBarHelper;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

public class CommentActivity extends BaseActivity {
    @BindView(R.id.recycler)
    RecyclerView mRecycler;
    @BindView(R.id.refresh)
    PtrClassicFrameLayout mRefresh;

    CommentListAdapter mAdapter;
    private String userAccount;
    /**
     * One-based page index sent to the comment API, shared by both refresh directions and reset to
     * 1 in initView and on pull-down.
     */
    private int page = 1;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_comment;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ActionBarHelper.setupBar(this, getString(R.string.more_comm), false, null);
        userAccount = getIntent().getStringExtra("lawyerAccount");
        mAdapter = new CommentListAdapter(getActivity(), null);
        page = 1;
        mRefresh.setLastUpdateTimeRelateObject(getContext());
        mRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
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
        mRefresh.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                page++;
                getData();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The adapter is cleared before the request so the new page 1 replaces the old
                // rows instead of being added after them.
                mAdapter.clearRes();
                page = 1;
                getData();
            }
        });
    }

    private void getData() {
        if (!NetWorkUtil.isNetConnected(LawInitialize.getContext())) {
            showNetErr();
        } else {
            ApiFactory.doGetCommentList(page, GlobalConstant.PAGESIZE, userAccount)
                    .subscribe(listBaseBean -> {
                        // The pull indicator is stopped on any response, whatever its code, and
                        // the view field is checked for null first.
                        if (mRefresh != null) {
                            mRefresh.refreshComplete();
                        }
                        if (listBaseBean.getCode() == 200) {
                            List<CommentInfo> data = listBaseBean.getData();
                            // An empty page tells the frame there is nothing more to load. For
                            // example, if page 3 returns 0 items, loadAll is called and updateRes
                            // still receives the empty list.
                            if (data.size() == 0 && mRefresh != null) {
                                mRefresh.loadAll();
                            }
                            mAdapter.updateRes(data);
                        }
                    }, e -> {
                        // On a failed request the error view is shown and page keeps its current
                        // value.
                        showErr(2);
                    });
        }
    }
}
