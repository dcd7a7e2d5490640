/*
 * Shows one order from the serving side. initView reads the OrderInfo passed under the intent
 * extra "info" and the stored user, then builds the progress steps and the bid section, and
 * requests the order details. initData fills the static fields from that same OrderInfo. The
 * detail reply supplies only the coupon, the pay time and whether the refund bar appears. For
 * bidding orders (orderType 2) the lawyer card is swapped for a one-row preview of the tender
 * list, with a link to BidActivity for the full list. The bottom bar's button asks for
 * confirmation and then requests a refund.
 */
package com.zalravan.law.app.mine.order.detail;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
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
import com.zalravan.law.utils.NetWorkUtil;
import com.zalravan.law.utils.SpUtil;
import com.zalravan.law.utils.StringUtils;
import com.zalravan.law.utils.dialog.DialogUtils;
import com.zalravan.law.utils.helper.ActionBarHelper;
import com.zalravan.law.utils.image.ImageUtil;
import com.zalravan.law.widget.CircleImageView;
import com.zalravan.law.widget.NoScrollListview;
import com.zalravan.law.widget.step.StepBean;
import com.zalravan.law.widget.step.StepView;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的服务详情
 */
public class OrderDetailServerActivity extends BaseActivity {
    /**
     * Order passed in by the caller; initView sets it before anything else reads it, and every
     * request and view binding takes its order number, type or display fields from it.
     */
    private OrderInfo info;
    @BindView(R.id.icon)
    CircleImageView icon;
    @BindView(R.id.serverContent)
    TextView serverContent;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.phone)
    TextView phone;
    @BindView(R.id.orderNo)
    TextView orderNo;
    @BindView(R.id.address)
    TextView address;
    @BindView(R.id.do_order_time)
    TextView doOrderTime;
    @BindView(R.id.serverNeeds)
    TextView serverNeeds;
    @BindView(R.id.priceOld)
    TextView priceOld;
    @BindView(R.id.pay_order_time)
    TextView payOrderTime;
    @BindView(R.id.lawyer_icon)
    CircleImageView lawyerIcon;
    @BindView(R.id.lawyerName)
    TextView lawyerName;
    @BindView(R.id.more)
    TextView more;
    @BindView(R.id.biddinglist)
    NoScrollListview biddinglist;
    @BindView(R.id.biddingmsg)
    LinearLayout biddingmsg;
    @BindView(R.id.stepView)
    StepView stepView;
    @BindView(R.id.btn)
    TextView btn;
    @BindView(R.id.tv_bidNumber)
    TextView tvBidNumber;
    @BindView(R.id.priceReal)
    TextView priceReal;
    @BindView(R.id.price_youhui)
    TextView priceYouhui;
    @BindView(R.id.bottom_bar)
    LinearLayout bottomBar;
    @BindView(R.id.paybtn)
    TextView paybtn;
    @BindView(R.id.ll_demand)
    LinearLayout llDemand;
    @BindView(R.id.tv_lawyer_type)
    TextView lawyerType;
    @BindView(R.id.lawyer_details)
    LinearLayout lawyerDetails;
    @BindView(R.id.view)
    View line;
    @BindView(R.id.user_login_msg)
    LinearLayout userLoginMsg;
    /**
     * Logged-in user read from SpUtil; its account and user type go into the detail and refund
     * requests.
     */
    private User user;
    /**
     * Tracks whether the demand text is expanded; it starts collapsed to match the four-line limit
     * set in initData and flips on each tap of btn.
     */
    boolean isAll = false;
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_order_detail_server;
    }

    @SuppressLint("CheckResult")
    @Override
    protected void initView(Bundle savedInstanceState) {
        ActionBarHelper.setupBar(this, getString(R.string.myorder_detail), false, null);
       // Must come before getOrderInfo, showStep and showOrderType, since all three read the
       // order.
       info = (OrderInfo) getIntent().getSerializableExtra("info");
        user = SpUtil.getUser();
        /**
         * 初始订单状态
         */
        bottomBar.setVisibility(View.GONE);
        // The bottom bar was just hidden and stays hidden unless this request succeeds and
        // showPrice finds a payable amount.
        getOrderInfo();//查订单详情
        showStep();
        showOrderType();
    }

    @Override
    protected void initData() {
        // Service ids 1 and 2 hide the user contact and demand blocks; every other id shows them.
        if (info.getServiceId() == 1 || info.getServiceId() == 2) {
            userLoginMsg.setVisibility(View.GONE);
            llDemand.setVisibility(View.GONE);
        } else {
            userLoginMsg.setVisibility(View.VISIBLE);
            llDemand.setVisibility(View.VISIBLE);
        }
        orderNo.setText(String.format("订单编号：%s", info.getOrderNo()));
        ImageUtil.getImage(this, info.getServiceIcon(), icon);
        name.setText(info.getServiceName());
        serverContent.setText(info.getServiceTitle());
        phone.setText(String.format("手机：%s", info.getUserPhone()));
        address.setText(String.format("地址：%s", info.getAreacode()));
        doOrderTime.setText(info.getOrderTime());
        serverNeeds.setText(info.getOrderDemand());
        StringUtils.showOrHideContent(serverNeeds, btn, 4, getString(R.string.expand));
        // The original and the real price both show the same getPrice value from the intent; only
        // the coupon line comes from the server reply.
        priceOld.setText(String.format("¥%s", StringUtils.getPrice(info.getPrice())));
        priceReal.setText(String.format("¥%s", StringUtils.getPrice(info.getPrice())));
        payOrderTime.setText(info.getPayTime());
        lawyerName.setText(info.getNickName());
        ImageUtil.getImage(this, info.getImageUrl(), lawyerIcon);
        // realType 0 labels a practising lawyer and 1 a legal adviser; any other value leaves the
        // label as laid out.
        switch (info.getRealType()) {
            case 0:
                lawyerType.setText("执业律师");
                break;
            case 1:
                lawyerType.setText("法律顾问");
                break;
            default:
                break;
        }

    }
    @SuppressLint("CheckResult")
    @Override
    protected void addListener() {
        //内容展开
        btn.setOnClickListener((v) -> {
            // Expanding lifts the limit by capping the height at the full screen height, while
            // collapsing goes back to the four lines that initData applied.
            if (!isAll) {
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
        paybtn.setOnClickListener((v) -> closeOrder());
        more.setOnClickListener(v -> {//查看更多
            // The launch happens only when isFastClick returns true; the extras pass the order
            // number with both flags set to false.
            if (ButtonUtils.isFastClick()) {
                Intent intent = new Intent(getActivity(), BidActivity.class);
                intent.putExtra("unbid", false);
                intent.putExtra("not", false);
                intent.putExtra("orderNo", info.getOrderNo());
                startActivity(intent);
            }
        });
    }


    /**
     * 照订单编号查询订单详情
     */
    private void getOrderInfo() {
        // Code 200 feeds the data into showPrice; 502 and 301 open a single-button dialog that is
        // given the code; any other code toasts the server message, and a thrown error toasts a
        // fixed failure text.
        ApiFactory.doGetOrderDetails(user.getUserAccount(), SpUtil.getUser().getSid(), user.getUserType(), info.getOrderNo())
                .subscribe(orderDetailInfoBaseBean -> {
                    if (orderDetailInfoBaseBean.getCode() == 200) {
                        showPrice(orderDetailInfoBaseBean.getData());
                    } else if (orderDetailInfoBaseBean.getCode() == 502 || orderDetailInfoBaseBean.getCode() == 301) {
                        DialogUtils.singleBtnDialog(getActivity(), orderDetailInfoBaseBean.getMsg(), getString(R.string.confirm), orderDetailInfoBaseBean.getCode());
                    } else {
                        showShortToast(orderDetailInfoBaseBean.getMsg());
                    }

                }, throwable -> {
                    showShortToast("获取订单详情失败");
                });
    }

    /**
     * 显示价格
     */
    private void showPrice(OrderDetailInfo data) {
        // An empty or null coupon shows as ¥0.00; otherwise the server string follows the ¥ sign
        // unchanged.
        priceYouhui.setText(String.format("¥%s",  TextUtils.isEmpty(data.getCoupon()) ?"0.00" :data.getCoupon()));
        // The refund bar shows only when isShow is nonzero and payPrice is not exactly "0.00"; for
        // example, isShow 1 with payPrice "0.00" still hides it.
        if (data.getIsShow() == 0 || "0.00".equals(data.getPayPrice())){
            bottomBar.setVisibility(View.GONE);
        }else {
            bottomBar.setVisibility(View.VISIBLE);
        }
        // Replaces the pay time that initData took from the intent with the server's value.
        payOrderTime.setText(data.getPayTime());
    }

    /**
     * 绑定数据
     */
    private void showStep() {
        List<StepBean> stepsBeanList = new ArrayList<>();
        StepBean s1;
        StepBean s2;
        StepBean s3;
        StepBean s4;
        StepBean s5;
        // Type 1 gets four steps, the first two marked 1 with _ok icons; type 2 adds a bidding
        // step for five, the first three marked 1. Any other type leaves the list empty.
        if (info.getOrderType() == 1) {//执业
            s1 = new StepBean("待付款", 1, R.mipmap.ic_step_one_ok);
            s2 = new StepBean("待服务", 1, R.mipmap.ic_step_two_ok);
            s3 = new StepBean("待评价", -1, R.mipmap.ic_step_three_not);
            s4 = new StepBean("已完成", -1, R.mipmap.ic_step_four_not);
            stepsBeanList.add(s1);
            stepsBeanList.add(s2);
            stepsBeanList.add(s3);
            stepsBeanList.add(s4);
        } else if (info.getOrderType() == 2) {//竞价
            s1 = new StepBean("待付款", 1, R.mipmap.ic_step_one_ok);
            s2 = new StepBean("待定标", 1, R.mipmap.ic_step_two_ok);
            s3 = new StepBean("待服务", 1, R.mipmap.ic_step_three_ok);
            s4 = new StepBean("待评价", -1, R.mipmap.ic_step_four_not);
            s5 = new StepBean("已完成", -1, R.mipmap.ic_step_five_not);
            stepsBeanList.add(s1);
            stepsBeanList.add(s2);
            stepsBeanList.add(s3);
            stepsBeanList.add(s4);
            stepsBeanList.add(s5);
        }
        stepView.setStepViewTexts(stepsBeanList);//总步骤

    }
    /**
     * 申请退款接口
     */
    private void closeOrder() {
        // Runs only when isFastClick returns true and the network is connected, and the request is
        // sent only after the user confirms the dialog.
        if (ButtonUtils.isFastClick()) {
            if (NetWorkUtil.isNetConnected(this)) {
                DialogUtils.doubleBtnConfirm(this, "您确定要申请退款吗？", "确定", "取消", () -> {
                    ApiFactory.doCloseOrder(user.getUserAccount(), SpUtil.getUser().getSid(), info.getOrderNo())
                            .subscribe(baseBean -> {
                                // A 200 reply toasts the message and closes the screen; 502 and
                                // 301 show the dialog that carries the code.
                                if (baseBean.getCode() == 200) {
                                    showShortToast(baseBean.getMsg());
                                    finish();
                                } else if (baseBean.getCode() == 502 || baseBean.getCode() == 301) {
                                    DialogUtils.singleBtnDialog(this,baseBean.getMsg(),getString(R.string.confirm),baseBean.getCode());

                                }
                            }, throwable -> showShortToast("申请退款失败"));
                }, null);

            } else showShortToast("网络连接异常");
        }
    }

    /**
     * 订单类型 int 1执业律师 2竞价
     */

    private BidAdapter bidAdapter;
    /**
     * Only bidding orders (type 2) create bidAdapter and request the tender list, so showBid,
     * which uses the adapter, is reached only on that path.
     */
    private void showOrderType() {
        if (info.getOrderType() == 2) {
            line.setVisibility(View.GONE);
            lawyerDetails.setVisibility(View.GONE);//执业律师详情
            biddingmsg.setVisibility(View.VISIBLE);//竞价律师列表
            bidAdapter = new BidAdapter(this,null);
            biddinglist.setAdapter(bidAdapter);//加载竞价律师列表
            ApiFactory.doGetTenderList(info.getOrderNo()).subscribe(listBaseBean -> showBid(listBaseBean.getData()),
                    throwable -> showShortToast("获取竞价列表失败"));
        }

    }

    /**
     * 显示竞价列表
     *
     */
    private void showBid(List<BidInfo.DataBean> data) {
        // The first row is marked selected before data is set. An empty list hides the more link;
        // otherwise the adapter gets just the first bid while the counter shows the full size,
        // e.g. four bids give one row and "4人".
        bidAdapter.setSelectedPosition(0, true);
        if (data.size() < 1) {//竞价表为空

            more.setVisibility(View.GONE);
        } else {
            bidAdapter.updateRes(data.subList(0, 1));//更新竞价单条
            tvBidNumber.setText(MessageFormat.format("{0}人", data.size()));

        }
    }


}
