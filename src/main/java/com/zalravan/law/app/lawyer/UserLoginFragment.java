/*
 * Shows a paged list of lawyers for the stored area under two header views: one holds a banner,
 * the other holds three entry buttons and a flipper of recent consultations. initData checks the
 * network, then asks the presenter for the banner, the current page of lawyers and the first five
 * consultations. Results come back through showBanner, showView and showConsult. A
 * SmartRefreshLayout drives paging through the page field: pull-down resets it to 1 and load-more
 * raises it. An RxBus area-change event reloads page 1 for the new area, and that subscription is
 * dropped in onDestroy.
 */
package com.zalravan.law.app.lawyer;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.zalravan.law.R;
import com.zalravan.law.app.WebViewActivity;
import com.zalravan.law.app.home.ChooseAreaActivity;
import com.zalravan.law.app.home.LocalImageHolderView;
import com.zalravan.law.app.home.model.BannerInfo;
import com.zalravan.law.app.lawyer.consult.FreeConsultListActivity;
import com.zalravan.law.app.lawyer.entrustment.EntrustmentListActivity;
import com.zalravan.law.app.online.four.FreeConsActivity;
import com.bravario.wangkai.bean.BaseBean;
import com.zalravan.law.base.CommonFragment;
import com.zalravan.law.common.GlobalConstant;
import com.zalravan.law.model.ConsultInfo;
import com.zalravan.law.model.LawyerInfo;
import com.zalravan.law.model.eventbus.AreaEvent;
import com.zalravan.law.utils.NetWorkUtil;
import com.zalravan.law.utils.RxBus;
import com.zalravan.law.utils.SpUtil;
import com.zalravan.law.utils.ToastUtil;
import com.zalravan.law.utils.popwindow.AskPopWindow;
import com.zalravan.law.utils.viewFlipperUtil.ViewFlipperUtil;
import com.zalravan.law.widget.SafeViewFlipper;
import com.jakewharton.rxbinding2.view.RxView;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class UserLoginFragment extends CommonFragment<UserPresenter> implements LawyerContract.UserView {


    @BindView(R.id.button1)
    TextView button1;
    @BindView(R.id.button2)
    TextView button2;
    @BindView(R.id.button3)
    TextView button3;

    /**
     * Copies of button1 to button3 inside the header row. Each copy and its counterpart open the
     * same screen.
     */
    TextView holder_button1;
    TextView holder_button2;
    TextView holder_button3;
    private List<LawyerInfo> data;


    /**
     * Banner position passed to doGetBannerList, and it stays 1 here.
     */
    private int bannerPos = 1;
    private int page = 1;
    public LawyerAdapter mAdapter;
    ConvenientBanner banner;
    private ArrayList<String> localImages = new ArrayList<>();
    private RxBus rxBus;

    /**
     * Header heights read from dimension resources in pixels, with the float value cut down to an
     * int.
     */
    private int mRecyclerHeaderHeight;
    private int mRecyclerHeaderBannerHeight;

    /**
     * Null until initView reads the stored "AdCode". Every lawyer-list request sends this value.
     */
    private String areaCode;
    @BindView(R.id.imageview)
    ImageView imageview;
    @BindView(R.id.error_unknow)
    TextView errorUnknow;
    @BindView(R.id.err_layout)
    RelativeLayout errLayout;
    /**
     * 请求咨询的list
     */
    private ConsultInfo mConsultInfo;
    /**
     * Consultation flipper inside the button header. showConsult fills it, and onHiddenChanged
     * starts and stops it.
     */
    private SafeViewFlipper viewflipper;
    TextView loc;
    @BindView(R.id.address)
    LinearLayout address;
    private View topView;
    private View topView2;
    private AskPopWindow popWindow;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;


    @BindView(R.id.recycler)
    RecyclerView mRecycler;
    LinearLayoutManager manager;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_lawyer_userlogin;
    }

    @Override
    protected void initView(View view) {

        mRecyclerHeaderHeight = (int) getResources().getDimension(R.dimen.dp_forty_eight);
        mRecyclerHeaderBannerHeight = (int) getResources().getDimension(R.dimen.dp_banner_height);
        manager = new LinearLayoutManager(getContext());

        topView = LayoutInflater.from(getActivity()).inflate(R.layout.lawyer_userlogin_top_layout, null);
        // Two headers are built. topView2 holds the buttons and the flipper, topView holds the
        // banner, and each is added to the adapter through a different method.
        topView2 = LayoutInflater.from(getActivity()).inflate(R.layout.user_btn_item, null);
        holder_button1 = (TextView) topView2.findViewById(R.id.button1);
        holder_button2 = (TextView) topView2.findViewById(R.id.button2);
        holder_button3 = (TextView) topView2.findViewById(R.id.button3);

        loc = (TextView) view.findViewById(R.id.loc);
        viewflipper = (SafeViewFlipper) topView2.findViewById(R.id.viewflipper);
        banner = (ConvenientBanner) topView.findViewById(R.id.banner);

        mRecycler.setLayoutManager(manager);
        mAdapter = new LawyerAdapter(getActivity(), null);
        mAdapter.addHeaderView(topView2);
        mAdapter.addHeaderView1(topView);

        mRecycler.setAdapter(mAdapter);
        initEvent();
        loc.setText(SpUtil.getData("District"));
        // The refresh and load-more listeners below send this area code until an area-change event
        // replaces it.
        areaCode = SpUtil.getData("AdCode");

        refresh.setRefreshHeader(new ClassicsHeader(getContext()));
        refresh.setRefreshFooter(new ClassicsFooter(getContext()));
        // Pull-down restarts from page 1 and load-more moves to the next page. showView reads page
        // to decide whether to replace or append the rows.
        refresh.setOnRefreshListener(refreshLayout -> {
            page = 1;
            ((UserPresenter) mPresenter).doGetLawyerList(0, page, GlobalConstant.PAGESIZE, areaCode, "", 0);
        });
        refresh.setOnLoadMoreListener(refreshLayout -> {
            page++;
            ((UserPresenter) mPresenter).doGetLawyerList(0, page, GlobalConstant.PAGESIZE, areaCode, "", 0);
        });
    }


    private void initEvent() {
        rxBus = RxBus.getIntanceBus();
        Disposable mLawyerEventSub = rxBus.doSubscribe(AreaEvent.class, new Consumer<AreaEvent>() {
            @Override
            public void accept(AreaEvent areaEvent) {
                if (areaEvent.isAreaChanged()) {
                    // On an area change, the label is updated only if a district is stored; then
                    // page 1 is reloaded for the stored code.
                    if (!TextUtils.isEmpty(SpUtil.getData("District"))) {
                        loc.setText(SpUtil.getData("District"));
                    }
                    areaCode = SpUtil.getData("AdCode");
                    page = 1;
                    ((UserPresenter) mPresenter).doGetLawyerList(0, page, GlobalConstant.PAGESIZE, areaCode, "", 0);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
            }

        });
        rxBus.addSubscription(this, mLawyerEventSub);
    }

    @Override
    protected void initData() {
        // When offline, no request is made and the base error view is shown.
        if (!NetWorkUtil.isNetConnected(getContext())) {
            showNetErr();
            return;
        }
        mPresenter.doGetBannerList(bannerPos);
        // The lawyer request uses the current page, not one reset to 1. Only the refresh listener
        // and area events reset it.
        areaCode = SpUtil.getData("AdCode");
        ((UserPresenter) mPresenter).doGetLawyerList(0, page, GlobalConstant.PAGESIZE, areaCode, "", 0);

        // Consultation query for page 1 with 5 entries for this channel. The result arrives in
        // showConsult.
        Map<String, Object> map = new HashMap<>();
        map.put("page", 1);
        map.put("pageSize", 5);
        map.put("channelCode", GlobalConstant.CHANNEL_CODE);
        mPresenter.doGetConsultListApp(map);
    }

    @Override
    public void dismissLoadingDialog() {

    }

    @Override
    public void showNetErr() {

        super.showNetErr();
    }

    @Override
    public void showView(BaseBean<List<LawyerInfo>> result) {
        // Both indicators are finished because showView handles pull-down and load-more results
        // alike.
        refresh.finishRefresh();
        refresh.finishLoadMore();

        data = result.getData();

        // On page 1, an empty result shows the no-data view and leaves the adapter as it is, while
        // a non-empty one replaces the rows. Later pages are appended even when they are empty.
        if (page == 1) {
            if (data.size() == 0) {
                showNodata();
            } else {
                dismissErr();

                mAdapter.updateRes(data);
            }
        } else {
            mAdapter.addRes(data);
        }

    }

    @Override
    public void showConsult(ConsultInfo list) {
        mConsultInfo = list;
        // Fills the flipper from the consultation entries. Tapping entry i opens the consult list
        // with that entry's masterId and a fieldId of 0.
        ViewFlipperUtil.getInstance().setViewFlipper(getContext()
                , viewflipper
                , list.getData(), new ViewFlipperUtil.ViewOnClickListener() {
                    @Override
                    public void onSubViewClick(int postion) {
                        ConsultInfo.DataBean bean = list.getData().get(postion);
                        Intent intent = new Intent(getActivity(), FreeConsultListActivity.class);
                        intent.putExtra("masterId", bean.getMasterId());
                        intent.putExtra("fieldId", 0);
                       startActivity(intent);

                    }
                });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // When shown again, the district label is refreshed and flipping resumes, unless no
        // consultations have loaded or the list has exactly two entries. Hiding always stops the
        // flipper.
        if (!hidden) {
            loc.setText(SpUtil.getData("District"));
            if (mConsultInfo != null && mConsultInfo.getData().size() != 2) {
                viewflipper.startFlipping();
            }
        } else {
            viewflipper.stopFlipping();
        }
    }


    @Override
    public void showBanner(List<BannerInfo> bannerInfos) {
        // Cleared first so a second banner delivery replaces the images instead of adding to them.
        localImages.clear();
        for (BannerInfo info : bannerInfos) {
            localImages.add(info.getImgPath());
        }
        banner.setPages(LocalImageHolderView::new, localImages)
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                .setOnItemClickListener(position -> {
                    // Links get the channel code appended: '&' goes before it when the link
                    // already has '?', and '?' goes before it otherwise. The original link is kept
                    // as shareUrl, and a banner with an empty link ignores clicks.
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

        // Two or more images get the dot indicator and turn every 4000 ms. A single image or none
        // switches swiping off again.
        if (localImages.size() > 1) {
            banner.setPageIndicator(new int[]{R.mipmap.dian1, R.mipmap.dian})
                    .startTurning(4000);
        } else {
            banner.setManualPageable(false);
        }

    }


    @Override
    public void showErrToast() {
        ToastUtil.show(getString(R.string.net_work_err_toast));
    }

    @Override
    protected void addListener() {
        // Taps within one second of the previous accepted tap are dropped, so the area picker
        // opens once per burst.
        RxView.clicks(address)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {

                    /**
                     * 选择城市
                     */
                    startActivity(new Intent(getActivity(), ChooseAreaActivity.class));
                });


        mRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // Each entry button and its header copy open the same screen: button1 the lawyer list,
        // button2 the entrustment list, and button3 the free consultation screen.
        holder_button1.setOnClickListener(v -> startActivity(new Intent(getActivity(), LawyerListActivity.class)));
        button1.setOnClickListener(v -> startActivity(new Intent(getActivity(), LawyerListActivity.class)));

        holder_button2.setOnClickListener(v -> startActivity(new Intent(getActivity(), EntrustmentListActivity.class)));
        button2.setOnClickListener(v -> startActivity(new Intent(getActivity(), EntrustmentListActivity.class)));

        holder_button3.setOnClickListener(v -> startActivity(new Intent(getActivity(), FreeConsActivity.class)));
        button3.setOnClickListener(v -> startActivity(new Intent(getActivity(), FreeConsActivity.class)));

    }

    /**
     * Estimates the scroll offset as position times the first visible row's height, minus that
     * row's top, plus headHeight when hasHead is set. Example: position 2, height 150, top -30
     * gives 330, and with headHeight 48 it gives 378.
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
        // Releases the area-change subscription filed under this fragment before the base class is
        // torn down.
        rxBus.unSubscribe(this);
        super.onDestroy();
    }
}
