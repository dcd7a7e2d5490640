/*
 * ConsultAdapter subclass that installs its own row listener in the constructor. A tap reads the
 * item at that position and opens ReplyListActivity with the item's masterId, userAccount and
 * createTime, plus isFromMine set to true. A later setListener call on the instance would replace
 * this behaviour.
 */
package com.zalravan.law.app.lawyer.lovereply.list;

import android.content.Context;
import android.content.Intent;

import com.zalravan.law.app.lawyer.lovereply.reply.ReplyListActivity;
import com.zalravan.law.app.mine.consult.consults.ConsultAdapter;
import com.zalravan.law.model.ConsultInfo;

import java.util.List;

/**
 * 待律师爱心答复的咨询；点一项进入解答页作答
 */
public class LoveReplyAdapter extends ConsultAdapter {
    public LoveReplyAdapter(Context context, List<ConsultInfo.DataBean> data) {
        super(context, data);
        setListener((position, v) -> {
            ConsultInfo.DataBean item = getData().get(position);
            context.startActivity(new Intent(context, ReplyListActivity.class)
                    .putExtra("masterId", item.getMasterId())
                    .putExtra("userAccount", item.getUserAccount())
                    .putExtra("createTime", item.getCreateTime())
                    .putExtra("isFromMine", true));
        });
    }
}
