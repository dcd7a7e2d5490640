/*
 * Shows a completed service order. The order passed in the "info" intent extra fills the summary,
 * the service fields and the customer fields. A detail request then adds the service time, the
 * rating, the review text, the pay and finish times, the tags and the proof image URL. The order
 * must be read from the intent before showStep and getOrderInfo run, because both use it, and
 * initData uses it too. Both the demand text toggle and the proof viewer read state that this
 * activity holds.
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
import com.zalravan.law.widget.RatingBar;
import com.zalravan.law.widget.step.StepBean;
import com.zalravan.law.widget.step.StepView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 我的服务 - 已完成
 */

public class ServerDetailFinishActivity extends BaseActivity {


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

    /**
     * Proof image URL taken from the detail response's service sign. It stays null until that
     * request succeeds, so a tap on the proof row before then sends a null "image" extra.
     */
    private String imageUrl;

    @BindView(R.id.stepView)
    StepView stepView;
    @BindView(R.id.order_no)
    TextView orderNo;
    @BindView(R.id.ll_demand)
    LinearLayout llDemand;
    @BindView(R.id.server_order_time)
    TextView serverOrderTime;
    @BindView(R.id.tv_comments)
    TextView tvComments;
    @BindView(R.id.rv_labels)
    RecyclerView mRecyclerLabels;
    //订单详情
    private OrderInfo info;
    private User user;
    @BindView(R.id.ratingBar)
    RatingBar ratingBar;
    /**
     * 凭证
     */
    @BindView(R.id.voucher_rl)
    RelativeLayout voucherRl;
    @BindView(R.id.line)
    View line;
    /**
     * 支付时间
     */
    @BindView(R.id.pay_order_time)
    TextView payOrderTime;
    @BindView(R.id.server_comment)
    TextView serverComment;

    /**
     * 操作时间
     */
    @BindView(R.id.comment_time)
    TextView commentTime;

    /**
     * 是否展开全文
     */
    boolean isAll = false;


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_server_detail_finish;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ActionBarHelper.setupBar(this, "我的服务", false, null);
        // Read first, because showStep and getOrderInfo below both dereference info.
        info = (OrderInfo) getIntent().getSerializableExtra("info");
        user = SpUtil.getUser();
        //评论标签
        mRecyclerLabels.setLayoutManager(new GridLayoutManager(this, 3));
        // Builds the steps from info's order type before any network data arrives.
        showStep();
        getOrderInfo();


    }

    @Override
    protected void initData() {
        // Service ids 1 and 2 hide the demand block, the customer area and phone, the proof row
        // and the divider. Every other id shows all four.
        if (info.getServiceId() == 1 || info.getServiceId() == 2) {
            llDemand.setVisibility(View.GONE);
            userMsg.setVisibility(View.GONE);
            voucherRl.setVisibility(View.GONE);
            line.setVisibility(View.GONE);

        } else {
            llDemand.setVisibility(View.VISIBLE);
            userMsg.setVisibility(View.VISIBLE);
            voucherRl.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);

        }

        orderNo.setText(String.format("订单编号：%s", info.getOrderNo()));
        ImageUtil.getImage(this, info.getServiceIcon(), icon);
        name.setText(info.getServiceName());
        serverContent.setText(info.getServiceTitle());
        serverNeeds.setText(info.getOrderDemand());
        // Uses a four-line limit here, matching the limit the collapse branch in addListener
        // restores.
        StringUtils.showOrHideContent(serverNeeds, btn, 4,
                getString(R.string.expand));
        // The order price goes through StringUtils.getPrice and gets a yuan sign in front, so the
        // displayed form depends on that helper.
        priceOld.setText(String.format("¥%s", StringUtils.getPrice(info.getPrice())));
        ImageUtil.getImage(this, info.getImageUrl(), userIcon);
        userName.setText(info.getNickName());
        userMsg.setText(String.format("地区：%s    \n手机：%s", info.getAreacode(),
                info.getUserPhone()));
    }

    @Override
    protected void addListener() {
        // isAll flips on each tap, so the button alternates between expanding and collapsing the
        // demand text.
        btn.setOnClickListener(v -> {
            if (!isAll) {
                // A max height of the full screen height replaces the line limit, because TextView
                // keeps a single maximum that is either lines or pixels.
                serverNeeds.setMaxHeight(getResources().getDisplayMetrics().heightPixels);
                btn.setText(getString(R.string.collapse));
                isAll = true;
            } else {
                // Setting max lines again replaces the pixel maximum from the expand branch.
                serverNeeds.setMaxLines(4);
                btn.setText(getString(R.string.expand));
                isAll = false;
            }
        });
        voucherRl.setOnClickListener(v -> {
            // Opens the proof only when isFastClick returns true, passing whatever imageUrl
            // currently holds.
            if (ButtonUtils.isFastClick()) {
                Intent intent = new Intent(this, ProofActivity.class);
                intent.putExtra("image", imageUrl);
                startActivity(intent);
            }
        });
    }


    /**
     * stepView显示单前状态
     */
    private void showStep() {
        List<StepBean> stepBeans = new ArrayList<>();
        // Order type 1 gets three steps. Every other type gets a four-step track that starts with
        // a bidding stage. Each step here is given 1 and an "ok" icon, because a finished order
        // has passed all of them.
        if (info.getOrderType() == 1) {
            StepBean stepBean0 = new StepBean("待服务", 1, R.mipmap.ic_step_one_ok);
            StepBean stepBean1 = new StepBean("待评价", 1, R.mipmap.ic_step_two_ok);
            StepBean stepBean2 = new StepBean("已完成", 1, R.mipmap.ic_step_three_ok);
            stepBeans.add(stepBean0);
            stepBeans.add(stepBean1);
            stepBeans.add(stepBean2);
        } else {
            StepBean stepBean0 = new StepBean("待定标", 1, R.mipmap.ic_step_one_ok);
            StepBean stepBean1 = new StepBean("待服务", 1, R.mipmap.ic_step_two_ok);
            StepBean stepBean2 = new StepBean("待评价", 1, R.mipmap.ic_step_three_ok);
            StepBean stepBean3 = new StepBean("已完成", 1, R.mipmap.ic_step_four_ok);
            stepBeans.add(stepBean0);
            stepBeans.add(stepBean1);
            stepBeans.add(stepBean2);
            stepBeans.add(stepBean3);
        }

        stepView.setStepViewTexts(stepBeans);
    }

    private void getOrderInfo() {
        // Uses the cached user's account and type, but reads the session id from a fresh
        // SpUtil.getUser() call.
        ApiFactory.doGetOrderDetails(
                user.getUserAccount(),
                SpUtil.getUser().getSid(),
                user.getUserType(),
                info.getOrderNo()).subscribe(orderInfoBaseBean -> {
            // Code 200 fills the detail fields. Codes 502 and 301 open a one-button dialog that
            // receives the code. Any other code shows the server message as a toast.
            if (orderInfoBaseBean.getCode() == 200) {
                OrderDetailInfo detailInfo = orderInfoBaseBean.getData();
                imageUrl = detailInfo.getServiceSign();
                serverOrderTime.setText(detailInfo.getServiceTime());
                // Makes the rating bar display-only before the score is set from the response.
                ratingBar.setClickable(false);
                ratingBar.setStar(detailInfo.getScores());
                tvComments.setText(detailInfo.getContent());
                //支付时间
                payOrderTime.setText(detailInfo.getPayTime());
                //操作时间
                commentTime.setText(detailInfo.getFinishTime());
                //显示标签
                showLabelsView(detailInfo);
            } else if (orderInfoBaseBean.getCode() == 502 || orderInfoBaseBean.getCode() == 301) {
                DialogUtils.singleBtnDialog(getActivity(), orderInfoBaseBean.getMsg(), getString(R.string.confirm), orderInfoBaseBean.getCode());
            } else {
                showShortToast(orderInfoBaseBean.getMsg());
            }
        }, throwable -> {
            // A request error shows a fixed failure toast, and no detail field is filled.
            showShortToast("获取订单详情失败");
        });
    }

    /**
     * Splits the comma-separated tag string into cells of the three-column grid set up in
     * initView.
     */
    private void showLabelsView(OrderDetailInfo detailInfo) {


        String labels = detailInfo.getLabels();
        List<String> labelsList = new ArrayList<>();
        if (!TextUtils.isEmpty(labels)) {
            // String.split drops trailing empty strings, so "a,b" gives two tags, while "," gives
            // an empty array and takes the GONE branch. An empty or null string skips this whole
            // block and leaves the list's visibility unchanged.
            String[] split = labels.split(",");
            labelsList.addAll(Arrays.asList(split));
            if (labelsList.size() > 0) {
                mRecyclerLabels.setVisibility(View.VISIBLE);
                LabelsAdapter labelsAdapter = new LabelsAdapter(this, labelsList);
                mRecyclerLabels.setAdapter(labelsAdapter);
            } else {
                mRecyclerLabels.setVisibility(View.GONE);
            }

        }
    }


}
