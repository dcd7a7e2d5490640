/*
 * Shows the user's point history, one row per change with its reason, time and signed amount.
 * updateRes and addRes only pass to the base adapter's setList and addData, which replace the list
 * for a first page and append for later pages.
 */
package com.zalravan.law.app.mine.point;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zalravan.law.R;
import com.zalravan.law.model.PointInfo;

import java.util.List;

/**
 * 积分明细：每行一次积分变动（名目、时间、分值）
 */
public class PointListAdapter extends BaseQuickAdapter<PointInfo, BaseViewHolder> {

    public PointListAdapter(Context context, List<PointInfo> list) {
        super(R.layout.item_law_mine_row, list);
    }

    /**
     * Replaces all rows, e.g. after a refresh.
     */
    public void updateRes(List<PointInfo> list) {
        setList(list);
    }

    /**
     * Appends to the current rows, e.g. for the next page.
     */
    public void addRes(List<PointInfo> list) {
        addData(list);
    }

    @Override
    protected void convert(BaseViewHolder holder, PointInfo item) {
        holder.setText(R.id.tv_title, item.getScoreName())
                .setText(R.id.tv_content, item.getCreateTime())
                .setText(R.id.tv_value, (item.getScore() > 0 ? "+" : "") + item.getScore());
    }
}
