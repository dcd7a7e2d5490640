/*
 * Binds each MineListItemMode to an item_mine_fragment_list row, showing its drawable and name,
 * and hides the img_new view for the rows at positions 3 and 5.
 */
package com.zalravan.law.app.mine;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zalravan.law.R;
import com.zalravan.law.model.MineListItemMode;

import java.util.List;

public class MineListAdapter extends BaseQuickAdapter<MineListItemMode, BaseViewHolder> {

    public MineListAdapter(List<MineListItemMode> data) {
        super(R.layout.item_mine_fragment_list, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, MineListItemMode item) {
        baseViewHolder.setImageDrawable(R.id.iv,getContext().getResources().getDrawable(item.getResId()));
        baseViewHolder.setText(R.id.text,item.getName());

        // getItemPosition looks the item up in the data list; for example, the item at index 3
        // hides img_new, while the item at index 4 is left untouched.
        if (getItemPosition(item) == 3||getItemPosition(item) == 5) {
            baseViewHolder.setGone(R.id.img_new, true);
        }
    }
}
