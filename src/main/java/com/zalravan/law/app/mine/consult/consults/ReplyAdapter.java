/*
 * Adds nothing to ConsultAdapter: rows bind and taps route exactly as there, opening the detail
 * screen unless a listener is set.
 */
package com.zalravan.law.app.mine.consult.consults;

import android.content.Context;

import com.zalravan.law.model.ConsultInfo;

import java.util.List;

/**
 * 律师回复过的咨询，点击交给 setListener 设的 listener
 */
public class ReplyAdapter extends ConsultAdapter {
    public ReplyAdapter(Context context, List<ConsultInfo.DataBean> data) {
        super(context, data);
    }
}
