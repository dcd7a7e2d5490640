/*
 * Shows a paged list of manga items for "contentId", requested with relation type 7 and displayed
 * through MangaAdapter. Load-more from the pull-to-refresh layout adds one to page, and a failure
 * takes one back. Connectivity is checked before each request: an offline load-more finishes the
 * indicator and leaves page unchanged. A first page shorter than 15 items marks the list as fully
 * loaded, and pulling down to refresh sends no request.
 */
package com.zalravan.law.app.home.details.manga;

import android.os.Bundle;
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

/**
 * 漫说法律
 */
public class MangaFragment extends BaseFragment {

    @BindView(R.id.mRecycler)
    RecyclerView mRecycler;
    @BindView(R.id.mRefresh)
    PtrClassicFrameLayout mRefresh;
    private MangaAdapter mAdapter;
    private String contentId;
    private int page = 1;
    /**
     * Static, so every instance uses the same type, 7.
     */
    private static int relationType = 7;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_manga;
    }

    @Override
    protected void initView(View contentView) {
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
                // Offline: the indicator is finished and page is not incremented, so the next
                // attempt asks for the same page.
                if (!NetWorkUtil.isNetConnected(LawInitialize.getContext())) {
                    frame.refreshComplete();
                    showNetErr();
                    return;
                }
                // Example: page 1 becomes 2; after an offline start page goes from 0 to 1.
                page += 1;
                getData();
            }
        });
    }

    private void getData() {
        //判断网络状态
        if(!NetWorkUtil.isNetConnected(LawInitialize.getContext())){
            showNetErr();
            return;
        }
        ApiFactory.doGetContentDetailByTypeAndPage(page,contentId,relationType)
                .subscribe(response -> {
                    if (mRefresh != null) {
                        mRefresh.refreshComplete();
                    }
                    List<ContentDetailInfo.DataBean> dataBeans = response.getData();
                    if (page == 1) {
                        if (dataBeans.size() == 0) {
                            showNodata();
                        } else {
                            mAdapter.updateRes(dataBeans);
                            // Example: a first page of 10 items hides load-more; a page of 15 or
                            // more keeps it enabled.
                            if (dataBeans.size() < 15 && mRefresh != null) {
                                mRefresh.loadAll();
                            }
                        }
                    } else {
                        // An empty later page marks the end. addRes ignores the empty list, so the
                        // shown items stay the same.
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
        // Releases the ShareUtil that initView handed to the adapter.
        if(mAdapter!=null){
            mAdapter.release();
        }
    }
}
