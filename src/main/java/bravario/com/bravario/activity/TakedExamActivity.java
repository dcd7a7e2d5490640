/*
 * Lists the exams the current user has joined. On each resume it fetches the user's industry
 * codes, then requests the exam list for yearType 1, 0 and 2 in turn. Each response is merged into
 * examList in descending begin-time order, and each step hands off to the next by posting a
 * message code to the handler. Message 1 reorders the merged list by running state, keeps exams
 * with a positive join count and gathers their industry codes; when any are found, their names are
 * fetched and cached in the xUtils database before message 3 builds the RecyclerView. A failure in
 * any of the three list requests jumps straight to message 1, so whatever was gathered so far is
 * still shown.
 */
package bravario.com.bravario.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bravario.R;
import com.google.gson.Gson;

import bravario.com.bravario.common.MyApplication;
import bravario.com.bravario.dbmode.ExamDBMode;
import bravario.com.bravario.mode.ExamMode;
import bravario.com.bravario.mode.IndustryData;
import bravario.com.bravario.mode.IndustryMode;
import bravario.com.bravario.overal.AppStore;
import bravario.com.bravario.utils.RequestHelper;
import bravario.com.bravario.utils.StringRequest;
import bravario.com.bravario.utils.TimeUtils;
import bravario.com.bravario.utils.ErrorUtils;
import bravario.com.bravario.view.SpaceItemDecoration;

import app.ui.exam.adapter.ExamAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.DbManager;
import org.xutils.x;

/**
 * Relies on TitleBarActivity for the title bar and the swappable content frame; the base class's
 * retry buttons call loadData, which restarts the same request chain as onResume.
 */
public class TakedExamActivity extends TitleBarActivity {

    /**
     * Merged results of the three list requests: loadExamsType1 replaces it with an empty list,
     * the yearType 0 and 2 loaders append to that same list, and sortExams then swaps in a
     * reordered copy.
     */
    private List<ExamMode> examList;
    /**
     * Exams with a positive join count, rebuilt on every message 1 and handed to the adapter; it
     * starts as an empty list, so showExamList never receives null.
     */
    private List<ExamMode> takenExamList = new ArrayList<>();

    private ExamAdapter adapter;
    private RecyclerView examListView;
    private List<ExamDBMode> dbExamList;
    private TextView noExamTextView;
    /**
     * Opened in onCreate from the application's DaoConfig; loadIndustryNames rewrites the
     * IndustryData rows in it, and the same manager is passed to the adapter.
     */
    DbManager dbManager;

    // 0: load yearType 0, 8: load yearType 2, 1: collect taken exams, 3: show the list
    private Handler handler = new Handler() {

        @SuppressLint("HandlerLeak")
        @Override
        public void handleMessage(Message mesg) {
            // Success in each step posts the code of the next: the yearType 1 load posts 0,
            // yearType 0 posts 8, yearType 2 posts 1, and 1 posts 3 when industry names are
            // needed. Errors in the list loaders post 1 directly.
            switch (mesg.what) {
                case 0:
                    loadExamsType0();
                    break;
                case 8:
                    loadExamsType2();
                    break;
                case 1:
                    // Rebuilt from scratch so a reload after onResume does not keep exams from the
                    // previous pass; the local industryCodes shadows the field, which keeps the
                    // value sent with the list requests.
                    takenExamList = new ArrayList<ExamMode>();
                    String industryCodes = "";
                    if (takenExamList == null) {
                        showExamList();
                    } else {
                        // sortExams must run before the scan so that examList is already grouped
                        // as running, upcoming and finished.
                        sortExams();
                        for (ExamMode mode : examList) {
                            if (mode.getExamJoinNum() > 0) {
                                // Inserting at the front reverses the sorted order: if examList is
                                // [running R, upcoming U, finished F], the adapter receives [F, U,
                                // R].
                                takenExamList.add(0, mode);
                                // Each distinct code value is collected once and the all-zero
                                // default is skipped; codes "A" then "A" again give "A;" once,
                                // while "A,B" adds "A;B;". The result is ';'-separated with a
                                // trailing ';'.
                                if (!industryCodes.contains(mode.getIndustryCodes()) && !mode.getIndustryCodes().equals("00000000")) {
                                    industryCodes += mode.getIndustryCodes().replaceAll(",", ";") + ";";
                                }
                            }
                        }
                    }

                    // Names are fetched only when at least one joined exam carries a non-default
                    // code; otherwise the list is shown at once.
                    if (!TextUtils.isEmpty(industryCodes)) {
                        loadIndustryNames(industryCodes);
                    } else {
                        showExamList();
                    }
                    break;
                case 3:
                    showExamList();
                    break;
            }
        }

    };

    /**
     * Read from AppStore.userInfo in onCreate and again in loadExamsType1; every request URL
     * includes it.
     */
    private String domainCode = "";
    /**
     * Industry filter sent with each list request; it keeps its default unless fetchIndustryCodes
     * receives a usable body.
     */
    private String industryCodes = "00000000";

    // running exams first, then upcoming ones, then finished ones
    private void sortExams() {
        List<ExamMode> beginExamList = new ArrayList<ExamMode>();
        List<ExamMode> longjinExamList = new ArrayList<ExamMode>();
        List<ExamMode> endExamList = new ArrayList<ExamMode>();
        List<ExamMode> allExamList = new ArrayList<ExamMode>();

        // An exam counts as running when its parsed begin time is at most its own sysTime and its
        // parsed end time is at least that sysTime; begin after sysTime means upcoming, anything
        // else finished.
        for (ExamMode mode : examList) {
            if (TimeUtils.parseTime(mode.examBeginTime, 1) <= mode.sysTime &&
                    TimeUtils.parseTime(mode.examEndTime, 1) >= mode.sysTime) {
                beginExamList.add(mode);
            } else if (TimeUtils.parseTime(mode.examBeginTime, 1) > mode.sysTime) {
                // examList arrives latest-begin first, so running and finished exams keep that
                // order while this front insertion reverses the upcoming ones, putting the soonest
                // upcoming exam first.
                longjinExamList.add(0, mode);
            } else {
                endExamList.add(mode);
            }
        }
        for (ExamMode mode : beginExamList) {
            allExamList.add(mode);
        }
        for (ExamMode mode : longjinExamList) {
            allExamList.add(mode);
        }
        for (ExamMode mode : endExamList) {
            allExamList.add(mode);
        }
        examList = allExamList;
    }

    /**
     * Starts a new pass: it empties examList and reloads domainCode before requesting yearType 1.
     * It has to run before the yearType 0 and 2 loaders, which append without clearing.
     */
    private void loadExamsType1() {
        examList = new ArrayList<>();
        domainCode = AppStore.userInfo.get("domainCode");
        String url = "http://mobile.examservice.example/ess/service/myexam/myExamAo!doGetPcExamList.do?domainCode=" + domainCode + "&rank=" + AppStore.userInfo.get("rankId")
                + "&yearType=1&userAccount=" + MyApplication.getUserInfo().userid + "&industryCodes=" + industryCodes + "&politicsCode=" + AppStore.userInfo.get("politicsCode") + "&languageType=1";

        StringRequest stringRequest = new StringRequest(
                Request.Method.GET,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {

                        // A body of two characters or fewer after trimming, such as an empty
                        // array, adds nothing but still advances to the next step.
                        if (s.trim().length() > 2) {

                            // split the array body into single objects and keep the list ordered by begin time
                            String json = s.substring(1, s.length() - 1);
                            String temt = "json:" + json;

                            // Objects are separated by rewriting each '},{' boundary to '},,,{'
                            // and splitting on ',,,'; for '{a},{b}' this yields '{a}' and '{b}',
                            // the outer brackets having been dropped by the substring.
                            String json_test[] = json.replace("},{", "},,,{")
                                    .split(",,,");
                            for (int i = 0; i < json_test.length; i++) {

                                String demo1 = json_test[i];

                                ExamMode mode = new Gson().fromJson(
                                        json_test[i], ExamMode.class);
                                // Insertion keeps examList in descending begin time. With begins
                                // [10, 5], a new 7 is earlier than 10, the loop finds 7 > 5 at j=1
                                // and gives [10, 7, 5]; a new 3 beats no entry and is appended at
                                // j+1 = 2; a new 12, not earlier than the head, goes to index 0.
                                if (examList.size() == 0) {
                                    examList.add(0, mode);
                                } else {
                                    if (TimeUtils.parseTime(mode.examBeginTime, 1) < TimeUtils.parseTime(
                                            examList.get(0).examBeginTime, 1)) {
                                        int releaseExamCount = examList.size();
                                        // The count is captured before any insertion, so the loop
                                        // bound stays fixed and the end-append fires only after
                                        // every existing entry has been compared.
                                        for (int j = 0; j < releaseExamCount; j++) {
                                            if (TimeUtils.parseTime(mode.examBeginTime, 1) > TimeUtils.parseTime(
                                                    examList.get(j).examBeginTime, 1)) {
                                                examList.add(j, mode);
                                                break;
                                            } else {
                                                if ((j + 1) == releaseExamCount) {
                                                    examList.add(j + 1,
                                                            mode);
                                                }
                                            }
                                        }
                                    } else {
                                        examList.add(0, mode);
                                    }
                                }
                            }
                        }
                        // Success moves on to the yearType 0 request; an error skips to message 1
                        // and shows what has been gathered, which at this point is nothing.
                        handler.sendEmptyMessage(0);

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                handler.sendEmptyMessage(1);
            }
        }) {
            // Mirrors the query parameters already placed on the URL.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> temt = new HashMap<>();
                temt.put("domainCode", domainCode);
                temt.put("rank", AppStore.userInfo.get("rankId"));
                temt.put("userAccount", MyApplication.getUserInfo().userid);
                temt.put("yearType", "1");
                return temt;
            }
        };
        RequestHelper.addRequest(this, stringRequest);
    }

    /**
     * Same parsing and ordered insertion as loadExamsType1, but appends to the existing examList
     * for yearType 2 and ends the loading chain with message 1.
     */
    private void loadExamsType2() {
        String url = "http://mobile.examservice.example/ess/service/myexam/myExamAo!doGetPcExamList.do?domainCode=" + domainCode + "&rank=" + AppStore.userInfo.get("rankId")
                + "&yearType=2&userAccount=" + MyApplication.getUserInfo().userid + "&industryCodes=" + industryCodes + "&politicsCode=" + AppStore.userInfo.get("politicsCode") + "&languageType=1";
        StringRequest stringRequest = new StringRequest(
                Request.Method.GET,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        if (s.trim().length() > 2) {
                            String json = s.substring(1, s.length() - 1);
                            String temt = "json:" + json;

                            String json_test[] = json.replace("},{", "},,,{")
                                    .split(",,,");
                            for (int i = 0; i < json_test.length; i++) {

                                String demo1 = json_test[i];

                                ExamMode mode = new Gson().fromJson(
                                        json_test[i], ExamMode.class);
                                if (examList.size() == 0) {
                                    examList.add(0, mode);
                                } else {
                                    if (TimeUtils.parseTime(mode.examBeginTime, 1) < TimeUtils.parseTime(
                                            examList.get(0).examBeginTime, 1)) {
                                        int releaseExamCount = examList.size();
                                        for (int j = 0; j < releaseExamCount; j++) {
                                            if (TimeUtils.parseTime(mode.examBeginTime, 1) > TimeUtils.parseTime(
                                                    examList.get(j).examBeginTime, 1)) {
                                                examList.add(j, mode);
                                                break;
                                            } else {
                                                if ((j + 1) == releaseExamCount) {
                                                    examList.add(j + 1,
                                                            mode);
                                                }
                                            }
                                        }
                                    } else {
                                        examList.add(0, mode);
                                    }
                                }
                            }
                        }
                        handler.sendEmptyMessage(1);

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                handler.sendEmptyMessage(1);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> temt = new HashMap<>();
                temt.put("domainCode", domainCode);
                temt.put("rank", AppStore.userInfo.get("rankId"));
                temt.put("userAccount", MyApplication.getUserInfo().userid);
                temt.put("yearType", "2");
                return temt;
            }
        };
        RequestHelper.addRequest(this, stringRequest);
    }

    /**
     * Reuses the domainCode and industryCodes set earlier in the pass, appends yearType 0 exams
     * into the same examList, then posts 8 to request yearType 2.
     */
    private void loadExamsType0() {
        String url = "http://mobile.examservice.example/ess/service/myexam/myExamAo!doGetPcExamList.do?domainCode=" + domainCode + "&rank=" + AppStore.userInfo.get("rankId")
                + "&yearType=0&userAccount=" + MyApplication.getUserInfo().userid + "&industryCodes=" + industryCodes + "&politicsCode=" + AppStore.userInfo.get("politicsCode") + "&languageType=1";
        StringRequest stringRequest = new StringRequest(
                Request.Method.GET,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        if (s.trim().length() > 2) {
                            String json = s.substring(1, s.length() - 1);
                            String temt = "json:" + json;

                            String json_test[] = json.replace("},{", "},,,{")
                                    .split(",,,");
                            for (int i = 0; i < json_test.length; i++) {

                                String demo1 = json_test[i];

                                ExamMode mode = new Gson().fromJson(
                                        json_test[i], ExamMode.class);
                                if (examList.size() == 0) {
                                    examList.add(0, mode);
                                } else {
                                    if (TimeUtils.parseTime(mode.examBeginTime, 1) < TimeUtils.parseTime(
                                            examList.get(0).examBeginTime, 1)) {
                                        int releaseExamCount = examList.size();
                                        for (int j = 0; j < releaseExamCount; j++) {
                                            if (TimeUtils.parseTime(mode.examBeginTime, 1) > TimeUtils.parseTime(
                                                    examList.get(j).examBeginTime, 1)) {
                                                examList.add(j, mode);
                                                break;
                                            } else {
                                                if ((j + 1) == releaseExamCount) {
                                                    examList.add(j + 1,
                                                            mode);
                                                }
                                            }
                                        }
                                    } else {
                                        examList.add(0, mode);
                                    }
                                }
                            }
                        }
                        handler.sendEmptyMessage(8);

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                handler.sendEmptyMessage(1);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> temt = new HashMap<>();
                temt.put("domainCode", domainCode);
                temt.put("rank", AppStore.userInfo.get("rankId"));
                temt.put("userAccount", MyApplication.getUserInfo().userid);
                temt.put("yearType", "0");
                return temt;
            }
        };
        RequestHelper.addRequest(this, stringRequest);
    }

    /**
     * Replaces the loading view with the list layout on every call, so the RecyclerView, its
     * spacing decoration and the adapter are all new each time; the adapter receives takenExamList
     * and its size at this moment.
     */
    private void showExamList() {
        this.showLayout(R.layout.activity_take_exam);
        this.noExamTextView = (TextView) this.findViewById(R.id.take_exam_no_tv);
        this.examListView = (RecyclerView) findViewById(R.id.take_exam_listview);

        String s = "11111111mList";
        s += examList == null ? "aaaa" : examList.size();

        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.message_space);
        examListView.addItemDecoration(new SpaceItemDecoration(spacingInPixels));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        examListView.setLayoutManager(linearLayoutManager);
        adapter = new ExamAdapter(dbManager, this, takenExamList, takenExamList.size());
        examListView.setAdapter(adapter);
        // With no joined exams, showNoDataView clears the content frame again, replacing the
        // just-inflated list layout with the no-data view and its placeholder text.
        if (takenExamList.size() == 0) {
            this.showNoDataView("暂无内容");
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate must run first: TitleBarActivity inflates the title bar there, and
        // setReturnIcon and setTitleText use the views it finds.
        super.onCreate(savedInstanceState);

        setReturnIcon(R.drawable.ic_back);
        domainCode = AppStore.userInfo.get("domainCode");
        dbManager = x.getDb(((MyApplication) getApplicationContext()).getDaoConfig());
        setTitleText("已参加考试");
        setReturnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TakedExamActivity.this.finish();
            }
        });

        // The loading view stays until showExamList replaces it; if fetchIndustryCodes fails, the
        // chain stops there and only an error is reported.
        showLoadingView();
    }

    @Override
    protected void onResume() {
        // Reloading on every resume refreshes the list after returning from another screen;
        // loadExamsType1 clears the previous results at the start of each pass.
        loadData();
        super.onResume();
    }

    @Override
    protected void loadData() {
        fetchIndustryCodes(this);
    }

    /**
     * Method 0 is Volley's GET. Success always continues to loadExamsType1, keeping the default
     * industryCodes when the body is empty, contains "-1" or is too short; an error reports itself
     * and ends the chain.
     */
    public void fetchIndustryCodes(Context context) {
        String url = "http://mobile.examservice.example/bss/service/getIndustryCodes?domainCode=" + domainCode;

        StringRequest stringRequest = new StringRequest(
                0,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String resultBean) {
                        String result = resultBean.trim();
                        // the codes follow the first line of the response
                        if (!TextUtils.isEmpty(result) && !result.contains("-1") && result.length() > 2) {
                            // indexOf returns -1 when there is no newline, so the +1 makes the
                            // whole trimmed body the codes; for "x\nA;B" the result is "A;B".
                            industryCodes = result.substring(result.indexOf("\n") + 1);
                        }
                        loadExamsType1();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ErrorUtils.showError(MyApplication.getAppContext(), error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return new HashMap<String, String>();
            }
        };
        RequestHelper.addRequest(context, stringRequest);

    }

    /**
     * Takes the ';'-separated codes gathered in message 1. Every outcome, whether a parse failure,
     * an empty result or a network error, ends with message 3, so the list is always shown.
     */
    public void loadIndustryNames(String industryCodes) {
        String url = "http://apps.examservice.example/appbss/service/industryService!getIndustryName.do?industryCodes=" + industryCodes;
        StringRequest stringRequest = new StringRequest(
                Request.Method.GET,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String resultBean) {
                        // Gson returns null for an empty body, which goes straight to showing the
                        // list.
                        IndustryMode mode = new Gson().fromJson(resultBean, IndustryMode.class);
                        if (mode == null) {
                            handler.sendEmptyMessage(3);
                            return;
                        }
                        List<IndustryData> data = mode.getData();
                        try {
                            // Every IndustryData row is deleted before the new ones are saved, so
                            // the table holds only names for the current codes. A database error,
                            // or a null data list, is caught here and the list is still shown.
                            dbManager.delete(IndustryData.class);
                            for (IndustryData d : data) {
                                dbManager.save(d);
                            }
                        } catch (Exception e) {

                        }

                        handler.sendEmptyMessage(3);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                handler.sendEmptyMessage(3);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return new HashMap<String, String>();
            }
        };
        RequestHelper.addRequest(this, stringRequest);
    }

}
