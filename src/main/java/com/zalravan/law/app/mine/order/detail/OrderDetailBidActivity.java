/*
 * Shows an order that is waiting for bids. It lets the user choose one lawyer's bid, open the full
 * bid list, or ask for a refund. Fixed fields come from the OrderInfo passed under "info".
 * getOrderInfo then loads the payment details into orderData, and only after that succeeds does it
 * fetch the bid list. It works in that order because showBid reads orderData's pay price to decide
 * which buttons appear. At most three bids are shown here. onActivityResult takes the full list
 * chosen in BidActivity and moves the chosen bid to the top. selectBid and closeOrder each finish
 * the screen when the server answers 200.
 */
package com.zalravan.law.app.mine.order.detail;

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

import java.util.ArrayList;
import java.util.List;

//我的订单   待竞价界面

public class OrderDetailBidActivity extends BaseActivity {

    /**
     * True while the needs text is expanded, and flipped by the expand/collapse button.
     */
    boolean isAll = false;

    @BindView(R.id.address)
    TextView address;
    @BindView(R.id.doOrderTime)
    TextView doOrderTime;
    @BindView(R.id.tvTips)
    TextView tvTips;
    @BindView(R.id.okbtn)
    TextView okbtn;
    @BindView(R.id.refund)
    TextView refund;
    @BindView(R.id.payOrderTime)
    TextView payOrderTime;
    @BindView(R.id.priceYouhui)
    TextView priceYouhui;

    @BindView(R.id.icon)
    CircleImageView icon;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.phone)
    TextView phone;
    @BindView(R.id.serverContent)
    TextView serverContent;
    @BindView(R.id.serverNeeds)
    TextView serverNeeds;

    @BindView(R.id.tv_bid_more)
    TextView more;
    @BindView(R.id.stepView)
    StepView stepView;
    @BindView(R.id.btn)
    TextView btn;
    @BindView(R.id.orderNo)
    TextView orderNo;  //订单编号
    @BindView(R.id.btn_pay)
    TextView paybtn;  //支付按钮
    @BindView(R.id.priceOld)
    TextView priceOld;  //原价  支付费用
    @BindView(R.id.priceReal)
    TextView priceReal;  //实付款   支付费用

    //这是竞价列表   展示最大数为三条
    @BindView(R.id.biddinglist)
    NoScrollListview biddinglist;

    @BindView(R.id.nobinddata)
    TextView nobinddata; //无数据显示

    @BindView(R.id.closeOrder)
    TextView closeOrder; //申请退款

    @BindView(R.id.bottomBar)
    LinearLayout bottomBar;

    // 竞价适配器
    private BidAdapter bidAdapter;
    private User user;
    private OrderInfo info;

    /**
     * Last bid list received, either from the tender request or from BidActivity's result.
     */
    private List<BidInfo.DataBean> bidList;

    /**
     * Null until the detail request succeeds, and showBid and onActivityResult both depend on it.
     */
    private OrderDetailInfo orderData; //支付费用信息

    @BindView(R.id.bidding_layout)
    LinearLayout bidding_layout;  //竟标view

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_order_detail_bid;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ActionBarHelper.setupBar(this, getString(R.string.myorder_detail), false, null);
        info = (OrderInfo) this.getIntent().getSerializableExtra("info");
        user = SpUtil.getUser();
        getOrderInfo();
        showStep();

    }

    @Override
    protected void initData() {
        bidAdapter = new BidAdapter(this, null);
        biddinglist.setAdapter(bidAdapter);
        orderNo.setText(String.format(getString(R.string.order_no) + "：%s", info.getOrderNo()));
        ImageUtil.getImage(this, info.getServiceIcon(), icon);
        name.setText(info.getServiceName());

        serverContent.setText(info.getServiceTitle());
        phone.setText(String.format(getString(R.string.phone) + "：%s", info.getUserPhone()));
        address.setText(String.format(getString(R.string.address) + "：%s", info.getAreacode()));
        doOrderTime.setText(info.getOrderTime());
        serverNeeds.setText(info.getOrderDemand());
        // The toggle button and a four-line limit go to StringUtils, matching the collapsed state
        // used by the listener below.
        StringUtils.showOrHideContent(serverNeeds, btn, 4, getString(R.string.expand));
        // Original price and paid price both show info.getPrice() until the detail response
        // arrives.
        priceOld.setText(String.format("¥%s", StringUtils.getPrice(info.getPrice())));
        priceReal.setText(String.format("¥%s", StringUtils.getPrice(info.getPrice())));


    }

    @Override
    protected void addListener() {

        // 展开/收起用户需求
        btn.setOnClickListener(v -> {
            // Expanding uses the screen height in pixels as the new maximum height, while
            // collapsing goes back to four lines.
            if (!isAll) {
                //用户需求
                serverNeeds.setMaxHeight(getResources().getDisplayMetrics().heightPixels);

                btn.setText(getString(R.string.collapse));
                isAll = true;
            } else {

                serverNeeds.setMaxLines(4);
                btn.setText(getString(R.string.expand));
                isAll = false;
            }
        });

        // The tapped row becomes the selected bid that selectBid and the full-list screen later
        // read.
        biddinglist.setOnItemClickListener((parent, view, position, id) -> {
            bidAdapter.setSelectedPosition(position, false);
            bidAdapter.notifyDataSetChanged();

        });

        // Opens the full list with request code 1 and passes the current selection, which
        // onActivityResult checks before reordering.
        more.setOnClickListener(v -> {
            if (ButtonUtils.isFastClick()) {

                Intent intent = new Intent(getActivity(), BidActivity.class);
                intent.putExtra("orderNo", info.getOrderNo());
                intent.putExtra("bidded", bidAdapter.getSelectBid());
                startActivityForResult(intent, 1);

            }
        });


        okbtn.setOnClickListener(v -> selectBid());

        // The refund text and the pay button both lead to the same refund confirmation.
        closeOrder.setOnClickListener(v -> closeOrder());
        paybtn.setOnClickListener(v -> closeOrder());

    }

    /**
     * Uses the stored user's account and type plus the current session id from SpUtil.
     */
    private void getOrderInfo() {
        ApiFactory.doGetOrderDetails(user.getUserAccount(), SpUtil.getUser().getSid(), user.getUserType(), info.getOrderNo())
                .subscribe(orderDetailInfoBaseBean -> {
                    if (orderDetailInfoBaseBean.getCode() == 200) {
                        orderData = orderDetailInfoBaseBean.getData();

                        // Bids are loaded only after orderData is set, because showBid reads its
                        // pay price.
                        showBidView();
                        showPrice(orderData);
                    } else if (orderDetailInfoBaseBean.getCode() == 502 || orderDetailInfoBaseBean.getCode() == 301) {
                        DialogUtils.singleBtnDialog(getActivity(), orderDetailInfoBaseBean.getMsg(), getString(R.string.confirm), orderDetailInfoBaseBean.getCode());
                    } else {
                        showShortToast(orderDetailInfoBaseBean.getMsg());
                    }
                }, throwable -> showShortToast(getString(R.string.get_order_detail_failure)));
    }

    private void showPrice(OrderDetailInfo data) {
        payOrderTime.setText(data.getPayTime());
        // An empty coupon is shown as "¥0.00".
        priceYouhui.setText(String.format("¥%s", TextUtils.isEmpty(data.getCoupon()) ? "0.00" : data.getCoupon()));

    }

    private void showBidView() {
        // The response code is not checked, so the list is passed on as returned.
        ApiFactory.doGetTenderList(info.getOrderNo()).subscribe(listBaseBean -> {
            bidList = listBaseBean.getData();
            showBid(bidList);
        }, throwable -> showShortToast(R.string.net_work_err));

    }

    private void showBid(List<BidInfo.DataBean> data) {
        // A list of five bids, for example, shows rows 0 to 2, and the refund entry appears only
        // when the pay price is neither empty nor "0.00".
        if (data.size() >= 3) {
            bidAdapter.updateRes(data.subList(0, 3));
            nobinddata.setVisibility(View.GONE);
            bidding_layout.setVisibility(View.VISIBLE);

            if (TextUtils.isEmpty(orderData.getPayPrice()) || "0.00".equals(orderData.getPayPrice())) {
                closeOrder.setVisibility(View.GONE);
            } else {
                closeOrder.setVisibility(View.VISIBLE);
            }

        } else {
            bidAdapter.updateRes(data);
            // With no bids the list, confirm, refund and more controls are all hidden. The bottom
            // bar stays only when something was paid, and then it holds the tip and pay button
            // instead.
            if (data.size() == 0) {
                nobinddata.setVisibility(View.VISIBLE);
                bidding_layout.setVisibility(View.GONE);
                okbtn.setVisibility(View.GONE);
                closeOrder.setVisibility(View.GONE);

                if (TextUtils.isEmpty(orderData.getPayPrice()) || "0.00".equals(orderData.getPayPrice())) {
                    bottomBar.setVisibility(View.GONE);
                } else {
                    tvTips.setVisibility(View.VISIBLE);
                    paybtn.setVisibility(View.VISIBLE);
                    bottomBar.setVisibility(View.VISIBLE);
                }

                more.setVisibility(View.GONE);

            } else {
                // One or two bids show every row, the confirm button and the more link. The refund
                // entry uses the same pay-price rule as above.
                nobinddata.setVisibility(View.GONE);
                bidding_layout.setVisibility(View.VISIBLE);
                okbtn.setVisibility(View.VISIBLE);

                if (TextUtils.isEmpty(orderData.getPayPrice()) || "0.00".equals(orderData.getPayPrice())) {
                    closeOrder.setVisibility(View.GONE);
                } else {
                    closeOrder.setVisibility(View.VISIBLE);
                }

                tvTips.setVisibility(View.GONE);
                paybtn.setVisibility(View.GONE);
                more.setVisibility(View.VISIBLE);

            }
        }
    }

    /**
     * Five steps are shown, with the first two marked 1 and drawn with finished icons and the last
     * three marked -1.
     */
    private void showStep() {
        List<StepBean> stepsBeanList = new ArrayList<>(); //接收list对象，展示各个步骤的文字信息
        StepBean stepBean0 = new StepBean(getString(R.string.waiting_for_payment), 1, R.mipmap.ic_step_one_ok);
        StepBean stepBean1 = new StepBean(getString(R.string.waiting_for_bid), 1, R.mipmap.ic_step_two_ok);
        StepBean stepBean2 = new StepBean(getString(R.string.waiting_for_service), -1, R.mipmap.ic_step_three_not);
        StepBean stepBean3 = new StepBean(getString(R.string.waiting_for_comment), -1, R.mipmap.ic_step_four_not);
        StepBean stepBean4 = new StepBean(getString(R.string.order_complete), -1, R.mipmap.ic_step_five_not);
        stepsBeanList.add(stepBean0);
        stepsBeanList.add(stepBean1);
        stepsBeanList.add(stepBean2);
        stepsBeanList.add(stepBean3);
        stepsBeanList.add(stepBean4);
        stepView.setStepViewTexts(stepsBeanList);

    }

    private void selectBid() {

        // isFastClick from ButtonUtils decides whether this tap is handled at all.
        if (ButtonUtils.isFastClick()) {


            if (!NetWorkUtil.isNetConnected(this)) {
                showShortToast(R.string.net_work_err);
                return;
            }


            BidInfo.DataBean selectedBid = bidAdapter.getSelectBid();
            // A bid must be selected in the list before anything is sent.
            if (selectedBid == null) {
                showShortToast(getString(R.string.please_choose_lawyer));
                return;
            }
            // The chosen bid's user account is sent with the order number.
            ApiFactory.doBid(user.getUserAccount(), SpUtil.getUser().getSid(), selectedBid.getUserAccount(), info.getOrderNo())
                    .subscribe(baseBean -> {
                        if (baseBean.getCode() == 200) {
                            showShortToast(baseBean.getMsg());
                            finish();

                        } else if (baseBean.getCode() == 502 || baseBean.getCode() == 301) {
                            DialogUtils.singleBtnDialog(this, baseBean.getMsg(), getString(R.string.confirm), baseBean.getCode());
                        } else if (baseBean.getCode() == 303) {
                            showShortToast(getString(R.string.this_lawyer_available_please_select_a_new_lawyer));
                            // 重新获取竟价信息
                            showBidView();
                        }
                    }, throwable -> showShortToast(getString(R.string.bid_failure)));
        }
    }

    /**
     * Guarded like selectBid, and the refund request is sent only after the user confirms the
     * two-button dialog.
     */
    private void closeOrder() {
        if (ButtonUtils.isFastClick()) {
            if (!NetWorkUtil.isNetConnected(this)) {
                showShortToast(R.string.abnormal_network_connection);
                return;
            }

            DialogUtils.doubleBtnConfirm(this, getString(R.string.are_you_sure_you_want_to_apply_for_a_refund), getString(R.string.confirm), getString(R.string.cancel), () -> {
                ApiFactory.doCloseOrder(user.getUserAccount(), SpUtil.getUser().getSid(), info.getOrderNo())
                        .subscribe(baseBean -> {
                            if (baseBean.getCode() == 200) {
                                showShortToast(baseBean.getMsg());
                                // A successful refund request closes this screen.
                                finish();

                            } else if (baseBean.getCode() == 502 || baseBean.getCode() == 301) {
                                DialogUtils.singleBtnDialog(this, baseBean.getMsg(), getString(R.string.confirm), baseBean.getCode());
                            }
                        }, throwable -> showShortToast(R.string.failed_to_apply_for_refund));
            }, null);


        }

    }

    // 从完整竞价列表返回后，把选中的竞价放到列表第一位
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a result from the full list (request 1, result 2) counts, and only once orderData
        // exists, because showBid reads it.
        if (requestCode == 1 && resultCode == 2 && orderData != null) {
            int position = data.getIntExtra("position", -1);
            bidList = (List<BidInfo.DataBean>) data.getSerializableExtra("data");
            BidInfo.DataBean selectedBid = bidList.get(position);
            List<BidInfo.DataBean> newbidList = new ArrayList<>();
            // The chosen bid is moved to the front and the rest keep their order, so [A, B, C, D]
            // with position 2 becomes [C, A, B, D]. remove drops only the first element equal to
            // the chosen one.
            List<BidInfo.DataBean> copyList = new ArrayList<>(bidList);
            copyList.remove(selectedBid);
            newbidList.add(selectedBid);
            newbidList.addAll(copyList);
            // 修改中间选中项为第一位

            bidAdapter.setSelectedPosition(0, false);
            // showBid then shows at most the first three, here C, A and B, with row 0 (the chosen
            // bid) selected.
            showBid(newbidList);


        }

    }
}
