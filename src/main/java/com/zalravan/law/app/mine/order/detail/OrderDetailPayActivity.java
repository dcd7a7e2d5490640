/*
 * Shows the detail page of an order still awaiting payment, filled mostly from the order passed in
 * the launching intent under "info". The step bar marks only the first step as reached. The
 * order-detail request is used only to fill the coupon amount, and the lawyer block appears only
 * for order type 1. The pay button forwards the order's fields to PaymentActivity after a
 * fast-click check and a network check. The close button asks for confirmation, then cancels the
 * order on the server and finishes the page on success.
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
import com.zalravan.law.app.pay.PaymentActivity;
import com.zalravan.law.base.BaseActivity;
import com.zalravan.law.model.OrderDetailInfo;
import com.zalravan.law.model.OrderInfo;
import com.zalravan.law.utils.ButtonUtils;
import com.zalravan.law.utils.NetWorkUtil;
import com.zalravan.law.utils.SpUtil;
import com.zalravan.law.utils.StringUtils;
import com.zalravan.law.utils.ToastUtil;
import com.zalravan.law.utils.dialog.DialogUtils;
import com.zalravan.law.utils.helper.ActionBarHelper;
import com.zalravan.law.utils.image.ImageUtil;
import com.zalravan.law.widget.CircleImageView;
import com.zalravan.law.widget.step.StepBean;
import com.zalravan.law.widget.step.StepView;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailPayActivity extends BaseActivity {

    @BindView(R.id.icon)
    CircleImageView icon;
    @BindView(R.id.lawyer_icon)
    CircleImageView lawyerIcon;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.serverContent)
    TextView serverContent;
    @BindView(R.id.address)
    TextView address;
    @BindView(R.id.phone)
    TextView phone;
    @BindView(R.id.userLoginMsg)
    LinearLayout userLoginMsg;
    @BindView(R.id.serverNeeds)
    TextView serverNeeds;
    @BindView(R.id.btn)
    TextView btn;
    @BindView(R.id.doOrderTime)
    TextView doOrderTime;
    @BindView(R.id.priceOld)
    TextView priceOld;
    @BindView(R.id.priceReal)
    TextView priceReal;
    @BindView(R.id.priceYouhui)
    TextView priceYouhui;
    @BindView(R.id.stepView)
    StepView stepView;
    @BindView(R.id.lawyerName)
    TextView lawyerName;
    @BindView(R.id.lawyerType)
    TextView lawyerType;
    @BindView(R.id.line)
    View line;
    @BindView(R.id.lawyerDetails)
    LinearLayout lawyerDetails;
    @BindView(R.id.ll_demand)
    LinearLayout llDemand;

    /**
     * Tracks whether the demand text is expanded; the btn handler flips it together with the
     * button label.
     */
    boolean isAll = false;
    @BindView(R.id.orderNo)
    TextView orderNo;
    private OrderInfo info;
    private User user;
    /**
     * Last successful detail response; only its coupon is shown.
     */
    private OrderDetailInfo detailInfo;

    @BindView(R.id.paybtn)
    TextView paybtn;
    @BindView(R.id.closeOrder)
    TextView closeOrder;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_order_detail_pay;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ActionBarHelper.setupBar(this, getString(R.string.myorder_detail), false, null);
        // getOrderInfo and showStep both read this, so it is assigned first.
        info = (OrderInfo) getIntent().getSerializableExtra("info");
        user = SpUtil.getUser();
        getOrderInfo();

        showStep();
    }


    @Override
    protected void initData() {

        // Order type 1 shows the assigned lawyer's name, avatar and real type with the divider;
        // other types hide the whole lawyer block and the divider.
        if (info.getOrderType() == 1) {
            lawyerName.setText(info.getNickName());
            ImageUtil.getImage(this, info.getImageUrl(), lawyerIcon);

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
            line.setVisibility(View.VISIBLE);
        } else {
            line.setVisibility(View.GONE);
            lawyerDetails.setVisibility(View.GONE);
        }

        // Service ids 1 and 2 hide the user and demand blocks and also the divider. This overrides
        // the divider visibility set just above, so this check must stay after the order-type one.
        if (info.getServiceId() == 1 || info.getServiceId() == 2) {
            userLoginMsg.setVisibility(View.GONE);
            llDemand.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        } else {
            userLoginMsg.setVisibility(View.VISIBLE);
            llDemand.setVisibility(View.VISIBLE);
        }

        // Labels come from string resources with a full-width colon appended before the value.
        orderNo.setText(String.format(getString(R.string.order_no) + "：%s", info.getOrderNo()));
        ImageUtil.getImage(this, info.getServiceIcon(), icon);
        name.setText(info.getServiceName());
        serverContent.setText(info.getServiceTitle());
        phone.setText(String.format(getString(R.string.phone) + "：%s", info.getUserPhone()));
        address.setText(String.format(getString(R.string.address) + "：%s", info.getAreacode()));
        doOrderTime.setText(info.getOrderTime());
        serverNeeds.setText(info.getOrderDemand());
        StringUtils.showOrHideContent(serverNeeds, btn, 4, getString(R.string.expand));
        // Original and actual price both show the order's price; only the coupon comes from the
        // detail response.
        priceOld.setText(String.format("¥%s", StringUtils.getPrice(info.getPrice())));
        priceReal.setText(String.format("¥%s", StringUtils.getPrice(info.getPrice())));
    }


    @Override
    protected void addListener() {
        btn.setOnClickListener(v -> {
            if (!isAll) {
                // Expanding uses the screen height as max height; collapsing restores the 4-line
                // limit set in initData.
                serverNeeds.setMaxHeight(getResources().getDisplayMetrics().heightPixels);
                btn.setText(getString(R.string.collapse));
                isAll = true;
            } else {
                serverNeeds.setMaxLines(4);
                btn.setText(getString(R.string.expand));
                isAll = false;
            }
        });


        paybtn.setOnClickListener(v -> pay());

        closeOrder.setOnClickListener(v -> cancelOrder());

    }

    /**
     * Nothing happens when ButtonUtils rejects the click. Without a network connection, only an
     * error toast is shown.
     */
    private void pay() {
        if (ButtonUtils.isFastClick()) {
            boolean net = NetWorkUtil.isNetConnected(this);
            if (net) {
                Intent intent = new Intent(this, PaymentActivity.class);
                intent.putExtra("orderCode", info.getOrderNo());
                intent.putExtra("title", info.getServiceName());
                intent.putExtra("serIcon", info.getServiceIcon());
                // Service ids 1 and 2 are sent with type 0; other services send the order type.
                if (info.getServiceId() == 1 || info.getServiceId() == 2) {
                    intent.putExtra("type", 0);

                } else {
                    intent.putExtra("type", info.getOrderType());
                }
                intent.putExtra("realType", info.getRealType());
                intent.putExtra("lawyerAccount", info.getLawyer());
                intent.putExtra("lawyerName", info.getNickName());
                intent.putExtra("lawyerIcon", info.getImageUrl());
                // The price goes as the formatted string, and the service id goes as a String, so
                // id 3 becomes "3".
                intent.putExtra("strPrice", StringUtils.getPrice(info.getPrice()));
                intent.putExtra("serveId", info.getServiceId() + "");
                intent.putExtra("address", info.getAreacode());
                intent.putExtra("phone", info.getUserPhone());
                intent.putExtra("xuqiu", info.getOrderDemand());
                startActivity(intent);
            } else {
                showShortToast(R.string.net_work_err);
            }
        }
    }

    private void getOrderInfo() {
        // Account and user type come from the cached user, while the session id is read again from
        // SpUtil at call time.
        ApiFactory.doGetOrderDetails(user.getUserAccount(), SpUtil.getUser().getSid(), user.getUserType(),
                info.getOrderNo())
                .subscribe(orderDetailInfoBaseBean -> {
                    // Code 200 stores the data and shows the coupon. Codes 502 and 301 open a
                    // one-button dialog with the code. Other codes toast the server message.
                    if (orderDetailInfoBaseBean.getCode() == 200) {
                        detailInfo = orderDetailInfoBaseBean.getData();
                        showPrice(detailInfo);
                    } else if (orderDetailInfoBaseBean.getCode() == 502 || orderDetailInfoBaseBean.getCode() == 301) {
                        DialogUtils.singleBtnDialog(getActivity(), orderDetailInfoBaseBean.getMsg(), getString(R.string.confirm), orderDetailInfoBaseBean.getCode());
                    } else {
                        showShortToast(orderDetailInfoBaseBean.getMsg());
                    }
                }, e -> {
                    showShortToast("获取订单详情失败");
                });
    }

    /**
     * An empty or null coupon shows as 0.00; otherwise the server's string is shown as is.
     */
    private void showPrice(OrderDetailInfo detailInfo) {
        //优惠券
        priceYouhui.setText(String.format("¥%s", TextUtils.isEmpty(detailInfo.getCoupon()) ? "0.00" : detailInfo.getCoupon()));
    }

    /**
     * Only the first step is reached (state 1, ok icon); the rest use state -1 and not-reached
     * icons. Type 1 has four steps; other types have five, with a bidding step second.
     */
    private void showStep() {

        List<StepBean> stepBeanList = new ArrayList<>();
        StepBean stepBean0;
        StepBean stepBean1;
        StepBean stepBean2;
        StepBean stepBean3;
        StepBean stepBean4;
        if (info.getOrderType() == 1) {
            stepBean0 = new StepBean(getString(R.string.waiting_for_payment), 1, R.mipmap.ic_step_one_ok);
            stepBean1 = new StepBean(getString(R.string.waiting_for_service), -1, R.mipmap.ic_step_two_not);
            stepBean2 = new StepBean(getString(R.string.waiting_for_comment), -1, R.mipmap.ic_step_three_not);
            stepBean3 = new StepBean(getString(R.string.order_complete), -1, R.mipmap.ic_step_four_not);

            stepBeanList.add(stepBean0);
            stepBeanList.add(stepBean1);
            stepBeanList.add(stepBean2);
            stepBeanList.add(stepBean3);
        } else {
            stepBean0 = new StepBean(getString(R.string.waiting_for_payment), 1, R.mipmap.ic_step_one_ok);
            stepBean1 = new StepBean(getString(R.string.waiting_for_bid), -1, R.mipmap.ic_step_two_not);
            stepBean2 = new StepBean(getString(R.string.waiting_for_service), -1, R.mipmap.ic_step_three_not);
            stepBean3 = new StepBean(getString(R.string.waiting_for_comment), -1, R.mipmap.ic_step_four_not);
            stepBean4 = new StepBean(getString(R.string.order_complete), -1, R.mipmap.ic_step_five_not);

            stepBeanList.add(stepBean0);
            stepBeanList.add(stepBean1);
            stepBeanList.add(stepBean2);
            stepBeanList.add(stepBean3);
            stepBeanList.add(stepBean4);
        }
        stepView.setStepViewTexts(stepBeanList);
    }

    /**
     * The cancel request runs only after the user confirms. Code 200 toasts the message and closes
     * this page, and 502 or 301 opens the one-button dialog with the code. Other codes give no
     * feedback, and a failed request shows the network error toast.
     */
    private void cancelOrder() {
        DialogUtils.doubleBtnConfirm(this, getString(R.string.Are_you_sure_you_want_to_cancel_the_order), getString(R.string.confirm), getString(R.string.cancel),
                () -> ApiFactory.doOffOrders(user.getUserAccount(), SpUtil.getUser().getSid(), info.getOrderNo())
                        .subscribe(baseBean -> {
                            if (baseBean.getCode() == 200) {
                                ToastUtil.show(baseBean.getMsg());
                                finish();
                            } else if (baseBean.getCode() == 502 || baseBean.getCode() == 301) {
                                DialogUtils.singleBtnDialog(OrderDetailPayActivity.this, baseBean.getMsg(), getString(R.string.confirm), baseBean.getCode());
                            }

                        }, e -> showShortToast(R.string.net_work_err))
                , null);

    }


}
