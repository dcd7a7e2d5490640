/*
 * Shows a list of courses in a RecyclerView and narrows it with a text filter. Rows are always
 * drawn from filteredList, never from the list passed in. The first filter run snapshots the
 * constructor's list into mOriginalValues. Every later run, whether the prefix is empty or not,
 * builds a fresh list from that snapshot. publishResults then swaps the new list into filteredList
 * and redraws. Row clicks send the tapped position together with the current filteredList. This
 * means the listener indexes into the filtered list, not the full one.
 */
package com.bravario.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bravario.R;
import com.bravario.mode.StudyMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter is raw (untyped), so the binding code casts holders to MyViewHolder itself.
 */
public class LearnCurseListAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<StudyMode> mDataList;
    private OnItemClickListener mOnItemClickListener;
    /**
     * The list currently on screen. It starts as a copy of the constructor's list and is replaced
     * wholesale by each filter result, so getItemCount and onBindViewHolder follow the latest
     * filter.
     */
    public List<StudyMode> filteredList;

    /**
     * Only mDataList keeps the caller's list itself. The displayed list is a separate copy, so
     * filtering never changes the caller's list.
     */
    public LearnCurseListAdapter(Context context, List<StudyMode> curseLists) {
        this.context = context;
        this.mDataList = curseLists;
        filteredList = new ArrayList<>(curseLists);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.learn_curselist_item, null);
        MyViewHolder myHolder = new MyViewHolder(view);
        return myHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The position indexes filteredList, so the same position can show a different course
        // after a filter run.
        StudyMode mode = filteredList.get(position);
        if (mode != null) {
            // A null or empty image path falls back to the bundled course image instead of asking
            // Glide to load nothing.
            if(mode.getJpgPath()==null||mode.getJpgPath().length()==0){
                ((MyViewHolder) holder).imgV.setImageResource(R.mipmap.course_img);
            } else {
                Glide.with(context).load(mode.getJpgPath()).into(((MyViewHolder) holder).imgV);
            }
            ((MyViewHolder) holder).lesson_title.setText(mode.getCourseName());
            ((MyViewHolder) holder).curse_num_title.setText(
                    String.format("课件：%d/%d", mode.getStudyCourseWareCount(),
                        mode.getCourseWareCount()));
            // A null or blank period is shown as 0. Otherwise the trimmed text is parsed, so "
            // 12.5 " is shown as 12.50. Text that is not a number makes parseFloat throw during
            // binding.
            String period = mode.getCourseWarePeriod();
            ((MyViewHolder) holder).curse_progress_view.setText(
                    String.format("     已学习课时：%.2f/%.2f", mode.getProgress(),
                            (period == null || period.trim().length() == 0) ? 0f : Float.parseFloat(period.trim())));
        }
    }

    @Override
    public int getItemCount() {
        return filteredList.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it refers to a different course whenever the filter
        // changes the list.
        return position;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * The filter is created on first use and reused afterwards, so the mOriginalValues snapshot
     * stays tied to one filter instance.
     */
    public Filter getFilter() {
        if (mFilter == null) {
            mFilter = new ArrayFilter();
        }
        return mFilter;
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imgV;//图片
        TextView lesson_title;//标题
        TextView curse_progress_view;
        TextView curse_num_title;

        public MyViewHolder(View itemView) {
            super(itemView);
            imgV = itemView.findViewById(R.id.item_titImg);
            imgV.setScaleType(ImageView.ScaleType.FIT_XY);
            lesson_title = itemView.findViewById(R.id.item_title);
            curse_progress_view = itemView.findViewById(R.id.item_learned);
            curse_num_title = itemView.findViewById(R.id.item_classNum);
            // The click listener is attached only if one was set before this holder was built.
            // Holders created earlier never report clicks, so setOnItemClickListener must be
            // called before the list is first laid out.
            if (mOnItemClickListener != null) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemClickListener.onItemClick(v, getPosition(), filteredList);
                    }
                });
            }
        }
    }


    public interface OnItemClickListener {
        public void onItemClick(View view, int postion, List<StudyMode> studyModes);
    }

    /**
     * mOriginalValues is null until the first filter run. mLock guards the copies taken from it,
     * because performFiltering runs off the UI thread.
     */
    private ArrayFilter mFilter;
    private List<StudyMode> mOriginalValues;
    private final Object mLock = new Object();

    private class ArrayFilter extends android.widget.Filter {
        public List<StudyMode> getFilteredList() {
            return filteredList;
        }

        // 执行过滤操作
        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();
            //原始数据备份
            if (mOriginalValues == null) {
                synchronized (mLock) {
                    // The snapshot is taken only once. Courses added to mDataList after the first
                    // filter run never appear in any later result.
                    mOriginalValues = new ArrayList<StudyMode>(mDataList);
                }
            }
            if (prefix == null || prefix.length() == 0) {
                ArrayList<StudyMode> list;//新建数组变量
                synchronized (mLock) {
                    list = new ArrayList<StudyMode>(mOriginalValues);//获取原始数组的拷贝
                }
                results.values = list;
                results.count = list.size();
            } else {
                // Both the query and each course name are lowercased, so matching ignores case.
                String prefixString = prefix.toString().toLowerCase();
                ArrayList<StudyMode> values;//获取原始数组的拷贝
                synchronized (mLock) {
                    values = new ArrayList<StudyMode>(mOriginalValues);
                }
                final int count = values.size();
                final ArrayList<StudyMode> newValues = new ArrayList<StudyMode>();
                List<StudyMode> lessonList = new ArrayList<StudyMode>();
                for (int i = 0; i < count; i++) {
                    StudyMode entity = values.get(i);
                    // Each course must have a non-null name, or this call throws.
                    String valueText = entity.getCourseName().toString().toLowerCase();


                    // First match against the whole, non-splitted value
                    if (valueText.startsWith(prefixString) || valueText.indexOf(prefixString.toString()) != -1) {
                        newValues.add(entity);
                    } else {
                        final String[] words = valueText.split(" ");
                        final int wordCount = words.length;

                        // Start at index 0, in case valueText starts with space(s)
                        for (int k = 0; k < wordCount; k++) {
                            if (words[k].startsWith(prefixString)) {
                                newValues.add(entity);
                                break;
                            }
                        }
                    }
                }
                // The result list is new on every run, so publishResults can hand it to the
                // adapter without sharing it with the snapshot.
                results.values = newValues;
                results.count = newValues.size();
            }
            return results;
        }

        //publishResults方法是在UI线程中执行
        @Override
        protected void publishResults(CharSequence prefix, FilterResults results) {
            //刷新数组并通知改变
            filteredList = (List<StudyMode>) results.values;
            // Both branches end in a full refresh, so an empty result also clears the list on
            // screen.
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }

        /**
         * RecyclerView.Adapter has no invalidate call, so this helper simply performs a full
         * refresh.
         */
        private void notifyDataSetInvalidated() {
            notifyDataSetChanged();
        }
    }
}
