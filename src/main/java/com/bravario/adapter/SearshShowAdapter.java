/*
 * ListView adapter for course search results. Each row shows the course image, its courseName, and
 * the studied and total courseware counts. The list is held as given, so changes the caller makes
 * to it show up once the list view is refreshed.
 */
package com.bravario.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravario.R;
import com.bravario.mode.StudyMode;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 搜索结果：课程（图片、名称、已学课件数）
 */
public class SearshShowAdapter extends BaseAdapter {
    private final Context context;
    private final List<StudyMode> list;

    public SearshShowAdapter(Context context, List<StudyMode> list) {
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
        // The row id is simply the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled convertView is reused as it is. Every view in it is set again below, so no
        // value from an earlier row stays on screen.
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.learn_curselist_item, parent, false);
        StudyMode mode = list.get(position);
        ImageView image = view.findViewById(R.id.item_titImg);
        // A null or empty jpgPath falls back to the bundled course_img. Otherwise Glide loads the
        // path into the view.
        if (mode.getJpgPath() == null || mode.getJpgPath().isEmpty()) {
            image.setImageResource(R.mipmap.course_img);
        } else {
            Glide.with(context).load(mode.getJpgPath()).into(image);
        }
        ((TextView) view.findViewById(R.id.item_title)).setText(mode.courseName);
        ((TextView) view.findViewById(R.id.item_classNum)).setText(String.format("课件：%d/%d", mode.getStudyCourseWareCount(), mode.getCourseWareCount()));
        return view;
    }
}
