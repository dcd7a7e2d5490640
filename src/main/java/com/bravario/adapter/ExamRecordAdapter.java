/*
 * Feeds a RecyclerView with one item_exam_record row per ExamRecordMode, showing the exam name,
 * score, pass state and commit time. The list given to the constructor is kept as the backing list
 * itself, not copied. updateRes later replaces that list's contents in place, so the caller's list
 * changes too.
 */
package com.bravario.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravario.R;
import com.bravario.mode.ExamRecordMode;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

//考试档案的列表适配器
public class ExamRecordAdapter extends RecyclerView.Adapter<ExamRecordAdapter.ViewHolder> {

    private LayoutInflater inflater;
    private List<ExamRecordMode> data;

    /**
     * A null list becomes an empty ArrayList, so getItemCount and updateRes never meet null.
     */
    public ExamRecordAdapter(Context context, List<ExamRecordMode> date) {
        inflater = LayoutInflater.from(context);
        if (date != null) {
            data = date;
        } else {
            data = new ArrayList<>();
        }
    }

    public void updateRes(List<ExamRecordMode> data) {
        // A null or empty list leaves the current rows as they are, so this method never clears
        // the list.
        if (data == null || data.size() == 0) {

        } else {
            this.data.clear();
            this.data.addAll(data);
            notifyDataSetChanged();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = inflater.inflate(R.layout.item_exam_record, parent, false);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        ExamRecordMode record = data.get(position);
        holder.mName.setText(record.getExamName());
        // The pattern 0.# keeps at most one decimal and drops a trailing zero: 85.0 shows as
        // 成绩：85分 and 72.46 as 成绩：72.5分.
        holder.mScore.setText("成绩：" + new DecimalFormat("0.#").format(record.getExamResultScore()) + "分");
        // Only an isPass of exactly 1 counts as passed and is shown in R.color.gree. Any other
        // value shows 未通过 in red.
        holder.mPass.setText(record.getIsPass() == 1 ? "通过" : "未通过");
        holder.mPass.setTextColor(holder.itemView.getResources().getColor(record.getIsPass() == 1 ? R.color.gree : R.color.red));
        holder.mTime.setText(record.getCommitTime());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Finds the four row TextViews once per inflated row, so binding a recycled row does not
     * search the view tree again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView mName;
        TextView mScore;
        TextView mPass;
        TextView mTime;

        private ViewHolder(View itemView) {
            super(itemView);
            mName = itemView.findViewById(R.id.exam_record_name);//考试名称
            mScore = itemView.findViewById(R.id.exam_record_score);//成绩
            mPass = itemView.findViewById(R.id.exam_record_pass);//是否通过
            mTime = itemView.findViewById(R.id.exam_record_time);//交卷时间
        }
    }
}
