/*
 * Binds each invitation result to the shared row layout. The invited account becomes the title,
 * the registration time the content, and the earned score the value with a plus sign, so score 10
 * shows as +10. updateRes replaces the list for a first page; addRes appends later pages.
 */
package com.zalravan.law.app.mine.invitefriend;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zalravan.law.R;
import com.zalravan.law.model.InviteResultInfo;

import java.util.List;

/**
 * 邀请结果：被邀请的账号、注册时间、所得积分
 */
public class InviteResultAdapter extends BaseQuickAdapter<InviteResultInfo.DataBean, BaseViewHolder> {

    /**
     * Neither activity nor recyclerView is kept.
     */
    public InviteResultAdapter(Activity activity, RecyclerView recyclerView, List<InviteResultInfo.DataBean> list) {
        super(R.layout.item_law_mine_row, list);
    }

    public void updateRes(List<InviteResultInfo.DataBean> list) {
        setList(list);
    }

    public void addRes(List<InviteResultInfo.DataBean> list) {
        addData(list);
    }

    @Override
    protected void convert(BaseViewHolder holder, InviteResultInfo.DataBean item) {
        holder.setText(R.id.tv_title, item.getUserAccount())
                .setText(R.id.tv_content, item.getCreateTime())
                .setText(R.id.tv_value, "+" + item.getScore());
    }
}
