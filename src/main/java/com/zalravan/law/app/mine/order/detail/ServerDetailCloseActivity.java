/*
 * Shows the detail screen of a closed service order. It starts from the OrderInfo passed in the
 * launching intent and refreshes parts of it from the order-details request. initView reads that
 * OrderInfo and the stored user, then starts the request, while initData fills the static fields
 * from the intent copy. The request's success handler writes the returned isBid flag back into
 * info before calling showBidView and showStep, because both branch on that flag. The screen also
 * lets the user expand or collapse the demand text, open the full bid list, and delete the order
 * after confirmation.
 */
package com.zalravan.law.app.mine.order.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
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
import com.zalravan.law.utils.SpUtil;
import com.zalravan.law.utils.StringUtils;
import com.zalravan.law.utils.ToastUtil;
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
 * Describe: 服务详情(已关闭)
 */

public class ServerDetailCloseActivity extends BaseActivity {

    @BindView(R.id.close_order)
    TextView closeOrder;

    @BindView(R.id.icon)
    CircleImageView icon;

    @BindView(R.id.order_no)
    TextView orderNo;

    @BindView(R.id.name)
    TextView name;

    @BindView(R.id.server_content)
    TextView serverContent;

    @BindView(R.id.server_needs)
    TextView serverNeeds;

    @BindView(R.id.price_old)
    TextView priceOld;

    @BindView(R.id.close_time)
    TextView tvCloseTime;

    @BindView(R.id.pay_order_time)
    TextView payOrderTime;

    @BindView(R.id.operation)
    TextView operation;

    @BindView(R.id.btn)
    TextView btn;

    @BindView(R.id.biddinglist)
    NoScrollListview biddinglist;

    @BindView(R.id.user_icon)
    CircleImageView userIcon;

    @BindView(R.id.user_name)
    TextView userName;

    @BindView(R.id.more)
    TextView more;

    @BindView(R.id.biddingmsg)
    LinearLayout biddingmsg;

    @BindView(R.id.user_msg)
    TextView userMsg;

    @BindView(R.id.stepview_layout)
    LinearLayout stepview_layout;

    @BindView(R.id.line)
    View line;

    @BindView(R.id.ll_demand)
    LinearLayout llDemand;

    /**
     * Order passed in the intent's "info" extra; getOrderInfo updates its isBid field in place,
     * and later reads see the server value.
     */
    private OrderInfo info;
    private BidAdapter bidAdapter;
    private User user;
    /**
     * Full tender list from the last successful fetch; the adapter may show only its first three
     * entries.
     */
    private List<BidInfo.DataBean> bidList;
    /**
     * Tracks whether the demand text is expanded, so each tap on btn switches to the other state.
     */
    boolean isAll = false;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_server_detail_close;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ActionBarHelper.setupBar(this, "我的服务", false, null);
        // Every later method dereferences info, so the launching intent must carry an OrderInfo
        // under "info".
        info = (OrderInfo) getIntent().getSerializableExtra("info");
        user = SpUtil.getUser();

        // The detail request is asynchronous; the close time, operator, bid section and step bar
        // appear only once its response arrives.
        getOrderInfo();
    }

    @Override
    protected void initData() {
        // Service ids 1 and 2 hide the demand block, the user contact text and the divider; every
        // other id shows all three.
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

        // The limit of 4 here matches the setMaxLines(4) used when btn collapses the text again.
        StringUtils.showOrHideContent(serverNeeds, btn, 4, getString(R.string.expand));

        priceOld.setText(String.format("¥%s", StringUtils.getPrice(info.getPrice())));

        payOrderTime.setText(info.getPayTime());

        ImageUtil.getImage(this, info.getImageUrl(), userIcon);
        userName.setText(info.getNickName());
        // The contact line is filled only when both area code and phone are non-null; otherwise
        // the view keeps its layout text.
        if (null != info.getAreacode() && null != info.getUserPhone()) {
            userMsg.setText(String.format("地区：%s    \n手机：%s", info.getAreacode(), StringUtils.exchangeStringPhone(info.getUserPhone())));
        }
    }

    @Override
    protected void addListener() {
        btn.setOnClickListener(v -> {
            if (!isAll) {
                // Expanding sets the maximum height to the full screen height in pixels rather
                // than a line count, so long demands can grow.
                serverNeeds.setMaxHeight(getResources().getDisplayMetrics().heightPixels);
                btn.setText(getString(R.string.collapse));
                isAll = true;
            } else {
                // Collapsing goes back to the same four-line cap that showOrHideContent was given.
                serverNeeds.setMaxLines(4);
                btn.setText(getString(R.string.expand));
                isAll = false;
            }
        });

        more.setOnClickListener(v -> {
            // The bid list opens only when ButtonUtils.isFastClick() returns true; other taps are
            // ignored.
            if (ButtonUtils.isFastClick()) {
                Intent intent = new Intent(getActivity(), BidActivity.class);
                intent.putExtra("unbid", true);
                intent.putExtra("not", false);
                intent.putExtra("orderNo", info.getOrderNo());
                startActivity(intent);
            }
        });

        // delOrder only shows a confirmation dialog; the delete request runs only after the user
        // confirms.
        closeOrder.setOnClickListener(v -> delOrder());
    }

    /**
     * 显示状态流程
     */
    private void showStep() {
        List<StepBean> list = new ArrayList<>();
        // Order type 1 gets two steps; any other type branches on isBid, giving two steps when it
        // is 0 and three otherwise.
        if (info.getOrderType() == 1) {
            StepBean stepBean_1 = new StepBean("待服务", 1, R.mipmap.ic_step_one_ok);
            StepBean stepBean_2 = new StepBean("已关闭", 1, R.mipmap.ic_step_two_ok);
            list.add(stepBean_1);
            list.add(stepBean_2);
        } else {
            if (info.getIsBid() == 0) {
                StepBean stepBean_1 = new StepBean("待定标", 1, R.mipmap.ic_step_one_ok);
                StepBean stepBean_2 = new StepBean("已关闭", 1, R.mipmap.ic_step_two_ok);
                list.add(stepBean_1);
                list.add(stepBean_2);
            } else {
                StepBean stepBean_1 = new StepBean("待定标", 1, R.mipmap.ic_step_one_ok);
                StepBean stepBean_2 = new StepBean("待服务", 1, R.mipmap.ic_step_two_ok);
                StepBean stepBean_3 = new StepBean("已关闭", 1, R.mipmap.ic_step_three_ok);
                list.add(stepBean_1);
                list.add(stepBean_2);
                list.add(stepBean_3);
            }
        }

        // A new StepView is inflated and inserted at index 0 of stepview_layout on each call, so
        // it sits above the layout's existing children.
        StepView stepView = (StepView) LayoutInflater.from(this).inflate(R.layout.step_item, null);
        stepview_layout.addView(stepView, 0);
        stepView.setStepViewTexts(list);
    }

    /**
     * 显示竞标信息
     */
    private void showBidView() {
        // Tenders are fetched only for order type 2 with isBid 0; every other combination hides
        // the bidding section.
        if (info.getOrderType() == 2) {
            if (info.getIsBid() == 0) {
                // The adapter starts with no data and is attached first, so showBid can fill it
                // when the tender response arrives.
                bidAdapter = new BidAdapter(this, null);
                biddinglist.setAdapter(bidAdapter);
                ApiFactory.doGetTenderList(info.getOrderNo())
                        .subscribe(listBaseBean -> {
                            bidList = listBaseBean.getData();
                            showBid(bidList);
                        }, throwable -> showShortToast("获取投标信息失败"));
            } else {
                biddingmsg.setVisibility(View.GONE);
            }
        } else {
            biddingmsg.setVisibility(View.GONE);
        }
    }

    /**
     * 根据集合长度显示投标信息
     * @param data 投标集合
     */
    private void showBid(List<BidInfo.DataBean> data) {
        // At most three bids show here. For example, 5 bids become subList(0, 3), 2 bids show as
        // both, and 0 bids hide the section.
        if (data.size() >= 3) {
            biddingmsg.setVisibility(View.VISIBLE);
            // subList is a view backed by data, not a copy.
            List<BidInfo.DataBean> urls = data.subList(0, 3);
            bidAdapter.updateRes(urls);
        } else {
            bidAdapter.updateRes(data);
            if (data.size() == 0) {
                biddingmsg.setVisibility(View.GONE);
            } else {
                biddingmsg.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 获取订单详情
     */
    private void getOrderInfo() {
        // Sends the stored user's account, session id and type together with the order number.
        ApiFactory.doGetOrderDetails(user.getUserAccount(),SpUtil.getUser().getSid(),user.getUserType(),info.getOrderNo())
                .subscribe(orderDetailInfoBaseBean -> {
                    if (orderDetailInfoBaseBean.getCode() == 200) {
                        OrderDetailInfo data = orderDetailInfoBaseBean.getData();
                        tvCloseTime.setText(data.getFinishTime());
                        payOrderTime.setText(data.getPayTime());
                        operation.setText(data.getOperator());
                        // isBid must be copied before the next two calls, because both read
                        // info.getIsBid() to pick their layout.
                        info.setIsBid(data.getIsBid());

                        // 展示投标信息
                        showBidView();
                        // 展示状态流程
                        showStep();
                    } else if (orderDetailInfoBaseBean.getCode() == 502 || orderDetailInfoBaseBean.getCode() == 301) {
                        // Codes 502 and 301 get a single-button dialog that is passed the code;
                        // any other non-200 code shows its message as a toast.
                        DialogUtils.singleBtnDialog(getActivity(), orderDetailInfoBaseBean.getMsg(), getString(R.string.confirm), orderDetailInfoBaseBean.getCode());
                    } else {
                        showShortToast(orderDetailInfoBaseBean.getMsg());
                    }
                }, throwable -> showShortToast("获取订单详情失败"));
    }

    /**
     * 删除订单
     */
    private void delOrder() {
        // The request is sent only from the confirm callback; null is passed as the last argument.
        DialogUtils.doubleBtnConfirm(this, "您确定要删除该订单吗？", "确定", "取消", () -> {
            ApiFactory.doDelOrder(user.getUserAccount(), SpUtil.getUser().getSid(), info.getOrderNo())
                    .subscribe(baseBean -> {
                        if (baseBean.getCode() == 200) {
                            ToastUtil.show(baseBean.getMsg());
                            // On success the screen closes after the server message is shown as a
                            // toast.
                            finish();
                        } else if (baseBean.getCode() == 502 || baseBean.getCode() == 301) {
                            DialogUtils.singleBtnDialog(this, baseBean.getMsg(), "确定", baseBean.getCode());
                        } else {
                            showShortToast(baseBean.getMsg());
                        }
                    }, throwable -> showShortToast("删除订单失败"));
        },null);
    }
}
