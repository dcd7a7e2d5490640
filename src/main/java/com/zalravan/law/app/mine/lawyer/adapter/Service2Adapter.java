/*
 * Lists a lawyer's services read-only in the shared row layout: service name as title, service
 * title as content, and price followed by its unit as value, so 200 with unit /hour shows
 * 200/hour.
 */
package com.zalravan.law.app.mine.lawyer.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zalravan.law.R;
import com.zalravan.law.app.mine.lawyer.bean.LawyerInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 律师资料里的服务项目（只读）：名称、说明、价格
 */
public class Service2Adapter extends BaseQuickAdapter<LawyerInfo.DataBean.ServerNamesBean, BaseViewHolder> {

    public Service2Adapter(Context context, List<LawyerInfo.DataBean.ServerNamesBean> list) {
        super(R.layout.item_law_mine_row, list);
    }

    public void updateRes(List<LawyerInfo.DataBean.ServerNamesBean> list) {
        setList(list);
    }

    /**
     * Empties the list by passing a fresh empty list rather than null.
     */
    public void clearRes() {
        setList(new ArrayList<>());
    }

    @Override
    protected void convert(BaseViewHolder holder, LawyerInfo.DataBean.ServerNamesBean item) {
        holder.setText(R.id.tv_title, item.getServiceName())
                .setText(R.id.tv_content, item.getServiceTitle())
                .setText(R.id.tv_value, item.getPrice() + item.getPriceUnit());
    }
}
