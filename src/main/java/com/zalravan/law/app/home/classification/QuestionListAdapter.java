/*
 * Binds ContentsEntity rows into the item_txt2 layout through the quick-adapter library. The title
 * comes from the content name and the time from createTime.
 */
package com.zalravan.law.app.home.classification;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zalravan.law.R;
import com.zalravan.law.utils.callback.OnItemClickListener;

import java.util.List;

/**
 * 一个分类下的内容：标题与时间
 */
public class QuestionListAdapter extends BaseQuickAdapter<ContentInfo.ContentsEntity, BaseViewHolder> {

    public QuestionListAdapter(Context context, List<ContentInfo.ContentsEntity> data) {
        super(R.layout.item_txt2, data);
    }

    public void updateRes(List<ContentInfo.ContentsEntity> data) {
        // Replaces the whole list rather than appending to it.
        setList(data);
    }

    public void setListener(OnItemClickListener listener) {
        // Adapts the library's click callback to the app's OnItemClickListener, which takes the
        // position first and the view second.
        setOnItemClickListener((adapter, view, position) -> listener.onItemClick(position, view));
    }

    @Override
    protected void convert(BaseViewHolder holder, ContentInfo.ContentsEntity item) {
        holder.setText(R.id.tv_title, item.getContentName())
                .setText(R.id.tv_time, item.getCreateTime());
    }
}
