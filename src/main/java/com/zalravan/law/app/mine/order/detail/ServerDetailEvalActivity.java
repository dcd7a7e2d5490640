/*
 * Shows the detail screen of an order awaiting evaluation. It uses the OrderInfo from the
 * launching intent plus the service time, pay time and voucher image reference fetched from the
 * order-details request. The step bar is built at once from intent data alone, while the fetched
 * fields arrive later. The intent's "id" extra decides where back navigation goes: zero just
 * closes this screen, and any other value returns to MyServerActivity at index 3. Users can also
 * toggle the demand text and open the voucher image in ProofActivity.
 */
package com.zalravan.law.app.mine.order.detail;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.zalravan.law.R;
import com.zalravan.law.api.ApiFactory;
import com.zalravan.law.app.home.model.User;
import com.zalravan.law.app.mine.order.MyServerActivity;
import com.zalravan.law.base.BaseActivity;
import com.zalravan.law.model.OrderDetailInfo;
import com.zalravan.law.model.OrderInfo;
import com.zalravan.law.utils.ButtonUtils;
import com.zalravan.law.utils.SpUtil;
import com.zalravan.law.utils.StringUtils;
import com.zalravan.law.utils.animation.AnimationUtils;
import com.zalravan.law.utils.dialog.DialogUtils;
import com.zalravan.law.utils.helper.ActionBarHelper;
import com.zalravan.law.utils.image.ImageUtil;
import com.zalravan.law.widget.CircleImageView;
import com.zalravan.law.widget.step.StepBean;
import com.zalravan.law.widget.step.StepView;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe: 待评价订单详情
 */

public class ServerDetailEvalActivity extends BaseActivity {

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

    @BindView(R.id.pay_order_time)
    TextView payOrderTime;

    @BindView(R.id.server_order_time)
    TextView serverOrderTime;

    @BindView(R.id.user_icon)
    CircleImageView userIcon;

    @BindView(R.id.user_name)
    TextView userName;

    @BindView(R.id.btn)
    TextView btn;

    @BindView(R.id.stepView)
    StepView stepView;

    @BindView(R.id.user_msg)
    TextView userMsg;

    @BindView(R.id.line)
    View line;

    @BindView(R.id.ll_demand)
    LinearLayout llDemand;

    @BindView(R.id.voucher_rl)
    RelativeLayout voucherRl;

    private OrderInfo info;
    private User user;
    /**
     * Voucher image reference from the detail response's serviceSign; it stays null until a
     * successful response arrives.
     */
    private String imageUrl;
    /**
     * Back-navigation mode from the "id" extra, defaulting to 3 when absent; only 0 means a plain
     * finish.
     */
    private int id_2;
    /**
     * Whether the demand text is expanded; each btn tap flips it.
     */
    boolean isAll = false;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_server_detail_eval;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ActionBarHelper.setupBar(this, "我的服务", false, null);
        info = (OrderInfo) getIntent().getSerializableExtra("info");
        id_2 = getIntent().getIntExtra("id", 3);
        Log.e("111", "initView: " + id_2);
        user = SpUtil.getUser();
        // The step bar depends only on orderType from the intent, so it is drawn before the detail
        // request is even sent.
        showStep();
        getOrderInfo();

    }

    @Override
    protected void initData() {
        // Service ids 1 and 2 hide the demand block, contact text, voucher row and divider; other
        // ids show them.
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
        StringUtils.showOrHideContent(serverNeeds, btn, 4, getString(R.string.expand));

        priceOld.setText(String.format("¥%s", StringUtils.getPrice(info.getPrice())));

        ImageUtil.getImage(this, info.getImageUrl(), userIcon);

        userName.setText(info.getNickName());
        // Unlike the closed-order screen, this writes area and phone without null checks or phone
        // reformatting, so String.format prints "null" for missing values.
        userMsg.setText(String.format("地区：%s    \n手机：%s", info.getAreacode(), info.getUserPhone()));

    }

    @Override
    protected void addListener() {
        btn.setOnClickListener(v -> {
            if (!isAll) {
                // Expanding lifts the cap to the screen height in pixels; collapsing returns to
                // the four lines given to showOrHideContent.
                serverNeeds.setMaxHeight(getResources().getDisplayMetrics().heightPixels);
                btn.setText(getString(R.string.collapse));
                isAll = true;
            } else {
                serverNeeds.setMaxLines(4);
                btn.setText(getString(R.string.expand));
                isAll = false;
            }
        });
        // The toolbar back icon repeats the onBackPressed logic, so both routes behave the same.
        findViewById(R.id.iv_bar_back).setOnClickListener(v ->{
            if(id_2 == 0){
                finish();
                AnimationUtils.endActivityAnim(this);
            }else {
                Intent intent = new Intent(getActivity(), MyServerActivity.class);
                // With CLEAR_TOP, index 3 is passed so MyServerActivity can pick its tab.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("index",3);
                startActivity(intent);
                finish();
                AnimationUtils.endActivityAnim(this);
            }
        });
        //凭证详情
        voucherRl.setOnClickListener(v -> {
            // ProofActivity receives imageUrl as it stands, which is null if the detail request
            // has not yet succeeded.
            if (ButtonUtils.isFastClick()) {
                Intent intent = new Intent(this,ProofActivity.class);
                intent.putExtra("image",imageUrl);
                startActivity(intent);
            }
        });
    }

    /**
     * 显示状态条
     */
    private void showStep() {
        List<StepBean> list = new ArrayList<>();
        // Order type 1 shows three steps and other types show four; the last step, completed,
        // always has status -1 and a "not" icon while the earlier ones are marked done.
        if (info.getOrderType() == 1) {
            StepBean stepBean_1 = new StepBean("待服务", 1, R.mipmap.ic_step_one_ok);
            StepBean stepBean_2 = new StepBean("待评价", 1, R.mipmap.ic_step_two_ok);
            StepBean stepBean_3 = new StepBean("已完成", -1, R.mipmap.ic_step_three_not);
            list.add(stepBean_1);
            list.add(stepBean_2);
            list.add(stepBean_3);
        } else {
            StepBean stepBean_1 = new StepBean("待定标", 1, R.mipmap.ic_step_one_ok);
            StepBean stepBean_2 = new StepBean("待服务", 1, R.mipmap.ic_step_two_ok);
            StepBean stepBean_3 = new StepBean("待评价", 1, R.mipmap.ic_step_three_ok);
            StepBean stepBean_4 = new StepBean("已完成", -1, R.mipmap.ic_step_four_not);
            list.add(stepBean_1);
            list.add(stepBean_2);
            list.add(stepBean_3);
            list.add(stepBean_4);
        }
        stepView.setStepViewTexts(list);
    }


    /**
     * 获取订单详情
     */
    private void getOrderInfo() {
        ApiFactory.doGetOrderDetails(user.getUserAccount(),SpUtil.getUser().getSid(),user.getUserType(),info.getOrderNo())
                .subscribe(orderDetailInfoBaseBean -> {
                    if (orderDetailInfoBaseBean.getCode() == 200) {
                        OrderDetailInfo data = orderDetailInfoBaseBean.getData();
                        // Only on code 200 are imageUrl and the two time fields updated; 502 and
                        // 301 open a single-button dialog, and other codes show a toast.
                        imageUrl = data.getServiceSign();
                        serverOrderTime.setText(data.getServiceTime());
                        payOrderTime.setText(data.getPayTime());
                    } else if (orderDetailInfoBaseBean.getCode() == 502 || orderDetailInfoBaseBean.getCode() == 301) {
                        DialogUtils.singleBtnDialog(getActivity(), orderDetailInfoBaseBean.getMsg(), getString(R.string.confirm), orderDetailInfoBaseBean.getCode());
                    } else {
                        showShortToast(orderDetailInfoBaseBean.getMsg());
                    }
                }, throwable -> showShortToast("获取订单详情失败"));
    }


    @Override
    public void onBackPressed() {
        // Any id other than 0, including the default 3, takes the MyServerActivity route.
        if(id_2 == 0){
            finish();
            AnimationUtils.endActivityAnim(this);
        }else{
            Intent intent = new Intent(getActivity(),MyServerActivity.class);
            //当MyServerActivity在堆中存在的时候，会removeAll(其他activity)，然后自己创建一份在堆空间
            //当MyServerActivity在堆中不存在时，新创建一份在堆空间
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index",3);
            startActivity(intent);
            finish();
            AnimationUtils.endActivityAnim(this);
        }

    }
}
