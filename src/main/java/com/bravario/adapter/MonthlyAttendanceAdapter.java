/*
 * Shows one row per quarterly study-attendance record and, on a click, walks a chain of three GET
 * requests before opening ExamMainActivity. The first request turns the stored user id, password
 * and login sid into a session id. The second lists the quarter's course items, and the third
 * loads the paper for the first item. The results go into static AppStore fields before the exam
 * screen is launched. One adapter-wide isClick flag keeps a second chain from starting until the
 * current one reaches any ending, whether success, empty data or a network error.
 */
package com.bravario.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zalravan.law.utils.SpUtil;
import com.bravario.R;
import com.bravario.activity.ExamMainActivity;
import com.bravario.common.MyApplication;
import com.bravario.mode.ExamInfoMode;
import com.bravario.mode.GetMonthlyRecordsMode;
import com.bravario.mode.KeJianListRequestMode;
import com.bravario.overal.AppStore;
import com.bravario.utils.CharsetStringRequeset;
import com.bravario.utils.HttpTools;
import com.bravario.utils.ToastUtil;
import com.bravario.utils.VolleyErrorUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

//月度考勤的列表
public class MonthlyAttendanceAdapter extends RecyclerView.Adapter<MonthlyAttendanceAdapter.ViewHolder> {

    /**
     * Used to inflate rows, show toasts and start ExamMainActivity from the nested callbacks.
     */
    private Context context;
    private LayoutInflater inflater;
    /**
     * Holds the caller's list by reference, not a copy, so updateRes clears and refills that same
     * list in place.
     */
    private List<GetMonthlyRecordsMode.DataDTO> data;

    /**
     * A null or empty argument is ignored, so the rows already shown stay on screen instead of
     * being cleared.
     */
    public void updateRes(List<GetMonthlyRecordsMode.DataDTO> data) {
        if (data == null || data.size() == 0) {

        } else {
            this.data.clear();
            this.data.addAll(data);
            notifyDataSetChanged();
        }
    }

    /**
     * Swaps in the new list reference directly; later updateRes calls will then mutate this list.
     */
    public void setData(List<GetMonthlyRecordsMode.DataDTO> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * A null list becomes an empty ArrayList, so getItemCount and updateRes can always use data.
     */
    public MonthlyAttendanceAdapter(Context context, List<GetMonthlyRecordsMode.DataDTO> date) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        if (date != null) {
            data = date;
        } else {
            data = new ArrayList<>();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = inflater.inflate(R.layout.item_monthlyattendance_monthly, parent, false);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The record's month value packs year and quarter together: the last character is the
        // quarter and everything before it is the year, so a five-character value yields a
        // four-character year and a one-digit quarter.
        String yearquarter = data.get(position).getMonth();
        String quarter = yearquarter.substring(yearquarter.length() - 1);//季度
        String year = yearquarter.substring(0, yearquarter.length() - 1);//年份
        holder.mItemMonthly.setText(year + "年" + quarter + "季度");
        Log.e("张三", "`学法考勤季度分割`" + yearquarter + "____" + year + "," + quarter);
        // Statuses -1, 1, 0 and 4 each pick a background, a label and a flag icon. Any other value
        // leaves a recycled holder showing whatever the previous row set.
        Integer isDone = data.get(position).getStatus();//0是未完成，1是完成
        if (isDone == -1) {
            holder.mItemlayout.setBackgroundResource(R.drawable.bg_monthly3);
            holder.mItemStatus.setText("未开始");
            holder.mItemFlag.setImageResource(R.mipmap.monthlyattendane_jianhao);
            holder.mItemFlag.setVisibility(View.VISIBLE);
        } else if (isDone == 1) {
            holder.mItemStatus.setText("已完成本季度学法考勤");
            holder.mItemlayout.setBackgroundResource(R.drawable.bg_monthly);
            holder.mItemFlag.setImageResource(R.mipmap.monthlyattendane_duihao);
            holder.mItemFlag.setVisibility(View.VISIBLE);
        } else if (isDone == 0) {
            holder.mItemStatus.setText("未完成");
            holder.mItemlayout.setBackgroundResource(R.drawable.bg_monthly2);
            holder.mItemFlag.setImageResource(R.mipmap.monthlyattendane_gantanhao);
            holder.mItemFlag.setVisibility(View.VISIBLE);
        } else if (isDone == 4) {
            holder.mItemStatus.setText("进行中");
            holder.mItemlayout.setBackgroundResource(R.drawable.bg_monthly);
            holder.mItemFlag.setVisibility(View.GONE);
        }
        // Practice count is shown as reported by the record, with no formatting.
        holder.mItemNumber.setText("练习次数：" + data.get(position).getPraCount() + "次");
        // The listener captures the bind-time position and reads data.get(position) inside every
        // nested callback, so the list must not change while a request chain is running.
        holder.mItemlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the record flagged as the current quarter starts the request chain; others
                // just show a toast.
                if (data.get(position).getIsCurQuarter() == 0) {
                    ToastUtil.show("请在对应的时间进行学法考勤签到");
                    return;
                } else {
                    // A chain is already running; isClick is cleared on every ending path below so
                    // the next tap can proceed.
                    if (isClick) {
                        return;
                    }
                    isClick = true;
                    // The login sid saved in SpUtil is sent with the user id and password to get a
                    // fresh session id.
                    String url = "http://mobile.studyplatform.example/useris/service/getusersidByUserAccount?userAccount=" + MyApplication.getUserInfo().userid + "&password=" + MyApplication.getUserInfo().password+ "&ssid=" +SpUtil.getData("loginSid");
                    // the query carries credentials, so only the path is logged
                    Log.e("🌈", "🌈" + url.substring(0, url.indexOf('?')));
                    HttpTools.requestByGet(context, new CharsetStringRequeset(Request.Method.GET, url, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String s) {
                            // Only the first line of the reply is kept and used as the ssid for
                            // both later requests.
                            String resultBean = s.split("\n")[0];


                            // Asks for the items of the record's course with the session id from
                            // the first reply.
                            String mUrl = "http://mobile.studyplatform.example/sps/service/getcoursestudy?courseId=" + data.get(position).getCourseId() + "&userAccount=" + MyApplication.getUserInfo().userid + "&ssid="+resultBean;
                            Log.e("🌈", "🌈" + mUrl);
                            HttpTools.requestByGet(context, new CharsetStringRequeset(mUrl, new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    // The reply is line-based. An empty body still splits into one
                                    // element, so length / 2 is 0 and the "no practice" toast is
                                    // shown.
                                    String[] responseList = response.split("\n");
                                    if (responseList.length / 2 == 0) {
                                        Toast toast = Toast.makeText(context, "暂无练习", Toast.LENGTH_SHORT);
                                        toast.setGravity(Gravity.CENTER, 0, 0);
                                        toast.show();
                                        isClick = false;
                                    } else {
                                        List<KeJianListRequestMode> keJianListRequestModes = new ArrayList<>();
                                        for (int i = 0; i < responseList.length / 2; i++) {

                                            String lineData = responseList[1 + 1 + i * 2];

                                            KeJianListRequestMode keJianListMode = new KeJianListRequestMode();
                                            // Each item line is split on the first and last
                                            // underscore: text before the first is the id, between
                                            // them the title, after the last the type. The title
                                            // may itself contain underscores.
                                            keJianListMode.id = lineData.substring(0, lineData.indexOf("_"));
                                            keJianListMode.title = lineData.substring(lineData.indexOf("_") + 1, lineData.lastIndexOf("_"));
                                            keJianListMode.type = lineData.substring(lineData.lastIndexOf("_") + 1, lineData.length());
                                            keJianListMode.curseId = data.get(position).getCourseId();
                                            keJianListRequestModes.add(keJianListMode);

                                        }

                                        // The selected course is recorded in AppStore before the
                                        // paper request, even if that request later fails.
                                        AppStore.curseName = "";
                                        AppStore.curseId = data.get(position).getCourseId();

                                        // Only the first item's id and type are used for the paper
                                        // request; the whole list is kept in AppStore.mLianXiList.
                                        if (keJianListRequestModes.size() != 0) {
                                            AppStore.mLianXiList = keJianListRequestModes;
                                            // Type "1" (after trimming) gets a random series from
                                            // 0 to 49; any other type uses series 0.
                                            if (keJianListRequestModes.get(0).type.trim().equals("1")) {
                                                getRandomSize();
                                            } else {

                                                AppStore.randomSize = 0;
                                            }


                                            // Reuses the session id from the first reply and the
                                            // series chosen just above.
                                            String mUrl = "http://mobile.studyplatform.example/ess/service/getpapernew?paperId=" + keJianListRequestModes.get(0).id + "&series=" + AppStore.randomSize + "&userAccount="+MyApplication.getUserInfo().userid+ "&ssid="+resultBean;
                                            Log.e("🌈", "🌈" + mUrl);
                                            HttpTools.requestByGet(context, new CharsetStringRequeset(mUrl, new Response.Listener<String>() {
                                                @Override
                                                public void onResponse(String response) {
                                                    Log.i("XYZ", response);

                                                    Gson gson = new Gson();
                                                    java.lang.reflect.Type jsonType = null;
                                                    jsonType = new TypeToken<ArrayList<ExamInfoMode>>() {
                                                    }.getType();
                                                    List<ExamInfoMode> examInfoMode = null;
                                                    // Malformed JSON is logged and leaves examInfoMode
                                                    // null, which falls through to the "no data" toast
                                                    // below.
                                                    try {
                                                        examInfoMode = gson.fromJson(response, jsonType);
                                                    } catch (JsonSyntaxException e) {
                                                        Log.e("XYZ", "parse paper failed", e);
                                                    }
                                                    if (examInfoMode != null && examInfoMode.size() != 0) {
                                                        AppStore.ExamInfo = examInfoMode;
                                                        AppStore.questionId = "";
                                                        // Joins every question id with commas, e.g. ids a, b
                                                        // and c become "a,b,c"; the string is reset first so
                                                        // earlier runs leave nothing behind.
                                                        for (int i = 0; i < AppStore.ExamInfo.size(); i++) {

                                                            if (i == 0) {
                                                                AppStore.questionId = AppStore.questionId + AppStore.ExamInfo.get(i).questionId;
                                                            } else {
                                                                AppStore.questionId = AppStore.questionId + ',' + AppStore.ExamInfo.get(i).questionId;
                                                            }
                                                        }
                                                        // The extras tell ExamMainActivity it was opened
                                                        // from attendance with From "0"; the flag is cleared
                                                        // only after the launch call.
                                                        Intent intent = new Intent(context, ExamMainActivity.class);
                                                        intent.putExtra("From", "0");
                                                        intent.putExtra("Attendance", true);
                                                        context.startActivity(intent);
                                                        isClick = false;
                                                    } else {
                                                        isClick = false;
                                                        Toast.makeText(context, "暂无数据", Toast.LENGTH_SHORT).show();
                                                    }


                                                }
                                            }, new Response.ErrorListener() {
                                                @Override
                                                public void onErrorResponse(VolleyError volleyError) {
                                                    // Failures of the second and third requests show a
                                                    // toast through the application context and release
                                                    // the click lock.
                                                    VolleyErrorUtils.showToast(MyApplication.getContext(), volleyError);
                                                    isClick = false;

                                                }
                                            }));
                                        } else {
                                            isClick = false;
                                            Toast.makeText(context, "暂无数据", Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                }
                            }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError volleyError) {
                                    VolleyErrorUtils.showToast(MyApplication.getContext(), volleyError);
                                    isClick = false;
                                }
                            }));

                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            // A failed session request only releases the lock, with no message to
                            // the user.
                            isClick = false;
                        }
                    }));
                }
            }
        });


    }

    /**
     * Shared by all rows, so a chain started from one row blocks clicks on every other row until
     * it ends.
     */
    private boolean isClick = false;


    @Override
    public int getItemCount() {
        return data.size() > 0 ? data.size() : 0;
    }


    /**
     * Looks up the row's four views once, when the holder is created, and reuses them on every
     * rebind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView mItemMonthly;
        TextView mItemStatus;
        TextView mItemNumber;
        AppCompatImageView mItemFlag;
        LinearLayout mItemlayout;

        private ViewHolder(View itemView) {
            super(itemView);
            mItemMonthly = itemView.findViewById(R.id.item_monthlyattendance_monthly);//季度
            mItemStatus = itemView.findViewById(R.id.item_monthlyattendance_status);//完成状态
            mItemNumber = itemView.findViewById(R.id.item_monthlyattendance_number);//次数
            mItemFlag = itemView.findViewById(R.id.item_monthlyattendance_flag);//标记
            mItemlayout = itemView.findViewById(R.id.item_monthlyattendance_layout);
        }
    }

    /**
     * Writes straight into the shared AppStore.randomSize, which the paper URL then reads; the
     * result is 0 to 49 inclusive.
     */
    private void getRandomSize() {
        Random random = new Random();

        AppStore.randomSize = random.nextInt(50);

    }

}
