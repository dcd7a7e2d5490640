/*
 * Drives the exam module through its screens under Robolectric, against a server that Backend
 * starts fresh before each test and stops after it. startExam walks from the main screen through
 * the exam list and the notice to the answering screen of exam 301. page and next then move
 * through the questions held in the ViewPager, and handIn commits the paper and confirms the
 * dialog. Each test answers a chosen set of questions and checks the score the server returns. It
 * then checks a follow-on screen: the analysis, the exam records or the wrong-question collection.
 * Every wait goes through Backend.await, because the screens fill from the server asynchronously.
 */
package com.bravario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bravario.activity.CollectListActivity;
import com.bravario.activity.ExamCjActivity;
import com.bravario.activity.ExamMainActivity;
import com.bravario.activity.ExamNotifyActivity;
import com.bravario.activity.ExamRecordActivity;
import com.bravario.activity.MainActivity;
import com.bravario.activity.VIewAnalysisActivity;
import com.bravario.common.MyApplication;
import com.bravario.fragment.ExamActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import server.StandInServer;

/**
 * Taking an exam: the notice, answering the paper the stand-in issues, handing it in (the stand-in scores it
 * against its key), the score and the analysis.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class ExamTakingTest {
    /**
     * A new server is started before every test and stopped after it, so answers handed in by one
     * test are not seen by the next.
     */
    private StandInServer server;

    @Before
    public void laterStart() throws Exception {
        // The server must be running before any screen is built, because the sign-in in startExam
        // already talks to it.
        server = Backend.start();
        // These application flags are set before startExam launches the main screen, so they are
        // in place when it starts.
        MyApplication.setIsShowPrivacy(true);
        MyApplication.isFirstStart();
    }

    @After
    public void stop() {
        Backend.stop(server);
    }

    /** From the exam list to the answering screen of exam 301 (paper 9001: single, multiple, judge, single choice). */
    private ExamMainActivity startExam() {
        // Signs in with the seeded account and returns the main screen that Backend launches.
        MainActivity main = Backend.laterStart("zhangsan", "Zs123456");
        main.findViewById(R.id.activity_main_exam).performClick();
        // The exam categories arrive from the server, so the tap waits until the category title
        // has been laid out.
        Backend.await(() -> Backend.find(main.getWindow().getDecorView(), "法治理论考试") != null);
        Backend.tap(main.getWindow().getDecorView(), "法治理论考试");
        ExamActivity exams = Backend.next(ExamActivity.class);
        Backend.await(() -> Backend.find(exams.getWindow().getDecorView(), "2024年度学法用法考试") != null);
        // Backend.find returns the title's own TextView, not the whole row.
        View row = Backend.find(exams.getWindow().getDecorView(), "2024年度学法用法考试");
        while (Backend.find(row, "开始考试") == null) row = (View) row.getParent();
        Backend.tap(row, "开始考试");

        ExamNotifyActivity notice = Backend.next(ExamNotifyActivity.class);
        // The notice screen loads the exam by itself, so the start button is pressed only after
        // the exam name appears.
        Backend.await(() -> Backend.find(notice.getWindow().getDecorView(), "2024年度学法用法考试") != null);
        notice.findViewById(R.id.exma_notify_startexam_btn).performClick();
        ExamMainActivity exam = Backend.next(ExamMainActivity.class);
        // The first question's text shows that paper 9001 has been fetched and bound to the pager.
        Backend.await(() -> Backend.find(exam.getWindow().getDecorView(), "我国的根本大法") != null);
        return exam;
    }

    /** The page of the question shown now. */
    private static View page(ExamMainActivity exam) {
        ViewPager pager = exam.findViewById(R.id.exam_main_viewpager);
        // This relies on the pager's child order matching the item index, which holds here because
        // all four question pages are children in order.
        return pager.getChildAt(pager.getCurrentItem());
    }

    private static void next(ExamMainActivity exam) {
        exam.findViewById(R.id.exam_main_next).performClick();
        // Idling the main looper runs the page change that the click posted, so page() sees the
        // new question.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    private static ExamCjActivity handIn(ExamMainActivity exam) {
        // Commit opens a confirmation AlertDialog; nothing is sent until its positive button is
        // clicked.
        exam.findViewById(R.id.exam_main_commit).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Backend.next picks up the score screen that the confirmed hand-in starts.
        return Backend.next(ExamCjActivity.class);
    }

    @Test
    public void takeAnExamTheServerScoresItAndTheAnalysisShowsTheKey() {
        ExamMainActivity exam = startExam();
        // Each of the four questions is worth 25, so the run below scores 25 for question 1 and 25
        // for question 3, 50 in all.
        Backend.tap(page(exam), "宪法");                      // 1 single: right (A)
        next(exam);
        assertTrue(Backend.find(page(exam), "下列哪些属于民事主体") != null);
        Backend.tap(page(exam), "自然人");                    // 2 multiple: A and B of ABC, wrong
        Backend.tap(page(exam), "法人");
        next(exam);
        Backend.tap(page(exam), "正确");                      // 3 judge: right
        // The answer card opens as a dialog; tapping a number in it moves the pager to that
        // question.
        exam.findViewById(R.id.exam_main_card).performClick();  // the answer card: to question 4
        View card = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Backend.await(() -> Backend.find(card, "4") != null);
        Backend.tap(card, "4");
        // The pager switch is posted, so the looper runs it before the page is checked.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertTrue(Backend.find(page(exam), "国家宪法日") != null); // 4: not answered

        ExamCjActivity score = handIn(exam);
        assertEquals("50.0", ((TextView) score.findViewById(R.id.exam_cj_fenshu_Tv)).getText().toString());
        // The message shows the score together with the attempts still left after this hand-in.
        assertTrue(Backend.find(score.getWindow().getDecorView(), "您本次考试成绩为50.0分，还有2次考试机会") != null);

        score.findViewById(R.id.view_parsing).performClick();
        VIewAnalysisActivity analysis = Backend.next(VIewAnalysisActivity.class);
        View root = analysis.getWindow().getDecorView();
        // The analysis screen loads by itself, so its first question's key is awaited before
        // anything is asserted.
        Backend.await(() -> Backend.find(root, "正确答案为：A") != null);
        assertTrue(Backend.find(root, "您所选的答案为：A") != null);
        assertTrue(Backend.find(root, "回答正确") != null);
        // The analysis text stays hidden until is_show is clicked.
        analysis.findViewById(R.id.is_show).performClick();
        Backend.await(() -> Backend.find(root, "宪法是国家的根本法") != null);
    }

    @Test
    public void aMultipleChoiceScoresOnlyWithAllItsOptionsAndTheResultIsRecorded() {
        ExamMainActivity exam = startExam();
        // Question 1 is skipped without an answer.
        next(exam);
        Backend.tap(page(exam), "自然人");
        Backend.tap(page(exam), "法人");
        // All three options A, B and C are chosen, which matches the key ABC, so question 2 earns
        // its 25. No other question is answered, which gives the 25.0 checked below.
        Backend.tap(page(exam), "非法人组织");
        ExamCjActivity score = handIn(exam);
        assertEquals("25.0", ((TextView) score.findViewById(R.id.exam_cj_fenshu_Tv)).getText().toString());

        // The records screen is built directly and fetches its list on its own.
        View record = Robolectric.buildActivity(ExamRecordActivity.class).setup().get().getWindow().getDecorView();
        Backend.await(() -> Backend.find(record, "成绩：25分") != null); // newest first, above the seed's records
        // The parent of the score text is its row, so the search for "未通过" stays within this
        // record.
        assertTrue(Backend.find((View) Backend.find(record, "成绩：25分").getParent(), "未通过") != null);
    }

    @Test
    public void theWrongQuestionsOfAPaperHandedInOpenWithTheirKeyAndAnalysis() {
        ExamMainActivity exam = startExam();
        Backend.tap(page(exam), "宪法");                      // right
        next(exam);
        Backend.tap(page(exam), "自然人");                    // multiple: A of ABC, wrong
        // Questions 3 and 4 are left unanswered, and they count as wrong in the collection below.
        handIn(exam);                                          // 3 and 4 not answered

        CollectListActivity collect = Robolectric.buildActivity(CollectListActivity.class).setup().get();
        View root = collect.getWindow().getDecorView();
        // All three counts fill in asynchronously, so the test waits for the multiple-choice one
        // before reading any of them.
        Backend.await(() -> ((TextView) collect.findViewById(R.id.collect_duoxuan_tv)).getText().length() > 0);
        // Single choice: question 4, unanswered. Multiple: question 2, answered A only. Judge:
        // question 3, unanswered. That gives one wrong question in each group.
        assertEquals("1/50", ((TextView) collect.findViewById(R.id.collect_danxuan_tv)).getText().toString());
        assertEquals("1/50", ((TextView) collect.findViewById(R.id.collect_duoxuan_tv)).getText().toString());
        assertEquals("1/50", ((TextView) collect.findViewById(R.id.collect_panduan_tv)).getText().toString());
        // The multiple-choice group reopens ExamMainActivity as a review of just that group's
        // wrong questions.
        collect.findViewById(R.id.collect_duoxuan_layout).performClick();

        ExamMainActivity review = Backend.next(ExamMainActivity.class);
        View question = page(review);
        Backend.await(() -> Backend.find(question, "下列哪些属于民事主体") != null);
        // The review screen labels its answers with ':', whereas the analysis screen uses '：', so
        // the expected strings differ.
        assertTrue(Backend.find(question, "您所选的答案为:A") != null);
        assertTrue(Backend.find(question, "正确答案为:ABC") != null);
        assertTrue(Backend.find(question, "回答错误") != null);
        // The analysis text appears only after the jiexi layout is clicked.
        question.findViewById(R.id.exam_main_jiexi_layout).performClick();
        Backend.await(() -> Backend.find(question, "民法典规定的民事主体为自然人、法人和非法人组织") != null);
    }
}
