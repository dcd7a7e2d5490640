/*
 * Binds entrustment rows into item_entrust and lets a lawyer bid on one. convert fills each row
 * and wires its button to compete. compete checks for a stored user and calls
 * ApiFactory.doCompeteOrder. On success it flips the item's isBid flag in place and redraws the
 * list, so the button shows the bidded text and becomes disabled. updateRes replaces the whole
 * list and addRes appends a page.
 */
package com.zalravan.law.app.lawyer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zalravan.law.R;
import com.zalravan.law.api.ApiFactory;
import com.zalravan.law.app.home.model.User;
import com.zalravan.law.app.login.Login.LoginLawActivity;
import com.zalravan.law.model.EntrustmentInfo;
import com.zalravan.law.utils.SpUtil;
import com.zalravan.law.utils.StringUtils;
import com.zalravan.law.utils.ToastUtil;
import com.zalravan.law.utils.dialog.DialogUtils;
import com.zalravan.law.utils.image.ImageUtil;

import java.util.List;

/**
 * 用户发布的委托：服务、需求、报价、地区、时间；律师点“竞标”参与竞标
 */
public class UserEntrustAdapter extends BaseQuickAdapter<EntrustmentInfo, BaseViewHolder> {
    /**
     * Used for image loading, starting activities and dialogs; the dialog path casts it to
     * Activity.
     */
    private final Context context;

    public UserEntrustAdapter(Context context, List<EntrustmentInfo> data) {
        super(R.layout.item_entrust, data);
        this.context = context;
    }

    public void updateRes(List<EntrustmentInfo> data) {
        setList(data);
    }

    public void addRes(List<EntrustmentInfo> data) {
        addData(data);
    }

    @Override
    protected void convert(BaseViewHolder holder, EntrustmentInfo item) {
        ImageUtil.getImage(context, item.getServiceIcon(), holder.getView(R.id.icon));
        holder.setText(R.id.name, item.getServiceName())
                .setText(R.id.serverNeeds, item.getOrderDemand())
                .setText(R.id.price, "¥" + StringUtils.getPrice(item.getPrice()))
                .setText(R.id.address, item.getAreacode())
                .setText(R.id.doOrderTime, item.getOrderTime())
                .setText(R.id.btn, item.getIsBid() == 1 ? R.string.bidded : R.string.bid)
                .setEnabled(R.id.btn, item.getIsBid() == 0);
        holder.getView(R.id.btn).setOnClickListener(v -> compete(item));
    }

    private void compete(EntrustmentInfo item) {
        User user = SpUtil.getUser();
        // Without a stored user the lawyer is sent to LoginLawActivity and no request is made.
        if (user == null) {
            context.startActivity(new Intent(context, LoginLawActivity.class));
            return;
        }
        ApiFactory.doCompeteOrder(item.getOrderNo(), user.getSid(), user.getUserAccount())
                .subscribe(bean -> {
                    if (bean.getCode() == 200) {
                        // The item object is changed directly, so the bidded state survives later
                        // rebinds without a refetch; notifyDataSetChanged then redraws every row.
                        item.setIsBid(1);
                        notifyDataSetChanged();
                    } else if (bean.getCode() == 502 || bean.getCode() == 301) {
                        DialogUtils.singleBtnDialog((Activity) context, bean.getMsg(), context.getString(R.string.confirm), bean.getCode());
                        // Returning here skips the toast below, so 502 and 301 show only the
                        // dialog; 200 and every other code fall through and toast the server
                        // message.
                        return;
                    }
                    ToastUtil.show(bean.getMsg());
                }, e -> ToastUtil.show(context.getString(R.string.net_work_err_toast)));
    }
}
