/*
 * Free-consultation rows in the item_txt2 layout: the content as title, the nickname as source and
 * the creation time.
 */
package com.zalravan.law.app.home.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zalravan.law.R;
import com.zalravan.law.model.ConsultInfo;

import java.util.List;

/**
 * 首页横向滑动的免费咨询
 */
public class HomeConsultAdpter extends BaseQuickAdapter<ConsultInfo.DataBean, BaseViewHolder> {

    public HomeConsultAdpter(Context context, List<ConsultInfo.DataBean> data) {
        super(R.layout.item_txt2, data);
    }

    /**
     * setList swaps out the whole list rather than appending.
     */
    public void updateRes(List<ConsultInfo.DataBean> data) {
        setList(data);
    }

    @Override
    protected void convert(BaseViewHolder holder, ConsultInfo.DataBean item) {
        holder.setText(R.id.tv_title, item.getContent())
                .setText(R.id.tv_source, item.getNickName())
                .setText(R.id.tv_time, item.getCreateTime());
    }
}
