/*
 * Shows the detail page of a finished order. The order passed in the launching intent under "info"
 * fills the static fields, and a step bar with every step done is drawn from its order type. Two
 * network calls fill the rest. The order-detail request supplies the rating, comment, times,
 * coupon, labels and proof image URL. For order type 2 a second request loads the tender list, and
 * only its first bid is shown. Click handlers toggle the demand text, open the full bid list, and
 * open the proof viewer with the image URL the detail request stored.
 */
package com.zalravan.law.app.mine.order.detail;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.zalravan.law.widget.RatingBar;
import com.zalravan.law.widget.step.StepBean;
import com.zalravan.law.widget.step.StepView;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OrderDetailFinishActivity extends BaseActivity {

    /**
     * Tracks whether the demand text is currently expanded; only the btn click handler flips it,
     * which keeps the button label and the line limit in step.
     */
    boolean isAll = false;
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
    @BindView(R.id.payOrderTime)
    TextView payOrderTime;
    @BindView(R.id.serverOrderTime)
    TextView serverOrderTime;
    @BindView(R.id.commentTime)
    TextView commentTime;
    @BindView(R.id.line)
    View line;
    @BindView(R.id.stepView)
    StepView stepView;
    @BindView(R.id.orderNo)
    TextView orderNo;
    @BindView(R.id.lawyerName)
    TextView lawyerName;
    @BindView(R.id.lawyerType)
    TextView lawyerType;
    @BindView(R.id.tvComments)
    TextView tvComments;
    @BindView(R.id.lawyerDetails)
    LinearLayout lawyerDetails;
    @BindView(R.id.userLoginMsg)
    LinearLayout userLoginMsg;
    @BindView(R.id.voucherRl)
    RelativeLayout voucherRl;
    @BindView(R.id.mRecyclerLabels)
    RecyclerView mRecyclerLabels;
    private User user;
    /**
     * Order passed in the launching intent; showStep, getOrderInfo and showOrderType all
     * dereference it, so initView must assign it before calling them.
     */
    private OrderInfo info;
    @BindView(R.id.ratingBar)
    RatingBar ratingBar;
    @BindView(R.id.ll_demand)
    LinearLayout llDemand;
    @BindView(R.id.tvBidNumber)
    TextView tvBidNumber;
    @BindView(R.id.bidding_list)
    NoScrollListview biddinglist;
    @BindView(R.id.bidding_msg)
    LinearLayout biddingmsg;
    @BindView(R.id.more)
    TextView more;
    /**
     * Created only in showOrderType for order type 2; showBid is reached only from that branch, so
     * it always finds the adapter set.
     */
    private BidAdapter bidAdapter;

    /**
     * Proof image URL taken from the detail response; it stays null until that request succeeds,
     * so a voucher click before then passes null to ProofActivity.
     */
    private String imageUrl;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_order_detail_finish;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ActionBarHelper.setupBar(this, getString(R.string.myorder_detail), false, null);
        // Must come before showStep and the two requests below, which all read the order type or
        // order number from it.
        info = (OrderInfo) getIntent().getSerializableExtra("info");
        user = SpUtil.getUser();
        // Labels are laid out three per row.
        mRecyclerLabels.setLayoutManager(new GridLayoutManager(this, 3));
        showStep();
        getOrderInfo();

        showOrderType();
    }

    @Override
    protected void initData() {
        // Service ids 1 and 2 hide the user contact, voucher and demand blocks; every other id
        // shows them.
        if (info.getServiceId() == 1 || info.getServiceId() == 2) {
            userLoginMsg.setVisibility(View.GONE);
            voucherRl.setVisibility(View.GONE);
            llDemand.setVisibility(View.GONE);
        } else {
            userLoginMsg.setVisibility(View.VISIBLE);
            voucherRl.setVisibility(View.VISIBLE);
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
        // Starts the demand at 4 lines and lets the helper set up btn; the collapse branch in
        // addListener restores the same limit of 4.
        StringUtils.showOrHideContent(serverNeeds, btn, 4, getString(R.string.expand));
        // Original and actual price both show the order's price; the coupon line is filled later
        // from the detail response.
        priceOld.setText(String.format("¥%s", StringUtils.getPrice(info.getPrice())));
        priceReal.setText(String.format("¥%s", StringUtils.getPrice(info.getPrice())));
        lawyerName.setText(info.getNickName());
        ImageUtil.getImage(this, info.getImageUrl(), lawyerIcon);


        // Real types 0 and 1 get fixed labels; any other value leaves lawyerType as laid out.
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


    @Override
    protected void addListener() {
        // The rating is display-only on this page.
        ratingBar.setClickable(false);

        btn.setOnClickListener(v -> {
            if (!isAll) {
                // Expanding sets a max height equal to the screen height instead of a line count,
                // so a long demand fits; collapsing goes back to 4 lines.
                serverNeeds.setMaxHeight(getResources().getDisplayMetrics().heightPixels);
                btn.setText(getString(R.string.collapse));
                isAll = true;
            } else {
                serverNeeds.setMaxLines(4);
                btn.setText(getString(R.string.expand));
                isAll = false;
            }
        });

        more.setOnClickListener(v -> {
            // Proceeds only when ButtonUtils accepts the click, which filters rapid repeat taps.
            if (!ButtonUtils.isFastClick())
                return;
            Intent intent = new Intent(getActivity(), BidActivity.class);
            // Opens the full bid list for this order number, with both flags false.
            intent.putExtra("unbid", false);
            intent.putExtra("not", false);
            intent.putExtra("orderNo", info.getOrderNo());
            startActivity(intent);
        });

        voucherRl.setOnClickListener(v -> {
            if (!ButtonUtils.isFastClick())
                return;
            Intent intent = new Intent(this, ProofActivity.class);
            intent.putExtra("image", imageUrl);
            startActivity(intent);
        });


    }

    /**
     * Every step gets state 1 and an ok icon because the order is finished. Order type 1 has four
     * steps; any other type has five, with a bidding step inserted after payment.
     */
    private void showStep() {
        List<StepBean> stepBeanList = new ArrayList<>();
        StepBean stepBean0;
        StepBean stepBean1;
        StepBean stepBean2;
        StepBean stepBean3;
        StepBean stepBean4;

        if (info.getOrderType() == 1) {
            stepBean0 = new StepBean("待付款", 1, R.mipmap.ic_step_one_ok);
            stepBean1 = new StepBean("待服务", 1, R.mipmap.ic_step_two_ok);
            stepBean2 = new StepBean("待评价", 1, R.mipmap.ic_step_three_ok);
            stepBean3 = new StepBean("已完成", 1, R.mipmap.ic_step_four_ok);

            stepBeanList.add(stepBean0);
            stepBeanList.add(stepBean1);
            stepBeanList.add(stepBean2);
            stepBeanList.add(stepBean3);
        } else {
            stepBean0 = new StepBean("待付款", 1, R.mipmap.ic_step_one_ok);
            stepBean1 = new StepBean("待定标", 1, R.mipmap.ic_step_two_ok);
            stepBean2 = new StepBean("待服务", 1, R.mipmap.ic_step_three_ok);
            stepBean3 = new StepBean("待评价", 1, R.mipmap.ic_step_four_ok);
            stepBean4 = new StepBean("已完成", 1, R.mipmap.ic_step_five_ok);

            stepBeanList.add(stepBean0);
            stepBeanList.add(stepBean1);
            stepBeanList.add(stepBean2);
            stepBeanList.add(stepBean3);
            stepBeanList.add(stepBean4);
        }
        stepView.setStepViewTexts(stepBeanList);

    }

    private void showOrderType() {
        // Only order type 2 swaps the lawyer block for the bidding block and fetches bids. For
        // other types the bidding views keep their layout visibility and bidAdapter stays null.
        if (info.getOrderType() == 2) {
            lawyerDetails.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
            biddingmsg.setVisibility(View.VISIBLE);
            // Starts with no data; showBid supplies the rows when the tender response arrives.
            bidAdapter = new BidAdapter(this, null);
            biddinglist.setAdapter(bidAdapter);
            ApiFactory.doGetTenderList(info.getOrderNo())
                    .subscribe(
                            listBaseBean -> {
                                showBid(listBaseBean.getData());
                            }, e -> {
                                showShortToast("获取投标列表失败");
                            }
                    );
        }
    }


    /**
     * Shows at most one bid while the counter shows the total. For example, with 3 bids subList(0,
     * 1) gives one row and the counter reads 3 plus its suffix. An empty list hides the more link
     * and leaves the counter as laid out.
     */
    private void showBid(List<BidInfo.DataBean> list) {
        // Marks the first row selected before the data is set.
        bidAdapter.setSelectedPosition(0, true);
        if (list.size() >= 1) {
            bidAdapter.updateRes(list.subList(0, 1));
            tvBidNumber.setText(MessageFormat.format("{0}人", list.size()));
        } else {
            more.setVisibility(View.GONE);
        }
    }


    private void getOrderInfo() {
        // Account and user type come from the user cached in initView, while the session id is
        // read again from SpUtil at call time.
        ApiFactory.doGetOrderDetails(user.getUserAccount(), SpUtil.getUser().getSid(),
                user.getUserType(), info.getOrderNo())
                .subscribe(orderDetailInfoBaseBean -> {
                    // Code 200 fills the page. Codes 502 and 301 open a one-button dialog that
                    // receives the code. Any other code only toasts the server message.
                    if (orderDetailInfoBaseBean.getCode() == 200) {
                        OrderDetailInfo detailInfo = orderDetailInfoBaseBean.getData();
                        // Stored for the voucher click handler.
                        imageUrl = detailInfo.getServiceSign();
                        showFinish(detailInfo);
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
     * Fills the parts of the page that only the detail response carries. A score of 0 and null
     * comment or time fields leave those views as laid out. An empty coupon shows as 0.00, and the
     * pay time is set as given.
     */
    private void showFinish(OrderDetailInfo detailInfo) {
        if (detailInfo.getScores() != 0) {
            ratingBar.setStar(detailInfo.getScores());
        }

        if (detailInfo.getContent() != null) {
            tvComments.setText(detailInfo.getContent());
        }

        if (detailInfo.getServiceTime() != null) {
            serverOrderTime.setText(detailInfo.getServiceTime());
        }
        if (detailInfo.getFinishTime() != null) {
            commentTime.setText(detailInfo.getFinishTime());
        }
        //优惠券
        priceYouhui.setText(String.format("¥%s", TextUtils.isEmpty(detailInfo.getCoupon()) ? "0.00" : detailInfo.getCoupon()));
        //支付时间
        payOrderTime.setText(detailInfo.getPayTime());
        //标签
        String labels = detailInfo.getLabels();
        List<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(labels)) {
            // A comma-separated string such as "a,b" becomes two labels. An empty or null string
            // skips this block and leaves the list's visibility untouched.
            list.addAll(Arrays.asList(labels.split(",")));
            // A string of only commas, such as ",", splits into zero items because split drops
            // trailing empty strings, so the size check hides the list in that case.
            if (list.size() > 0) {
                mRecyclerLabels.setVisibility(View.VISIBLE);
                mRecyclerLabels.setAdapter(new LabelsAdapter(this, list));
            } else {
                mRecyclerLabels.setVisibility(View.GONE);
            }
        }

    }
}
