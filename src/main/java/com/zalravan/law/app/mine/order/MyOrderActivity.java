/*
 * Lists the user's orders under a row of tabs that filter by status, with pull-to-refresh and
 * paging. The tabs are built from a string array; each tab's id is its index plus one, and the id
 * picks the status filter. Changing tab, refreshing, loading more and coming back to the screen
 * all call getData with the shared page and status. Subclasses swap the title, tabs, status
 * filters and detail screens through the four protected methods, and reuse everything else.
 */
package com.zalravan.law.app.mine.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zalravan.law.R;
import com.zalravan.law.api.ApiFactory;
import com.zalravan.law.app.home.model.User;
import com.zalravan.law.app.mine.order.detail.OrderDetailBidActivity;
import com.zalravan.law.app.mine.order.detail.OrderDetailEvalActivity;
import com.zalravan.law.app.mine.order.detail.OrderDetailFinishActivity;
import com.zalravan.law.app.mine.order.detail.OrderDetailPayActivity;
import com.zalravan.law.app.mine.order.detail.OrderDetailServerActivity;
import com.zalravan.law.base.BaseActivity;
import com.zalravan.law.common.GlobalConstant;
import com.zalravan.law.model.OrderInfo;
import com.zalravan.law.utils.SpUtil;
import com.zalravan.law.utils.StringUtils;
import com.zalravan.law.utils.dialog.DialogUtils;
import com.zalravan.law.utils.helper.ActionBarHelper;
import com.zalravan.law.utils.image.ImageUtil;

import java.util.List;

import butterknife.BindView;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * 我的订单（用户）：按状态分页签（extra index），点一项按状态打开订单详情。
 * 状态：0 待付款、1 待投标、2 未中标、3 待服务、4 待评价、5 已完成、6 已关闭
 */
public class MyOrderActivity extends BaseActivity {
    @BindView(R.id.tab_rg_menu)
    RadioGroup tabs;
    @BindView(R.id.recycler)
    RecyclerView mRecycler;
    @BindView(R.id.refresh)
    PtrClassicFrameLayout mRefresh;
    @BindView(R.id.nodata)
    TextView nodata;

    /**
     * One-based page of the next request; every tab change, refresh and return sets it back to 1.
     */
    private int page = 1;
    /**
     * Status filter sent with each request; "" selects all orders.
     */
    private String status = "";

    /**
     * Each row shows the service, the order state as text, the price and the order time, and opens
     * the matching detail screen on a tap.
     */
    private final BaseQuickAdapter<OrderInfo, BaseViewHolder> mAdapter = new BaseQuickAdapter<OrderInfo, BaseViewHolder>(R.layout.item_order) {
        @Override
        protected void convert(BaseViewHolder holder, OrderInfo item) {
            ImageUtil.getImage(getContext(), item.getServiceIcon(), holder.getView(R.id.icon));
            holder.setText(R.id.name, item.getServiceName())
                    .setText(R.id.state, getResources().getStringArray(R.array.order_states)[item.getOrderStatus()])
                    .setText(R.id.serverContent, item.getServiceTitle())
                    .setText(R.id.price, "¥" + StringUtils.getPrice(item.getPrice()))
                    .setText(R.id.doOrderTime, item.getOrderTime());
            // The detail screen is chosen from the status at the moment of binding, and the whole
            // order goes along under "info".
            holder.itemView.setOnClickListener(v -> startActivity(new Intent(getContext(), detail(item.getOrderStatus())).putExtra("info", item)));
        }
    };

    /**
     * Hook for subclasses: the screen title.
     */
    protected int title() {
        return R.string.my_order;
    }

    /**
     * Hook for subclasses: the tab labels; there must be one label per entry in statuses().
     */
    protected int tabNames() {
        return R.array.order_tabs;
    }

    /** 各页签的订单状态，"" 为全部 */
    protected String[] statuses() {
        return new String[]{"", "0", "1", "3", "4"};
    }

    /**
     * Maps a status to its detail screen. Statuses 2, 5 and 6, and any unknown value, all go to
     * the finished-order screen.
     */
    protected Class<?> detail(int orderStatus) {
        switch (orderStatus) {
            case 0:
                return OrderDetailPayActivity.class;
            case 1:
                return OrderDetailBidActivity.class;
            case 3:
                return OrderDetailServerActivity.class;
            case 4:
                return OrderDetailEvalActivity.class;
            default:
                return OrderDetailFinishActivity.class;
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_my_order;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ActionBarHelper.setupBar(this, getString(title()), false, null);
        mRecycler.setLayoutManager(new LinearLayoutManager(this));
        mRecycler.setAdapter(mAdapter);
        String[] names = getResources().getStringArray(tabNames());
        for (int i = 0; i < names.length; i++) {
            RadioButton tab = (RadioButton) View.inflate(this, R.layout.item_order_tab, null);
            // Ids start at 1 so the listener can turn an id back into an index with id - 1; for
            // example, the third tab has id 3 and uses statuses()[2].
            tab.setId(i + 1);
            tab.setText(names[i]);
            // A width of 0 with weight 1 gives every tab the same share of the row.
            tabs.addView(tab, new RadioGroup.LayoutParams(0, RadioGroup.LayoutParams.WRAP_CONTENT, 1));
        }
    }

    @Override
    protected void initData() {
        // Set before the check below, so the first check also loads the first page.
        tabs.setOnCheckedChangeListener((group, id) -> {
            status = statuses()[id - 1];
            page = 1;
            getData();
        });
        // Picks the starting tab from "index" and clamps it to the last tab. For example, index 9
        // with five statuses gives 4, which is id 5. A negative index is not clamped.
        tabs.check(Math.min(getIntent().getIntExtra("index", 0), statuses().length - 1) + 1);
    }

    /**
     * Reloads page 1 when the user comes back from another screen, such as a detail screen, so
     * changed statuses show up.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        page = 1;
        getData();
    }

    private void getData() {
        User user = SpUtil.getUser();
        ApiFactory.doGetOrderList(user.getUserAccount(), user.getSid(), user.getUserType(), status, page, GlobalConstant.PAGESIZE)
                .subscribe(bean -> {
                    mRefresh.refreshComplete();
                    // Only code 200 carries list data; other codes leave the list as it was.
                    if (bean.getCode() == 200) {
                        List<OrderInfo> data = bean.getData();
                        if (page == 1) {
                            mAdapter.setList(data);
                            nodata.setVisibility(data.isEmpty() ? View.VISIBLE : View.GONE);
                        } else if (data.isEmpty()) {
                            mRefresh.loadAll();
                        } else {
                            mAdapter.addData(data);
                        }
                    } else if (bean.getCode() == 502 || bean.getCode() == 301) {
                        DialogUtils.singleBtnDialog(this, bean.getMsg(), getString(R.string.confirm), bean.getCode());
                    } else {
                        showShortToast(bean.getMsg());
                    }
                }, e -> {
                    mRefresh.refreshComplete();
                    // Takes back the increment from load-more so the same page is asked for again
                    // on the next pull-up.
                    if (page > 1) {
                        page--;
                    }
                    showShortToast(getString(R.string.net_work_err_toast));
                });
    }

    @Override
    protected void addListener() {
        mRefresh.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                page++;
                getData();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                page = 1;
                getData();
            }
        });
    }
}
