/*
 * Feeds a grid with at most six course entries from a StudyMode list. Each cell shows a cover
 * image, the course name, studied against total courseware count, and progress against course
 * period. getView reuses a recycled cell when given one and fills it from the item at that
 * position.
 */
package com.bravario.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bravario.R;
import com.bravario.mode.StudyMode;

import java.util.List;

public class GridItemAdapter extends BaseAdapter {
    private Context context;
    private List<StudyMode> list;

    public GridItemAdapter(Context context,List<StudyMode> list){
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // Caps the grid at six cells: a list of 10 shows its first 6, and a list of 4 shows all 4.
        if(this.list.size()>6){
            return 6;
        }
        else
            return this.list.size();
    }

    @Override
    public Object getItem(int position) {
        return this.list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null){
            convertView = LayoutInflater.from(this.context).inflate(R.layout.item_grid,parent,false);
        }

        StudyMode mode = this.list.get(position);

        ImageView itemImage = convertView.findViewById(R.id.item_grid_titImg);
        itemImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        TextView title = convertView.findViewById(R.id.item_grid_title);
        TextView classNum = convertView.findViewById(R.id.item_grid_classNum);
        TextView learned = convertView.findViewById(R.id.item_grid_learned);

        // A null or empty image path uses the bundled placeholder; any other path is loaded
        // asynchronously by Glide into the cell.
        if(mode.getJpgPath() == null || mode.getJpgPath().length() == 0){
            itemImage.setImageResource(R.mipmap.course_img);
        }
        else{
            Glide.with(this.context).load(mode.getJpgPath()).into(itemImage);
        }

        title.setText(mode.getCourseName());
        classNum.setText(String.format("课件：%d/%d",mode.getStudyCourseWareCount(),mode.getCourseWareCount()));
        // Both figures print with two decimals: progress 1.5 and period "3" give "1.50/3.00".
        learned.setText(String.format("     已学习课时：%.2f/%.2f",mode.getProgress(),parsePeriod(mode.getCourseWarePeriod())));

        return convertView;
    }

    /**
     * Returns 0 for a null or non-numeric period, so the format call above always gets a number.
     */
    private float parsePeriod(String period) {
        if (period == null) {
            return 0f;
        }
        try {
            return Float.parseFloat(period);
        } catch (NumberFormatException e) {
            return 0f;
        }
    }
}
