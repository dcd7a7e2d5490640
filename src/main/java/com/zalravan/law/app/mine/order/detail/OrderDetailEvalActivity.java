/*
 * Shows the detail screen for an order that is waiting for a review, and lets the user submit a
 * star rating, tags and a written comment for it. The OrderInfo passed in the launching Intent
 * fills most fields directly. A details request then adds the coupon, the service time, the pay
 * time and the proof image URL. For order type 2, a tender-list request fills a one-row bid
 * preview. The review dialog builds its tag list through checkbox listeners and posts it together
 * with the rating and the text; success closes both the dialog and the screen.
 */
package com.zalravan.law.app.mine.order.detail;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.zalravan.law.widget.RatingBar;
import com.zalravan.law.widget.step.StepBean;
import com.zalravan.law.widget.step.StepView;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 待评价订单详情
 */
public class OrderDetailEvalActivity extends BaseActivity {
    @BindView(R.id.order_no)
    TextView orderNo;
    @BindView(R.id.icon)
    CircleImageView icon;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.server_content)
    TextView serverContent;
    @BindView(R.id.phone_name_tv)
    TextView phone;
    @BindView(R.id.address_name_tv)
    TextView address;
    @BindView(R.id.doOrderTime)
    TextView doOrderTime;
    @BindView(R.id.serverNeeds)
    TextView serverNeeds;
    @BindView(R.id.user_login_msg)
    LinearLayout userLoginMsg;
    @BindView(R.id.ll_demand)
    LinearLayout llDemand;
    @BindView(R.id.stepView)
    StepView stepView;
    @BindView(R.id.order_price_old)
    TextView priceOld;
    @BindView(R.id.order_price_real)
    TextView priceReal;
    @BindView(R.id.order_price_youhui)
    TextView priceYouhui;
    @BindView(R.id.order_details_voucher_rl)
    RelativeLayout voucherRl;
    @BindView(R.id.payOrderTime)
    TextView payOrderTime;
    @BindView(R.id.lawyer_icon)
    CircleImageView lawyerIcon;
    @BindView(R.id.lawyer_name)
    TextView lawyerName;
    @BindView(R.id.lawyer_type)
    TextView lawyerType;
    @BindView(R.id.biddingmsg)
    LinearLayout biddingmsg;
    @BindView(R.id.lawyer_details)
    LinearLayout lawyerDetails;
    @BindView(R.id.commentBtn)
    TextView commentBtn;
    @BindView(R.id.biddinglist)
    NoScrollListview biddinglist;
    @BindView(R.id.tv_bid_number)
    TextView tvBidNumber;
    @BindView(R.id.more)
    TextView more;
    private User user;
    /**
     * Order taken from the "info" Intent extra in initView; every other method here reads it, so
     * it must be set before they run.
     */
    private OrderInfo info;
    /**
     * Proof image URL, filled only by a successful getOrderInfo response; until then it stays null
     * and voucherRl passes null to ProofActivity.
     */
    private String imageUrl;
    @BindView(R.id.btn)
    TextView btn;
    //是否是展开状态
    boolean isAll = false;
    /**
     * Created only for order type 2 in showOrderType, so showBid depends on that branch having run
     * first.
     */
    private BidAdapter bidAdapter;
    @BindView(R.id.tv_server_time)
    TextView tvServerTime;

    @BindView(R.id.line)
    View line;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_order_detail_eval;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The extra is cast straight to OrderInfo, so a missing or differently typed extra
        // surfaces later as a null or cast failure.
        ActionBarHelper.setupBar(this, getString(R.string.myorder_detail), false, null);
        info = (OrderInfo) getIntent().getSerializableExtra("info");
        user = SpUtil.getUser();
        // The details request and the step bar both depend on info, so they run only after it is
        // read.
        getOrderInfo();
        showStep();
        showOrderType();
    }

    @Override
    protected void initData() {
        // Service ids 1 and 2 hide the user contact block, the demand block and the voucher row;
        // every other id shows all three.
        if (info.getServiceId() == 1 || info.getServiceId() == 2) {
            userLoginMsg.setVisibility(View.GONE);
            llDemand.setVisibility(View.GONE);
            voucherRl.setVisibility(View.GONE);
        } else {
            userLoginMsg.setVisibility(View.VISIBLE);
            llDemand.setVisibility(View.VISIBLE);
            voucherRl.setVisibility(View.VISIBLE);
        }
        orderNo.setText(String.format(getString(R.string.order_no) + "：%s", info.getOrderNo()));
        ImageUtil.getImage(this, info.getServiceIcon(), icon);
        name.setText(info.getServiceName());
        serverContent.setText(info.getServiceTitle());
        phone.setText(String.format(getString(R.string.phone) + "：%s", info.getUserPhone()));
        address.setText(String.format(getString(R.string.address) + "：%s", info.getAreacode()));
        doOrderTime.setText(info.getOrderTime());
        serverNeeds.setText(info.getOrderDemand());

        // Collapses the demand text to 4 lines with an expand control; the click handler in
        // addListener reuses the same 4-line limit.
        StringUtils.showOrHideContent(serverNeeds, btn, 4, getString(R.string.expand));
        // Old and real price both come from info.getPrice(), so before any discount the two labels
        // match; the discount is shown separately by showPrice.
        priceOld.setText(String.format("¥%s", StringUtils.getPrice(info.getPrice())));
        priceReal.setText(String.format("¥%s", StringUtils.getPrice(info.getPrice())));
        payOrderTime.setText(info.getPayTime());
        lawyerName.setText(info.getNickName());
        ImageUtil.getImage(this, info.getImageUrl(), lawyerIcon);
        // Real type 0 and 1 pick the two lawyer labels; any other value leaves lawyerType with its
        // layout text.
        switch (info.getRealType()) {
            case 0:
                lawyerType.setText(getString(R.string.practing_lawyer));
                break;
            case 1:
                lawyerType.setText(getString(R.string.legal_adviser));
                break;
            default:
                break;
        }
    }

    @Override
    protected void addListener() {
        // Toggles the demand text: expanding lifts the limit by allowing a height as tall as the
        // screen, and collapsing goes back to 4 lines, with isAll tracking which state is shown.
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
        //评价
        commentBtn.setOnClickListener(v -> showCommentDialog());
        more.setOnClickListener(v -> {
            // Opens the full bid list for this order only when ButtonUtils.isFastClick() returns
            // true; both boolean extras are passed as false.
            if (ButtonUtils.isFastClick()) {
                Intent intent = new Intent(getActivity(), BidActivity.class);
                intent.putExtra("unbid", false);
                intent.putExtra("not", false);
                intent.putExtra("orderNo", info.getOrderNo());
                startActivity(intent);
            }
        });

        voucherRl.setOnClickListener(v -> {
            // Opens the proof screen with imageUrl, which is null if the details request has not
            // yet succeeded.
            if (ButtonUtils.isFastClick()) {
                Intent intent = new Intent(this, ProofActivity.class);
                intent.putExtra("image", imageUrl);
                startActivity(intent);
            }
        });
    }

    private void getOrderInfo() {
        // Code 200 stores the proof image URL and fills the price and time fields. Codes 502 and
        // 301 open a one-button dialog that receives the code. Any other code shows the server
        // message, and a failed request shows a fixed failure toast.
        ApiFactory.doGetOrderDetails(user.getUserAccount(),
                SpUtil.getUser().getSid(), user.getUserType(), info.getOrderNo())
                .subscribe(orderDetailInfoBaseBean -> {
                    if (orderDetailInfoBaseBean.getCode() == 200) {
                        OrderDetailInfo data = orderDetailInfoBaseBean.getData();
                        imageUrl = data.getServiceSign();
                        showPrice(data);
                    } else if (orderDetailInfoBaseBean.getCode() == 502 || orderDetailInfoBaseBean.getCode() == 301) {
                        DialogUtils.singleBtnDialog(getActivity(), orderDetailInfoBaseBean.getMsg(),
                                getString(R.string.confirm), orderDetailInfoBaseBean.getCode());
                    } else {
                        showShortToast(orderDetailInfoBaseBean.getMsg());
                    }
                }, throwable -> showShortToast(getString(R.string.get_order_detail_failure)));
    }

    /**
     * 显示优惠金额、服务时间和支付时间
     *
     * @param data OrderDetailInfo
     */
    private void showPrice(OrderDetailInfo data) {
        // An empty or null coupon shows as "¥0.00"; otherwise the server string is shown as is, so
        // "5.00" becomes "¥5.00".
        priceYouhui.setText(String.format("¥%s", TextUtils.isEmpty(data.getCoupon()) ? "0.00" : data.getCoupon()));
        tvServerTime.setText(data.getServiceTime());
        // Replaces the pay time set from info in initData with the value from the details
        // response.
        payOrderTime.setText(data.getPayTime());

    }

    /**
     * 状态机
     */
    private void showStep() {
        List<StepBean> list = new ArrayList<>();
        // Order type 1 gets four steps and every other type gets five, with an extra bidding step.
        // In both, every step before completion carries state 1 and the completion step carries
        // -1.
        if (info.getOrderType() == 1) {
            StepBean stepBean1 = new StepBean(getString(R.string.waiting_for_payment), 1, R.mipmap.ic_step_one_ok);
            StepBean stepBean2 = new StepBean(getString(R.string.waiting_for_service), 1, R.mipmap.ic_step_two_ok);
            StepBean stepBean3 = new StepBean(getString(R.string.waiting_for_comment), 1, R.mipmap.ic_step_three_ok);
            StepBean stepBean4 = new StepBean(getString(R.string.order_complete), -1, R.mipmap.ic_step_four_not);
            list.add(stepBean1);
            list.add(stepBean2);
            list.add(stepBean3);
            list.add(stepBean4);
        } else {
            StepBean stepBean1 = new StepBean(getString(R.string.waiting_for_payment), 1, R.mipmap.ic_step_one_ok);
            StepBean stepBean2 = new StepBean(getString(R.string.waiting_for_bid), 1, R.mipmap.ic_step_two_ok);
            StepBean stepBean3 = new StepBean(getString(R.string.waiting_for_service), 1, R.mipmap.ic_step_three_ok);
            StepBean stepBean4 = new StepBean(getString(R.string.waiting_for_comment), 1, R.mipmap.ic_step_four_ok);
            StepBean stepBean5 = new StepBean(getString(R.string.order_complete), -1, R.mipmap.ic_step_five_not);
            list.add(stepBean1);
            list.add(stepBean2);
            list.add(stepBean3);
            list.add(stepBean4);
            list.add(stepBean5);
        }
        stepView.setStepViewTexts(list);
    }

    private void showOrderType() {
        // Only order type 2 shows the bidding block, in place of the single-lawyer block and its
        // divider line.
        if (info.getOrderType() == 2) {

            line.setVisibility(View.GONE);
            lawyerDetails.setVisibility(View.GONE);

            biddingmsg.setVisibility(View.VISIBLE);

            // The adapter starts with null data; rows arrive only once the tender list response is
            // passed to showBid.
            bidAdapter = new BidAdapter(this, null);
            biddinglist.setAdapter(bidAdapter);
            // A failed tender request is ignored, so the list stays as created and no message is
            // shown.
            ApiFactory.doGetTenderList(info.getOrderNo())
                    .subscribe(listBaseBean -> {
                        //只显示一条竞标信息

                        showBid(listBaseBean.getData());
                    }, throwable -> { });
        }
    }


    private void showBid(List<BidInfo.DataBean> data) {
        // The first row is marked selected before any data is set, so the single row shown always
        // appears selected.
        bidAdapter.setSelectedPosition(0, true);
        if (data != null && data.size() >= 1) {
            // Only the first bid is listed, while the counter shows the total; for example, 3 bids
            // show one row and the label "3" followed by the people string.
            bidAdapter.updateRes(data.subList(0, 1));
            tvBidNumber.setText(MessageFormat.format("{0}" + getString(R.string.people), data.size()));
        } else {
            // With no bids, the link to the full list is hidden and the counter keeps its layout
            // text.
            more.setVisibility(View.GONE);
        }

    }


    private void showCommentDialog() {
        Dialog dialog = new Dialog(this, R.style.Dialog);
        // setCanceledOnTouchOutside(true) below also makes the dialog cancelable, so this earlier
        // false does not stop an outside tap from closing it.
        dialog.setCancelable(false);
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER_HORIZONTAL);
        window.setContentView(R.layout.comment_dialog_layout);
        // This local btn is the dialog's submit button and shadows the expand button field of the
        // same name.
        TextView btn = (TextView) window.findViewById(R.id.button);
        CheckBox checkBox1 = (CheckBox) window.findViewById(R.id.cb_time);
        CheckBox checkBox2 = (CheckBox) window.findViewById(R.id.cb_professional);
        CheckBox checkBox3 = (CheckBox) window.findViewById(R.id.cb_patience);
        CheckBox checkBox4 = (CheckBox) window.findViewById(R.id.cb_analyze_deep);
        CheckBox checkBox5 = (CheckBox) window.findViewById(R.id.cb_serious_responsible);
        CheckBox checkBox6 = (CheckBox) window.findViewById(R.id.cb_service_quality);
        RatingBar ratings = (RatingBar) window.findViewById(R.id.ratingBar);
        EditText editText = (EditText) window.findViewById(R.id.edittext);
        // Holds the tag code of each checked box in the order they were checked. Each listener
        // adds its code when its box is checked and removes it when unchecked, so a code appears
        // at most once.
        List<String> labels = new ArrayList<>();
        //复选框功能
        checkBox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    labels.add("1");
                } else {
                    labels.remove("1");
                }
            }
        });


        checkBox2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    labels.add("3");
                } else {
                    labels.remove("3");
                }
            }
        });
        checkBox3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    labels.add("2");
                } else {
                    labels.remove("2");
                }
            }
        });
        checkBox4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    labels.add("4");
                } else {
                    labels.remove("4");
                }
            }
        });
        checkBox5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    labels.add("6");
                } else {
                    labels.remove("6");
                }
            }
        });
        checkBox6.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    labels.add("5");
                } else {
                    labels.remove("5");
                }
            }
        });
        btn.setOnClickListener(v -> {
            User user = SpUtil.getUser();
            if (ButtonUtils.isFastClick()) {
                // Joins the tags with commas and no trailing comma; for example, ["1","3","5"]
                // becomes "1,3,5", and no checked boxes give an empty string.
                StringBuilder sbF = new StringBuilder();
                for (int i = 0; i < labels.size(); i++) {

                    if (i == labels.size() - 1) {

                        sbF.append(labels.get(i));
                    } else {
                        sbF.append(labels.get(i)).append(",");
                    }
                }
                String text = editText.getText().toString().trim();

                // A comment that is empty after trimming blocks the request and only shows a
                // prompt.
                if (text == null || text.length() == 0) {
                    showShortToast(getString(R.string.please_enter_comments));
                } else if (text.length() != 0) {

                    // Sends the order number, the star count from the rating bar, the trimmed text
                    // and the joined tag codes.
                    ApiFactory.doAddOrderEval(user.getUserAccount(), SpUtil.getUser().getSid(),
                            info.getOrderNo(), ratings.getStarNum(), text, sbF.toString())
                            .subscribe(baseBean -> {
                                // Success closes the dialog and the screen. Codes 502 and 301 show
                                // a dialog but keep the review open. Other codes show the message
                                // and close only the dialog, and a network failure leaves the
                                // dialog open so the user can retry.
                                if (baseBean.getCode() == 200) {
                                    showShortToast(baseBean.getMsg());
                                    dialog.dismiss();
                                    finish();
                                } else if (baseBean.getCode() == 502 || baseBean.getCode() == 301) {
                                    DialogUtils.singleBtnDialog(this, baseBean.getMsg(), getString(R.string.confirm), baseBean.getCode());
                                } else {
                                    showShortToast(baseBean.getMsg());
                                    dialog.dismiss();
                                }
                            }, throwable -> showShortToast(getString(R.string.Order_evaluation_failed)));
                } else {
                    showShortToast(getString(R.string.please_enter_comments));
                }
            }
        });
    }

}
