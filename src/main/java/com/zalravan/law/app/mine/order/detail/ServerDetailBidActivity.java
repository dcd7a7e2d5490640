/*
 * Shows a bidding order from the client's side. initView reads the logged-in user and the
 * OrderInfo extra "info", and draws a fixed four-step bar with only the bidding step reached. It
 * then requests the tender list and the order details. initData fills the service, demand, price
 * and user fields from the intent's OrderInfo and masks the phone number. The tender list shows up
 * to three bids with a link to BidActivity for the rest, and the detail request only refreshes the
 * pay time.
 */
package com.zalravan.law.app.mine.order.detail;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.zalravan.law.R;
import com.zalravan.law.api.ApiFactory;
import com.zalravan.law.app.home.model.User;
import com.zalravan.law.app.mine.order.BidActivity;
import com.zalravan.law.app.mine.order.BidAdapter;
import com.zalravan.law.app.mine.order.bean.BidInfo;
import com.zalravan.law.base.BaseActivity;
import com.zalravan.law.model.OrderDetailInfo;
import com.zalravan.law.model.OrderInfo;
import com.zalravan.law.utils.ButtonUtils;
import com.zalravan.law.utils.SpUtil;
import com.zalravan.law.utils.StringUtils;
import com.zalravan.law.utils.dialog.DialogUtils;
import com.zalravan.law.utils.helper.ActionBarHelper;
import com.zalravan.law.utils.image.ImageUtil;
import com.zalravan.law.widget.CircleImageView;
import com.zalravan.law.widget.NoScrollListview;
import com.zalravan.law.widget.step.StepBean;
import com.zalravan.law.widget.step.StepView;

import java.util.ArrayList;
import java.util.List;

/***
 * 竞价订单 详情
 */

public class ServerDetailBidActivity extends BaseActivity {

    @BindView(R.id.biddinglist)
    NoScrollListview biddinglist;

    /**
     * Order passed in by the caller; it must be set in initView before showBidView and
     * getOrderInfo, which take its order number.
     */
    private OrderInfo info;
    private BidAdapter bidAdapter;
    /**
     * Last tender list received from the server; showBid works on it.
     */
    private List<BidInfo.DataBean> bidList;
    @BindView(R.id.icon)
    CircleImageView icon;
    @BindView(R.id.serverContent)
    TextView serverContent;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.orderNo)
    TextView orderNo;

    @BindView(R.id.user_icon)
    CircleImageView userIcon;
    @BindView(R.id.user_name)
    TextView userName;
    @BindView(R.id.user_msg)
    TextView userMsg;
    @BindView(R.id.serverNeeds)
    TextView serverNeeds;
    @BindView(R.id.priceOld)
    TextView priceOld;
    @BindView(R.id.pay_order_time)
    TextView payOrderTime;
    @BindView(R.id.more)
    TextView more;
    @BindView(R.id.btn)
    TextView btn;
    @BindView(R.id.stepView)
    StepView stepView;

    private User user;
    /**
     * Expanded state of the demand text; it starts collapsed to match the four-line limit from
     * initData.
     */
    boolean isAll = false;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_server_detail_bid;
    }

    @SuppressLint("CheckResult")
    @Override
    protected void initView(Bundle savedInstanceState) {
        ActionBarHelper.setupBar(this, "我的服务", false, null);
        user = SpUtil.getUser();
        info = (OrderInfo) getIntent().getSerializableExtra("info");
        showStep();
        showBidView();
        getOrderInfo();
    }

    @Override
    protected void initData() {
        orderNo.setText(String.format("订单编号：%s", info.getOrderNo()));
        ImageUtil.getImage(this, info.getServiceIcon(), icon);
        name.setText(info.getServiceName());
        serverContent.setText(info.getServiceTitle());
        serverNeeds.setText(info.getOrderDemand());
        StringUtils.showOrHideContent(serverNeeds, btn, 4, getString(R.string.expand));
        priceOld.setText(String.format("¥%s", StringUtils.getPrice(info.getPrice())));
        payOrderTime.setText(info.getPayTime());
        ImageUtil.getImage(this, info.getImageUrl(), userIcon);
        userName.setText(info.getNickName());
        // The regex masks the middle five of eleven digits, e.g. 12345678901 becomes 123*****901;
        // a null phone prints as empty, and a string that does not match the pattern prints
        // unchanged.
        userMsg.setText(String.format("地区：%s    \n手机：%s", info.getAreacode(), info.getUserPhone() == null ? "" : info.getUserPhone().replaceAll("(\\d{3})\\d{5}(\\d{3})", "$1*****$2")));
    }

    @Override
    protected void addListener() {
        //内容展开
         btn.setOnClickListener((v) -> {
            // Expanding sets the max height to the screen height; collapsing restores the
            // four-line limit and the expand label.
            if (isAll == false) {
                //展开
                serverNeeds.setMaxHeight(getResources().getDisplayMetrics().heightPixels);
                btn.setText(getString(R.string.collapse));
                isAll = true;
            } else {
                //折叠
                serverNeeds.setMaxLines(4);
                btn.setText(getString(R.string.expand));
                isAll = false;
            }

        });

        more.setOnClickListener(v -> {
            // Launches only when isFastClick returns true, passing the order number and "not" as
            // false.
            if (ButtonUtils.isFastClick()) {
                Intent intent = new Intent(getActivity(), BidActivity.class);
                intent.putExtra("not", false);
                intent.putExtra("orderNo", info.getOrderNo());
                startActivity(intent);
            }
        });
    }

    /**
     * 绑定Step步骤
     */
    private void showStep() {
        List<StepBean> stepsBeanList = new ArrayList<>();
        // The first step is marked 1 with an _ok icon and the rest -1 with _not icons, so this
        // screen always shows bidding as the current stage.
        StepBean s1 = new StepBean("待定标", 1, R.mipmap.ic_step_one_ok);
        StepBean s2 = new StepBean("待服务", -1, R.mipmap.ic_step_two_not);
        StepBean s3 = new StepBean("待评价", -1, R.mipmap.ic_step_three_not);
        StepBean s4 = new StepBean("已完成", -1, R.mipmap.ic_step_four_not);

        stepsBeanList.add(s1);
        stepsBeanList.add(s2);
        stepsBeanList.add(s3);
        stepsBeanList.add(s4);
        stepView.setStepViewTexts(stepsBeanList);//总步骤
    }

    /**
     * 竞价显示
     */
    private void showBidView() {
        // The adapter starts with no rows; the tender reply fills it through showBid.
        bidAdapter = new BidAdapter(this, null);
        biddinglist.setAdapter(bidAdapter);//list为null

        ApiFactory.doGetTenderList(info.getOrderNo()).subscribe(listBaseBean -> {
            bidList = listBaseBean.getData();
            showBid(bidList);
        }, throwable -> {
            showShortToast("获取竞价列表失败");
        });

    }


    /**
     * 竞价显示 律师报价
     */
    private void showBid(List<BidInfo.DataBean> bidList) {
        // At most three bids are shown. Seven bids give the first three; two bids give both and
        // show the more link; no bids hide the link.
        if (bidList.size() >= 3) {
            bidAdapter.updateRes(bidList.subList(0, 3));
        } else {
            bidAdapter.updateRes(bidList);
            if (bidList.size() == 0) {//竞价表为空
                more.setVisibility(View.GONE);
            } else
                more.setVisibility(View.VISIBLE);

        }

    }
    private void getOrderInfo() {
        //照订单编号查询订单详情接口
        ApiFactory.doGetOrderDetails(user.getUserAccount(), SpUtil.getUser().getSid(), user.getUserType(), info.getOrderNo())
                .subscribe(orderDetailInfoBaseBean -> {
                    // Only the pay time is taken from a 200 reply; 502 and 301 open the dialog
                    // that carries the code, other codes toast the message, and a thrown error
                    // toasts a fixed text.
                    if (orderDetailInfoBaseBean.getCode() == 200) {
                        OrderDetailInfo data = orderDetailInfoBaseBean.getData();
                        payOrderTime.setText(data.getPayTime());
                    } else if (orderDetailInfoBaseBean.getCode() == 502||orderDetailInfoBaseBean.getCode() == 301) {
                        DialogUtils.singleBtnDialog(getActivity(), orderDetailInfoBaseBean.getMsg(), getString(R.string.confirm), orderDetailInfoBaseBean.getCode());
                    } else {
                        showShortToast(orderDetailInfoBaseBean.getMsg());
                    }


                }, throwable -> {
                    showShortToast("获取订单详情失败");
                });
    }
}
