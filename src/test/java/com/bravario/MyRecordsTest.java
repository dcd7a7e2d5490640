/*
 * Logs zhangsan in through LoginActivity before every test, then checks the note, monthly
 * attendance and exam record screens against a fresh StandInServer. The server's data also holds
 * records of another user, lisi, which must never show on zhangsan's screens. loggedIn types the
 * credentials with focus set, ticks the agreement box and waits for MainActivity, so each test
 * starts from an established session; stop shuts the server down afterwards.
 */
package com.bravario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravario.activity.ExamRecordActivity;
import com.bravario.activity.LoginActivity;
import com.bravario.activity.MainActivity;
import com.bravario.activity.MonthlyAttendanceActivity;
import com.bravario.activity.MyNoteActivity;
import com.bravario.activity.NoteDetailActivity;
import com.bravario.common.MyApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import server.StandInServer;

/**
 * The "my" page records: notes, monthly attendance, exam record, exams taken, against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class MyRecordsTest {
    /**
     * Started in loggedIn and released in stop; the note test reads its stored notes, and the
     * year-arrow test stops it early.
     */
    private StandInServer server;

    @Before
    public void loggedIn() throws Exception {
        server = Backend.start();
        MyApplication.setIsShowPrivacy(true);
        MyApplication.isFirstStart();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.login_username_et, "zhangsan");
        type(login, R.id.login_password_et, "Zs123456");
        ((CheckBox) login.findViewById(R.id.cb_aggrement)).setChecked(true);
        login.findViewById(R.id.login_button).performClick();
        Backend.next(MainActivity.class);
    }

    /**
     * Focuses the field and tells the activity shadow it is the current focus before setting the
     * text, so any code that reads getCurrentFocus sees this field.
     */
    private static void type(Activity activity, int id, String text) {
        EditText field = activity.findViewById(id);
        field.requestFocus();
        shadowOf(activity).setCurrentFocus(field);
        field.setText(text);
    }

    @After
    public void stop() {
        Backend.stop(server);
    }

    @Test
    public void notesListTheUsersCoursesAndADeleteRemovesOne() {
        MyNoteActivity notes = Robolectric.buildActivity(MyNoteActivity.class).setup().get();
        View root = notes.getWindow().getDecorView();
        Backend.await(() -> Backend.find(root, "民法典总则编") != null);
        assertNotNull(Backend.find(root, "公民在法律面前一律平等。"));
        assertNull(Backend.find(root, "宪法规定国家的根本制度和根本任务。")); // lisi's note

        Backend.tap(root, "民法典总则编");
        NoteDetailActivity detail = Backend.next(NoteDetailActivity.class);
        Backend.await(() -> Backend.find(detail.getWindow().getDecorView(), "十八周岁以上的自然人为成年人。") != null);
        assertNotNull(Backend.find(detail.getWindow().getDecorView(), "民事主体"));

        Backend.tap(root, "删除"); // the first row: 宪法学习专题, the newest note
        // The confirm button of the custom dialog is found by R.id.positiveButton rather than by
        // its text.
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        Backend.await(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(Backend.find(root, "宪法学习专题"));
        assertNotNull(Backend.find(root, "民法典总则编"));
        // The server's note store is checked as well as the screen: no zhangsan note for course
        // 301 remains, and two notes are left in total, lisi's included.
        assertTrue(server.notes().stream().noneMatch(n ->
                n.get("userAccount").getAsString().equals("zhangsan") && n.get("courseId").getAsString().equals("301")));
        assertEquals(2, server.notes().size());
    }

    @Test
    public void attendanceShowsTheQuartersOfThisYearAndOfTheSeededYear() {
        MonthlyAttendanceActivity attendance = Robolectric.buildActivity(MonthlyAttendanceActivity.class).setup().get();
        View root = attendance.getWindow().getDecorView();
        LocalDate today = LocalDate.now();
        // The quarter is derived from the month as (month - 1) / 3 + 1, so May gives (5 - 1) / 3 +
        // 1 = 2 and December gives 4; the bare year label must show too.
        Backend.await(() -> Backend.find(root, today.getYear() + "年" + ((today.getMonthValue() - 1) / 3 + 1) + "季度") != null
                && Backend.find(root, today.getYear() + "年") != null);

        while (Backend.find(root, "2025年") == null) { // the first year with practices; its quarters load there
            attendance.findViewById(R.id.monthly_attendance_lsit_year_left).performClick();
        }
        Backend.await(() -> Backend.find(root, "2025年1季度") != null);
        // Each quarter's title shares a parent with its status and practice count, so the checks
        // are scoped to that one row.
        View q1 = (View) Backend.find(root, "2025年1季度").getParent();
        assertNotNull(Backend.find(q1, "已完成本季度学法考勤"));
        assertNotNull(Backend.find(q1, "练习次数：2次"));
        View q2 = (View) Backend.find(root, "2025年2季度").getParent();
        assertNotNull(Backend.find(q2, "未完成"));
        assertNotNull(Backend.find(q2, "练习次数：1次"));
    }

    @Test
    public void theExamRecordListsTheExamsTheUserTook() {
        ExamRecordActivity record = Robolectric.buildActivity(ExamRecordActivity.class).setup().get();
        View root = record.getWindow().getDecorView();
        Backend.await(() -> Backend.find(root, "民法典专题测试") != null);
        // The exam is found by its title, and its score and pass status are searched only within
        // the same row.
        View passed = (View) Backend.find(root, "2025年度国家工作人员学法考试").getParent();
        assertNotNull(Backend.find(passed, "成绩：92.5分"));
        assertNotNull(Backend.find(passed, "通过"));
        assertEquals(2, ((RecyclerView) record.findViewById(R.id.recycler_record)).getAdapter().getItemCount()); // not lisi's
    }

    /** Without the years (the server is gone) the next-year arrow does nothing. */
    @Test
    public void theNextYearArrowWaitsForTheYears() {
        // Stopped before the screen is built, so every request the screen makes fails and the
        // years never arrive.
        server.stop();
        MonthlyAttendanceActivity attendance = Robolectric.buildActivity(MonthlyAttendanceActivity.class).setup().get();
        String year = ((TextView) attendance.findViewById(R.id.monthly_attendance_lsit_year)).getText().toString();
        attendance.findViewById(R.id.monthly_attendance_lsit_year_right).performClick();
        assertEquals(year, ((TextView) attendance.findViewById(R.id.monthly_attendance_lsit_year)).getText().toString());
    }
}
