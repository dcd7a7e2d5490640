/*
 * Binds ReplayInfo.DataBean rows into item_reply with avatar, name, content and a reformatted
 * timestamp, and forwards row taps to an optional OnItemClickListener. Each click reads the
 * listener field at the moment it fires, so the listener can be set or replaced at any time.
 */
package com.zalravan.law.app.lawyer.lovereply.detail;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zalravan.law.R;
import com.zalravan.law.app.mine.consult.consultDetail.ReplayInfo;
import com.zalravan.law.utils.TimeUtils;
import com.zalravan.law.utils.callback.OnItemClickListener;
import com.zalravan.law.utils.image.ImageUtil;

import java.util.List;

/**
 * 咨询详情里回复过的律师：头像、姓名、最后一条回复、时间；点一项看与该律师的问答
 */
public class DetailListAdapter extends BaseQuickAdapter<ReplayInfo.DataBean, BaseViewHolder> {
    private final Context context;
    private OnItemClickListener listener;

    public DetailListAdapter(Context context, List<ReplayInfo.DataBean> data) {
        super(R.layout.item_reply, data);
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder holder, ReplayInfo.DataBean item) {
        ImageUtil.getImage(context, item.getImageUrl(), holder.getView(R.id.icon));
        holder.setText(R.id.name, item.getNickName())
                .setText(R.id.content, item.getContent())
                .setText(R.id.date, TimeUtils.formartYMDHHMMssToYMDHHMM(item.getCreateTime()));
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                // The position is worked out from the item at click time, not captured at bind
                // time, so it stays correct after inserts or removals. With a null listener, taps
                // do nothing.
                listener.onItemClick(getItemPosition(item), v);
            }
        });
    }
}
