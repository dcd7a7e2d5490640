/*
 * Reuses HomeConsultAdpter unchanged for consultations awaiting a lawyer's reply, so these rows
 * look identical to the home consult rows.
 */
package com.zalravan.law.app.home.adapter;

import android.content.Context;

import com.zalravan.law.model.ConsultInfo;

import java.util.List;

/**
 * 律师首页的爱心回复：待回复的咨询，与首页的咨询一行相同
 */
public class ReplyAdapter extends HomeConsultAdpter {

    public ReplyAdapter(Context context, List<ConsultInfo.DataBean> data) {
        super(context, data);
    }
}
