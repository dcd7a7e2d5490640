/*
 * Binds LoveAnswerInfo rows into item_reply with a formatted timestamp. The allList flag, set
 * through setAllList, only affects updateRes, so it must be set before updateRes is called.
 */
package com.zalravan.law.app.lawyer.lovereply.reply;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zalravan.law.R;
import com.zalravan.law.model.LoveAnswerInfo;
import com.zalravan.law.utils.TimeUtils;
import com.zalravan.law.utils.image.ImageUtil;

import java.util.List;

/**
 * 一次咨询里的问答：说话人、内容、时间；不是全部列表时只列前三条
 */
public class ReplyAdapter extends BaseQuickAdapter<LoveAnswerInfo, BaseViewHolder> {
    private final Context context;
    private boolean allList;

    public ReplyAdapter(Context context, List<LoveAnswerInfo> data) {
        super(R.layout.item_reply, data);
        this.context = context;
    }

    public void setAllList(boolean allList) {
        this.allList = allList;
    }

    public void updateRes(List<LoveAnswerInfo> data) {
        // When allList is false the list is capped at three items. A 5-item response shows items 0
        // to 2, and a 2-item response shows both.
        setList(allList ? data : data.subList(0, Math.min(3, data.size())));
    }

    public void addRes(List<LoveAnswerInfo> data) {
        // Appending bypasses the three-item cap, so addRes shows every item whatever allList says.
        addData(data);
    }

    @Override
    protected void convert(BaseViewHolder holder, LoveAnswerInfo item) {
        ImageUtil.getImage(context, item.getImageUrl(), holder.getView(R.id.icon));
        holder.setText(R.id.name, item.getNickName())
                .setText(R.id.content, item.getContent())
                .setText(R.id.date, TimeUtils.formartYMDHHMMssToYMDHHMM(item.getCreateTime()));
    }
}
