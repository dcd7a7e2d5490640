/*
 * Binds consultation records to list rows and sends each row tap to one of two places. If the
 * caller has set a listener, the tap goes there; otherwise the consultation detail screen opens
 * directly. The static detail builder packs every field of an item into Intent extras, so the
 * default tap path and any caller that opens the detail itself produce identical extras.
 */
package com.zalravan.law.app.mine.consult.consults;

import android.content.Context;
import android.content.Intent;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zalravan.law.R;
import com.zalravan.law.app.mine.consult.consultDetail.ConsultDetailActivity;
import com.zalravan.law.model.ConsultInfo;
import com.zalravan.law.utils.TimeUtils;
import com.zalravan.law.utils.callback.OnItemClickListener;
import com.zalravan.law.utils.image.ImageUtil;

import java.util.List;

/**
 * 咨询列表：提问人、领域、内容、时间、回复数；点一项打开咨询详情（设了 listener 时交给它）
 */
public class ConsultAdapter extends BaseQuickAdapter<ConsultInfo.DataBean, BaseViewHolder> {
    protected final Context context;
    /**
     * Optional; while it stays null, taps open the detail screen directly.
     */
    private OnItemClickListener listener;

    public ConsultAdapter(Context context, List<ConsultInfo.DataBean> data) {
        super(R.layout.item_consult, data);
        this.context = context;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the whole list, as for a first page; addRes appends later pages instead.
     */
    public void updateRes(List<ConsultInfo.DataBean> data) {
        setList(data);
    }

    public void addRes(List<ConsultInfo.DataBean> data) {
        addData(data);
    }

    /**
     * 咨询详情页的 Intent
     */
    public static Intent detail(Context context, ConsultInfo.DataBean item) {
        // All extras are strings or ids taken from the item. The field name travels under the key
        // type and the nickname under name.
        return new Intent(context, ConsultDetailActivity.class)
                .putExtra("masterId", item.getMasterId())
                .putExtra("contentId", item.getContentId())
                .putExtra("content", item.getContent())
                .putExtra("type", item.getFieldName())
                .putExtra("name", item.getNickName())
                .putExtra("date", item.getCreateTime())
                .putExtra("image", item.getImageUrl())
                .putExtra("userAccount", item.getUserAccount());
    }

    @Override
    protected void convert(BaseViewHolder holder, ConsultInfo.DataBean item) {
        ImageUtil.getImage(context, item.getImageUrl(), holder.getView(R.id.icon));
        holder.setText(R.id.name, item.getNickName())
                .setText(R.id.type, item.getFieldName())
                .setText(R.id.content, item.getContent())
                .setText(R.id.date, TimeUtils.formartYMDHHMMssToYMDHHMM(item.getCreateTime()))
                .setText(R.id.num, context.getString(R.string.reply_num, item.getReplyNum()));
        holder.itemView.setOnClickListener(v -> {
            // The position is looked up when the tap happens, not when the row is bound, so it
            // stays correct after items are inserted or removed above this row.
            int position = getItemPosition(item);
            if (listener != null) {
                listener.onItemClick(position, v);
            } else {
                context.startActivity(detail(context, item));
            }
        });
    }
}
