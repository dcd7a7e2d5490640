/*
 * The lawyer's side of the order list: MyOrderActivity's screen with its own title, tab labels,
 * status filters and detail screens. Everything else (tabs, paging, reloading) is inherited. The
 * tab labels in server_tabs must line up one-to-one with the statuses below.
 */
package com.zalravan.law.app.mine.order;

import com.zalravan.law.R;
import com.zalravan.law.app.mine.order.detail.ServerDetailBidActivity;
import com.zalravan.law.app.mine.order.detail.ServerDetailCloseActivity;
import com.zalravan.law.app.mine.order.detail.ServerDetailEvalActivity;
import com.zalravan.law.app.mine.order.detail.ServerDetailFinishActivity;
import com.zalravan.law.app.mine.order.detail.ServerDetailServerActivity;
import com.zalravan.law.app.mine.order.detail.ServerDetailUnBidActivity;

/**
 * 我的服务（律师）：投标与接下的订单，按状态分页签，点一项按状态打开服务详情
 */
public class MyServerActivity extends MyOrderActivity {
    @Override
    protected int title() {
        return R.string.my_server;
    }

    @Override
    protected int tabNames() {
        return R.array.server_tabs;
    }

    @Override
    protected String[] statuses() {
        // Tab filters in tab order: all, then statuses 1, 3, 4, 5 and 2; the "index" extra counts
        // in this order too.
        return new String[]{"", "1", "3", "4", "5", "2"};
    }

    @Override
    protected Class<?> detail(int orderStatus) {
        // Every status has its own service detail screen; status 0, status 6 and any unknown value
        // open the closed-order screen.
        switch (orderStatus) {
            case 1:
                return ServerDetailBidActivity.class;
            case 2:
                return ServerDetailUnBidActivity.class;
            case 3:
                return ServerDetailServerActivity.class;
            case 4:
                return ServerDetailEvalActivity.class;
            case 5:
                return ServerDetailFinishActivity.class;
            default:
                return ServerDetailCloseActivity.class;
        }
    }
}
