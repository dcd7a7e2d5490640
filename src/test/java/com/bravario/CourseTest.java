/*
 * Each test logs in as zhangsan through courseTab, which opens the course tab and waits for its
 * category. From there it walks to the course home, a course's courseware list or the full list
 * behind "更多". Two tests restart the StandInServer with an edited seed: one adds courses of one
 * kind, and the other gives the user another rank.
 */
package com.bravario;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.EditText;

import com.bravario.activity.CurseListActivity;
import com.bravario.activity.LearnCurseListActivity;
import com.bravario.activity.MainActivity;
import com.bravario.common.MyApplication;
import com.bravario.fragment.HomeCurseActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.StandInServer;

/**
 * The course tab of MainActivity: learning categories and the course home, served by the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class CourseTest {
    private StandInServer server;

    @Before
    public void laterStart() throws Exception {
        server = Backend.start();
        MyApplication.setIsShowPrivacy(true);
        MyApplication.isFirstStart();
    }

    @After
    public void stop() {
        Backend.stop(server);
    }

    /**
     * Shared start for the tests. It returns only once the category text is shown, so later taps
     * can find it.
     */
    private MainActivity courseTab() {
        MainActivity main = Backend.laterStart("zhangsan", "Zs123456");
        main.findViewById(R.id.activity_main_course).performClick();
        Backend.await(() -> Backend.find(main.getWindow().getDecorView(), "学法课程") != null);
        return main;
    }

    @Test
    public void courseTabListsTheCategories() {
        View tab = courseTab().getWindow().getDecorView();
        assertNotNull(Backend.find(tab, "法治理论考试"));
        assertNotNull(Backend.find(tab, "进入学习"));
    }

    @Test
    public void aCategoryOpensTheCourseHomeWithItsCourses() {
        MainActivity main = courseTab();
        Backend.tap(main.getWindow().getDecorView(), "学法课程");
        HomeCurseActivity home = Backend.next(HomeCurseActivity.class);
        View root = home.getWindow().getDecorView();
        // Waits on one course title only. The section headings, the other course and its
        // courseware counter are then checked at once.
        Backend.await(() -> Backend.find(root, "行政复议法要点") != null);
        assertNotNull(Backend.find(root, "必修课程"));
        assertNotNull(Backend.find(root, "宪法基础知识"));
        assertNotNull(Backend.find(root, "课件：0/2"));
        assertNotNull(Backend.find(root, "选修课程"));
    }

    @Test
    public void aCourseOpensItsCoursewareList() {
        MainActivity main = courseTab();
        Backend.tap(main.getWindow().getDecorView(), "学法课程");
        HomeCurseActivity home = Backend.next(HomeCurseActivity.class);
        Backend.await(() -> Backend.find(home.getWindow().getDecorView(), "宪法基础知识") != null);
        Backend.tap(home.getWindow().getDecorView(), "宪法基础知识");
        CurseListActivity course = Backend.next(CurseListActivity.class);
        View root = course.getWindow().getDecorView();
        Backend.await(() -> Backend.find(root, "第二讲 公民的基本权利和义务") != null);
        assertNotNull(Backend.find(root, "第一讲 宪法是国家的根本法"));
        assertNotNull(Backend.find(root, "开始学习"));
    }

    @Test
    public void moreListsAllCoursesOfTheKind() throws Exception {
        // The default server is stopped first, because Backend.start points the app at the new
        // one.
        Backend.stop(server);
        server = Backend.start(seed -> {
            JsonArray courses = seed.getAsJsonArray("courses");
            for (int i = 1; i <= 3; i++) {
                // Makes three copies of the second seed course with ids 311 to 313 and names
                // ending in 1 to 3, so that kind now holds more courses.
                JsonObject course = courses.get(1).getAsJsonObject().deepCopy();
                course.addProperty("courseId", 310 + i);
                course.addProperty("courseName", "民法典分编解读" + i);
                courses.add(course);
            }
        });
        MainActivity main = courseTab();
        Backend.tap(main.getWindow().getDecorView(), "学法课程");
        HomeCurseActivity home = Backend.next(HomeCurseActivity.class);
        Backend.await(() -> Backend.find(home.getWindow().getDecorView(), "行政复议法要点") != null);
        // The third copy is not on the home page, so the home shows only part of that kind and the
        // "更多" list must bring it.
        assertNull(Backend.find(home.getWindow().getDecorView(), "民法典分编解读3"));
        Backend.tap(home.getWindow().getDecorView(), "更多");

        LearnCurseListActivity list = Backend.next(LearnCurseListActivity.class);
        View root = list.getWindow().getDecorView();
        Backend.await(() -> Backend.find(root, "民法典分编解读3") != null);
        assertNotNull(Backend.find(root, "宪法基础知识"));
        // A course that the home shows is absent here, so this list holds only the kind that "更多"
        // was tapped for.
        assertNull(Backend.find(root, "行政复议法要点"));
        Backend.await(() -> Backend.find(root, "2024年度学法用法考试 正在考试") != null);

        ((EditText) list.findViewById(R.id.searsh_edittext)).setText("刑法");   // a word that matches no course
        // Filtering follows the text change with no submit. The wait covers the list being
        // redrawn.
        Backend.await(() -> Backend.find(root, "宪法基础知识") == null);
        assertNull(Backend.find(root, "民法典分编解读3"));
    }

    /** A course open to some ranks only is not listed for a user of another rank. */
    @Test
    public void aCourseOfOtherRanksIsNotListed() throws Exception {
        Backend.stop(server);
        // Gives the first seed user rankId 4. Courses open only to other ranks must then drop out.
        server = Backend.start(seed -> seed.getAsJsonArray("users").get(0).getAsJsonObject().addProperty("rankId", "4"));
        MainActivity main = courseTab();
        Backend.tap(main.getWindow().getDecorView(), "学法课程");
        HomeCurseActivity home = Backend.next(HomeCurseActivity.class);
        View root = home.getWindow().getDecorView();
        // The empty-section text shows, while the course open to all ranks stays listed.
        Backend.await(() -> Backend.find(root, "暂无课程") != null);
        assertNotNull(Backend.find(root, "宪法基础知识"));
        assertNull(Backend.find(root, "行政复议法要点"));
    }
}
