/*
 * Grid adapter that shows each FieldInfo name in an inflated item_field TextView and marks the one
 * at index choose as selected. setChoose stores the index and triggers a redraw. The starting
 * value -1 selects nothing.
 */
package com.zalravan.law.app.lawyer.consult;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalravan.law.R;
import com.zalravan.law.model.FieldInfo;

import java.util.List;

/**
 * 领域宫格：选中的一项高亮
 */
public class FieldAdapter extends BaseAdapter {
    private final Context context;
    private final List<FieldInfo> data;
    private int choose = -1;

    public FieldAdapter(Context context, List<FieldInfo> data) {
        this.context = context;
        this.data = data;
    }

    public void setChoose(int choose) {
        this.choose = choose;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list gives an empty grid instead of a crash.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views are reused as they are; the cast assumes that item_field's root is a
        // TextView.
        TextView tv = (TextView) (convertView != null ? convertView : View.inflate(context, R.layout.item_field, null));
        tv.setText(data.get(position).getFieldName());
        // The selected state is set again on every bind, so a recycled view never keeps the
        // highlight of its earlier position.
        tv.setSelected(position == choose);
        return tv;
    }
}
