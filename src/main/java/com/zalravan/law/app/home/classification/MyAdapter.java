/*
 * ListView adapter that shows each ClassInfo's name in a TextView row and marks at most one row as
 * selected. setSelectedPosition only stores the index, so the highlight moves on the next redraw
 * of the rows.
 */
package com.zalravan.law.app.home.classification;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalravan.law.R;
import com.zalravan.law.app.home.model.ClassInfo;

import java.util.List;

/**
 * 分类页左侧的一级分类，选中的一行高亮
 */
public class MyAdapter extends BaseAdapter {
    private final Context context;
    private final List<ClassInfo> list;
    /**
     * -1 matches no position, so no row is selected until setSelectedPosition is called.
     */
    private int selectedPosition = -1;

    public MyAdapter(Context context, List<ClassInfo> list) {
        this.context = context;
        this.list = list;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public int getCount() {
        // A null list reads as empty rather than failing.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when one is given. The root of item_class_name must be a
        // TextView for this cast to hold.
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_class_name, parent, false));
        view.setText(list.get(position).getClassName());
        // Set on every bind because a recycled row keeps the selected state of the row it last
        // showed.
        view.setSelected(position == selectedPosition);
        return view;
    }
}
