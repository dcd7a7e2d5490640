/*
 * Shows each search history entry in one row layout, with its content parsed as HTML. The delete
 * icon is registered as a child click view, so taps on it go to the adapter's child click listener
 * instead of the row click.
 */
package com.zalravan.law.app.home.subject.search.adapter;

import android.text.Html;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zalravan.law.R;
import com.zalravan.law.model.SubjectSearchHistoryMode;

import java.util.List;

public class SunjectSearchHistoryAdapter extends BaseQuickAdapter<SubjectSearchHistoryMode, BaseViewHolder> {
    public SunjectSearchHistoryAdapter(List<SubjectSearchHistoryMode> data) {
        super(R.layout.item_search, data);
        addChildClickViewIds(R.id.iv_delete);
    }

    @Override
    protected void convert(BaseViewHolder helper, SubjectSearchHistoryMode dataBean) {
        addChildClickViewIds(R.id.iv_delete);
        helper.setText(R.id.content, Html.fromHtml(dataBean.content));
    }
}
