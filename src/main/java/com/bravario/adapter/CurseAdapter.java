/*
 * Binds a list of enrolled courses to RecyclerView rows showing title, study progress, courseware
 * count, publish time and up to three industry tags, and runs the practice flow when a row's
 * practice button is tapped. That flow chains three HTTP GETs through HttpTools: the first returns
 * a session id, the second lists the course's practice papers, and for a single paper the third
 * loads its questions into AppStore before opening ExamMainActivity. When there are several
 * papers, DoPracticeActivity opens instead. Taps elsewhere on a row go to an optional
 * OnRecyclerViewItemClickListener, using the position stored in the view tag.
 */
package com.bravario.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.zalravan.law.utils.SpUtil;
import com.bravario.R;
import com.bravario.activity.DoPracticeActivity;
import com.bravario.activity.ExamMainActivity;
import com.bravario.common.MyApplication;
import com.bravario.mode.ExamInfoMode;
import com.bravario.mode.KeJianListRequestMode;
import com.bravario.mode.StudyMode;
import com.bravario.overal.AppStore;
import com.bravario.utils.CharsetStringRequeset;
import com.bravario.utils.HttpTools;
import com.bravario.utils.VolleyErrorUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class CurseAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    /**
     * Course rows; setList replaces the whole list.
     */
    private List<StudyMode> list;
    private Context context;
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    /**
     * Reported row count, kept apart from list.size() and set by setItemCount, with a default of
     * 10. onBindViewHolder leaves rows unbound when their position is past the end of list.
     */
    private int itemCount = 10;
    /**
     * Set while a practice request chain is running, so further taps on any row are ignored. Every
     * end of the chain, success or error, clears it again.
     */
    private boolean isClick = false;

    public CurseAdapter(Context context, List<StudyMode> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Swaps in a new list and redraws every row. itemCount is not changed, so the row count
     * follows the new list only if setItemCount is also called.
     */
    public void setList(List<StudyMode> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row view reports clicks to this adapter's onClick, which gets the position from
        // the tag set in onBindViewHolder.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_curse_base, null);
        itemView.setOnClickListener(this);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Guards against itemCount being larger than the list. Such positions keep whatever the
        // view already shows.
        if (position >= list.size()) {
            return;
        }
        final MyViewHolder myViewHolder = (MyViewHolder) holder;
        final String remmond = "http://app.courses.example/useris/service/getusersidByUserAccount?userAccount=";
        myViewHolder.mTitleTv.setText(list.get(position).getCourseName());
        // Progress is a percentage of the courseware period, which is parsed from its string form.
        // Example: progress 3 and period "12" give 3 / 12 * 100 = 25, so the bar shows 25 of 100
        // and the text reads "3.00/12". An empty period leaves the bar and text untouched.
        if (!TextUtils.isEmpty(list.get(position).getCourseWarePeriod())) {
            String a = list.get(position).getCourseWarePeriod();
            float progress = ((float) list.get(position).getProgress()) / Float.valueOf(a) * 100;
            ((MyViewHolder) holder).mProgressBar.setMax(100);
            ((MyViewHolder) holder).mProgressBar.setProgress((int) progress);
            ((MyViewHolder) holder).mProgressTv.setText(String.format("%.2f", Double.valueOf(list.get(position).getProgress())) + "/" + list.get(position).getCourseWarePeriod());
        }
        // Caps the studied count at the total, so 7 studied of 5 shows "课件：5/5" rather than 7/5.
        if (list.get(position).getStudyCourseWareCount() > list.get(position).getCourseWareCount()) {
            myViewHolder.tv_kecheng.setText("课件：" + list.get(position).getCourseWareCount() + "/" + list.get(position).getCourseWareCount());
        } else {
            myViewHolder.tv_kecheng.setText("课件：" + list.get(position).getStudyCourseWareCount() + "/" + list.get(position).getCourseWareCount());
        }
        if (!TextUtils.isEmpty(list.get(position).getPublicTime())) {
            myViewHolder.tv_time.setText(list.get(position).getPublicTime());
        }
        if (!TextUtils.isEmpty(list.get(position).getIndustryName())) {
            // Industry names arrive as one ';'-separated string. The first three fill the three
            // tag views, and tags 2 and 3 are hidden when absent; for "A;B", tag 1 is A, tag 2 is
            // B and tag 3 is gone.
            String[] split = list.get(position).getIndustryName().split(";");
            myViewHolder.industry.setVisibility(View.VISIBLE);
            if (split.length > 0) {
                myViewHolder.industry1.setText(split[0]);
                myViewHolder.industry1.setVisibility(View.VISIBLE);
            }
            if (split.length > 1) {
                myViewHolder.industry2.setText(split[1]);
                myViewHolder.industry2.setVisibility(View.VISIBLE);
            } else {
                myViewHolder.industry2.setVisibility(View.GONE);
            }
            if (split.length > 2) {
                myViewHolder.industry3.setText(split[2]);
                myViewHolder.industry3.setVisibility(View.VISIBLE);
            } else {
                myViewHolder.industry3.setVisibility(View.GONE);
            }
        } else {
            myViewHolder.industry.setVisibility(View.GONE);
        }

        // Read back as an int in onClick. It is set on every bind because the view may be reused
        // for another position.
        holder.itemView.setTag(position);

        // Both branches install a new click listener, so a recycled button never keeps the
        // previous row's behaviour.
        if (list.get(position).getPracticeExist() == 0) {
            myViewHolder.mImageButton.setImageResource(R.drawable.lianxi_unable);
            myViewHolder.mImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast toast = Toast.makeText(context, "暂无练习", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            });
        } else {
            myViewHolder.mImageButton.setImageResource(R.drawable.lianxi_able);
            myViewHolder.mImageButton.setOnClickListener(v -> {
                if (isClick)
                    return;
                isClick = true;
                // First request: the first line of its reply is taken as the session id for the
                // course-study query.
                String url = remmond + MyApplication.getUserInfo().userid + "&password=" + MyApplication.getUserInfo().password + "&ssid=" + SpUtil.getData("loginSid");
                HttpTools.requestByGet(context, new CharsetStringRequeset(Request.Method.GET, url, s -> {
                    String sid = s.split("\n")[0];
                    String url1 = "http://app.courses.example/sps/service/getcoursestudy?" + "courseId=" + list.get(position).courseId +
                            "&userAccount=" + MyApplication.getUserInfo().userid + "&ssid=" + sid;
                    Log.e("🌈", "🌈" + url1);
                    HttpTools.requestByGet(context, new CharsetStringRequeset(url1, s1 -> {
                        // The reply is line based. Fewer than two lines (length / 2 == 0) counts
                        // as no practice available.
                        String[] split = s1.split("\n");
                        if (split.length / 2 == 0) {
                            Toast toast = Toast.makeText(context, "暂无练习", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            isClick = false;
                        } else {
                            List<KeJianListRequestMode> mList = new ArrayList<>();
                            // Each paper entry sits on every other line starting at index 2 and
                            // has the form id_name_type. It is cut at the first and last
                            // underscore, so the name may itself contain underscores:
                            // "12_Unit_one_1" gives id "12", name "Unit_one" and type "1".
                            for (int i = 0; i < split.length / 2; i++) {
                                String tmp = split[i * 2 + 2];

                                String courseWareId = tmp.substring(0, tmp.indexOf("_"));
                                String courseWareName = tmp.substring(tmp.indexOf("_") + 1, tmp.lastIndexOf("_"));
                                String cherryId = tmp.substring(tmp.lastIndexOf("_") + 1, tmp.length());

                                KeJianListRequestMode mode = new KeJianListRequestMode();
                                mode.id = courseWareId;
                                mode.title = courseWareName;
                                mode.type = cherryId;
                                mode.curseId = list.get(position).courseId;
                                mList.add(mode);
                            }
                            // Course name and id are stored in AppStore before the branch, so both
                            // the exam screen and the practice-list screen can read them.
                            AppStore.curseName = list.get(position).courseName;
                            AppStore.curseId = list.get(position).courseId;
                            if (mList.size() == 1) {//只有一个习题直接进入
                                AppStore.mLianXiList = mList;
                                // Papers of type "1" are fetched with a random series from 0 to
                                // 49; any other type uses series 0. The series goes into the paper
                                // request below.
                                if (mList.get(0).type.trim().equals("1")){
                                    getRandomSize();
                                }else{
                                    AppStore.randomSize = 0;
                                }
                                // This request sends the session id stored under "sid" in SpUtil,
                                // not the one returned by the first request.
                                String url2 = "http://app.courses.example/ess/service/getpapernew?paperId=" + mList.get(0).id
                                        + "&series=" + AppStore.randomSize + "&userAccount=" + MyApplication.getUserInfo().userid + "&ssid=" + SpUtil.getData("sid");
                                Log.e("🌈", "🌈" + url2);
                                HttpTools.requestByGet(context, new CharsetStringRequeset(url2, new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {
                                        Log.i("CYX", response);
                                        Gson gson = new Gson();
                                        List<ExamInfoMode> dataList = null;
                                        try {
                                            // A malformed reply is logged and leaves dataList
                                            // null, which then falls through to the "暂无数据" branch.
                                            dataList = gson.fromJson(response, new TypeToken<ArrayList<ExamInfoMode>>() {
                                            }.getType());
                                        } catch (JsonSyntaxException e) {
                                            Log.e("CYX", "parse paper failed", e);
                                        }
                                        if (dataList != null && dataList.size() != 0) {
                                            AppStore.ExamInfo = dataList;
                                            // Builds a comma-joined list of all question ids; for
                                            // example, ids 5, 8 and 9 give "5,8,9". It is reset
                                            // first so ids from an earlier paper are not kept.
                                            AppStore.questionId="";
                                            for (int i = 0; i < AppStore.ExamInfo.size(); i++) {
                                                if (i==0){
                                                    AppStore.questionId=AppStore.questionId+AppStore.ExamInfo.get(i).questionId;
                                                }else{
                                                    AppStore.questionId=AppStore.questionId+","+AppStore.ExamInfo.get(i).questionId;
                                                }
                                            }
                                            Intent intent = new Intent(context, ExamMainActivity.class);
                                            // "From" is "0" when the exam screen is opened from
                                            // course practice; ExamAdapter sends "1" when it opens
                                            // ExamNotifyActivity.
                                            intent.putExtra("From", "0");
                                            context.startActivity(intent);
                                            isClick = false;
                                        } else {
                                            isClick = false;
                                            Toast.makeText(context, "暂无数据", Toast.LENGTH_SHORT).show();
                                        }

                                    }
                                }, error -> {
                                    // A network error at any of the three stages shows a toast and
                                    // releases the isClick guard.
                                    VolleyErrorUtils.showToast(MyApplication.getContext(), error);
                                    isClick = false;
                                }));
                            } else if (mList.size() > 1) {//直接进入对应课程习题列表
                                // With several papers, the list screen reads them from
                                // AppStore.mLianXiList, and no paper is fetched here.
                                AppStore.mLianXiList = mList;
                                Intent intent = new Intent(context, DoPracticeActivity.class);
                                context.startActivity(intent);
                                isClick = false;
                            } else {
                                isClick = false;
                                Toast.makeText(context, "暂无数据", Toast.LENGTH_SHORT).show();
                            }
                        }

                    }, error -> {
                        VolleyErrorUtils.showToast(MyApplication.getContext(), error);
                        isClick = false;
                    }));
                }, error -> {
                    VolleyErrorUtils.showToast(MyApplication.getContext(), error);
                    isClick = false;
                }));


            });
        }

    }

    @Override
    public int getItemCount() {
        // Returns itemCount, not the list size; onBindViewHolder handles positions beyond the
        // list.
        return itemCount;
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView mTitleTv;
        private LinearLayout mTitleLayout;
        private TextView mProgressTv;
        private ProgressBar mProgressBar;
        private ImageView mImageButton;
        private TextView tv_time;
        private TextView tv_kecheng;
        private LinearLayout industry;
        private TextView industry1;
        private TextView industry2;
        private TextView industry3;

        public MyViewHolder(View itemView) {
            super(itemView);

            mTitleTv = itemView.findViewById(R.id.curse_item_title);
            mTitleLayout = itemView.findViewById(R.id.curse_item_title_layout);
            mProgressTv = itemView.findViewById(R.id.curse_item_progress_tv);
            industry1 = itemView.findViewById(R.id.industry1);
            industry2 = itemView.findViewById(R.id.industry2);
            industry3 = itemView.findViewById(R.id.industry3);
            industry = itemView.findViewById(R.id.industry);
            mProgressBar = itemView.findViewById(R.id.curse_item_progress);
            mImageButton = itemView.findViewById(R.id.curse_item_imagebutton);
            tv_kecheng = itemView.findViewById(R.id.tv_kecheng);
            tv_time = itemView.findViewById(R.id.tv_time);

        }
    }

    /**
     * Changes the row count without notifying the RecyclerView, so the caller must trigger a
     * refresh itself.
     */
    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    @Override
    public void onClick(View v) {
        // The cast assumes onBindViewHolder has already tagged this view with its position.
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取position
            mOnItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public static interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    private void getRandomSize() {
        Random random = new Random();
        // nextInt(50) yields 0 to 49 inclusive, and the result is stored in AppStore.randomSize
        // for the paper request.
        AppStore.randomSize = random.nextInt(50);// 50是上限
    }
}
