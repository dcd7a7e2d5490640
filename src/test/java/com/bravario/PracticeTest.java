/*
 * Robolectric tests of practising questions against a local server that stores each handed-in
 * practice and scores it. Every test starts logged in, opens a practice from the attendance list
 * or from my courses, and answers through the ViewPager page currently shown. After handing in and
 * confirming the dialog, it checks the result screen's score, counts and points line. It then
 * follows on to the review of wrong answers, the attendance count, the user's points or my
 * practice. Server state is read back through server.practices() and server.user().
 */
package com.bravario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bravario.activity.DoPracticeActivity;
import com.bravario.activity.ExamMainActivity;
import com.bravario.activity.LearnedLessonsActivity;
import com.bravario.activity.MonthlyAttendanceActivity;
import com.bravario.activity.MyPointActivity;
import com.bravario.activity.MyPracticeActivity;
import com.bravario.activity.PracticeCjActivity;
import com.bravario.common.MyApplication;
import com.bravario.fragment.MyActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.LocalDate;

import server.StandInServer;

/**
 * Practising questions: a practice opened from the current quarter's attendance row, handed in (the stand-in stores
 * and scores it against its key), the practice result with its points line, and the review.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class PracticeTest {
    private StandInServer server;

    @Before
    public void loggedIn() throws Exception {
        server = Backend.start();
        MyApplication.setIsShowPrivacy(true);
        MyApplication.isFirstStart();
        // Each test begins logged in with MainActivity started.
        Backend.laterStart("zhangsan", "Zs123456");
    }

    @After
    public void stop() {
        Backend.stop(server);
    }

    /**
     * Takes the pager child whose index equals the current item, so it relies on the pager holding
     * its pages as children in item order.
     */
    private static View page(ExamMainActivity exam) {
        ViewPager pager = exam.findViewById(R.id.exam_main_viewpager);
        return pager.getChildAt(pager.getCurrentItem());
    }

    private static String quarter() {
        LocalDate today = LocalDate.now();
        // Builds the label of the current quarter the way the attendance rows show it. For
        // example, month 11 gives (11 - 1) / 3 + 1 = 4, so the label is the year followed by 年4季度.
        return today.getYear() + "年" + ((today.getMonthValue() - 1) / 3 + 1) + "季度";
    }

    /** The current quarter's row of the attendance list opens the attendance course's practice (paper 9100: judge, single choice). */
    private ExamMainActivity practiseAttendance() {
        View root = Robolectric.buildActivity(MonthlyAttendanceActivity.class).setup().get().getWindow().getDecorView();
        Backend.await(() -> Backend.find(root, quarter()) != null);
        // The search is limited to the parent of the matching text, so the tap lands on the
        // quarter row itself.
        Backend.tap((View) Backend.find(root, quarter()).getParent(), quarter());
        ExamMainActivity exam = Backend.next(ExamMainActivity.class);
        // Waits until the paper's first question text appears on the exam screen.
        Backend.await(() -> Backend.find(exam.getWindow().getDecorView(), "法律面前人人平等") != null);
        return exam;
    }

    @Test
    public void anAttendancePracticeIsMarkedByTheServerAndCountsForTheQuarter() {
        ExamMainActivity exam = practiseAttendance();
        Backend.tap(page(exam), "正确");                                  // judge: right (50)
        exam.findViewById(R.id.exam_main_next).performClick();
        // Lets the pager finish moving to the next question before the next answer is tapped.
        ShadowLooper.idleMainLooper();
        Backend.tap(page(exam), "3月15日");                               // single: wrong (key B)
        exam.findViewById(R.id.exam_main_commit).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        PracticeCjActivity result = Backend.next(PracticeCjActivity.class);
        View root = result.getWindow().getDecorView();
        // Only the judge question is right, so the score is its 50. One answer is right and one is
        // wrong.
        assertEquals("50", ((TextView) result.findViewById(R.id.practive_cj_fenshu_Tv)).getText().toString());
        assertEquals("1/题", ((TextView) result.findViewById(R.id.practive_cj_zhengque_Tv)).getText().toString());
        assertEquals("1/题", ((TextView) result.findViewById(R.id.practive_cj_cuowu_Tv)).getText().toString());
        Backend.await(() -> Backend.find(root, "考勤练习每季度需完成2次") != null);  // attendance: the description
        assertEquals(1, server.practices().size());
        // The server stored exactly one practice, with the same score the result screen shows.
        assertEquals(50.0, server.practices().get(0).get("score").getAsDouble(), 0);

        result.findViewById(R.id.parctice_cj_chakancuoti).performClick();  // the wrong question, with the key
        ExamMainActivity review = Backend.next(ExamMainActivity.class);
        Backend.await(() -> Backend.find(page(review), "国家宪法日") != null);
        assertNotNull(Backend.find(page(review), "您所选的答案为:A"));
        assertNotNull(Backend.find(page(review), "正确答案为:B"));

        View attendance = Robolectric.buildActivity(MonthlyAttendanceActivity.class).setup().get().getWindow().getDecorView();
        Backend.await(() -> Backend.find(attendance, quarter()) != null);
        // The quarter's row now counts the one practice just handed in.
        assertNotNull(Backend.find((View) Backend.find(attendance, quarter()).getParent(), "练习次数：1次"));
    }

    /** My courses list the course studied (302); its practice button lists its two practices. */
    private static DoPracticeActivity practiceList(MyActivity my) {
        // Opens the course list from the my screen; the course studied is shown with one of its
        // two coursewares read.
        Backend.tap(my.getWindow().getDecorView(), "我的课程");
        LearnedLessonsActivity courses = Backend.next(LearnedLessonsActivity.class);
        View root = courses.getWindow().getDecorView();
        Backend.await(() -> Backend.find(root, "民法典总则编解读") != null);        // the course studied only
        assertNull(Backend.find(root, "宪法基础知识"));
        assertNotNull(Backend.find(root, "课件：1/2"));
        View row = Backend.find(root, "民法典总则编解读");
        while (row.findViewById(R.id.curse_item_imagebutton) == null) row = (View) row.getParent();
        row.findViewById(R.id.curse_item_imagebutton).performClick();
        DoPracticeActivity list = Backend.next(DoPracticeActivity.class);
        assertNotNull(Backend.find(list.getWindow().getDecorView(), "民法与宪法随机练习"));
        return list;
    }

    /**
     * Hands in the paper, confirms the dialog's positive button and returns the result screen that
     * opens next.
     */
    private static PracticeCjActivity handIn(ExamMainActivity exam) {
        exam.findViewById(R.id.exam_main_commit).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return Backend.next(PracticeCjActivity.class);
    }

    @Test
    public void aCoursePractiseFromMyCoursesEarnsPointsAndShowsInMyPractice() {
        MyActivity my = Robolectric.buildActivity(MyActivity.class).setup().get();
        DoPracticeActivity list = practiceList(my);
        Backend.tapItem(list.getWindow().getDecorView(), "宪法基础练习");       // paper 9101: single 40, judge 30, single 30
        ExamMainActivity exam = Backend.next(ExamMainActivity.class);
        Backend.await(() -> Backend.find(exam.getWindow().getDecorView(), "我国的根本大法") != null);
        Backend.tap(page(exam), "宪法");
        exam.findViewById(R.id.exam_main_next).performClick();
        ShadowLooper.idleMainLooper();
        Backend.tap(page(exam), "正确");
        // The third question is left unanswered.
        PracticeCjActivity result = handIn(exam);
        // 70 is the first single choice's 40 plus the judge's 30; the last single choice counts as
        // unanswered.
        assertEquals("70", ((TextView) result.findViewById(R.id.practive_cj_fenshu_Tv)).getText().toString());
        assertEquals("1/题", ((TextView) result.findViewById(R.id.practive_cj_weida_Tv)).getText().toString());
        // A score of 70 is at least 60, which earns one point, shown as 1.0.
        Backend.await(() -> Backend.find(result.getWindow().getDecorView(), "为1.0") != null); // 60 points and more: 1 point
        // epoint goes from 40 to 41 with that point.
        Backend.await(() -> server.user("zhangsan").get("epoint").getAsString().equals("41"));  // and added to today's
        MyPointActivity points = Robolectric.buildActivity(MyPointActivity.class).setup().get();
        Backend.await(() -> ((TextView) points.findViewById(R.id.lianxi_point_today)).getText().toString().trim().equals("1"));

        Backend.tap(my.getWindow().getDecorView(), "我的练习");
        View practices = Backend.next(MyPracticeActivity.class).getWindow().getDecorView();
        // The practice is listed under today, together with the course it belongs to.
        assertNotNull(Backend.find(practices, "今天"));
        assertNotNull(Backend.find(practices, "所属课程:民法典总则编解读"));
        Backend.tap(practices, "宪法基础练习");                                  // opens the practice again
        View again = Backend.next(ExamMainActivity.class).getWindow().getDecorView();
        Backend.await(() -> Backend.find(again, "我国的根本大法") != null);
    }

    @Test
    public void aRandomPracticeShowsTheOptionsInItsOwnOrderAndIsMarkedAgainstTheKey() {
        DoPracticeActivity list = practiceList(Robolectric.buildActivity(MyActivity.class).setup().get());
        Backend.tapItem(list.getWindow().getDecorView(), "民法与宪法随机练习");   // paper 9102: multiple 50, single 50
        ExamMainActivity exam = Backend.next(ExamMainActivity.class);
        Backend.await(() -> Backend.find(exam.getWindow().getDecorView(), "下列哪些属于民事主体") != null);
        // The three right options are tapped in an order unlike the one on screen, and the server
        // still scores the multiple choice as fully right.
        Backend.tap(page(exam), "非法人组织");
        Backend.tap(page(exam), "自然人");
        Backend.tap(page(exam), "法人");
        exam.findViewById(R.id.exam_main_next).performClick();
        ShadowLooper.idleMainLooper();
        Backend.tap(page(exam), "宪法");
        PracticeCjActivity result = handIn(exam);
        // 50 for the multiple choice plus 50 for the single choice gives 100.
        assertEquals("100", ((TextView) result.findViewById(R.id.practive_cj_fenshu_Tv)).getText().toString());
        assertEquals(100.0, server.practices().get(0).get("score").getAsDouble(), 0);
        Backend.await(() -> Backend.find(result.getWindow().getDecorView(), "为3.0") != null); // 100 points: 3 points
    }
}
