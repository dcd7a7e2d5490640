/*
 * Binds each frequently asked question to the shared row layout, with the question as title and
 * the answer as content; updateRes swaps in a whole new list.
 */
package com.zalravan.law.app.mine.income;

import android.app.Activity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zalravan.law.R;

import java.util.List;

/**
 * 常见问题：问题与回答
 */
public class QuestionAdapter extends BaseQuickAdapter<QuestionInfo.DataBean, BaseViewHolder> {

    /**
     * The activity argument is not kept; only the list reaches the base adapter.
     */
    public QuestionAdapter(Activity activity, List<QuestionInfo.DataBean> list) {
        super(R.layout.item_law_mine_row, list);
    }

    public void updateRes(List<QuestionInfo.DataBean> list) {
        setList(list);
    }

    @Override
    protected void convert(BaseViewHolder holder, QuestionInfo.DataBean item) {
        holder.setText(R.id.tv_title, item.getQuestion()).setText(R.id.tv_content, item.getAnswer());
    }
}
