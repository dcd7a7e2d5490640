/*
 * Binds each MineOrderMode to an item_mine_fragment_order cell with its drawable, its name and an
 * unread-count badge in tv_num that appears only for positive counts.
 */
package com.zalravan.law.app.mine;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zalravan.law.R;
import com.zalravan.law.model.MineOrderMode;

import java.util.List;

public class MineOrderAdapter extends BaseQuickAdapter<MineOrderMode, BaseViewHolder> {

    public MineOrderAdapter(List<MineOrderMode> data) {
        super(R.layout.item_mine_fragment_order, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, MineOrderMode item) {
        baseViewHolder.setImageDrawable(R.id.image,getContext().getResources().getDrawable(item.getResId()));
        baseViewHolder.setText(R.id.tv,item.getName());
        int unReadNum = item.getUnReadNum();
        // Counts above 99 are capped at the text "99", so 150 shows "99" and 7 shows "7"; a count
        // of zero or below hides the badge.
        if (unReadNum > 0) {
            baseViewHolder.setGone(R.id.tv_num, false);
            if (unReadNum > 99){
                baseViewHolder.setText(R.id.tv_num, "99");
            }else {
                baseViewHolder.setText(R.id.tv_num, String.valueOf(unReadNum));
            }
        } else {
            baseViewHolder.setGone(R.id.tv_num, true);
        }
    }
}
