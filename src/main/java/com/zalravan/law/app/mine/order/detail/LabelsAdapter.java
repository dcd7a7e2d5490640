/*
 * Shows the labels of an evaluation. Each item is a label number as text, which is turned into its
 * display name from the eval_labels array. The array is read once in the constructor, so the
 * labels follow the resources of the Context given there.
 */
package com.zalravan.law.app.mine.order.detail;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zalravan.law.R;

import java.util.List;

/**
 * 评价标签：评价时选的标签号（1 响应及时、2 耐心、3 专业、4 分析透彻、5 服务好、6 认真负责）显示为名称
 */
public class LabelsAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private final String[] names;

    public LabelsAdapter(Context context, List<String> data) {
        super(R.layout.item_function, data);
        names = context.getResources().getStringArray(R.array.eval_labels);
    }

    @Override
    protected void convert(BaseViewHolder holder, String item) {
        // Label numbers start at 1, so "3" (or " 3 " after trim) shows names[2]. Text that is not
        // a number throws NumberFormatException, and 0 or a value above the array size throws an
        // index error.
        holder.setText(R.id.name, names[Integer.parseInt(item.trim()) - 1]);
    }
}
