/*
 * Shows the current user's learned courses in a vertical list, keeping them in a local database so
 * that server data and stored records line up per course. onCreate opens the database and calls
 * setupTitleBar, which prepares the list and then calls loadData, which sends the course-list
 * request. parseCourseList merges each learned course from the response into a stored record,
 * saves it and collects it in courseList, then posts message 0 to the handler. The handler
 * rebuilds the adapter from courseList, and a tapped course opens the lesson screen for a result
 * that refreshProgress writes back into the same list entry.
 */
package bravario.com.bravario.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.bravario.R;

import bravario.com.bravario.common.MyApplication;
import bravario.com.bravario.mode.endStudyMode;
import bravario.com.bravario.overal.AppStore;
import bravario.com.bravario.utils.RequestHelper;
import bravario.com.bravario.utils.PreferenceUtils2;
import bravario.com.bravario.utils.StringRequest;
import bravario.com.bravario.view.SpaceItemDecoration;

import app.ui.common.adapter.CourseListAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.DbManager;
import org.xutils.x;

public class LearnedLessonsActivity extends TitleBarActivity {

    private RecyclerView recyclerView;
    private TextView emptyView;
    private CourseListAdapter adapter;
    public DbManager dbManager;
    /**
     * Shared by the parser, the handler, the click listener and refreshProgress; the adapter is
     * given this same list instance, so changes made in refreshProgress show up after
     * notifyDataSetChanged.
     */
    private List<endStudyMode> courseList = new ArrayList<>();
    /**
     * Set when a course is tapped and read by refreshProgress to find the entry to update, so a
     * result must only arrive after a click has set it.
     */
    private int selectedPosition;
    private int selectedCourseId;
    private int pageIndex = 0;

    /**
     * Reads the user's codes from AppStore.userInfo, which LoginActivity fills from the
     * user-detail response, so this must run after a completed login.
     */
    private void requestCourseList() {
        String domainCode = AppStore.userInfo.get("domainCode");
        if (TextUtils.isEmpty(domainCode)) {
            Toast.makeText(this, "domainCode为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // A key missing from userInfo is joined in as the text "null", because string
        // concatenation turns a null reference into that text; courseClassify is always sent with
        // an empty value.
        String url = "http://apps.learnportal.example/appbss/service/appCourseService!getappbasecourselist.do?domainCode="
                + domainCode
                + "&rankId="
                + AppStore.userInfo.get("rankId")
                + "&politicsCode="
                + AppStore.userInfo.get("politicsCode")
                + "&userAccount="
                + MyApplication.getUser().userid
                + "&courseClassify="
                + "&terminalCode=ANDROID";

        // Volley delivers both callbacks on the main thread, so parseCourseList runs there and the
        // database work below runs on the UI thread too.
        StringRequest stringRequest = new StringRequest(url, resp -> parseCourseList(resp), error -> onRequestError(error));
        RequestHelper.addRequest(this, stringRequest);
    }

    private void parseCourseList(String resp) {
        String message = "学过的课程" + resp;
        try {
            JSONObject json = new JSONObject(resp);
            // A missing "rows" key makes getString throw, which skips the handler message, so the
            // screen keeps whatever it showed before.
            String arrayStr = json.getString("rows");
            // Cleared before the rows are read, so the list holds only this response's courses and
            // never duplicates earlier ones.
            courseList.clear();
            if (!TextUtils.isEmpty(arrayStr)) {
                courseList.clear();
                JSONArray courseArray = new JSONArray(arrayStr);
                for (int i = 0; i < courseArray.length(); i++) {
                    JSONObject jsonObject = courseArray.getJSONObject(i);
                    // Only rows with isLearned equal to 1 are kept; any other value, such as 0,
                    // drops the course from this screen.
                    int isLearned = jsonObject.getInt("isLearned");
                    int courseId = jsonObject.getInt("courseId");
                    if (isLearned == 1) {
                        // Reuses the stored record for this courseId when one exists, so fields
                        // that this response does not set keep their saved values; otherwise a new
                        // record is started with only the id.
                        endStudyMode course = dbManager.selector(endStudyMode.class).where("courseId", "=", courseId).findFirst();
                        if (course == null) {
                            course = new endStudyMode();
                            course.setCourseId(courseId);
                        }
                        String targetDomainCode = jsonObject.getString("targetDomainCode");
                        String industryName = jsonObject.getString("industryName");
                        String jpgPath = jsonObject.getString("jpgPath");
                        int status = jsonObject.getInt("status");
                        String courseDiscription = jsonObject.getString("courseDiscription");
                        int courseType = jsonObject.getInt("courseType");

                        // Defaults to 0 when the row has no practiceExist key, so a stored record
                        // never keeps an older value from a previous save.
                        int practiceExist = 0;
                        if (jsonObject.has("practiceExist")) {
                            practiceExist = jsonObject.getInt("practiceExist");
                        }
                        course.setPracticeExist(practiceExist);
                        String domainCode = jsonObject.getString("domainCode");
                        String rankIds = jsonObject.getString("rankIds");
                        String creator = jsonObject.getString("creator");
                        String courseName = jsonObject.getString("courseName");
                        course.setCourseDiscription(courseDiscription);
                        course.setCourseName(courseName);
                        course.setCourseType(courseType);
                        course.setCreator(creator);
                        course.setDomainCode(domainCode);
                        course.setJpgPath(jpgPath);
                        course.setRankIds(rankIds);
                        course.setStatus(status);
                        course.setTargetDomainCode(targetDomainCode);
                        course.setIndustryName(industryName);
                        // Falls back to createdTime when the row has no publicTime; if neither key
                        // exists, getString throws and the whole parse stops.
                        if (jsonObject.has("publicTime")) {
                            course.setPublicTime(jsonObject.getString("publicTime"));
                        } else {
                            course.setPublicTime(jsonObject.getString("createdTime"));
                        }
                        course.setStudyCourseWareCount(jsonObject.getInt("studyCourseWareCount"));
                        course.setCourseWareCount(jsonObject.getInt("courseWareCount"));
                        // studyCoursePeriodCount is read as a double and stored as progress, the
                        // same field refreshProgress later overwrites.
                        course.setProgress(jsonObject.getDouble("studyCoursePeriodCount"));
                        // Without courseWarePeriod the count is used as text, so a row with
                        // courseWareCount 5 gets the period "5".
                        if (jsonObject.has("courseWarePeriod"))
                            course.setCourseWarePeriod(jsonObject.getString("courseWarePeriod"));
                        else {
                            course.setCourseWarePeriod("" + jsonObject.getInt("courseWareCount"));
                        }

                        courseList.add(course);
                        endStudyMode finalCourse = course;
                        // Saving after every row writes each learned course to the local database
                        // as it is added to the list.
                        dbManager.save(finalCourse);
                    }
                }
            }
            // Posting message 0 instead of touching views directly keeps all view changes inside
            // handleMessage.
            handler.sendEmptyMessage(0);
        } catch (Exception e) {

        }
    }

    private void onRequestError(VolleyError error) {
        handleRequestError(error);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                // An empty list shows the empty-state text and leaves any earlier adapter attached
                // but hidden.
                if (courseList.size() == 0) {
                    recyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    return;
                }
                recyclerView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                if (courseList != null) {
                    // A new adapter is built on every refresh with the current list size as its
                    // item count.
                    adapter = new CourseListAdapter(LearnedLessonsActivity.this, courseList);
                    adapter.setItemCount(courseList.size());
                    recyclerView.setAdapter(adapter);
                    adapter.setOnItemClickListener(new CourseListAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            // Publishes the tapped course to AppStore and stores it as Gson JSON
                            // under "lianXiData" for later screens to read, before the lesson
                            // screen opens.
                            AppStore.currentCourseName = courseList.get(position).courseName;
                            AppStore.currentCourseId = courseList.get(position).courseId;
                            endStudyMode course = courseList.get(position);
                            com.google.gson.Gson gson = new com.google.gson.Gson();
                            String str = gson.toJson(course).trim();
                            PreferenceUtils2.putString("lianXiData", str);
                            Intent intent = new Intent();
                            selectedCourseId = course.courseId;
                            selectedPosition = position;
                            intent.setClass(LearnedLessonsActivity.this, CurseListActivity.class);
                            intent.putExtra("courseId", course.courseId);
                            intent.putExtra("courseName", course.getCourseName());
                            intent.putExtra("courseWareCount", course.getCourseWareCount());
                            intent.putExtra("courseDiscription", course.courseDiscription);
                            intent.putExtra("industryName", course.getIndustryName());
                            // Request code 1 is what onActivityResult checks before calling
                            // refreshProgress.
                            LearnedLessonsActivity.this.startActivityForResult(intent, 1);

                        }
                    });

                }
            }
        }
    };

    /**
     * 刷新进度
     */
    public void refreshProgress(int resultCode, Intent data) {
        // Only result code 0 is handled; 0 is Activity.RESULT_CANCELED, the code a child returns
        // when it finishes without calling setResult.
        if (resultCode == 0) {
            // "study_progress" becomes the studied courseware count and "study_coursewareperoid"
            // becomes progress; a missing progress extra reads as 0.0.
            int studyCoursePeroid = data.getIntExtra("study_progress", 0);
            double progress = data.getDoubleExtra("study_coursewareperoid", 0.0);
            // A progress of 0 leaves the stored value unchanged; for example, 35.5 replaces it,
            // but 0.0 keeps the previous progress.
            if (progress != 0) {
                courseList.get(selectedPosition).progress = progress;
            }
            courseList.get(selectedPosition).studyCourseWareCount = studyCoursePeroid;
            String log = "CurseFragemtn刷新进度" + courseList.get(selectedPosition).progress + "_" + courseList.get(selectedPosition).studyCourseWareCount;
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == 1) {
            // A child that finishes without sending an Intent gives null data, and reading extras
            // from it in refreshProgress would throw.
            if (data == null) {
                return;
            }
            refreshProgress(resultCode, data);// 刷新进度
        }
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showLayout(R.layout.activity_learned_lessons);
        setTitleText("学过的课程");
        setReturnIcon(R.drawable.ic_back);
        // Opens the database from the application's shared DaoConfig, which must happen before
        // setupTitleBar triggers the request that uses dbManager.
        dbManager = x.getDb(((MyApplication) getApplicationContext()).getDaoConfig());
        setupTitleBar();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void loadData() {
        requestCourseList();
    }

    public void setupTitleBar() {
        recyclerView = (RecyclerView) findViewById(R.id.recycleview);
        emptyView = (TextView) findViewById(R.id.take_exam_no_tv);
        int space = getResources().getDimensionPixelSize(R.dimen.message_space);
        recyclerView.addItemDecoration(new SpaceItemDecoration(space));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The request is sent only after the RecyclerView and empty view are found, because the
        // handler uses both when the response arrives.
        loadData();
    }
}
