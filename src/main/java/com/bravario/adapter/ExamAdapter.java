/*
 * Binds exam entries to RecyclerView rows and decides, row by row, whether the exam button can be
 * pressed. Industry codes on each exam are looked up in a local xUtils DbManager table to show up
 * to three industry names. The button's text and enabled state come from comparing the exam's
 * server time with its begin and end times, and from its attempt counts. Pressing the button
 * stores the exam in AppStore.mExamMode and opens ExamNotifyActivity with the exam's fields as
 * extras, and the number of rows shown is capped at pageSize.
 */
package com.bravario.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravario.R;
import com.bravario.activity.ExamNotifyActivity;
import com.bravario.mode.ExamMode;
import com.bravario.mode.IndustryData;
import com.bravario.overal.AppStore;
import com.bravario.utils.TimeUtils;

import java.util.List;

import org.xutils.DbManager;

public class ExamAdapter extends RecyclerView.Adapter {
    private List<ExamMode> mList;
    private Context context;
    /**
     * Upper bound on the number of rows shown; getItemCount applies it.
     */
    private int pageSize;
    /**
     * Queried while each row binds to get industry names, so the lookups run on the UI thread
     * every time a row is bound.
     */
    DbManager db;

    public ExamAdapter(DbManager db, Context context, List<ExamMode> mList, int pageSize) {
        this.context = context;
        this.mList = mList;
        this.pageSize = pageSize;
        this.db = db;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_exam_base, null);
        return new MyViewHolder(itemView);
    }

    /**
     * Redraws all rows from mList as it is currently held.
     */
    public void noti(List<ExamMode> list) {
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final MyViewHolder myViewHolder = (MyViewHolder) holder;
        final ExamMode mMode = mList.get(position);
        myViewHolder.mTitleTv.setText(mMode.examName);
        myViewHolder.mTimeTv.setText(mMode.examBeginTime + "-" + mMode.examEndTime);
        myViewHolder.mTimesTv.setText("参加考试次数(" + mMode.examJoinNum + "/" + mMode.examCommitNum + ")");
        myViewHolder.mPointTv.setText(mMode.examNeedScore + "");
        // "00000000" is treated like an empty code string and hides the whole industry row.
        if (!TextUtils.isEmpty(mMode.getIndustryCodes()) && !mMode.getIndustryCodes().equals("00000000")) {
            String[] split = mMode.getIndustryCodes().split(";");
            myViewHolder.industry.setVisibility(View.VISIBLE);

            // Any exception from the lookups is caught, so binding goes on with the remaining
            // fields.
            try {
                if (split.length > 0) {
                    // Each code is matched against industryCode. A code with no matching row hides
                    // its tag instead of showing old text, and only the first three codes are
                    // used.
                    IndustryData data = db.selector(IndustryData.class).where("industryCode", "=", split[0]).findFirst();
                    if (data == null) {
                        ((MyViewHolder) holder).industry1.setVisibility(View.GONE);
                    } else {
                        ((MyViewHolder) holder).industry1.setText(data.getIndustryName());
                        ((MyViewHolder) holder).industry1.setVisibility(View.VISIBLE);
                    }
                } else {
                    ((MyViewHolder) holder).industry1.setVisibility(View.GONE);
                }
                if (split.length > 1) {
                    IndustryData data = db.selector(IndustryData.class).where("industryCode", "=", split[1]).findFirst();
                    if (data == null) {
                        ((MyViewHolder) holder).industry2.setVisibility(View.GONE);
                    } else {
                        ((MyViewHolder) holder).industry2.setText(data.getIndustryName());
                        ((MyViewHolder) holder).industry2.setVisibility(View.VISIBLE);
                    }
                } else {
                    ((MyViewHolder) holder).industry2.setVisibility(View.GONE);
                }
                if (split.length > 2) {
                    IndustryData data = db.selector(IndustryData.class).where("industryCode", "=", split[2]).findFirst();
                    if (data == null) {
                        ((MyViewHolder) holder).industry3.setVisibility(View.GONE);
                    } else {
                        ((MyViewHolder) holder).industry3.setText(data.getIndustryName());
                        ((MyViewHolder) holder).industry3.setVisibility(View.VISIBLE);
                    }
                } else {
                    ((MyViewHolder) holder).industry3.setVisibility(View.GONE);
                }
            } catch (Exception e) {

            }
        } else {
            myViewHolder.industry.setVisibility(View.GONE);
        }
        // The diploma icon is hidden only when the id is the literal text "null"; an empty or
        // missing id still shows it.
        if (!TextUtils.isEmpty(mMode.examDiplomaId) && mMode.examDiplomaId.equals("null")) {
            myViewHolder.exam_diploma.setVisibility(View.GONE);
        } else {
            myViewHolder.exam_diploma.setVisibility(View.VISIBLE);
        }
        // The time window check uses sysTime from the exam record rather than the device clock.
        // Both bounds go through TimeUtils.TimezhuanLong with mode 1.
        long time = mMode.sysTime;
        if (time > TimeUtils.TimezhuanLong(mMode.examBeginTime, 1)) {
            if (time < TimeUtils.TimezhuanLong(mMode.examEndTime, 1)) {
                // Inside the window, an exam with no attempts yet always gets an enabled "开始考试".
                // Otherwise attempts are compared with the allowed count: 2 of 3 gives "再考一次", and
                // 3 of 3 disables the button with "没有次数".
                if (mMode.examJoinNum == 0) {
                    myViewHolder.mExamBtn.setEnabled(true);
                    myViewHolder.mExamBtn.setText("开始考试");
                } else {
                    if (mMode.examJoinNum >= mMode.examCommitNum) {
                        myViewHolder.mExamBtn.setEnabled(false);
                        myViewHolder.mExamBtn.setText("没有次数");
                    } else {
                        myViewHolder.mExamBtn.setEnabled(true);
                        myViewHolder.mExamBtn.setText("再考一次");
                    }
                }
            } else {
                // Reached when the time is at or after the end time.
                myViewHolder.mExamBtn.setEnabled(false);
                myViewHolder.mExamBtn.setText("考试结束");
            }
        } else {
            // Reached when the time is at or before the begin time; because the test is strict, a
            // time equal to the begin time shows "即将开始".
            myViewHolder.mExamBtn.setEnabled(false);
            myViewHolder.mExamBtn.setText("即将开始");
        }
        // Applied last, so it overrides whatever enabled state the time checks chose, while the
        // text is left unchanged.
        if (AppStore.isShiYong) {
            myViewHolder.mExamBtn.setEnabled(false);
        }
        // mMode is captured on each bind, so the listener always carries the exam shown at this
        // position.
        myViewHolder.mExamBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ExamNotifyActivity.class);
                intent.putExtra("examJoinNum", mMode.examJoinNum + "");
                intent.putExtra("examCommitNum", mMode.examCommitNum + "");
                intent.putExtra("examName", mMode.examName);
                intent.putExtra("examScore", mMode.examScore + "");
                // Passed as it is, while the other numeric fields are turned into strings.
                intent.putExtra("examResultScore", mMode.examResultScore);
                intent.putExtra("examPassScore", mMode.examPassScore + "");
                intent.putExtra("examTime", mMode.examTime + "");
                intent.putExtra("examPaperId", mMode.examPaperId + "");
                intent.putExtra("id", mMode.id + "");
                intent.putExtra("RandomType", mMode.examPaperType + "");
                intent.putExtra("From", "1");
                // Stored before the activity starts, so the next screen can read the full record
                // from AppStore.
                AppStore.mExamMode = mMode;
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        Log.i("CYX", pageSize + "");
        // Shows the smaller of the list size and pageSize; for example, 25 exams with pageSize 10
        // show 10 rows.
        return mList.size() <= pageSize ? mList.size() : pageSize;
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView mTitleTv;
        private TextView mTimeTv;
        private TextView mTimesTv;
        private TextView mPointTv;
        private ImageView exam_diploma;
        private Button mExamBtn;
        private LinearLayout mPointImg;
        private LinearLayout industry;
        private TextView industry1;
        private TextView industry2;
        private TextView industry3;

        public MyViewHolder(View itemView) {
            super(itemView);
            mTitleTv = itemView.findViewById(R.id.exam_item_title);
            mTimeTv = itemView.findViewById(R.id.exam_item_time);
            mTimesTv = itemView.findViewById(R.id.exam_item_times);
            mPointTv = itemView.findViewById(R.id.exam_item_point);
            exam_diploma = itemView.findViewById(R.id.exam_diploma);
            mExamBtn = itemView.findViewById(R.id.exam_item_button);
            mPointImg = itemView.findViewById(R.id.exam_item_pointlayout);
            industry = itemView.findViewById(R.id.industry);
            industry1 = itemView.findViewById(R.id.industry1);
            industry2 = itemView.findViewById(R.id.industry2);
            industry3 = itemView.findViewById(R.id.industry3);
        }
    }

    /**
     * Does not notify the adapter, so a refresh such as noti is needed before the new cap shows.
     */
    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
