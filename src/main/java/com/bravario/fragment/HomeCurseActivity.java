/*
 * Shows courses on a two-column grid in two groups, required first and elective second. Each group
 * is a full-width header followed by at most four half-width course cards or a full-width no-data
 * row. initView builds the grid and adapter and wires the clicks. initData clears the list and
 * loads the required group, whose success callback appends its rows and then starts the elective
 * load. A failed request shows the refresh button, which reruns initData.
 */
package com.bravario.fragment;

import android.content.Intent;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;

import com.android.volley.Response;
import com.bravario.R;
import com.bravario.activity.CurseListActivity;
import com.bravario.activity.LearnCurseListActivity;
import com.bravario.adapter.HomeGridListAdapter;
import com.bravario.common.MyApplication;
import com.bravario.databinding.ActivityHomeCurseBinding;
import com.bravario.mode.HomeCurseTypeMode;
import com.bravario.mode.HomeNodataMode;
import com.bravario.mode.StudyMode;
import com.bravario.overal.AppStore;
import com.bravario.utils.CharsetStringRequeset;
import com.bravario.utils.HttpTools;
import com.bravario.wangkai.base.BaseTestActivity;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 课程首页：必修、选修课程分组显示，每组最多显示4门课程
 */
public class HomeCurseActivity extends BaseTestActivity<ActivityHomeCurseBinding> {

    private static final String CURSE_XUANXIU = "11";//选修
    private static final String CURSE_BIXIU = "12";//必修
    /**
     * Courses beyond this count are hidden; the header's show-more flag is their only sign.
     */
    private static final int SHOW_SIZE = 4;//每组显示的课程数

    /**
     * Holds headers, course items and no-data rows in display order; the span lookup indexes into
     * it.
     */
    private ArrayList<Object> mList = new ArrayList<>();
    private HomeGridListAdapter mAdapter;

    @Override
    protected void initView() {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) binding.headView.getLayoutParams();
        // Pushes the header below the status bar, falling back to 80 px when the reported height
        // is 0.
        lp.topMargin = QMUIStatusBarHelper.getStatusbarHeight(this) == 0 ? 80 : QMUIStatusBarHelper.getStatusbarHeight(this);
        binding.titleText.setText("学法");
        binding.back.setOnClickListener(view -> finish());
        binding.mianMy.setOnClickListener(view -> startActivity(new Intent(HomeCurseActivity.this, MyActivity.class)));

        GridLayoutManager manager = new GridLayoutManager(this, 2);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Course cards take one of the two columns, so two sit side by side; headers and
                // no-data rows take both.
                return mList.get(position) instanceof StudyMode ? 1 : 2;
            }
        });
        binding.recyclerView.setLayoutManager(manager);
        mAdapter = new HomeGridListAdapter(this, mList);
        mAdapter.setOnItemClickListener((position, mode) -> {
            // The cast assumes clicks arrive only for course items; any other item here would
            // throw ClassCastException.
            StudyMode studyMode = (StudyMode) mode;
            Intent intent = new Intent(HomeCurseActivity.this, CurseListActivity.class);
            intent.putExtra("courseId", studyMode.getCourseId());
            intent.putExtra("courseName", studyMode.getCourseName()); //课程名称
            intent.putExtra("courseWareCount", studyMode.getCourseWareCount()); //课程总数
            intent.putExtra("courseDiscription", studyMode.getCourseDiscription()); //课程描述
            intent.putExtra("industryName", studyMode.getIndustryName()); //行业
            startActivity(intent);
        });
        mAdapter.setOnMoreClickListener((position, mode) -> {
            Intent intent = new Intent(HomeCurseActivity.this, LearnCurseListActivity.class);
            // Passes the header's code and name, the same values loadCourse stored for that group.
            intent.putExtra("mCurseType", ((HomeCurseTypeMode) mode).getPoliticsCode());
            intent.putExtra("mCurseName", ((HomeCurseTypeMode) mode).getPoliticsName());
            startActivity(intent);
        });
        binding.recyclerView.setAdapter(mAdapter);
        binding.examRefreshButton.setOnClickListener(view -> initData());
    }

    @Override
    protected void initData() {
        binding.examRefreshButton.setVisibility(android.view.View.GONE);
        // Clearing first means a retry rebuilds both groups instead of appending to a partial
        // list.
        mList.clear();
        mAdapter.notifyDataSetChanged();
        // The elective load starts only inside the required group's success callback, so the
        // required header always comes first. If the required request fails, the elective group is
        // never requested.
        loadCourse(CURSE_BIXIU, "必修课程", () -> loadCourse(CURSE_XUANXIU, "选修课程", null));
    }

    /**
     * 读取一类课程，完成后接着读下一类
     */
    private void loadCourse(String curseType, String curseName, Runnable next) {
        String url = "http://apps.service.example/appbss/service/appCourseService!getappbasecourselist.do?" +
                "domainCode=" + AppStore.userInfo.get("domainCode") + "&rankId=" + AppStore.userInfo.get("rankId") +
                "&politicsCode=" + AppStore.userInfo.get("politicsCode") + "&userAccount=" + MyApplication.getUserInfo().userid + "&courseClassify=" + curseType + "&terminalCode=ANDROID" + "&isUpGrade=1&page=all";
        HttpTools.requestByGet(this, new CharsetStringRequeset(url, (Response.Listener<String>) resultBean -> {
            ArrayList<StudyMode> courses = new ArrayList<>();
            try {
                // The response must be a JSON object with a rows array. Any parse exception ends
                // the loop early but keeps the courses already built. An empty result leads to the
                // no-data row.
                JSONArray array = new JSONObject(resultBean).getJSONArray("rows");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = array.getJSONObject(i);
                    StudyMode studyMode = new StudyMode();
                    studyMode.setCourseId(jsonObject.getInt("courseId"));
                    studyMode.setCourseName(jsonObject.getString("courseName"));
                    studyMode.setCourseDiscription(jsonObject.getString("courseDiscription"));
                    studyMode.setIndustryName(jsonObject.getString("industryName"));
                    studyMode.setJpgPath(jsonObject.getString("jpgPath"));
                    studyMode.setStudyCourseWareCount(jsonObject.getInt("studyCourseWareCount"));
                    studyMode.setCourseWareCount(jsonObject.getInt("courseWareCount"));
                    studyMode.setProgress(jsonObject.getDouble("studyCoursePeriodCount"));
                    // When courseWarePeriod is absent, the courseware count is used instead, e.g.
                    // a count of 12 becomes "12".
                    studyMode.setCourseWarePeriod(jsonObject.has("courseWarePeriod") ? jsonObject.getString("courseWarePeriod") : jsonObject.getInt("courseWareCount") + "");
                    courses.add(studyMode);
                }
            } catch (Exception e) {
            }
            HomeCurseTypeMode typeMode = new HomeCurseTypeMode();
            typeMode.setPoliticsCode(curseType);
            typeMode.setPoliticsName(curseName);
            // Set only when the group exceeds four: 6 courses give a header with more and four
            // cards, while exactly 4 give none.
            typeMode.setShowMore(courses.size() > SHOW_SIZE);
            mList.add(typeMode);
            if (courses.size() == 0) {
                mList.add(new HomeNodataMode());
            } else {
                mList.addAll(courses.subList(0, Math.min(SHOW_SIZE, courses.size())));
            }
            mAdapter.notifyDataSetChanged();
            // next is null for the elective group, which ends the chain.
            if (next != null) {
                next.run();
            }
        }, error -> binding.examRefreshButton.setVisibility(android.view.View.VISIBLE)));
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_home_curse;
    }

    @Override
    protected boolean getHead() {
        return false;
    }
}
