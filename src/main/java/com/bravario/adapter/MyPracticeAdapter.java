/*
 * Shows a list of practice records as rows, grouping them under date headers and separators by
 * comparing each entry's time with the entries next to it, and shows at most ten rows. Tapping a
 * row picks a series number, sends a GET request for that paper and parses the JSON reply into
 * exam questions. The results go into static fields of AppStore, which ExamMainActivity is then
 * started to use. These fields are set before the activity starts, and every tap overwrites them.
 */
package com.bravario.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zalravan.law.utils.SpUtil;
import com.bravario.R;
import com.bravario.activity.ExamMainActivity;
import com.bravario.common.MyApplication;
import com.bravario.dbmode.PracticeDBMode;
import com.bravario.mode.ExamInfoMode;
import com.bravario.mode.KeJianListRequestMode;
import com.bravario.overal.AppStore;
import com.bravario.utils.CharsetStringRequeset;
import com.bravario.utils.HttpTools;
import com.bravario.utils.TimeUtils;
import com.bravario.utils.VolleyErrorUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Rows are read by index, so dates group correctly only when entries with the same time string sit
 * next to each other in the list.
 */
public class MyPracticeAdapter  extends RecyclerView.Adapter {
    private List<PracticeDBMode> mList;
    private Context context;

    /**
     * Keeps the given list itself rather than a copy, so later changes the caller makes to it show
     * up on the next bind.
     */
    public MyPracticeAdapter(Context context,List<PracticeDBMode> list){
        this.context=context;
        this.mList=list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_my_practice, null));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        PracticeDBMode shiti = mList.get(position);
        // A date header shows on the first row and on any row whose time differs from the row
        // before. For times A, A, B, rows 0 and 2 get headers and row 1 hides its header.
        if (position==0){
            myViewHolder.mDateLayout.setVisibility(View.VISIBLE);
            // When the entry's time equals today's date in the same format, a fixed label replaces
            // the raw date text.
            if (shiti.time.equals(TimeUtils.formartToYMD(TimeUtils.getNowTime()))){
                myViewHolder.mDateTv.setText("今天");
            }else {
                myViewHolder.mDateTv.setText(shiti.time);
            }
        }else {
            if (!shiti.time.equals(mList.get(position-1).time)){
                myViewHolder.mDateLayout.setVisibility(View.VISIBLE);
                if (shiti.time.equals(TimeUtils.formartToYMD(TimeUtils.getNowTime()))){
                    myViewHolder.mDateTv.setText("今天");
                }else {
                    myViewHolder.mDateTv.setText(shiti.time);
                }
            }else {
                myViewHolder.mDateLayout.setVisibility(View.GONE);
            }
        }

        // The last row, or a row followed by one with the same date, gets a thin line. A row that
        // ends a date group gets the wider separator instead. For times A, A, B, row 0 gets a
        // line, row 1 a separator and row 2 a line.
        if (position==mList.size()-1){
            myViewHolder.mFenGeLayout.setVisibility(View.GONE);
            myViewHolder.mLine.setVisibility(View.VISIBLE);
        }else {
            if (shiti.time.equals(mList.get(position+1).time)){
                Log.i("CYX","position"+position);
                myViewHolder.mFenGeLayout.setVisibility(View.GONE);
                myViewHolder.mLine.setVisibility(View.VISIBLE);
            }else {
                myViewHolder.mFenGeLayout.setVisibility(View.VISIBLE);
                myViewHolder.mLine.setVisibility(View.GONE);
            }
        }

        // TextUtils.isEmpty treats both null and "" as empty, so the course label is hidden in
        // either case.
        if (TextUtils.isEmpty(shiti.curseName)){
            myViewHolder.mCurseTv.setVisibility(View.GONE);
        }else {
            myViewHolder.mCurseTv.setText("所属课程:"+shiti.curseName);
            myViewHolder.mCurseTv.setVisibility(View.VISIBLE);
        }

        myViewHolder.mTitleTv.setText(shiti.practiceName);

        Log.i("CYX",position+"_____"+mList.get(position).type);
        // The type is trimmed before comparison, so " 1" also counts as the random kind. A null
        // type would throw here.
        if (mList.get(position).type.trim().equals("1")){
            myViewHolder.mRandomTv.setVisibility(View.VISIBLE);
        }else {
            myViewHolder.mRandomTv.setVisibility(View.GONE);
        }

        myViewHolder.mItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value captured when this row was bound, not looked up again at
                // click time.
                if (mList.get(position).type.trim().equals("1")){
                    // Random types get a series from 0 to 49 inclusive, and every other type gets
                    // 0. The value is stored in AppStore.randomSize and also sent in the request.
                    AppStore.randomSize = new Random().nextInt(50);
                }else {
                    AppStore.randomSize = 0;
                }
                // The query carries the paper id, the series, the user's id and a session id read
                // from SpUtil.
                String url = "http://mobile.lawstudy.example/ess/service/getpapernew?paperId=" + mList.get(position).id + "&series=" + AppStore.randomSize + "&userAccount=" + MyApplication.getUserInfo().userid
                        + "&ssid=" + SpUtil.getData("sid");
                // the session id is left out of the log
                Log.e("🌈", "🌈" + url.substring(0, url.indexOf("&ssid=")));

                HttpTools.requestByGet(context, new CharsetStringRequeset(url,new Response.Listener< String>() {
                    // Assigned only when the reply holds at least one question.
                    Intent intent;

                    @Override
                    public void onResponse(String response) {
                        Log.i("CYX",response);

                        try {
                            Gson gson = new Gson();
                            // This local list hides the adapter's field of the same name, which is
                            // why the adapter's records are reached through MyPracticeAdapter.this
                            // below.
                            List<ExamInfoMode> mList = gson.fromJson(response, new TypeToken<ArrayList<ExamInfoMode>>() {
                            }.getType());
                            // An empty array shows the error toast. A reply that is not valid
                            // JSON, or that parses to null, throws and is caught by the outer
                            // catch, which shows the same toast.
                            if (mList.size() != 0) {
                                AppStore.ExamInfo = mList;
                                AppStore.questionId = "";
                                // Joins question ids with commas and no trailing comma, so ids 7,
                                // 9 and 12 give "7,9,12".
                                for (int i = 0; i < AppStore.ExamInfo.size(); i++) {
                                    if (i == 0) {
                                        AppStore.questionId = AppStore.questionId + AppStore.ExamInfo.get(i).questionId;
                                    } else {
                                        AppStore.questionId = AppStore.questionId + "," + AppStore.ExamInfo.get(i).questionId;
                                    }

                                }
                                intent = new Intent(context, ExamMainActivity.class);
                                intent.putExtra("From", "0");
                                intent.putExtra("position", position);

                                // Built from every record in the adapter's list, including any
                                // beyond the ten shown. Each item is given the tapped record's
                                // curseId.
                                List<KeJianListRequestMode> lianXiList = new ArrayList<>();
                                for (PracticeDBMode shiti : MyPracticeAdapter.this.mList) {
                                    KeJianListRequestMode lianXiItem = new KeJianListRequestMode();
                                    lianXiItem.id = shiti.id;
                                    lianXiItem.type = shiti.type;
                                    lianXiItem.title = shiti.practiceName;
                                    lianXiItem.curseId = MyPracticeAdapter.this.mList.get(position).curseId;
                                    lianXiList.add(lianXiItem);
                                }
                                AppStore.mLianXiList = lianXiList;
                                AppStore.curseName = MyPracticeAdapter.this.mList.get(position).curseName;
                                // A failure reading curseId is ignored, leaving AppStore.curseId
                                // as it was.
                                try {
                                    AppStore.curseId = MyPracticeAdapter.this.mList.get(position).curseId;
                                } catch (Exception e) {
                                }
                                // Started last, so the shared fields above are filled before the
                                // activity opens.
                                context.startActivity(intent);
                            } else {
                                Toast.makeText(context, "练习异常", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            Toast.makeText(context, "练习异常", Toast.LENGTH_SHORT).show();
                        }
                    }
                },new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Uses the application context instead of the adapter's context to show
                        // the network error.
                        VolleyErrorUtils.showToast(MyApplication.getContext(), error);
                    }
                }));
            }
        });
    }

    @Override
    public int getItemCount() {
        // Caps the row count at ten: fifteen records show ten rows, and four records show four.
        return mList.size()<=10?mList.size():10;
    }

    /**
     * Looks up each child view once per inflated row, so rebinding only changes text and
     * visibility.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder{
        private View mFenGeLayout;
        private TextView mTitleTv;
        private TextView mCurseTv;
        private TextView mRandomTv;
        private TextView mDateTv;
        private RelativeLayout mDateLayout;
        private RelativeLayout mItemLayout;
        private View mLine;

        public MyViewHolder(@NonNull View v) {
            super(v);
            mFenGeLayout = (View)itemView.findViewById(R.id.mypractice_fengeLayout);
            mTitleTv = (TextView)itemView.findViewById(R.id.mypractice_title_tv);
            mCurseTv = (TextView)itemView.findViewById(R.id.mypractice_curse_tv);
            mRandomTv = (TextView)itemView.findViewById(R.id.mypractice_random_tv);
            mDateTv = (TextView)itemView.findViewById(R.id.mypractice_date_tv);
            mDateLayout = (RelativeLayout)itemView.findViewById(R.id.mypractice_date_layout);
            mItemLayout = (RelativeLayout)itemView.findViewById(R.id.mypractice_item_layout);
            mLine = (View)itemView.findViewById(R.id.mypractice_line);
        }
    }

}
