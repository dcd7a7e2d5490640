/*
 * Lists a user's monthly attendance records for one practice year and lets the user step between
 * the years the server offers. onCreate binds the views and fetches the year list, and onResume
 * and pull-to-refresh each fetch the records for selectedYear. Year navigation moves yearIndex
 * through practiceYears and reloads the records. Record results pass through messageHandler, which
 * either fills the list or shows the empty-data text.
 */
package bravario.com.bravario.activity;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bravario.R;
import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import bravario.com.bravario.common.MyApplication;
import bravario.com.bravario.mode.GetMonthlyRecordsMode;
import bravario.com.bravario.mode.GetPracticeYearsMode;
import bravario.com.bravario.mode.StudyMode;
import bravario.com.bravario.utils.RequestHelper;
import bravario.com.bravario.utils.PreferenceUtils2;
import bravario.com.bravario.utils.StringRequest;
import bravario.com.bravario.utils.ErrorUtils;

import app.ui.list.adapter.MonthlyRecordAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MonthlyAttendanceActivity extends TitleBarActivity implements View.OnClickListener {


    private AppCompatTextView yearText;
    private XRecyclerView recordList;
    /**
     * Position of selectedYear within practiceYears; it stays 0 if the current year is not in the
     * fetched list.
     */
    private int yearIndex = 0;

    private MonthlyRecordAdapter recordAdapter;
    private AppCompatImageView prevYearButton;
    private static final String YEAR_PREFIX = "13";
    private TextView emptyView;
    private AppCompatImageView nextYearButton;


    /**
     * Message 0 carries the raw JSON in obj and fills the list; message 1 shows the empty-data
     * text. Both end the pull-to-refresh animation.
     */
    private Handler messageHandler = new Handler() {
        @SuppressLint("HandlerLeak")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    removeLoadingView();
                    emptyView.setVisibility(View.GONE);
                    recordList.setVisibility(View.VISIBLE);
                    String result = (String) msg.obj;
                    // The response is parsed a second time here; loadMonthlyRecords has already
                    // checked its code and that the list is not empty.
                    GetMonthlyRecordsMode monthlyRecordsListMode = new Gson().fromJson(result, GetMonthlyRecordsMode.class);
                    monthlyRecords = monthlyRecordsListMode.getData();
                    // The adapter and layout manager are created on the first result only, and
                    // later results replace the adapter's data.
                    if (recordAdapter == null) {
                        recordAdapter = new MonthlyRecordAdapter(MonthlyAttendanceActivity.this, monthlyRecords);
                        recordList.setLayoutManager(new LinearLayoutManager(MonthlyAttendanceActivity.this));
                        recordList.setAdapter(recordAdapter);
                    }
                    else {
                        recordAdapter.setData(monthlyRecords);
                    }
                    if (recordList != null) {
                        recordList.refreshComplete();
                    }
                    break;
                case 1:
                    removeLoadingView();
                    emptyView.setVisibility(View.VISIBLE);
                    recordList.setVisibility(View.GONE);
                    if (recordList != null) {
                        recordList.refreshComplete();
                    }
                    break;
            }
        }
    };
    private List<StudyMode> studyList = new ArrayList<StudyMode>();
    private List<Integer> practiceYears;
    private List<GetMonthlyRecordsMode.DataDTO> monthlyRecords;
    private int selectedYear;

    // 加载学习年份
    private void loadPracticeYears() {
        // This request runs in parallel with the records load started by onResume, so the first
        // records are for the current year even before the year list arrives.
        StringRequest stringRequest = new StringRequest("http://mobile.learnsite.example/sss/service/courseService!getPracticeYears.do?",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String result) {
                        String aa = "月学法考勤年" + result;
                        GetPracticeYearsMode getPracticeYearsMode = new Gson().fromJson(result, GetPracticeYearsMode.class);
                        // The code is compared as the string "200" here, while the records
                        // response compares it as an int.
                        if (getPracticeYearsMode.getCode().equals("200")) {
                            practiceYears = getPracticeYearsMode.getData();
                            for (int i = 0; i < practiceYears.size(); i++) {
                                // If the current year is missing from the list, the label is not
                                // set and yearIndex stays at 0.
                                if (practiceYears.get(i) == selectedYear) {
                                    yearIndex = i;
                                    yearText.setText(practiceYears.get(i).toString() + "年");
                                    String aaa = yearIndex + "__________默认";
                                }
                            }
                        }
                    }
                }, this::onYearsError);
        RequestHelper.addRequest(this, stringRequest);

        // Only pull-to-refresh is used; the load-more footer is hidden and onLoadMore does
        // nothing.
        recordList.hideFootViewLoadingMore();
        recordList.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadData();
            }

            @Override
            public void onLoadMore() {
            }
        });
    }

    private void loadMonthlyRecords(final String type) {
        showLoadingDialog();
        // The course id preference is stripped of brackets, "null" and spaces, so "[12, 34]"
        // becomes "12,34" and "[null, 5]" becomes ",5".
        StringRequest stringRequest = new StringRequest("http://mobile.learnsite.example/sss/service/courseService!getMonthlyRecords.do?userAccount="
                + MyApplication.getUserInfo().userid +
                "&courseId=" + (PreferenceUtils2.getString("courseIdList")).replaceAll("(?:\\[|null|\\]| +)", "").trim()
                + "&practiceYears=" + selectedYear,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String result) {
                        GetMonthlyRecordsMode monthlyRecordsListMode = new Gson().fromJson(result, GetMonthlyRecordsMode.class);
                        // A 200 code with an empty data list is shown as no data, the same as a
                        // non-200 code.
                        if (monthlyRecordsListMode.getCode() == 200) {
                            if (monthlyRecordsListMode.getData().size() == 0) {
                                messageHandler.sendEmptyMessage(1);
                            }
                            else {
                                Message message = messageHandler.obtainMessage();
                                message.what = 0;
                                message.obj = result;
                                messageHandler.sendMessage(message);
                            }
                        }
                        else {
                            messageHandler.sendEmptyMessage(1);
                        }
                    }
                }, this::onRecordsError);
        RequestHelper.addRequest(this, stringRequest);
    }

    private void refreshRecords() {
        loadMonthlyRecords("");
    }

    private void onYearsError(VolleyError error) {
        ErrorUtils.showError(MonthlyAttendanceActivity.this, error);
        removeLoadingView();

    }

    private void onRecordsError(VolleyError error) {
        ErrorUtils.showError(MonthlyAttendanceActivity.this, error);
        removeLoadingView();
    }

    List<String> courseIds = new ArrayList<String>();

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.monthly_attendance_lsit_year_left:
                // Left moves to the previous entry in practiceYears. At index 0 it does nothing,
                // and past 0 the list has already been fetched.
                if (yearIndex == 0) {
                    return;
                }
                else if (yearIndex > 0) {
                    selectedYear = practiceYears.get(yearIndex - 1);
                    yearText.setText(String.valueOf(practiceYears.get(yearIndex - 1)) + "年");
                    yearIndex--;
                    loadMonthlyRecords("");
                }
                String aaaL = yearIndex + "__________左";
                break;
            case R.id.monthly_attendance_lsit_year_right:
                // Right does nothing until the year list has arrived or when the last year is
                // already selected.
                if (practiceYears == null || yearIndex == practiceYears.size() - 1) {
                    return;
                }
                else if (yearIndex < practiceYears.size() - 1) {
                    // selectedYear is changed before the reload because loadMonthlyRecords reads
                    // it into the query.
                    selectedYear = practiceYears.get(yearIndex + 1);
                    yearText.setText(String.valueOf(practiceYears.get(yearIndex + 1)) + "年");
                    yearIndex++;
                    loadMonthlyRecords("");
                }
                String aaaR = yearIndex + "__________右";
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showLayout(R.layout.activity_monthly_attendance);
        // The current calendar year is the starting selection, and loadPracticeYears later looks
        // for it in the server's list to set yearIndex.
        selectedYear = Calendar.getInstance().get(Calendar.YEAR);
        setTitleText("学法考勤");
        setReturnIcon(R.drawable.ic_back);
        setupTitleBar();
        loadPracticeYears();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Records are fetched on every resume, including the first one that follows onCreate.
        refreshRecords();
    }

    @Override
    protected void loadData() {
        loadMonthlyRecords("");
    }

    public void setupTitleBar() {
        MyApplication myApplication = (MyApplication) getApplicationContext();
        emptyView = (TextView) findView(R.id.nodata_tv);
        yearText = (AppCompatTextView) findView(R.id.monthly_attendance_lsit_year);
        recordList = (XRecyclerView) findView(R.id.monthly_attendance_lsit_monthly);
        prevYearButton = (AppCompatImageView) findView(R.id.monthly_attendance_lsit_year_left);
        nextYearButton = (AppCompatImageView) findView(R.id.monthly_attendance_lsit_year_right);
        prevYearButton.setOnClickListener(this);
        nextYearButton.setOnClickListener(this);
    }


}
