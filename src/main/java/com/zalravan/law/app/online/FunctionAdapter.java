/*
 * Grid adapter for online service classes that shows each class name; the whole list is swapped
 * through updateRes, and a tap on a cell is reported to the listener given to setListener.
 */
package com.zalravan.law.app.online;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zalravan.law.R;
import com.zalravan.law.utils.callback.OnItemClickListener;

import java.util.List;

/**
 * 在线服务分类宫格；点一项交给 listener
 */
public class FunctionAdapter extends BaseQuickAdapter<OnlineListInfo.OnLineClassEntity, BaseViewHolder> {
    private OnItemClickListener listener;

    public FunctionAdapter(Context context, List<OnlineListInfo.OnLineClassEntity> data) {
        super(R.layout.item_function, data);
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void updateRes(List<OnlineListInfo.OnLineClassEntity> data) {
        setList(data);
    }

    @Override
    protected void convert(BaseViewHolder holder, OnlineListInfo.OnLineClassEntity item) {
        holder.setText(R.id.name, item.getClassName());
        // The position is looked up from the item at click time rather than captured at bind time,
        // so it stays right after the list changes. setListener must be called before any cell is
        // tapped, since the listener is used here without a null check.
        holder.itemView.setOnClickListener(v -> listener.onItemClick(getItemPosition(item), v));
    }
}
