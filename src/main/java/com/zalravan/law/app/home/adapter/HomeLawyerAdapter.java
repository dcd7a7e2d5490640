/*
 * Lawyer rows reuse the item_img_txt2 layout: a round avatar, the nickname in the title slot, the
 * law firm in the source slot and the field name in the time slot. updateRes replaces the whole
 * list.
 */
package com.zalravan.law.app.home.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zalravan.law.R;
import com.zalravan.law.model.LawyerInfo;
import com.zalravan.law.utils.image.ImageUtil;

import java.util.List;

/**
 * 首页的热门律师：头像、姓名、律所、擅长领域
 */
public class HomeLawyerAdapter extends BaseQuickAdapter<LawyerInfo, BaseViewHolder> {

    public HomeLawyerAdapter(Context context, List<LawyerInfo> data) {
        super(R.layout.item_img_txt2, data);
    }

    public void updateRes(List<LawyerInfo> data) {
        setList(data);
    }

    @Override
    protected void convert(BaseViewHolder holder, LawyerInfo item) {
        ImageUtil.getCircleImage(getContext(), item.getImageUrl(), holder.getView(R.id.icon));
        holder.setText(R.id.tv_title, item.getNickName())
                .setText(R.id.tv_source, item.getLawfirm())
                .setText(R.id.tv_time, item.getFieldName());
    }
}
