/*
 * Pays an order in two requests. First the payment info is requested with the chosen pay type; on
 * code 200 the order's payment state is fetched. showResult then opens PayResultActivity, sends
 * the "finsh" broadcast and closes the page. The order code, title, price, type and the service
 * and lawyer data all come from the starting Intent and are only passed on.
 */
package com.zalravan.law.app.pay;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bravario.wangkai.bean.BaseBean;
import com.jakewharton.rxbinding2.view.RxView;
import com.zalravan.law.R;
import com.zalravan.law.api.ApiFactory;
import com.zalravan.law.app.home.model.User;
import com.zalravan.law.base.BaseActivity;
import com.zalravan.law.utils.SpUtil;
import com.zalravan.law.utils.dialog.DialogUtils;
import com.zalravan.law.utils.helper.ActionBarHelper;
import com.zalravan.law.utils.image.ImageUtil;

import java.util.concurrent.TimeUnit;

import butterknife.BindView;

/**
 * 支付订单：服务、律师、金额与支付方式；向支付服务取支付信息，再查订单是否已付款，打开支付结果页
 * （已付款：在线服务 type 0 为 1，其余为 0；未付款为 2），并通知下单页关闭（"finsh"）
 */
public class PaymentActivity extends BaseActivity {
    @BindView(R.id.icon)
    ImageView icon;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.lawyerName)
    TextView lawyerName;
    @BindView(R.id.price)
    TextView price;
    @BindView(R.id.rb_alipay)
    RadioButton rbAlipay;
    @BindView(R.id.paybtn)
    TextView paybtn;

    private String orderCode;
    private String title;
    private String strPrice;
    /**
     * Order type from the Intent; a missing extra counts as 0, which showResult treats as an
     * online service order.
     */
    private int type;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_payment;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ActionBarHelper.setupBar(this, getString(R.string.payment), false, null);
        Intent intent = getIntent();
        orderCode = intent.getStringExtra("orderCode");
        title = intent.getStringExtra("title");
        strPrice = intent.getStringExtra("strPrice");
        type = intent.getIntExtra("type", 0);
        ImageUtil.getImage(this, intent.getStringExtra("serIcon"), icon);
        name.setText(title);
        String lawyer = intent.getStringExtra("lawyerName");
        lawyerName.setText(TextUtils.isEmpty(lawyer) ? "" : lawyer);
        // The price string is shown behind a currency sign and sent to the payment request
        // unchanged.
        price.setText("¥" + strPrice);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void addListener() {
        // Taps within one second of an accepted one are dropped, so a double tap starts a single
        // payment.
        RxView.clicks(paybtn).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> pay());
    }

    private void pay() {
        User user = SpUtil.getUser();
        // 1 when rbAlipay is checked and 2 otherwise; the same value goes to both requests.
        int payType = rbAlipay.isChecked() ? 1 : 2;
        showLoadingdialog();
        ApiFactory.dogetPayUrlInfo(orderCode, user.getUserAccount(), user.getSid(), title, payType, strPrice)
                .subscribe(bean -> {
                    if (bean.getCode() == 200) {
                        // The loading overlay stays up across both requests and is removed only in
                        // showResult or failed.
                        ApiFactory.dogetPayDetail(payType, orderCode, user.getUserAccount(), user.getSid())
                                .subscribe(this::showResult, e -> failed());
                    } else {
                        dismissLoadingDialog();
                        // For codes 502 and 301 the message goes to a one-button dialog that
                        // receives the code; any other failure code shows only a toast.
                        if (bean.getCode() == 502 || bean.getCode() == 301) {
                            DialogUtils.singleBtnDialog(this, bean.getMsg(), getString(R.string.confirm), bean.getCode());
                        } else {
                            showShortToast(bean.getMsg());
                        }
                    }
                }, e -> failed());
    }

    private void failed() {
        dismissLoadingDialog();
        showShortToast(getString(R.string.net_work_err_toast));
    }

    private void showResult(BaseBean<String> bean) {
        dismissLoadingDialog();
        // Only code 200 with data "1" counts as paid; any other answer, including a failed code,
        // leads to result 2.
        boolean paid = bean.getCode() == 200 && "1".equals(bean.getData());
        Intent in = getIntent();
        // For example, a paid order of type 0 gives result 1, a paid order of type 3 gives 0, and
        // an unpaid order gives 2 whatever its type.
        startActivity(new Intent(this, PayResultActivity.class)
                .putExtra("result", paid ? (type == 0 ? 1 : 0) : 2)
                .putExtra("title", title)
                .putExtra("serveId", in.getStringExtra("serveId"))
                .putExtra("lawyerAccount", in.getStringExtra("lawyerAccount"))
                .putExtra("lawyerName", in.getStringExtra("lawyerName"))
                .putExtra("lawyerIcon", in.getStringExtra("lawyerIcon"))
                .putExtra("orderCode", orderCode));
        // The broadcast is sent whether or not payment went through, so any receiver registered
        // for "finsh" hears it in both cases.
        sendBroadcast(new Intent("finsh"));
        finish();
    }
}
