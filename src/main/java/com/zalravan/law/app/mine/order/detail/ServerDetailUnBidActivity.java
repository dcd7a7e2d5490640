/*
 * Shows an order whose bid was not won. Its order fields come from the "info" intent extra, and a
 * fixed two-step track marks both steps done. Two independent requests run from initView: one
 * loads the bid list for the order and shows at most three entries, and the other fetches the pay
 * time. The "more" link opens BidActivity for the same order number, so the full bid list can be
 * seen there.
 */
package com.zalravan.law.app.mine.order.detail;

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

/**
 * 待定标 - 未中标
 */

public class ServerDetailUnBidActivity extends BaseActivity {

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
     * 订单编号
     */
    @BindView(R.id.order_no)
    TextView orderNo;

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

    @BindView(R.id.stepView)
    StepView stepView;

    /**
     * 竞标
     */
    @BindView(R.id.biddinglist)
    NoScrollListview biddinglist;
    /**
     * The adapter is created with no data in showBidView and filled through updateRes once the bid
     * list loads.
     */
    private BidAdapter bidAdapter;
    /**
     * Holds the last bid list received. It is null until doGetTenderList succeeds.
     */
    private List<BidInfo.DataBean> bidList;
    @BindView(R.id.more)
    TextView more;

    //订单详情
    private OrderInfo info;
    private User user;
    /**
     * 支付时间
     */
    @BindView(R.id.pay_order_time)
    TextView payOrderTime;

    /**
     * 是否展开全文
     */
    boolean isAll = false;


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_server_detail_un_bid;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ActionBarHelper.setupBar(this, "我的服务", false, null);
        // user and info are both read before showBidView and getOrderInfo, which need the order
        // number and the account.
        user = SpUtil.getUser();
        info = (OrderInfo) getIntent().getSerializableExtra("info");
        showStep();
        showBidView();
        getOrderInfo();
    }


    @Override
    protected void initData() {


        // Unlike the other detail screens, this one shows every customer field no matter which
        // service id the order has.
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
        // A null phone becomes an empty string. Otherwise, the first run of eleven digits keeps
        // its first three and last three digits and masks the middle five. For example,
        // 12345678901 becomes 123*****901, while a ten-digit number does not match and is left
        // unmasked.
        userMsg.setText(String.format("地区：%s    \n手机：%s", info.getAreacode(),
                info.getUserPhone() == null ? "" : info.getUserPhone().replaceAll("(\\d{3})\\d{5}(\\d{3})", "$1*****$2")));
    }


    @Override
    protected void addListener() {
        btn.setOnClickListener(v -> {
            if (!isAll) {
                serverNeeds.setMaxHeight(getResources().getDisplayMetrics().heightPixels);
                btn.setText(getString(R.string.collapse));
                isAll = true;
            } else {
                serverNeeds.setMaxLines(4);
                btn.setText(getString(R.string.expand));
                isAll = false;
            }
        });
        // Passes false for both "unbid" and "not", along with the order number, so BidActivity can
        // load the same order's bids.
        more.setOnClickListener(v -> {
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
     * stepView显示单前状态
     */
    private void showStep() {
        // Only two steps are shown, and both are given 1 and "ok" icons, because this outcome ends
        // the bidding flow.
        List<StepBean> stepBeans = new ArrayList<>();
        StepBean stepBean0 = new StepBean("待定标", 1, R.mipmap.ic_step_one_ok);
        StepBean stepBean1 = new StepBean("未中标", 1, R.mipmap.ic_step_two_ok);

        stepBeans.add(stepBean0);
        stepBeans.add(stepBean1);

        stepView.setStepViewTexts(stepBeans);
    }

    /**
     * 显示竞标列表
     */
    private void showBidView() {
        // The adapter is attached before the request, so the list exists while it is still empty.
        bidAdapter = new BidAdapter(this, null);
        biddinglist.setAdapter(bidAdapter);
        ApiFactory.doGetTenderList(info.getOrderNo())
                .subscribe(listBaseBean -> {
                    bidList = listBaseBean.getData();
                    showBid(bidList);
                }, throwable -> {
                    showShortToast("获取竞标列表失败");
                });
    }

    /**
     * 判断是否有竞标记录
     */
    private void showBid(List<BidInfo.DataBean> bidList) {
        // Called on the adapter before its rows are replaced, with position 0 and true.
        bidAdapter.setSelectedPosition(0, true);
        // For lists of three or more, only the first three are shown; with five bids, subList(0,
        // 3) gives three rows. In this branch the visibility of more is left unchanged.
        if (bidList.size() >= 3) {
            bidAdapter.updateRes(bidList.subList(0, 3));
        } else {
            bidAdapter.updateRes(bidList);
            //有竞标记录才显示全部
            if (bidList.size() == 0) {
                // With zero bids there is nothing more to open, so the link is hidden. One or two
                // bids keep it visible.
                more.setVisibility(View.GONE);
            } else {
                more.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Unlike the other detail screens, a success here only fills the pay time and changes nothing
     * in info.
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
