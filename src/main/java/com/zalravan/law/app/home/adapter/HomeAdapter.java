/*
 * Category button grid over ClassInfo items, showing each class name. updateRes replaces the data,
 * and setListener adapts item clicks into the app's OnItemClickListener.
 */
package com.zalravan.law.app.home.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zalravan.law.R;
import com.zalravan.law.app.home.model.ClassInfo;
import com.zalravan.law.utils.callback.OnItemClickListener;

import java.util.List;

/**
 * 首页的分类按钮
 */
public class HomeAdapter extends BaseQuickAdapter<ClassInfo, BaseViewHolder> {

    public HomeAdapter(Context context, List<ClassInfo> data) {
        super(R.layout.item_home_class, data);
    }

    public void updateRes(List<ClassInfo> data) {
        setList(data);
    }

    public void setListener(OnItemClickListener listener) {
        // The arguments are reordered to position first and view second for the app's callback.
        setOnItemClickListener((adapter, view, position) -> listener.onItemClick(position, view));
    }

    @Override
    protected void convert(BaseViewHolder holder, ClassInfo item) {
        holder.setText(R.id.tv_name, item.getClassName());
    }
}
