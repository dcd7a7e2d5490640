/*
 * Loads the signed-in user's course list from the server, keeps only the courses flagged as
 * learned, and shows them in a vertical list, or a placeholder text when there are none. onCreate
 * opens the local database and calls initView, which sets up the RecyclerView and starts the
 * request through initData. The Volley callback merges each learned row into the stored
 * endStudyMode for that courseId, saves it, and posts message 0 to the handler, which builds the
 * adapter. Tapping a course opens CurseListActivity with request code 1, and the progress it
 * returns is written back into the tapped entry.
 */
package com.bravario.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zalravan.law.utils.SpUtil;
import com.bravario.R;
import com.bravario.adapter.endCurseAdapter;
import com.bravario.common.MyApplication;
import com.bravario.mode.endStudyMode;
import com.bravario.overal.AppStore;
import com.bravario.utils.CharsetStringRequeset;
import com.bravario.utils.HttpTools;
import com.bravario.view.SpaceItemDecoration;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.DbManager;
import org.xutils.x;

public class LearnedLessonsActivity extends TitleBarActivity{


    /**
     * Opened in onCreate from the application's DAO config; the response callback looks up and
     * saves endStudyMode rows by courseId through it.
     */
    public DbManager db;
    /**
     * Cleared and refilled on every response; the adapter gets this same list, so refreshProgress
     * changes appear after notifyDataSetChanged.
     */
    private List<endStudyMode> mCourseList = new ArrayList<>();
    private RecyclerView mRecyclerView;//线上课程列表
    private endCurseAdapter curseAdapter;
    private int listItemCount =0;
    //点击的课程条目数
    private int click_item_id;

    //点击的课程ID
    private int click_curse_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMyContentView(R.layout.activity_learned_lessons);
        setTitle("学过的课程");
        setLeftDrawable(R.drawable.ic_back);

        // The database must be open before initView, because initView starts the request whose
        // callback uses db.
        db = x.getDb(((MyApplication) getApplicationContext()).getDaoConfig());
        initView();


    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    private TextView mNullTv;//当没有学过的课程时显示该text
    public void initView() {
        mRecyclerView = (RecyclerView)findViewById(R.id.recycleview);
        mNullTv = (TextView)findViewById(R.id.take_exam_no_tv);

        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.message_space);
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(spacingInPixels));

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);

        // The request starts only after both views are found, because the handler later switches
        // their visibility.
        initData();
    }

    @Override
    protected void initData() {
        //课程

        initCourseData();
    }


    /**
     * 请求课程列表
     */
    private void initCourseData() {
        // AppStore.userInfo is the key/value map filled during login. Without a domainCode no
        // request is sent, and the list keeps its layout state.
        String domainCode = AppStore.userInfo.get("domainCode");
        if (TextUtils.isEmpty(domainCode)) {
            Toast.makeText(LearnedLessonsActivity.this, "domainCode为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // page=all asks for every course in one response, so no paging is done here; rankId and
        // politicsCode are added as they are, without URL encoding.
        String url="http://apps.learnapp.example/appbss/service/appCourseService!getappbasecourselist.do?domainCode="+domainCode+"&rankId="+AppStore.userInfo.get("rankId")+"&politicsCode="+
                    AppStore.userInfo.get("politicsCode")+"&userAccount="+MyApplication.getUserInfo().userid+"&courseClassify=&isUpGrade=1&page=all&terminalCode=ANDROID";


                // Volley delivers onResponse on the main thread, so mCourseList and the database
                // are updated on the UI thread.
                HttpTools.requestByGet(this, new CharsetStringRequeset(url,new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Log.e("devlog", "学过的课程" + response);

                        try {
                            JSONObject jsonNV = new JSONObject(response);
                            // The response must be a JSON object whose "rows" key holds an array
                            // of course objects.
                            JSONArray res = jsonNV.getJSONArray("rows");

                            // Cleared first so that a repeated response replaces the list instead
                            // of adding duplicates.
                            mCourseList.clear();
                            for (int i = 0; i < res.length(); i++) {
                                JSONObject mineid_res = res.getJSONObject(i);
                                int isLearned = mineid_res.getInt("isLearned");
                                int courseId = mineid_res.getInt("courseId");
                                // Only rows with isLearned == 1 are kept. For rows flagged 0, 1,
                                // 1, two courses are listed and the first row is skipped.
                                if (isLearned == 1) {
                                    // An existing record is reused, so any locally stored fields
                                    // this loop does not set keep their values; findFirst returns
                                    // null when no row has this courseId.
                                    endStudyMode mode = (endStudyMode) db.selector(endStudyMode.class).where("courseId", "=", courseId).findFirst();
                                    if (mode == null){
                                        mode = new endStudyMode();
                                        mode.setCourseId(courseId);
                                    }


                                    String targetDomainCode = mineid_res.getString("targetDomainCode");
                                    String industryName = mineid_res.getString("industryName");
                                    String jpgJURL = mineid_res.getString("jpgPath");
                                    int status = mineid_res.getInt("status");
                                    String courseDiscription = mineid_res.getString("courseDiscription");
                                    int courseType = mineid_res.getInt("courseType");
                                    // Defaults to 0 when the server leaves practiceExist out.
                                    int practiceExist = 0;
                                    if (mineid_res.has("practiceExist")) {
                                        practiceExist = mineid_res.getInt("practiceExist");
                                    }
                                    mode.setPracticeExist(practiceExist);

                                    String dCode = mineid_res.getString("domainCode");
                                    String rankIds = mineid_res.getString("rankIds");
                                    String creator = mineid_res.getString("creator");
                                    String courseName = mineid_res.getString("courseName");

                                    mode.setCourseDiscription(courseDiscription);
                                    mode.setCourseName(courseName);
                                    mode.setCourseType(courseType);
                                    mode.setCreator(creator);
                                    mode.setDomainCode(dCode);
                                    mode.setJpgPath(jpgJURL);
                                    mode.setRankIds(rankIds);
                                    mode.setStatus(status);
                                    mode.setTargetDomainCode(targetDomainCode);
                                    mode.setIndustryName(industryName);
                                    // Falls back to createdTime when publicTime is absent.
                                    if (mineid_res.has("publicTime")) {
                                        mode.setPublicTime(mineid_res.getString("publicTime"));
                                    } else {
                                        mode.setPublicTime(mineid_res.getString("createdTime"));
                                    }
                                    mode.setStudyCourseWareCount(mineid_res.getInt("studyCourseWareCount"));
                                    mode.setCourseWareCount(mineid_res.getInt("courseWareCount"));
                                    // The progress shown in the list comes from
                                    // studyCoursePeriodCount and is read as a double.
                                    mode.setProgress(mineid_res.getDouble("studyCoursePeriodCount"));
                                    // Without courseWarePeriod, the course-ware count is stored as
                                    // text instead. For example, courseWareCount 12 becomes "12".
                                    if (mineid_res.has("courseWarePeriod")) {
                                        mode.setCourseWarePeriod(mineid_res.getString("courseWarePeriod"));
                                    }else {
                                        mode.setCourseWarePeriod(""+mineid_res.getInt("courseWareCount"));
                                    }
                                    mCourseList.add(mode);
                                    // Each learned course is saved after it is added, so the local
                                    // table tracks the latest server values.
                                    db.save(mode);
                                }
                            }
                            // A missing key makes getString or getInt throw before this line. The
                            // handler is then not signalled, although rows parsed before the
                            // failure are already in the list and saved.
                            handler.sendEmptyMessage(0);

                        } catch (Exception e) {


                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network failures go to the inherited onError handler.
                        onError(error);
                    }
                }));

    }

    /**
     * 当列表没有数据是显示text。
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                // An empty result hides the list and shows mNullTv, which also covers a response
                // whose rows were all unlearned.
                if (mCourseList.size() == 0) {
                    mRecyclerView.setVisibility(View.GONE);
                    mNullTv.setVisibility(View.VISIBLE);
                } else {
                    mRecyclerView.setVisibility(View.VISIBLE);
                    mNullTv.setVisibility(View.GONE);
                    if (mCourseList != null) {
                        // A new adapter is built on each message. It shares mCourseList and is
                        // given its size as the item count.
                        curseAdapter = new endCurseAdapter(LearnedLessonsActivity.this, mCourseList);
                        curseAdapter.setItemCount(mCourseList.size());
                        mRecyclerView.setAdapter(curseAdapter);
                        //点击每个item跳转到课程列表页面(就是课件列表)。
                        curseAdapter.setOnItemClickListener(new endCurseAdapter.OnRecyclerViewItemClickListener() {

                            @Override
                            public void onItemClick(View view, int pos) {


                                // The tapped course's name and id go into global AppStore fields
                                // for the screens opened next.
                                AppStore.curseName = mCourseList.get(pos).getCourseName();
                                AppStore.curseId = mCourseList.get(pos).getCourseId();

                                endStudyMode mode = (endStudyMode) mCourseList.get(pos);
                                // The whole endStudyMode is serialised with Gson and stored under
                                // "lianXiData" for later reading.
                                String json = new Gson().toJson(mode);
                                SpUtil.setData("lianXiData", json.trim());
                                Intent thisintent = new Intent();
                                // Kept so that onActivityResult knows which entry to update.
                                click_curse_id = mode.getCourseId();
                                click_item_id = pos;
                                thisintent.setClass(LearnedLessonsActivity.this, CurseListActivity.class);
                                thisintent.putExtra("courseId", mode.getCourseId());
                                thisintent.putExtra("courseName", mode.getCourseName());
                                thisintent.putExtra("courseWareCount", mode.getCourseWareCount());
                                thisintent.putExtra("courseDiscription", mode.getCourseDiscription());
                                thisintent.putExtra("industryName", mode.getIndustryName());
                                // Request code 1 is the one onActivityResult checks.
                                startActivityForResult(thisintent,1);

                            }
                        });
                    }
                }
            }
        }
    };


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns before calling super when the child sends no data, so only results carrying data
        // reach refreshProgress and super.
        if (requestCode == 1){
            if (data==null){
                return;
            }
            //从返回的data里找到学习的进度，然后给对应的课程更新进度
            refreshProgress(resultCode,data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 刷新学习进度
     * @param resultCode
     * @param data
     */
    public void refreshProgress(int resultCode, Intent data) {
        // Updates run only for result code 0, the value of Activity.RESULT_CANCELED.
        if (resultCode==0){
            int study_progress = data.getIntExtra("study_progress", 0);//已经观看的个数。
            double study_coursewareperoid = data.getDoubleExtra("study_coursewareperoid",0);//已经观看的课程占比
            // A ratio of 0 counts as not reported and keeps the old progress, while the watched
            // count is always overwritten, with 0 when the extra is missing. For example, extras 3
            // and 0.5 give count 3 and progress 0.5.
            if (study_coursewareperoid!=0){
               mCourseList.get(click_item_id).setProgress(study_coursewareperoid);
            }
            mCourseList.get(click_item_id).setStudyCourseWareCount(study_progress);
            Log.e("devlog", "CurseFragemtn刷新进度" + mCourseList.get(click_item_id).getProgress() + "_" + mCourseList.get(click_item_id).getStudyCourseWareCount());
            // Redraws from the same list instance the adapter holds.
            curseAdapter.notifyDataSetChanged();
        }
    }
}
