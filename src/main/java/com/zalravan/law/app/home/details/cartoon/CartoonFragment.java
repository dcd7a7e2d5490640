/*
 * Shows a paged list of cartoon items for the content id in the fragment arguments, loading more
 * pages when the user pulls up. The page field is the shared cursor: initData sets it to 1 and
 * loads, each load-more increments it before getData, and a failed request steps it back. getData
 * replaces the adapter contents for page 1 and appends them for later pages, telling the pull
 * layout when an empty page marks the end. Pull-down refresh does nothing, and the adapter is
 * released when the fragment is destroyed.
 */
package com.zalravan.law.app.home.details.cartoon;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zalravan.law.R;
import com.zalravan.law.api.ApiFactory;
import com.zalravan.law.app.home.details.ContentDetailInfo;
import com.zalravan.law.base.BaseFragment;
import com.zalravan.law.common.LawInitialize;
import com.zalravan.law.utils.NetWorkUtil;
import com.zalravan.law.utils.share.ShareUtil;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

public class CartoonFragment extends BaseFragment {
    @BindView(R.id.pull_refresh)
    PtrClassicFrameLayout mRefresh;
    @BindView(R.id.recycle_cartoon)
    RecyclerView mRecycler;
    private String contentId;
    private int page = 1;
    private CartoonAdapter mAdapter;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_cartoon;
    }

    @Override
    protected void initView(View view) {
        // The ShareUtil is handed to the adapter. This fragment keeps no reference of its own, and
        // onDestroy releases only the adapter.
        ShareUtil mShareUtil = new ShareUtil(getActivity());
        page = 1;
        // 设置上次更新时间
        mRefresh.setLastUpdateTimeRelateObject(getContext());
        mRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter starts with a null list and has no items until the first page arrives.
        mAdapter = new CartoonAdapter(getContext(), null, mShareUtil);
        mRecycler.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        // Read before the network check, so a later load-more has the id even when the first load
        // was skipped.
        contentId = getArguments().getString("contentId");
        if (!NetWorkUtil.isNetConnected(LawInitialize.getContext())) {
            showNetErr();
            // The next load more then requests the first page.
            page = 0;
            return;
        }
        page = 1;
        getData();
    }

    @Override
    protected void addListener() {
        mRefresh.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // When offline, the load-more ends at once so the pull layout stops, and page
                // stays as it was.
                if (!NetWorkUtil.isNetConnected(LawInitialize.getContext())) {
                    frame.refreshComplete();
                    showNetErr();
                    return;
                }
                page++;
                getData();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {

            }
        });
    }

    private void getData() {
        if (!NetWorkUtil.isNetConnected(LawInitialize.getContext())) {
            showNetErr();
            return;
        }
        // Both callbacks first end the pull state. The response data must be a list, which is
        // empty when there are no more items.
        ApiFactory.doGetContentDetailByTypeAndPage(page, contentId, 6).subscribe(
                response -> {
                    if (mRefresh != null) mRefresh.refreshComplete();
                    List<ContentDetailInfo.DataBean> questionBeans = response.getData();
                    /*更新数据*/
                    if (page == 1) {
                        // An empty first page shows the no-data state and leaves the adapter as it
                        // was.
                        if (questionBeans.size() == 0) {
                            showNodata();
                        } else {
                            if (questionBeans.size() == 0) {
                                mRefresh.loadAll();
                            }
                            mAdapter.updateRes(questionBeans);
                        }
                    } else {
                        // An empty later page means everything has been loaded, and it is still
                        // passed to addRes.
                        if (questionBeans.size() == 0 && mRefresh != null) {
                            mRefresh.loadAll();
                        }
                        mAdapter.addRes(questionBeans);
                    }
                },
                throwable -> {
                    if (mRefresh != null) mRefresh.refreshComplete();
                    // Retry the same page on the next load.
                    page--;
                }
        );
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mAdapter!=null)mAdapter.release();
    }
}
