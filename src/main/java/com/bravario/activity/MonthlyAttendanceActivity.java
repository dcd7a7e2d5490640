/*
 * Shows a user's monthly study attendance records for one practice year, with arrow buttons to
 * step between the years the server returns. onCreate binds the views and sends the practice-years
 * request, while onResume sends the records request for the field year. Both requests run
 * asynchronously, so the first list loaded is for the current calendar year, even before the year
 * list arrives. Records responses go through handler, which either fills the XRecyclerView or
 * shows the no-data text. The year arrows move postion within data and reload the records for the
 * newly chosen year.
 */
package com.bravario.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.zalravan.law.utils.SpUtil;
import com.bravario.R;
import com.bravario.adapter.MonthlyAttendanceAdapter;
import com.bravario.common.MyApplication;
import com.bravario.mode.GetMonthlyRecordsMode;
import com.bravario.mode.GetPracticeYearsMode;
import com.bravario.mode.StudyMode;
import com.bravario.utils.CharsetStringRequeset;
import com.bravario.utils.HttpTools;
import com.bravario.utils.VolleyErrorUtils;
import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MonthlyAttendanceActivity extends TitleBarActivity implements View.OnClickListener {
    private AppCompatImageView mYearLeft, mYearRight;
    private AppCompatTextView mYearTextview;
    private XRecyclerView mMonthlyRecycler;
    private List<Integer> data;
    private List<GetMonthlyRecordsMode.DataDTO> list;
    private int year;
    /**
     * Index into data of the year on display. It stays 0 if the current calendar year is not in
     * data, and in that case the years response never sets the year label either.
     */
    private int postion = 0;
    private MonthlyAttendanceAdapter monthlyAttendanceAdapter;
    List<String>  courseIdList=new ArrayList<>();//科目ID集合
    private TextView noDataTv;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMyContentView(R.layout.activity_monthly_attendance);
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        setTitle("学法考勤");
        setLeftDrawable(R.drawable.ic_back);
        initView();
        initAdapter();

    }


    /**
     * Runs on every onResume, so records reload whenever the activity comes back to the
     * foreground.
     */
    private void initHttp() {
        initCourseData("");
    }

    /**
     * Requests the practice years and installs the pull-to-refresh listener; it runs once, from
     * onCreate.
     */
    private void initAdapter() {
        HttpTools.requestByGet(this, new CharsetStringRequeset("http://mobile.lawstudy.example/sss/service/courseService!getPracticeYears.do?", response -> {
            Log.d("王磊", "月学法考勤年" + response);
            GetPracticeYearsMode getPracticeYearsMode = new Gson().fromJson(response, GetPracticeYearsMode.class);
            // The code is compared as a string here. With any other code, data stays null and
            // neither year arrow moves.
            if (getPracticeYearsMode.getCode().equals("200")) {
                data = getPracticeYearsMode.getData();
                for (int i = 0; i < data.size(); i++) {

                    // Example: if the current calendar year is the third entry of data, postion
                    // becomes 2 and the label shows that year with the 年 suffix.
                    if (data.get(i) == year) {
                        postion = i;
                        mYearTextview.setText(data.get(i).toString() + "年");
                        Log.d("王磊", postion + "__________默认");
                    }
                }

            }
        }, (s) -> {
            VolleyErrorUtils.showToast(this, s);
            dismissLoadingDialog();
        }));


        // Pull-to-refresh reloads the records for the selected year through initData. Load-more
        // stays empty because the records request carries no page parameter.
        mMonthlyRecycler.hideFootViewLoadingMore();
        mMonthlyRecycler.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                initData();
            }

            @Override
            public void onLoadMore() {

            }
        });
    }

    public void initView() {
        MyApplication myApplication = (MyApplication) getApplicationContext();
        noDataTv = (TextView) findView(R.id.nodata_tv);
        mYearTextview = (AppCompatTextView) findView(R.id.monthly_attendance_lsit_year);
        mMonthlyRecycler = (XRecyclerView) findView(R.id.monthly_attendance_lsit_monthly);
        mYearLeft = (AppCompatImageView) findView(R.id.monthly_attendance_lsit_year_left);
        mYearRight = (AppCompatImageView) findView(R.id.monthly_attendance_lsit_year_right);
        mYearLeft.setOnClickListener(this);
        mYearRight.setOnClickListener(this);

    }


    @Override
    protected void initData() {
        initCourseData("");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.monthly_attendance_lsit_year_left:

                // At the first year there is nothing to step back to. While data is still null,
                // postion is 0, so this check also protects the data.get below.
                if (postion == 0) {
                    return;

                } else if (postion > 0) {
                    // year must change before initCourseData runs, because it reads year to build
                    // the request.
                    year = data.get(postion - 1);
                    mYearTextview.setText(data.get(postion - 1) + "年");
                    postion = postion - 1;
                    initCourseData("");

                }
                Log.d("王磊", postion + "__________左");
                break;
            case R.id.monthly_attendance_lsit_year_right:

                // The years request may not have succeeded yet; without this check, data.size()
                // would throw.
                if (data == null) {
                    return;
                }
                // Already at the last year, so the right arrow does nothing.
                if (postion == (data.size() - 1)) {
                    return;
                } else if (postion < (data.size() - 1)) {
                    year = data.get(postion + 1);
                    mYearTextview.setText(data.get(postion + 1) + "年");
                    postion = postion + 1;
                    initCourseData("");

                }
                Log.d("王磊", postion + "__________右");
                break;
        }
    }

    /**
     * 创建获取学法考勤列表
     */


    private void initCourseData(final String type) {

        showLoadingdialog();
        // courseId is the stored "courseIdList" string with brackets, the literal text null and
        // spaces removed, so a stored "[12, 15]" becomes "12,15". The user id and the selected
        // year fill the other parameters.
        HttpTools.requestByGet(this, new CharsetStringRequeset("http://mobile.lawstudy.example/sss/service/courseService!getMonthlyRecords.do?" + "userAccount=" + MyApplication.getUserInfo().userid + "&courseId=" + SpUtil.getData("courseIdList").replaceAll("(?:\\[|null|\\]| +)", "").trim()
                + "&practiceYears=" + year, response -> {
            GetMonthlyRecordsMode getMonthlyRecordsMode = new Gson().fromJson(response, GetMonthlyRecordsMode.class);
            // Results reach the views only through handler. A failed code check or an empty data
            // list leads to the no-data state (message 1). A non-empty list sends the raw response
            // as message 0.
            if (getMonthlyRecordsMode.getCode().equals(200)) {
                if(getMonthlyRecordsMode.getData().size()==0){
                    handler.sendEmptyMessage(1);
                }else {
                    Message message = handler.obtainMessage();
                    message.what = 0;
                    message.obj = response;
                    handler.sendMessage(message);
                }

            }else {
                handler.sendEmptyMessage(1);
            }
        }, s -> {
            VolleyErrorUtils.showToast(MonthlyAttendanceActivity.this, s);
            dismissLoadingDialog();
        }));


    }



    private List<StudyMode> mCourseList = new ArrayList<>();
    private static final String CURSE_KAOQIN = "13";
    /**
     * Built with the no-argument constructor, so it handles messages on the looper of the thread
     * that constructs the activity, which is the main thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    dismissLoadingDialog();
                    noDataTv.setVisibility(View.GONE);
                    mMonthlyRecycler.setVisibility(View.VISIBLE);
                    String data = (String) msg.obj;

                    /**
                     * 重新创建集合
                     */
                    Gson gson = new Gson();
                    // The response is parsed a second time here because the message carries only
                    // the raw JSON string.
                    GetMonthlyRecordsMode getMonthlyRecordsMode = gson.fromJson(data, GetMonthlyRecordsMode.class);
                    list=getMonthlyRecordsMode.getData();
                    // The adapter and layout manager are installed only once. Later loads, such as
                    // after a year change, replace the rows through updateRes.
                    if (monthlyAttendanceAdapter == null) {
                        monthlyAttendanceAdapter = new MonthlyAttendanceAdapter(MonthlyAttendanceActivity.this, list);
                        mMonthlyRecycler.setLayoutManager(new LinearLayoutManager(MonthlyAttendanceActivity.this));
                        mMonthlyRecycler.setAdapter(monthlyAttendanceAdapter);
                    } else {
                        monthlyAttendanceAdapter.updateRes(list);
                    }
                    if (mMonthlyRecycler != null) {

                        mMonthlyRecycler.refreshComplete();
                    }
                    break;
                /**
                 * 无数据
                 */
                case 1:
                    dismissLoadingDialog();

                    // The list is hidden, not cleared, so the previous rows stay in the adapter
                    // until the next non-empty result replaces them.
                    noDataTv.setVisibility(View.VISIBLE);
                    mMonthlyRecycler.setVisibility(View.GONE);
                    if (mMonthlyRecycler != null) {

                        mMonthlyRecycler.refreshComplete();
                    }
                    break;

            }


        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        initHttp();
    }
}
