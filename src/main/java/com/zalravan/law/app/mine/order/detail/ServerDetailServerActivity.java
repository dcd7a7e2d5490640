/*
 * Shows a service order that is waiting to be served. It reads the order from the "info" intent
 * extra, then draws a progress track in which the later steps are not yet reached. Depending on
 * the order type and service id, it shows either a close/confirm bar or a finish-service row. A
 * detail request fills the pay time and writes the bid time, or else the pay time, back into the
 * shared info object. The finish buttons later hand that same object to ServiceFinishActivity.
 * closeOrder asks for confirmation, rejects the order on the server, and closes this screen on
 * success.
 */
package com.zalravan.law.app.mine.order.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.zalravan.law.R;
import com.zalravan.law.api.ApiFactory;
import com.zalravan.law.app.home.model.User;
import com.zalravan.law.app.mine.order.ServiceFinishActivity;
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
import com.zalravan.law.widget.step.StepBean;
import com.zalravan.law.widget.step.StepView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的服务 - 待服务
 */

public class ServerDetailServerActivity extends BaseActivity {


    /**
     * 服务图标
     */
    @BindView(R.id.iv_avatar)
    CircleImageView icon;

    /**
     * 服务名称
     */
    @BindView(R.id.tv_name)
    TextView name;

    /**
     * 服务内容
     */
    @BindView(R.id.tv_server_content)
    TextView serverContent;

    /**
     * 服务需求
     */
    @BindView(R.id.tv_server_needs)
    TextView serverNeeds;

    /**
     * 收起 全文
     */
    @BindView(R.id.senior_content)
    TextView btn;

    @BindView(R.id.price_old)
    TextView priceOld;

    @BindView(R.id.head_img)
    CircleImageView userIcon;
    @BindView(R.id.name)
    TextView userName;
    @BindView(R.id.uerMsg)
    TextView userMsg;

    @BindView(R.id.close_order)
    TextView closeOrder;
    @BindView(R.id.ok_btn)
    TextView okbtn;

    @BindView(R.id.stepView)
    StepView stepView;
    @BindView(R.id.bottomBar)
    LinearLayout bottomBar;
    @BindView(R.id.finish_server_btn)
    TextView finishServerBtn;
    @BindView(R.id.order_no)
    TextView orderNo;

    //订单详情
    private OrderInfo info;
    private User user;

    @BindView(R.id.llDemand)
    LinearLayout llDemand;

    /**
     * 完成服务
     */
    @BindView(R.id.finishServerLl)
    LinearLayout finishServerLl;
    /**
     * 支付时间
     */
    @BindView(R.id.pay_order_time)
    TextView payOrderTime;

    @BindView(R.id.line)
    View line;


    /**
     * 是否展开全文
     */
    boolean isAll = false;


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_server_detail_server;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ActionBarHelper.setupBar(this, "我的服务", false, null);
        info = (OrderInfo) getIntent().getSerializableExtra("info");
        user = SpUtil.getUser();
        // Must run after info is read, because it chooses which bottom controls are visible from
        // info's order type and service id.
        showOrderType();
        showStep();
        getOrderInfo();

    }

    @Override
    protected void initData() {

        // Service ids 1 and 2 hide the demand block, the customer area and phone, and the divider.
        // This screen has no proof row to toggle.
        if (info.getServiceId() == 1 || info.getServiceId() == 2) {
            llDemand.setVisibility(View.GONE);
            userMsg.setVisibility(View.GONE);
            line.setVisibility(View.GONE);

        } else {
            llDemand.setVisibility(View.VISIBLE);
            userMsg.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);

        }

        orderNo.setText(String.format("订单编号：%s", info.getOrderNo()));
        ImageUtil.getImage(this, info.getServiceIcon(), icon);
        name.setText(info.getServiceName());
        serverContent.setText(info.getServiceTitle());
        serverNeeds.setText(info.getOrderDemand());
        StringUtils.showOrHideContent(serverNeeds, btn, 4,
                getString(R.string.expand));
        priceOld.setText(String.format("¥%s", StringUtils.getPrice(info.getPrice())));
        ImageUtil.getImage(this, info.getImageUrl(), userIcon);
        userName.setText(info.getNickName());
        userMsg.setText(String.format("地区：%s    \n手机：%s", info.getAreacode(),
                info.getUserPhone()));
    }

    @Override
    protected void addListener() {
        // This button and okbtn below both open ServiceFinishActivity with info. They pass the
        // object as it is at click time, so it carries the pay time set in getOrderInfo only once
        // that response has arrived.
        finishServerBtn.setOnClickListener(v -> {
            if (ButtonUtils.isFastClick()) {
                Intent intent = new Intent(ServerDetailServerActivity.this, ServiceFinishActivity.class);
                intent.putExtra("info", info);
                startActivity(intent);
            }
        });
        // Fast-click and network checks are done inside closeOrder rather than here.
        closeOrder.setOnClickListener(v -> {
            closeOrder();
        });
        okbtn.setOnClickListener(v -> {
            if (ButtonUtils.isFastClick()) {
                Intent intent = new Intent(ServerDetailServerActivity.this, ServiceFinishActivity.class);
                intent.putExtra("info", info);
                startActivity(intent);
            }
        });
        btn.setOnClickListener(v -> {
            if (!isAll) {
                // A max height of the full screen height replaces the four-line limit. Collapsing
                // sets max lines again, which replaces the height.
                serverNeeds.setMaxHeight(getResources().getDisplayMetrics().heightPixels);
                btn.setText(getString(R.string.collapse));
                isAll = true;
            } else {
                serverNeeds.setMaxLines(4);
                btn.setText(getString(R.string.expand));
                isAll = false;
            }
        });
    }

    /**
     * stepView显示单前状态
     */
    private void showStep() {
        List<StepBean> stepBeans = new ArrayList<>();
        // Order type 1 gets three steps: the first is marked 1 with an "ok" icon, and the rest are
        // -1 with "not" icons. Other types get four steps, with the first two marked done.
        if (info.getOrderType() == 1) {
            StepBean stepBean0 = new StepBean("待服务", 1, R.mipmap.ic_step_one_ok);
            StepBean stepBean1 = new StepBean("待评价", -1, R.mipmap.ic_step_two_not);
            StepBean stepBean2 = new StepBean("已完成", -1, R.mipmap.ic_step_three_not);
            stepBeans.add(stepBean0);
            stepBeans.add(stepBean1);
            stepBeans.add(stepBean2);
        } else {
            StepBean stepBean0 = new StepBean("待定标", 1, R.mipmap.ic_step_one_ok);
            StepBean stepBean1 = new StepBean("待服务", 1, R.mipmap.ic_step_two_ok);
            StepBean stepBean2 = new StepBean("待评价", -1, R.mipmap.ic_step_three_not);
            StepBean stepBean3 = new StepBean("已完成", -1, R.mipmap.ic_step_four_not);

            stepBeans.add(stepBean0);
            stepBeans.add(stepBean1);
            stepBeans.add(stepBean2);
            stepBeans.add(stepBean3);
        }

        stepView.setStepViewTexts(stepBeans);
    }

    private void showOrderType() {

        // Type 1 with service id 1 or 2 hides both control areas. Type 1 with any other id shows
        // only the close/confirm bar. Type 2 shows only the finish row. Any other type leaves both
        // areas as the layout sets them.
        switch (info.getOrderType()) {
            case 1:

                if (info.getServiceId() == 1 || info.getServiceId() == 2) {//不显示按钮

                    bottomBar.setVisibility(View.GONE);
                    finishServerLl.setVisibility(View.GONE);
                } else {
                    bottomBar.setVisibility(View.VISIBLE);
                    finishServerLl.setVisibility(View.GONE);
                }

                break;
            case 2:
                bottomBar.setVisibility(View.GONE);
                finishServerLl.setVisibility(View.VISIBLE);
                break;
        }

    }

    /**
     * The network is checked before the dialog appears, so offline taps only show a toast. The
     * server call is made only from the dialog's confirm callback, with null passed as the cancel
     * action.
     */
    private void closeOrder() {
        if (ButtonUtils.isFastClick()) {
            if (NetWorkUtil.isNetConnected(this)) {

                DialogUtils.doubleBtnConfirm(this, "您确定要拒绝该订单吗？", "确定", "取消", () -> {
                    ApiFactory.doCloseOrder(user.getUserAccount(), SpUtil.getUser().getSid(), info.getOrderNo())
                            .subscribe(bean -> {
                                // On code 200 the server message is shown and the activity
                                // finishes. Codes 502 and 301 open the one-button dialog. Other
                                // codes give no feedback.
                                if (bean.getCode() == 200) {
                                    showShortToast(bean.getMsg());
                                    finish();
                                } else if (bean.getCode() == 502 || bean.getCode() == 301) {
                                    DialogUtils.singleBtnDialog(this, bean.getMsg(), getString(R.string.confirm), bean.getCode());
                                }


                            }, throwable -> {
                                // A request error shows a fixed failure toast and keeps the screen
                                // open.
                                showShortToast("拒绝订单失败");
                            });
                }, null);

            } else {
                showShortToast("网络连接异常");
            }
        }

    }


    /**
     * Besides showing the pay time, this request changes info, the same object the finish buttons
     * later put in their intents.
     */
    private void getOrderInfo() {
        ApiFactory.doGetOrderDetails(
                user.getUserAccount(),
                SpUtil.getUser().getSid(),
                user.getUserType(),
                info.getOrderNo()).subscribe(orderInfoBaseBean -> {
            if (orderInfoBaseBean.getCode() == 200) {
                OrderDetailInfo detailInfo = orderInfoBaseBean.getData();
                payOrderTime.setText(detailInfo.getPayTime());
                //有定标时间时使用定标时间
                if (detailInfo.getBidTime() != null) {
                    // A non-null bid time wins over the pay time. For example, an order with both
                    // values sends the bid time on to ServiceFinishActivity.
                    info.setPayTime(detailInfo.getBidTime());
                } else {
                    //否则使用支付时间
                    info.setPayTime(detailInfo.getPayTime());
                }
            } else if (orderInfoBaseBean.getCode() == 502 || orderInfoBaseBean.getCode() == 301) {
                DialogUtils.singleBtnDialog(getActivity(), orderInfoBaseBean.getMsg(), getString(R.string.confirm), orderInfoBaseBean.getCode());
            } else {
                showShortToast(orderInfoBaseBean.getMsg());
            }
        }, throwable -> {
            showShortToast("获取订单详情失败");
        });
    }


}
