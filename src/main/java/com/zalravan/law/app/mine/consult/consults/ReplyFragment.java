/*
 * The lawyer's counterpart to the consultation list: it loads list type 2 page by page with
 * pull-to-refresh and load-more. It also keeps its own copy of every row loaded so far, so a tap
 * can look up the tapped row. A tap marks that question as viewed on the server when online, then
 * always opens ReplyListActivity for it. The page handling, failure rollback and reload when shown
 * again work as in the user-side list, and the host must be ConsultListActivity.
 */
package com.zalravan.law.app.mine.consult.consults;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zalravan.law.R;
import com.zalravan.law.api.ApiFactory;
import com.zalravan.law.app.lawyer.lovereply.reply.ReplyListActivity;
import com.zalravan.law.base.BaseFragment;
import com.zalravan.law.common.GlobalConstant;
import com.zalravan.law.common.LawInitialize;
import com.zalravan.law.model.ConsultInfo;
import com.zalravan.law.utils.NetWorkUtil;
import com.zalravan.law.utils.SpUtil;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class ReplyFragment extends BaseFragment {

    @BindView(R.id.ramp)
    RecyclerView mRecycler;
    @BindView(R.id.refresh)
    PtrClassicFrameLayout mRefresh;

    private ReplyAdapter mAdapter;
    private int page = 1;
    private Context mContext;
    /**
     * Mirrors what the adapter holds: cleared when page 1 arrives and extended with every page, so
     * a tapped position indexes into it.
     */
    private List<ConsultInfo.DataBean> data = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_consult_free;
    }

    @Override
    protected void initView(View view) {
        mRefresh.setLastUpdateTimeRelateObject(getContext());
        mRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new ReplyAdapter(getContext(), null);
        mRecycler.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        getData();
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
                page = 1;
                getData();
            }
        });
        // The view-status update is only sent when online, and its result is ignored. The detail
        // screen opens whether or not that call succeeds.
        mAdapter.setListener((position, v) -> {
            if (NetWorkUtil.isNetConnected(getActivity())){
                ApiFactory.updateViewStatus(SpUtil.getUser().getUserAccount(),
                        data.get(position).getMasterId())
                        .subscribe(baseBean -> {
                            int code = baseBean.getCode();
                        }, throwable -> {

                        });
            }
            Intent intent = new Intent(getActivity(), ReplyListActivity.class);
            // Passes the question id, the asker's account and its creation time, with isFromMine
            // set to true.
            intent.putExtra("masterId", data.get(position).getMasterId());
            intent.putExtra("userAccount", data.get(position).getUserAccount());
            intent.putExtra("createTime", data.get(position).getCreateTime());
            intent.putExtra("isFromMine", true);
            startActivity(intent);
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    private void getData() {

        if (!NetWorkUtil.isNetConnected(LawInitialize.getContext())) {
            showNetErr();
            if (mRefresh != null) {
                mRefresh.refreshComplete();
            }
            return;
        }
        ((ConsultListActivity)mContext).showLoadingdialog();
        ApiFactory.doGetConsultList(page, 2, GlobalConstant.PAGESIZE).subscribe(listBaseBean -> {
            ((ConsultListActivity)mContext).dismissLoadingDialog();
            if (mRefresh != null) {
                mRefresh.refreshComplete();
            }
            // This local list shadows the field. this.data is the running total and the local list
            // is just this page.
            List<ConsultInfo.DataBean> data = listBaseBean.getData();
            if (page == 1) {
                // Clearing on page 1 before addAll keeps the field in step with updateRes, which
                // replaces the adapter contents. For example, two pages of PAGESIZE rows give
                // 2×PAGESIZE entries, and a refresh cuts the list back to one page.
                this.data.clear();
            }
            this.data.addAll(data);
            if (page == 1) {
                if (data.size() == 0) {
                    showNodata();
                } else {
                    if (data.size() == 0) {
                        mRefresh.loadAll();
                    }
                    mAdapter.updateRes(data);
                }
            } else {
                // An empty later page calls loadAll so the view stops offering more pages.
                if (data.size() == 0 && mRefresh != null) {
                    mRefresh.loadAll();
                }
                mAdapter.addRes(data);

            }
        }, throwable -> {
            ((ConsultListActivity)mContext).dismissLoadingDialog();
            if (mRefresh != null) {
                mRefresh.refreshComplete();
            }
            // Undoes the load-more increment so the failed page is requested again next time.
            if (page > 1) {
                page--;
            }
            showShortToast(getString(R.string.net_work_err_toast));
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads from page 1 whenever the fragment is shown again after being hidden.
        if (!hidden) {
            page = 1;
            getData();
        }
    }

}
