/*
 * Shows a pull-to-refresh, paged list of entrustment orders for the stored area, with a header row
 * that holds an image banner and a second copy of the two entry buttons. initData checks the
 * network, then asks the presenter for the banner and for page 1 of orders. The presenter answers
 * through showBanner, showEntrusView, showErrToast or showNetErr. The shared page field drives
 * paging: pull-down sets it to 1, load-more raises it, and a failed load lowers it again. RxBus
 * events for a refresh request or an area change reload page 1, and both subscriptions are
 * released in onDestroy.
 */
package com.zalravan.law.app.lawyer;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.zalravan.law.R;
import com.zalravan.law.app.WebViewActivity;
import com.zalravan.law.app.home.ChooseAreaActivity;
import com.zalravan.law.app.home.LocalImageHolderView;
import com.zalravan.law.app.home.model.BannerInfo;
import com.zalravan.law.app.lawyer.lovereply.list.LoveReplyActivity;
import com.zalravan.law.base.CommonFragment;
import com.zalravan.law.common.GlobalConstant;
import com.zalravan.law.common.LawInitialize;
import com.zalravan.law.model.EntrustmentInfo;
import com.zalravan.law.model.eventbus.AreaEvent;
import com.zalravan.law.model.eventbus.LawyerEvent;
import com.zalravan.law.utils.NetWorkUtil;
import com.zalravan.law.utils.RxBus;
import com.zalravan.law.utils.SpUtil;
import com.zalravan.law.utils.ToastUtil;
import com.jakewharton.rxbinding2.view.RxView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class LawyerLoginFragment extends CommonFragment<LawyerPresenter> implements LawyerContract.LawyerView {

    @BindView(R.id.love_reply)
    TextView loveReply;
    @BindView(R.id.find_entrust)
    TextView findEntrust;
    /**
     * 获取的委托列表
     */
    private List<EntrustmentInfo> data;


    /**
     * Number of the page most recently requested. When results arrive, a value of 1 makes
     * showEntrusView replace the rows, and any higher value makes it append them.
     */
    private int page = 1;
    private UserEntrustAdapter mAdapter;
    ConvenientBanner banner;
    private ArrayList<String> localImages = new ArrayList<>();
    private RxBus rxBus;

    /**
     * Area code sent with every order request. It is empty until initData or an area-change event
     * copies the stored "AdCode" value into it.
     */
    private String areaCode = "";
    @BindView(R.id.imageview)
    ImageView imageview;
    @BindView(R.id.error_unknow)
    TextView errorUnknow;
    @BindView(R.id.err_layout)
    RelativeLayout errLayout;
    TextView loc;
    @BindView(R.id.address)
    LinearLayout address;
    private View topView;
    private TextView holder_findEntrust;
    private TextView holder_loveReply;
    private LinearLayoutManager manager;
    LinearLayout holder_top_btn_layout;


    @BindView(R.id.recycler)
    RecyclerView mRecycler;
    @BindView(R.id.refresh)
    PtrClassicFrameLayout mRefresh;
    Unbinder unbinder;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_lawyer_lawyerlogin;
    }

    @Override
    protected void initView(View view) {

        manager = new LinearLayoutManager(getContext());
        // Header inflated without a parent. It holds the banner and a second pair of entry
        // buttons, and it scrolls with the list as the adapter's header row.
        topView = LayoutInflater.from(getActivity()).inflate(R.layout.lawyer_lawyerlogin_top_layout, null);
        holder_findEntrust = (TextView) topView.findViewById(R.id.find_entrust);
        holder_loveReply = (TextView) topView.findViewById(R.id.love_reply);
        holder_top_btn_layout = (LinearLayout) topView.findViewById(R.id.holder_top_btn_layout);

        loc = (TextView) view.findViewById(R.id.loc);

        mRefresh.setLastUpdateTimeRelateObject(getContext());
        mRecycler.setLayoutManager(manager);
        banner = (ConvenientBanner) topView.findViewById(R.id.banner);
        // The adapter is created with null as its list; rows only arrive through updateRes or
        // addRes in showEntrusView.
        mAdapter = new UserEntrustAdapter(getActivity(), null);
        mAdapter.addHeaderView(topView);
        mRecycler.setAdapter(mAdapter);
        initEvent();
    }

    private void initEvent() {
        rxBus = RxBus.getIntanceBus();
        Disposable mLawyerEventSub = rxBus.doSubscribe(LawyerEvent.class, new Consumer<LawyerEvent>() {
            @Override
            public void accept(LawyerEvent lawyerEvent) {
                // Only events flagged as refresh reload. They rerun the whole initData path,
                // including the network check and the banner request.
                if (lawyerEvent.isRefresh()) {
                    initData();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
            }

        });

        Disposable mAreaEventSub = rxBus.doSubscribe(AreaEvent.class, new Consumer<AreaEvent>() {
            @Override
            public void accept(AreaEvent areaEvent) {
                if (areaEvent.isAreaChanged()) {
                    // If no district is stored, the old label stays, but the stored area code is
                    // still taken and the list reloads from page 1.
                    if (!TextUtils.isEmpty(SpUtil.getData("District"))) {
                        loc.setText(SpUtil.getData("District"));
                    }
                    areaCode = SpUtil.getData("AdCode");
                    page = 1;
                    getData(areaCode);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
            }

        });
        // Both subscriptions are filed under this fragment as the key, so onDestroy can drop them
        // in one call.
        rxBus.addSubscription(this, mLawyerEventSub);
        rxBus.addSubscription(this, mAreaEventSub);
    }

    @Override
    protected void initData() {
        // With no connection nothing is requested, and the error handling in showNetErr runs
        // instead.
        if (!NetWorkUtil.isNetConnected(LawInitialize.getContext())) {
            showNetErr();
            return;
        }
        showLoadingdialog();
        mPresenter.doGetBannerList(2);
        loc.setText(SpUtil.getData("District"));
        areaCode = SpUtil.getData("AdCode");
        // Resetting page before the request makes showEntrusView treat the result as a fresh list,
        // not as more rows.
        page = 1;
        getData(areaCode);

    }

    @Override
    public void dismissLoadingDialog() {

    }

    @Override
    public void showLoadingdialog() {

    }

    @Override
    public void showNetErr() {
        // Any running pull animation is ended first. If the last delivered page has rows, those
        // rows stay and no error view appears; otherwise both pull directions are turned off and
        // the base error view is shown.
        if (mRefresh != null) {
            mRefresh.refreshComplete();
        }
        if (data != null && data.size() > 0) {
            return;
        }
        mRefresh.setMode(PtrFrameLayout.Mode.NONE);
        super.showNetErr();
    }


    /**
     * Requests the page held in the page field, with GlobalConstant.PAGESIZE rows, for the given
     * area, so callers set page first. The result lands in showEntrusView or in an error callback.
     */
    public void getData(String AdCode) {
        mPresenter.doGetVOrderList(getActivity(), page, GlobalConstant.PAGESIZE, AdCode, "", 0, 0);
    }


    @Override
    public void showErrToast() {

        ToastUtil.show(getString(R.string.net_work_err_toast));
        if (mRefresh != null) {
            mRefresh.refreshComplete();
        }
        // A failed load-more asks for the same page again on the next pull.
        if (page > 1) {
            page--;
        }
    }

    @Override
    protected void addListener() {
        // throttleFirst lets the first tap through and drops further taps for one second, so a
        // double tap opens the area picker only once.
        RxView.clicks(address)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    /**
                     * 选择城市
                     */
                    startActivity(new Intent(getActivity(), ChooseAreaActivity.class));


                });

        mRefresh.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // Load-more advances page before requesting. If that request fails, showErrToast
                // steps page back so the same page is asked for again.
                page++;
                getData(areaCode);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                page = 1;
                getData(areaCode);
            }
        });
        // 找律师
        findEntrust.setOnClickListener(v -> startActivity(new Intent(getActivity(), LawyerListActivity.class)));
        // The header copies mirror the buttons in the fragment layout and open the same screens.
        holder_findEntrust.setOnClickListener(v -> startActivity(new Intent(getActivity(), LawyerListActivity.class)));
        // 爱心答复
        loveReply.setOnClickListener(v -> startActivity(new Intent(getActivity(), LoveReplyActivity.class)));
        holder_loveReply.setOnClickListener(v -> startActivity(new Intent(getActivity(), LoveReplyActivity.class)));

    }


    /**
     * 委托列表数据
     */
    @Override
    public void showEntrusView(List<EntrustmentInfo> result) {
        // data keeps only the latest page delivered, not the whole list. showNetErr checks it to
        // decide whether rows are on screen.
        data = result;
        dismissLoadingDialog();
        dismissErr();
        if (mRefresh != null) {
            mRefresh.refreshComplete();
        }

        // On page 1 the adapter contents are replaced. An empty first page shows the no-data view,
        // clears the rows and turns off both pull directions; a non-empty one turns both
        // directions on.
        if (page == 1) {
            if (data.size() == 0) {
                showNodata();
                mAdapter.updateRes(data);
                mRefresh.setMode(PtrFrameLayout.Mode.NONE);

            } else {
                dismissErr();
                mRefresh.setMode(PtrFrameLayout.Mode.BOTH);
                if (data.size() == 0) {
                    mRefresh.loadAll();
                }
                mAdapter.updateRes(data);
            }
        } else {
            // Later pages are appended. An empty later page calls loadAll, and addRes then gets
            // the empty list.
            mRefresh.setMode(PtrFrameLayout.Mode.BOTH);
            if (data.size() == 0) {
                mRefresh.loadAll();
            }
            mAdapter.addRes(data);
        }
    }

    /**
     * banner图片控件
     */
    @Override
    public void showBanner(List<BannerInfo> bannerInfos) {
        // Clearing first stops repeated banner deliveries from piling up images.
        localImages.clear();
        for (BannerInfo info : bannerInfos) {
            localImages.add(info.getImgPath());
        }
        banner.setPages(LocalImageHolderView::new, localImages)
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                .setOnItemClickListener(position -> {
                    // A banner without a link does nothing on click. Otherwise the channel code is
                    // appended with '&' if the link already has a query, or with '?' if it has
                    // none, so "page?a=1" becomes "page?a=1&channelCode=" plus the constant. The
                    // unchanged link is passed as shareUrl.
                    if (!TextUtils.isEmpty(bannerInfos.get(position).getLinkUrl())) {
                        Intent intent = new Intent(getActivity(), WebViewActivity.class);
                        intent.putExtra("title", "");
                        String url = bannerInfos.get(position).getLinkUrl();
                        if (url.contains("?")) {
                            url += "&channelCode=" + GlobalConstant.CHANNEL_CODE;
                        } else {
                            url += "?channelCode=" + GlobalConstant.CHANNEL_CODE;
                        }
                        intent.putExtra("url", url);
                        intent.putExtra("shareUrl", bannerInfos.get(position).getLinkUrl());
                        startActivity(intent);

                    }

                }).setManualPageable(true);

        // With two or more images the dot indicator is set and pages turn every 4000 ms. With one
        // image or none, the swiping enabled by the chain above is turned off again.
        if (localImages.size() > 1) {
            banner.setPageIndicator(new int[]{R.mipmap.dian1, R.mipmap.dian})
                    .startTurning(4000);
        } else {
            banner.setManualPageable(false);
        }

    }

    /**
     * Estimates the list's vertical scroll offset from the first visible row, treating every row
     * above it as the same height as that row. Example: position 3, row height 200 px and top at
     * -50 give 3*200 + 50 = 650; with hasHead and headHeight 96 the result is 746. The first
     * visible row must already be laid out.
     */
    private int getScollYHeight(boolean hasHead, int headHeight) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecycler.getLayoutManager();
        int position = layoutManager.findFirstVisibleItemPosition();
        View firstVisiableChildView = layoutManager.findViewByPosition(position);
        int itemHeight = firstVisiableChildView.getHeight();
        if (hasHead) {
            return headHeight + (position) * itemHeight - firstVisiableChildView.getTop();
        } else {
            return (position) * itemHeight - firstVisiableChildView.getTop();
        }
    }

    @Override
    public void onDestroy() {
        // Drops every subscription filed under this fragment in initEvent, so bus events stop
        // reaching it.
        rxBus.unSubscribe(this);
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            // Reads the stored district again each time the fragment becomes visible.
            loc.setText(SpUtil.getData("District"));
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binds the @BindView fields to the view the base class returned. The Unbinder is kept so
        // that onDestroyView can release them.
        unbinder = ButterKnife.bind(this, view);
        return view;


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
