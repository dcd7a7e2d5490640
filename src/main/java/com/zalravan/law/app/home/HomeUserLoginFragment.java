/*
 * Drives the logged-in user's home screen: a vertical list of lawyers and a horizontal row of
 * consultations, both fetched through UserPresenter. initData is empty, so loading happens in
 * onHiddenChanged(false). initView calls it directly for the first load, and area-change events
 * and un-hiding call it again. The presenter answers through showLawyerView and showConsult, which
 * swap each list for a placeholder image when the response is empty. A sticky event can hide the
 * popular-lawyers section, and the RxBus subscription is registered under this fragment and
 * released in onDestroy.
 */
package com.zalravan.law.app.home;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zalravan.law.R;
import com.zalravan.law.app.home.adapter.HomeConsultAdpter;
import com.zalravan.law.app.home.adapter.HomeLawyerAdapter;
import com.zalravan.law.app.home.presenter.UserPresenter;
import com.zalravan.law.app.lawyer.LawyerListActivity;
import com.zalravan.law.app.lawyer.consult.FreeConsultListActivity;
import com.zalravan.law.base.CommonFragment;
import com.zalravan.law.base.Event;
import com.zalravan.law.common.GlobalConstant;
import com.zalravan.law.common.LawInitialize;
import com.zalravan.law.model.ConsultInfo;
import com.zalravan.law.model.LawyerInfo;
import com.zalravan.law.model.eventbus.AreaEvent;
import com.zalravan.law.utils.NetWorkUtil;
import com.zalravan.law.utils.RxBus;
import com.zalravan.law.utils.SpUtil;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeUserLoginFragment extends CommonFragment<UserPresenter> implements HomeContract.UserView {
    /**
     * mAdapter fills the vertical lawyer list and mConsAdapter fills the horizontal consultation
     * row.
     */
    public HomeLawyerAdapter mAdapter;
    public HomeConsultAdpter mConsAdapter;
    @BindView(R.id.recycler)
    RecyclerView mRecycler;
    @BindView(R.id.consultrecyler)
    RecyclerView mConsultRecyler;
    LinearLayoutManager manager;
    LinearLayoutManager manager1;
    /**
     * Stays 1 here, so the lawyer request always asks for the first page.
     */
    private int page = 1;
    @BindView(R.id.more1)
    TextView more1;
    @BindView(R.id.more2)
    TextView more2;
    private RxBus rxBus;
    @BindView(R.id.nodata)
    ImageView nodata;
    @BindView(R.id.popular_lawyers)
    LinearLayout popularLawyers;

    @BindView(R.id.lawyer_nodata)
    ImageView lawyerNodata;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_user;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView(View view) {
        manager = new LinearLayoutManager(getContext());
        mRecycler.setLayoutManager(manager);
        mRecycler.setNestedScrollingEnabled(false);
        // The lawyer adapter starts with null data and is filled by showLawyerView.
        mAdapter = new HomeLawyerAdapter(getActivity(), null);
        mRecycler.setAdapter(mAdapter);
        mRecycler.setNestedScrollingEnabled(false);
        initEvent();
        manager1 = new LinearLayoutManager(getContext());
        // A horizontal orientation makes the consultations scroll sideways, unlike the lawyer
        // list.
        manager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        mConsultRecyler.setLayoutManager(manager1);
        mConsAdapter = new HomeConsultAdpter(getActivity(), null);
        mConsultRecyler.setAdapter(mConsAdapter);
        // Loads data for the first time by running the same path as un-hiding, because initData
        // does nothing.
        onHiddenChanged(false);

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // When offline, this returns without a message, so the lists keep whatever they showed
            // before.
            if (!NetWorkUtil.isNetConnected(LawInitialize.getContext())) {
                return;
            }
            String areaCode = SpUtil.getData("AdCode");
            // Sends the area code saved under "AdCode" in SpUtil, together with the current page
            // and a size of 10.
            mPresenter.doGetLawyerList(2, page, 10, areaCode, "", 0);
            // The consultation request has a fixed first page of 5 items, tagged with the app's
            // channel code.
            Map<String, Object> maps = new HashMap<>();
            maps.put("page", 1);
            maps.put("pageSize", 5);
            maps.put("channelCode", GlobalConstant.CHANNEL_CODE);
            mPresenter.doGetConsultListApp(maps);
        }
    }

    @Override
    protected void receiveStickyEvent(Event event) {
        super.receiveStickyEvent(event);
        // Only code 1 is handled. Its data is cast to String, so any other payload type throws
        // ClassCastException.
        switch (event.getCode()) {
            case 1:
                String data = (String) event.getData();
                if ("0".equals(data)) {
                    // Nothing in this class makes the section visible again once data "0" has
                    // hidden it.
                    popularLawyers.setVisibility(View.GONE);
                }
                break;
        }
    }

    private void initEvent() {
        rxBus = RxBus.getIntanceBus();

        Disposable disposable1 = rxBus.doSubscribe(AreaEvent.class, areaEvent -> {
            if (areaEvent.isAreaChanged()) {
                // Reloads even while the fragment is hidden, because it calls the handler directly
                // with false.
                onHiddenChanged(false);
            }
        }, throwable -> {

        });
        rxBus.addSubscription(this, disposable1);

    }

    @Override
    public void showLawyerView(List<LawyerInfo> data) {
        if (data.size() == 0) {
            lawyerNodata.setVisibility(View.VISIBLE);
            mRecycler.setVisibility(View.GONE);
        } else {
            lawyerNodata.setVisibility(View.GONE);
            mRecycler.setVisibility(View.VISIBLE);
            // The adapter is updated only for non-empty data, so an empty response leaves the old
            // rows behind the hidden list.
            mAdapter.updateRes(data);
        }
    }

    @Override
    public void showConsult(ConsultInfo info) {
        // Emptiness is judged on the unfiltered list, so if every item has a non-zero status, the
        // row is empty and the placeholder stays hidden.
        if (info.getData().size() == 0) {
            nodata.setVisibility(View.VISIBLE);
            mConsultRecyler.setVisibility(View.GONE);
        } else {
            List<ConsultInfo.DataBean> result = new ArrayList<>();
            for (ConsultInfo.DataBean datum : info.getData()) {
                // 只保留status为0的条目
                if (datum.getStatus() == 0) {
                    result.add(datum);
                }
            }
            mConsAdapter.updateRes(result);
            mConsultRecyler.setVisibility(View.VISIBLE);
            nodata.setVisibility(View.GONE);
        }
    }

    @Override
    protected void addListener() {
        //点击事件
        more1.setOnClickListener(v -> startActivity(new Intent(getActivity(), FreeConsultListActivity.class)));

        more2.setOnClickListener(v -> startActivity(new Intent(getActivity(), LawyerListActivity.class)));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the area subscription registered under this fragment, which needs initEvent to
        // have set rxBus.
        rxBus.unSubscribe(this);
    }
}
