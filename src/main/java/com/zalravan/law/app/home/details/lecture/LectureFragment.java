/*
 * Shows a paged list of lecture items for "contentId", requested with relation type 8 and
 * displayed through MangaAdapter. Paging uses the pull-to-refresh layout's load-more callback.
 * page holds the last requested page: initData sets it to 1, each load-more adds one, and a failed
 * request takes one back. Pulling down to refresh sends no request.
 */
package com.zalravan.law.app.home.details.lecture;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zalravan.law.R;
import com.zalravan.law.api.ApiFactory;
import com.zalravan.law.app.home.details.ContentDetailInfo;
import com.zalravan.law.app.home.details.manga.MangaAdapter;
import com.zalravan.law.base.BaseFragment;
import com.zalravan.law.common.LawInitialize;
import com.zalravan.law.utils.NetWorkUtil;
import com.zalravan.law.utils.share.ShareUtil;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

/**
 * 微课详情
 */
public class LectureFragment extends BaseFragment {

    @BindView(R.id.mRecycler)
    RecyclerView mRecycler;
    @BindView(R.id.mRefresh)
    PtrClassicFrameLayout mRefresh;
    private MangaAdapter mAdapter;
    private String contentId;
    /**
     * Page number of the most recent request, starting at 1. It is set to 0 after an offline start
     * so the next increment gives 1.
     */
    private int page = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_lecture;
    }

    @Override
    protected void initView(View contentView) {
        // Each view creation makes a new ShareUtil, which is owned by the adapter and released
        // through mAdapter.release() in onDestroy.
        ShareUtil shareUtil = new ShareUtil(getActivity());
        page = 1;
        mRefresh.setLastUpdateTimeRelateObject(getContext());
        mRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new MangaAdapter(getContext(), null,shareUtil);
        mRecycler.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        Bundle arguments = getArguments();
        contentId = arguments.getString("contentId");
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
            public void onRefreshBegin(PtrFrameLayout frame) {

            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // Example: after page 1 loads, load-more requests page 2. After an offline start
                // page goes from 0 to 1.
                page += 1;
                getData();
            }
        });
    }

    private void getData() {
        ApiFactory.doGetContentDetailByTypeAndPage(page,contentId,8)
                .subscribe(response -> {
                    if (mRefresh != null) {
                        mRefresh.refreshComplete();
                    }
                    List<ContentDetailInfo.DataBean> dataBeans = response.getData();
                    // Page 1 replaces the adapter's items, or shows the no-data state when empty.
                    // Later pages are appended.
                    if(page == 1){
                        if (dataBeans.size() == 0) {
                            showNodata();
                        } else {
                            if (dataBeans.size() == 0) {
                                mRefresh.loadAll();
                            }
                            mAdapter.updateRes(dataBeans);
                        }
                    }else {
                        // An empty later page means no more data, so loadAll stops further
                        // load-more calls.
                        if (dataBeans.size() == 0 && mRefresh != null) {
                            mRefresh.loadAll();
                        }
                        mAdapter.addRes(dataBeans);
                    }
                }, throwable -> {
                    if (mRefresh != null) {
                        mRefresh.refreshComplete();
                    }
                    // Retry the same page on the next load.
                    page--;
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the ShareUtil created in initView.
        if(mAdapter!=null){
            mAdapter.release();
        }
    }
}
