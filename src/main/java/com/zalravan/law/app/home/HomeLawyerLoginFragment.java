/*
 * Drives the logged-in lawyer's home screen, which has two vertical lists: entrustments and
 * consultations, both loaded through LawyerPresenter. initView sets up both adapters and registers
 * the RxBus listeners. initData, a refresh or area event, and the fragment becoming visible again
 * all lead to getData, which sends both requests. The presenter answers through showEntrusView and
 * showConsult, and each of these swaps its list for a placeholder image when the response is
 * empty. rxBus is assigned only in initEvent, so onDestroy relies on initView having run.
 */
package com.zalravan.law.app.home;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zalravan.law.R;
import com.zalravan.law.app.MainActivity;
import com.zalravan.law.app.home.adapter.HomeUserEntrustAdapter;
import com.zalravan.law.app.home.adapter.ReplyAdapter;
import com.zalravan.law.app.home.presenter.LawyerPresenter;
import com.zalravan.law.app.lawyer.LawyerListActivity;
import com.zalravan.law.app.lawyer.lovereply.list.LoveReplyActivity;
import com.zalravan.law.base.CommonFragment;
import com.zalravan.law.common.LawInitialize;
import com.zalravan.law.model.ConsultInfo;
import com.zalravan.law.model.EntrustmentInfo;
import com.zalravan.law.model.eventbus.AreaEvent;
import com.zalravan.law.model.eventbus.LawyerEvent;
import com.zalravan.law.utils.NetWorkUtil;
import com.zalravan.law.utils.RxBus;
import com.zalravan.law.utils.SpUtil;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * 登陆状态下的律师发现首页
 */
public class HomeLawyerLoginFragment extends CommonFragment<LawyerPresenter> implements HomeContract.LawyerView {
    @BindView(R.id.recycler)
    RecyclerView mRecycler;
    @BindView(R.id.replyrecyler)
    RecyclerView mReplyRecyler;
    /**
     * Holds EntrustmentInfo rows for mRecycler, while mLoveReplyAdapter holds ConsultInfo rows for
     * mReplyRecyler.
     */
    private HomeUserEntrustAdapter mAdapter;
    ReplyAdapter mLoveReplyAdapter;
    private LinearLayoutManager manager1;
    private LinearLayoutManager manager;
    /**
     * Stays 1 because nothing here changes it, so each request asks for the first page.
     */
    private int page = 1;
    @BindView(R.id.more1)
    TextView more1;
    @BindView(R.id.more2)
    TextView more2;
    private RxBus rxBus;
    @BindView(R.id.nodata1)
    ImageView nodata1;
    @BindView(R.id.nodata2)
    ImageView nodata2;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_lawyer;
    }

    @Override
    protected void initView(View view) {
        // Nested scrolling is turned off on both lists so that neither list takes scroll gestures
        // for itself.
        manager = new LinearLayoutManager(getContext());
        mRecycler.setLayoutManager(manager);
        mRecycler.setNestedScrollingEnabled(false);
        // Both adapters start with null data and get their items later through updateRes.
        mAdapter = new HomeUserEntrustAdapter(getActivity(), null);
        mLoveReplyAdapter = new ReplyAdapter(getActivity(), null); // 设置适配器
        mRecycler.setAdapter(mAdapter);
        mReplyRecyler.setAdapter(mLoveReplyAdapter);
        manager1 = new LinearLayoutManager(getContext());
        mReplyRecyler.setLayoutManager(manager1);
        mReplyRecyler.setNestedScrollingEnabled(false);
        // Runs last so that both adapters exist before any bus event can lead to a reload.
        initEvent();
    }

    private void initEvent() {
        rxBus = RxBus.getIntanceBus();
        // A LawyerEvent reloads only when its refresh flag is set, and the empty error callback
        // discards bus errors.
        Disposable disposable = rxBus.doSubscribe(LawyerEvent.class, lawyerEvent -> {
            if (lawyerEvent.isRefresh()) {
                initData();
            }
        }, throwable -> {

        });
        // Registering under this fragment lets the single unSubscribe(this) call in onDestroy
        // release both subscriptions.
        rxBus.addSubscription(this, disposable);
        Disposable disposable1 = rxBus.doSubscribe(AreaEvent.class, areaEvent -> {
            if (areaEvent.isAreaChanged()) {
                initData();
            }
        }, throwable -> {
        });
        rxBus.addSubscription(this, disposable1);


    }

    /**
     * Called when a fragment transaction shows or hides this fragment, so returning to it always
     * fetches fresh data.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            initData();
        }
    }

    @Override
    protected void initData() {
        // When there is no connection, showNetErr is called and no request is sent.
        if (!NetWorkUtil.isNetConnected(LawInitialize.getContext())) {
            showNetErr();
        } else {

            getData();
        }

    }

    public void getData() {
        // Reads the area code saved under "AdCode" in SpUtil and passes it only to the order-list
        // request.
        String areaCode = SpUtil.getData("AdCode");
        mPresenter.doGetVOrderList(page, 3, areaCode, "", 0, 0);
        mPresenter.doGetConsultList(page, 3);

    }

    @Override
    protected void addListener() {
        //点击事件
        more1.setOnClickListener(v -> startActivity(new Intent(getActivity(), LawyerListActivity.class)));
        more2.setOnClickListener(v -> startActivity(new Intent(getActivity(), LoveReplyActivity.class)));
    }


    /**
     * Casts the host to MainActivity, so hosting this fragment in any other activity throws
     * ClassCastException.
     */
    @Override
    public void showLoadingdialog() {
        ((MainActivity) getActivity()).showLoadingdialog();
    }

    @Override
    public void dismissLoadingDialog() {
        ((MainActivity) getActivity()).dismissLoadingDialog();

    }

    // 请求数据成功
    @Override
    public void showEntrusView(List<EntrustmentInfo> data) {
        /**
         * 判断recyclerview显示什么东西
         */

        if (data.size() == 0) {
            // On an empty response the adapter is not updated, so it still holds the previous rows
            // behind the hidden list.
            nodata1.setVisibility(View.VISIBLE);
            mRecycler.setVisibility(View.GONE);
        } else {
            mAdapter.updateRes(data);
            mRecycler.setVisibility(View.VISIBLE);
            nodata1.setVisibility(View.GONE);
        }
    }

    @Override
    public void showConsult(List<ConsultInfo.DataBean> data) {
        // Emptiness is checked before filtering, so a response whose items all have a non-zero
        // status shows an empty list and hides the placeholder.
        if (data.size() == 0) {
            nodata2.setVisibility(View.VISIBLE);
            mReplyRecyler.setVisibility(View.GONE);
        } else {
            mReplyRecyler.setVisibility(View.VISIBLE);
            nodata2.setVisibility(View.GONE);
            /**
             * 只取status=0的条目
             */

            List<ConsultInfo.DataBean> result = new ArrayList<>();
            // Keeps only items with status 0. For example, statuses 0, 2, 0 leave two rows.
            for (ConsultInfo.DataBean datum : data) {
                if (datum.getStatus() == 0) {
                    result.add(datum);
                }
            }
            mLoveReplyAdapter.updateRes(result);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Drops every subscription this fragment registered in initEvent.
        rxBus.unSubscribe(this);
    }


}
