/*
 * Entrustment rows in the item_img_txt2 layout: the service icon loaded uncropped, unlike the
 * circular lawyer avatars; the service name and demand as title; the price; and the order time.
 * updateRes replaces the whole list.
 */
package com.zalravan.law.app.home.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zalravan.law.R;
import com.zalravan.law.model.EntrustmentInfo;
import com.zalravan.law.utils.image.ImageUtil;

import java.util.List;

/**
 * 律师首页的用户委托：服务、需求、报价
 */
public class HomeUserEntrustAdapter extends BaseQuickAdapter<EntrustmentInfo, BaseViewHolder> {

    public HomeUserEntrustAdapter(Context context, List<EntrustmentInfo> data) {
        super(R.layout.item_img_txt2, data);
    }

    public void updateRes(List<EntrustmentInfo> data) {
        setList(data);
    }

    @Override
    protected void convert(BaseViewHolder holder, EntrustmentInfo item) {
        ImageUtil.getImage(getContext(), item.getServiceIcon(), holder.getView(R.id.icon));
        // The name and demand are joined by one space, so "X" and "Y" give "X Y"; the price is
        // shown with a "¥" prefix.
        holder.setText(R.id.tv_title, item.getServiceName() + " " + item.getOrderDemand())
                .setText(R.id.tv_source, "¥" + item.getPrice())
                .setText(R.id.tv_time, item.getOrderTime());
    }
}
