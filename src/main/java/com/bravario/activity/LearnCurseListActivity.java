/*
 * Shows one category of courses in a filterable list and runs a scrolling banner of current and
 * upcoming exams above it. onCreate wires the views and search box, then requests industry codes;
 * that response triggers the exam request, whose result fills the banner. Each onResume reloads
 * the course list over the network unless a search query is present. The parsed rows are handed to
 * the main-thread handler, which builds a fresh adapter. Opening a course records which row was
 * tapped, so the progress that comes back in onActivityResult can be written onto that row.
 */
package com.bravario.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zalravan.law.utils.SpUtil;
import com.bravario.R;
import com.bravario.adapter.LearnCurseListAdapter;
import com.bravario.common.MyApplication;
import com.bravario.mode.ExamMode;
import com.bravario.mode.StudyMode;
import com.bravario.overal.AppStore;
import com.bravario.utils.CharsetStringRequeset;
import com.bravario.utils.HttpTools;
import com.bravario.utils.TimeUtils;
import com.bravario.view.AutoVerticalScrollTextView;
import com.bravario.view.AutoVerticalScrollTextViewUtil;
import com.bravario.view.SpaceItemDecoration;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 课程学习
 */

public class LearnCurseListActivity extends TitleBarActivity implements AutoVerticalScrollTextViewUtil.OnMyClickListener {

    private String mCurseType;
    private LearnCurseListAdapter curseListAdapter;
    private RecyclerView mRecyclerView;
    private List<StudyMode> mCourseList = new ArrayList<>();
    private List<StudyMode> mSearchList = new ArrayList<>();
    private EditText mSearshEt;
    private int click_curse_id;
    /**
     * Index into mCourseList (the full list, not the filtered one) of the course last opened;
     * refreshProgress writes returned progress to this row.
     */
    private int click_item_id;

    private String mCurseName;
    private String domainCode = "";
    /**
     * Sent as the industryCodes parameter of the exam request unless getIndustryCodes receives a
     * usable response that replaces it.
     */
    private String industryCodes = "00000000";
    private LinearLayout rrLayout;
    private AutoVerticalScrollTextViewUtil aUtil;
    /**
     * Exams shown in the scrolling banner; the banner's click position indexes into this list, and
     * it is replaced by a new list on every exam load.
     */
    private ArrayList<ExamMode> mList = new ArrayList<>();
    private AutoVerticalScrollTextView verticalScrollTV;
    private TextView nodata;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMyContentView(R.layout.activity_learn_curselist);
        Intent intent = getIntent();

        mCurseType = intent.getStringExtra("mCurseType");
        mCurseName = intent.getStringExtra("mCurseName");
        setTitle(mCurseName);
        setLeftDrawable(R.drawable.ic_back);
        domainCode = AppStore.userInfo.get("domainCode");
        initView();

        initSearch();
        // Starts the chain industry codes, then exam banner; the course list itself is first
        // loaded by onResume, which always follows onCreate.
        getIndustryCodes(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshData();
    }

    private void refreshData() {
        // With an empty query the list is refetched, which also picks up progress made in a
        // course; with a query present the loaded list and its filter are left alone and
        // initSearch runs again.
        if (mSearshEt == null || TextUtils.isEmpty(mSearshEt.getText())) {
            initData();
        }else{
            initSearch();
        }
    }

    //hide soft keyboard when touch screen
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only a press starts the check, so moves and releases never hide the keyboard.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {

                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        // Bounds come from getLocationInWindow, in the same window coordinates as the event. For
        // example, a field at left 20, top 100, 300 wide and 50 high covers (20,100) to (320,150),
        // so a touch at (10,120) hides the keyboard. The strict comparisons count a touch exactly
        // on the border as outside.
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    private void hideKeyboard(IBinder token) {

        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS leaves a keyboard that was shown with SHOW_FORCED on screen.
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recycleview_v);
        mNullTv = (TextView) findViewById(R.id.take_exam_no_tv);

        int space = getResources().getDimensionPixelSize(R.dimen.message_space);
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(space));
        LinearLayoutManager linearLayoutMa = new LinearLayoutManager(this);
        linearLayoutMa.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutMa);
        rrLayout = (LinearLayout) findViewById(R.id.rr);
        verticalScrollTV = (AutoVerticalScrollTextView) findViewById(R.id.textview_auto_roll);
        nodata = (TextView) findView(R.id.textview_nodata);


    }

    private TextView mNullTv;
    /**
     * Created on the main thread with the activity, so message 0 from the network callback
     * rebuilds the list on the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 0:
                    if (mCourseList != null) {
                        // A new adapter is made over the shared mCourseList on every reload, so
                        // the search filter and refreshProgress always act on the latest adapter.
                        curseListAdapter = new LearnCurseListAdapter(LearnCurseListActivity.this, mCourseList);
                        mRecyclerView.setAdapter(curseListAdapter);
                        curseListAdapter.setOnItemClickListener((v, position, courseList) -> {
                            AppStore.curseName = courseList.get(position).getCourseName();
                            AppStore.curseId = courseList.get(position).getCourseId();


                            StudyMode studyMode = courseList.get(position);
                            // courseList may be the filtered list, so the tapped item is located
                            // in the full list by indexOf to give a stable index for
                            // refreshProgress.
                            click_item_id = mCourseList.indexOf(studyMode);
                            String json = new Gson().toJson(studyMode);
                            // The tapped course is also kept as JSON under "lianXiData" and in
                            // AppStore globals for other screens to read.
                            SpUtil.setData("lianXiData", json.trim());

                            Intent intent = new Intent();
                            intent.setClass(LearnCurseListActivity.this, CurseListActivity.class);
                            intent.putExtra("courseId", studyMode.getCourseId());
                            intent.putExtra("courseName", studyMode.getCourseName()); //课程名称
                            intent.putExtra("courseWareCount", studyMode.getCourseWareCount()); //课程总数
                            intent.putExtra("courseDiscription", studyMode.getCourseDiscription()); //课程描述
                            intent.putExtra("industryName", studyMode.getIndustryName()); //行业
                            // Request code 1 is the only one onActivityResult handles.
                            startActivityForResult(intent, 1);
                        });
                    }

                    break;
            }
        }

    };

    private void initSearch() {
        mSearshEt = (EditText) findViewById(R.id.searsh_edittext);
        // Each keystroke filters through the current adapter; text typed before the first load
        // finishes filters nothing.
        mSearshEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {//过滤

                // the adapter only exists once the course list has loaded
                if (curseListAdapter != null) {
                    curseListAdapter.getFilter().filter(s);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onMyClickListener(int position, CharSequence title) {
        // position comes from the banner and indexes mList, which holds only the exams that passed
        // the time checks in initExamData.
        ExamMode computerExamPaperInfo = mList.get(position);
        Intent intent = new Intent(this, ExamNotifyActivity.class);
        intent.putExtra("examJoinNum", computerExamPaperInfo.examJoinNum + "");
        intent.putExtra("examCommitNum", computerExamPaperInfo.examCommitNum + "");
        intent.putExtra("examName", computerExamPaperInfo.examName);
        intent.putExtra("examScore", computerExamPaperInfo.examScore + "");
        intent.putExtra("examResultScore", computerExamPaperInfo.examResultScore);
        intent.putExtra("examPassScore", computerExamPaperInfo.examPassScore + "");
        intent.putExtra("examTime", computerExamPaperInfo.examTime + "");
        intent.putExtra("examPaperId", computerExamPaperInfo.examPaperId + "");
        intent.putExtra("id", computerExamPaperInfo.id + "");
        intent.putExtra("RandomType", computerExamPaperInfo.examPaperType + "");
        intent.putExtra("From", "1");

        // The whole exam object also goes into a global, alongside the string extras.
        AppStore.mExamMode = computerExamPaperInfo;
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // aUtil is only created when mList is non-empty, so this check prevents stopping a banner
        // that was never started.
        if (mList.size() > 0) {
            aUtil.stop();
        }
    }


    @Override
    protected void initData() {

        initCourseData();
    }

    private void initCourseData() {
        String domainCode = AppStore.userInfo.get("domainCode");
        // Without a domain code no request is sent and the current list stays as it is.
        if (TextUtils.isEmpty(domainCode)) {
            Toast.makeText(this, "domainCode为空", Toast.LENGTH_SHORT).show();
            return;
        }
        String url = "http://apps.service.example/appbss/service/appCourseService!getappbasecourselist.do?" +
                "domainCode=" + domainCode + "&rankId=" + AppStore.userInfo.get("rankId") +
                "&politicsCode=" + AppStore.userInfo.get("politicsCode") + "&userAccount=" + MyApplication.getUserInfo().userid + "&courseClassify=" + mCurseType + "&terminalCode=ANDROID" + "&isUpGrade=1&page=all";
        // The whole category is requested in one page (page=all); failures go to the inherited
        // onError.
        CharsetStringRequeset stringRequest = new CharsetStringRequeset(url, new Response.Listener<String>() {

            @Override
            public void onResponse(String resultBean) {
                Log.e("devuser", "课程列表" + resultBean);
                try {
                    JSONObject json = new JSONObject(resultBean);
                    JSONArray array = json.getJSONArray("rows");
                    // The list is cleared before parsing; a missing required key throws into the
                    // catch, leaving only the rows parsed so far and skipping the adapter rebuild.
                    mCourseList.clear();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = array.getJSONObject(i);
                        // The value is discarded, but getInt still throws if isLearned is absent,
                        // so each row must carry it.
                        jsonObject.getInt("isLearned");
                        int courseId = jsonObject.getInt("courseId");
                        StudyMode studyMode = new StudyMode();
                        studyMode.setCourseId(courseId);
                        String targetDomainCode = jsonObject.getString("targetDomainCode");
                        String industryName = jsonObject.getString("industryName");
                        String jpgPath = jsonObject.getString("jpgPath");
                        int state = jsonObject.getInt("status");
                        String courseDiscription = jsonObject.getString("courseDiscription");
                        int courseType = jsonObject.getInt("courseType");
                        // practiceExist is optional and defaults to 0.
                        int practiceExist = 0;
                        if (jsonObject.has("practiceExist")) {
                            practiceExist = jsonObject.getInt("practiceExist");
                        }
                        studyMode.setPracticeExist(practiceExist);
                        String domainCode = jsonObject.getString("domainCode");
                        String rankIds = jsonObject.getString("rankIds");
                        String creator = jsonObject.getString("creator");
                        String courseName = jsonObject.getString("courseName");
                        studyMode.setCourseDiscription(courseDiscription);
                        studyMode.setCourseName(courseName);
                        studyMode.setCourseType(courseType);
                        studyMode.setCreator(creator);
                        studyMode.setDomainCode(domainCode);
                        studyMode.setJpgPath(jpgPath);

                        studyMode.setRankIds(rankIds);
                        studyMode.setStatus(state);
                        studyMode.setTargetDomainCode(targetDomainCode);
                        studyMode.setIndustryName(industryName);
                        // publicTime is optional; createdTime stands in for it when absent.
                        if (jsonObject.has("publicTime")) {
                            String publicTime = jsonObject.getString("publicTime");
                            studyMode.setPublicTime(publicTime);
                        } else {
                            String createdTime = jsonObject.getString("createdTime");
                            studyMode.setPublicTime(createdTime);
                        }
                        studyMode.setStudyCourseWareCount(jsonObject.getInt("studyCourseWareCount"));
                        studyMode.setCourseWareCount(jsonObject.getInt("courseWareCount"));
                        studyMode.setProgress(jsonObject.getDouble("studyCoursePeriodCount"));
                        // Without courseWarePeriod the courseware count is stored as text in its
                        // place.
                        if (jsonObject.has("courseWarePeriod")) {
                            studyMode.setCourseWarePeriod(jsonObject.getString("courseWarePeriod"));
                        } else {
                            studyMode.setCourseWarePeriod(jsonObject.getInt("courseWareCount") + "");
                        }
                        mCourseList.add(studyMode);
                    }

                    // The adapter is built on the handler rather than in this callback.
                    handler.sendEmptyMessage(0);
                } catch (Exception e) {
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onError(error);
            }
        });
        HttpTools.requestByGet(this, stringRequest);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                // Returning without result data skips both the progress update and the super call.
                if (data == null) {
                    return;
                }
                refreshProgress(resultCode, data);

                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void refreshProgress(int resultCode, Intent data) {

        // Progress is applied only for result code 0, the value of Activity.RESULT_CANCELED, so a
        // plain back press that sets data still updates the row.
        if (resultCode == 0) {
            int progress = data.getIntExtra("study_progress", 0);
            double studyPeriod = data.getDoubleExtra("study_coursewareperoid", 0);
            // A period of 0 (also the default when the extra is missing) keeps the previous
            // progress value.
            if (studyPeriod != 0) {
                mCourseList.get(click_item_id).setProgress(studyPeriod);
            }
            // The courseware count is always overwritten, with 0 if the extra is absent. onResume
            // runs after this and refetches the list, so server values replace these once that
            // response arrives.
            mCourseList.get(click_item_id).setStudyCourseWareCount(progress);
            curseListAdapter.notifyDataSetChanged();
        }
    }

    public void getIndustryCodes(final Context context) {

        String domainCode1 = (String) AppStore.userInfo.get("domainCode");
        String account = MyApplication.getUserInfo().userid;
        // ssid is read from SpUtil storage.
        String ssid = String.valueOf(SpUtil.getData("sid"));
        String url = "http://mobile.service.example/bss/service/getIndustryCodes" + "?domainCode=" + domainCode1 +
                "&userAccount=" + account;
        // the session id is appended after logging so it never reaches the log
        Log.e("🌈", "🌈" + url);
        url = url + "&ssid=" + ssid;
        HttpTools.requestByGet(context, new CharsetStringRequeset(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String resultBean) {
                Log.i("XYZ", resultBean);
                String codes = resultBean.trim();
                // A body is accepted only if it is non-empty, contains no "-1" and is longer than
                // two characters; anything else leaves industryCodes unchanged.
                if (!TextUtils.isEmpty(codes) && !codes.contains("-1") && codes.length() > 2) {
                    // Everything after the first newline is kept; with no newline, indexOf gives
                    // -1, so the whole trimmed body is used.
                    codes = codes.substring(codes.indexOf("\n") + 1);
                    industryCodes = codes;
                }
                // The exam load runs after every successful response, whether or not the codes
                // were replaced.
                initExamData();
            }
        }, new Response.ErrorListener() {
            // On failure the exam request is never made, so the banner stays in its layout state.
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<>();
                return params;
            }
        }
        );
    }

    private void hideNotification() {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mRecyclerView.getLayoutParams();
        // With the banner gone the list gets a fixed 160 px top margin, a raw pixel value with no
        // density scaling.
        params.topMargin = 160;
        mRecyclerView.setLayoutParams(params);
    }

    private void initExamData() {
        // A fresh list, so results from an earlier load never carry over.
        mList = new ArrayList<>();

        String url = "http://mobile.service.example/ess/service/myexam/myExamAo!doGetPcExamList.do" + "?domainCode=" + (String) AppStore.userInfo.get("domainCode") + "&rank=" + (String) AppStore.userInfo.get("rankId")
                + "&yearType=" + 1 + "&userAccount=" + MyApplication.getUserInfo().userid
                + "&industryCodes=" + industryCodes + "&politicsCode=" + (String) AppStore.userInfo.get("politicsCode") + "&languageType=1";
        HttpTools.requestByGet(this, new CharsetStringRequeset(Request.Method.GET, url, response -> {
                    Log.i("XYZ", response);

                    // The body is treated as a JSON array of flat objects: the first and last
                    // characters are dropped, then objects are split where "},{" occurs. For
                    // example "[{a},{b}]" becomes "{a},{b}", then "{a},,,{b}", then "{a}" and
                    // "{b}". A body of two characters or fewer yields no exams.
                    if (response.trim().length() > 2) {
                        String s = response.substring(1, response.length() - 1);
                        String s1 = s.replace("},{", "},,,{");
                        String[] str = s1.split(",,,");
                        for (int i = 0; i < str.length; i++) {
                            String string = str[i];
                            ExamMode computerExamPaperInfo = new Gson().fromJson(string, ExamMode.class);
                            // The reference time is the syTime string carried in each exam, not
                            // the device clock.
                            long systemTime = TimeUtils.TimezhuanLongL(computerExamPaperInfo.syTime, true);

                            // Exams whose begin and end enclose the reference time are shown as in
                            // progress. Otherwise an exam is kept as upcoming only if it has not
                            // begun and its end, not its begin, lies at most 96 after the
                            // reference time once the difference is divided by 1000, 60 and 60
                            // with integer division; for example, an end 100 units out is dropped
                            // even when the begin is near. Exams already ended are dropped.
                            if (TimeUtils.TimezhuanLong(computerExamPaperInfo.examBeginTime, 1) <= systemTime && systemTime <= TimeUtils.TimezhuanLong(computerExamPaperInfo.examEndTime, 1)) {
                                computerExamPaperInfo.setNotifiString(computerExamPaperInfo.examName + " 正在考试");
                                mList.add(computerExamPaperInfo);
                            } else if ((TimeUtils.TimezhuanLong(computerExamPaperInfo.examBeginTime, 1) - systemTime) > 0
                                    && (TimeUtils.TimezhuanLong(computerExamPaperInfo.examEndTime, 1) - systemTime) / 1000 / 60 / 60 <= 96) {
                                computerExamPaperInfo.setNotifiString(computerExamPaperInfo.examName + " 即将开始考试");
                                mList.add(computerExamPaperInfo);
                            }
                        }
                    }


                    Log.i("🌈123", "🌈考试预告:" + mList.size());
                    // A non-empty list shows the banner, rotating every 5000 ms with taps routed
                    // to onMyClickListener; an empty list hides it and shifts the course list up.
                    if (mList.size() > 0) {
                        rrLayout.setVisibility(View.VISIBLE);
                        aUtil = new AutoVerticalScrollTextViewUtil(verticalScrollTV, mList);
                        aUtil.setDuration(5000).start();
                        aUtil.setOnMyClickListener(this);
                    } else {
                        rrLayout.setVisibility(View.GONE);
                        hideNotification();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String> params = new HashMap<>();
                        return params;
                    }
                }
        );

    }
}
