/*
 * ListView adapter for search suggestions. It shows each StudyMode's courseName in a one-line
 * built-in row, and it holds the list as given, not copied.
 */
package com.bravario.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bravario.mode.StudyMode;

import java.util.List;

/**
 * 搜索提示：名称含输入文字的课程
 */
public class SearshTiXingAdapter extends BaseAdapter {
    private final Context context;
    private final List<StudyMode> list;

    public SearshTiXingAdapter(Context context, List<StudyMode> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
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
        // The root of android.R.layout.simple_list_item_1 is a TextView, so both a recycled
        // convertView and a newly inflated view are cast to TextView directly.
        TextView view = convertView != null ? (TextView) convertView
                : (TextView) LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        view.setText(list.get(position).courseName);
        return view;
    }
}
