/*
 * Shows viewed or downloaded entries as rows of title and creation time. The owning page replaces
 * the list with updateRes for a fresh load and appends with addRes for further pages, and item
 * taps are passed on through the app's OnItemClickListener.
 */
package com.zalravan.law.app.mine.viewd;

import android.app.Activity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zalravan.law.R;
import com.zalravan.law.app.mine.download.DownloadInfo;
import com.zalravan.law.utils.callback.OnItemClickListener;

import java.util.List;

/**
 * 浏览或下载过的内容，每行一个标题
 */
public class ViewedAdapter extends BaseQuickAdapter<DownloadInfo.DataBean, BaseViewHolder> {

    public ViewedAdapter(Activity activity, List<DownloadInfo.DataBean> list) {
        super(R.layout.item_law_mine_row, list);
    }

    public void updateRes(List<DownloadInfo.DataBean> list) {
        setList(list);
    }

    public void addRes(List<DownloadInfo.DataBean> list) {
        addData(list);
    }

    public void setListener(OnItemClickListener listener) {
        // Reorders the library's (adapter, view, position) callback into the app's (position,
        // view) form.
        setOnItemClickListener((adapter, view, position) -> listener.onItemClick(position, view));
    }

    @Override
    protected void convert(BaseViewHolder holder, DownloadInfo.DataBean item) {
        holder.setText(R.id.tv_title, item.getTitle()).setText(R.id.tv_content, item.getCreateTime());
    }
}
