/*
 * Drives screens of the law module through Robolectric against a local HTTP server, which each
 * test gets fresh in its @Before hook and stops in its @After hook. Screens are opened either with
 * the Intent their caller would build or by taking the start that the app made last through
 * Backend.next. Answers arrive on other threads, so checks on served content wait through
 * Backend.await. The helpers chain: question opens a content detail and waits for its tabs, law
 * taps a related law from that detail, and menu drives the overflow menu of the screen it gets.
 * Tests that need a user sign in through Backend.lawSignIn, and the user is cleared after each
 * test.
 */
package com.bravario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bravario.observable.SpeakStatusObservable;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zalravan.law.R;
import com.zalravan.law.api.ApiFactory;
import com.zalravan.law.app.BuildingActivity;
import com.zalravan.law.app.examination.ExamDetailsActivity;
import com.zalravan.law.app.home.details.QuestionDetailActivity;
import com.zalravan.law.app.home.details.cartoon.CartoonDetailActivity;
import com.zalravan.law.app.home.details.cases.CaseDetailsActivity;
import com.zalravan.law.app.home.details.document.DocunmentDetailActivity;
import com.zalravan.law.app.home.details.law.LawDetailsActivity;
import com.zalravan.law.app.home.intelcons.CalculatorListActivity;
import com.zalravan.law.app.examination.TestPaperActivity;
import com.zalravan.law.app.home.intelcons.IntelConsListActivity;
import com.zalravan.law.app.home.intelcons.OPQuestionActivity;
import com.zalravan.law.app.home.intelcons.QAListActivity;
import com.zalravan.law.app.home.intelcons.QASecondListActivity;
import com.zalravan.law.app.login.Login.LoginLawActivity;
import com.zalravan.law.app.scan.ScanActivity;
import com.zalravan.law.app.webViewJs.InteractionWebJsActivity;
import com.zalravan.law.common.GlobalConstant;
import com.zalravan.law.common.LawInitialize;
import com.zalravan.law.utils.SpUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import server.StandInServer;

/**
 * The law-service module's content details (a content's tabs, a law with notes and reading aloud, a document's
 * download), smart consult, exams and scan, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class LawDetailsTest {
    private StandInServer server;

    @Before
    public void start() throws Exception {
        server = Backend.start();
    }

    @After
    public void stop() {
        // Clears any user a test stored, so the next test starts signed out.
        SpUtil.setUser(null);
        Backend.stop(server);
    }

    /**
     * Returns the HTML last given to loadDataWithBaseURL, or an empty string before any load. A
     * contains-check inside await therefore stays false until the page arrives instead of
     * throwing.
     */
    private static String page(WebView web) {
        return shadowOf(web).getLastLoadDataWithBaseURL() == null ? "" : shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    /**
     * Works like Backend.next but only returns the Intent, without creating the screen, for
     * targets a test checks by class name alone.
     */
    private static Intent started() {
        // getNextStartedActivity removes the Intent it returns, so the one-slot array keeps the
        // first non-null result for the lambda to hand back.
        Intent[] next = new Intent[1];
        Backend.await(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** A content from a class list (QuestionListActivity's Intent): its answer, then the provisions tab with the related laws. */
    private QuestionDetailActivity question() {
        QuestionDetailActivity detail = Backend.open(QuestionDetailActivity.class,
                new Intent().putExtra("title", "宪法第一条 国家性质").putExtra("contentId", "1001"));
        WebView answer = detail.findViewById(R.id.web_answer);
        Backend.await(() -> page(answer).contains("人民民主专政的社会主义国家"));
        ((ViewPager) detail.findViewById(R.id.viewpager)).setCurrentItem(1);
        WebView provision = detail.findViewById(R.id.mWebview);
        Backend.await(() -> page(provision).contains("根本制度"));
        // One filled entry shows that the related-law list has loaded, and law() relies on that
        // list when it taps another entry by its text.
        Backend.await(() -> Backend.find(detail.getWindow().getDecorView(), "中华人民共和国立法法") != null);
        return detail;
    }

    private static LawDetailsActivity law(QuestionDetailActivity detail) {
        // Backend.find tries exact matches first, so this picks the entry with exactly this title
        // over any longer title that contains it.
        Backend.tap(detail.getWindow().getDecorView(), "中华人民共和国宪法");
        LawDetailsActivity law = Backend.next(LawDetailsActivity.class);
        // The law is returned only once its own web view holds the served text, so menu actions
        // act on a loaded page.
        Backend.await(() -> page(law.findViewById(R.id.web_view)).contains("一切权力属于人民"));
        return law;
    }

    /**
     * Opens the popup from the title bar's right icon and clicks one of its entries by id. It
     * reads the latest popup window, so it must run right after the click that shows it.
     */
    private static void menu(Activity screen, int item) {
        screen.findViewById(R.id.iv_bar_right).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(item).performClick();
    }

    @Test
    public void aContentOpensItsDetailWithTheServedText() {
        QuestionDetailActivity detail = question();
        View root = detail.getWindow().getDecorView();
        ((ViewPager) detail.findViewById(R.id.viewpager)).setCurrentItem(2);
        Backend.await(() -> Backend.find(root, "某村委会选举纠纷案") != null);
        Backend.tap(root, "某村委会选举纠纷案");
        CaseDetailsActivity cases = Backend.next(CaseDetailsActivity.class);
        Backend.await(() -> page(cases.findViewById(R.id.web_view)).contains("撤销违法作出的选举结果"));

        ((ViewPager) detail.findViewById(R.id.viewpager)).setCurrentItem(3);
        Backend.await(() -> Backend.find(root, "宪法宣传画") != null);
        Backend.tap(root, "宪法宣传画");
        CartoonDetailActivity cartoon = Backend.next(CartoonDetailActivity.class);
        assertEquals("宪法是国家的根本法", ((TextView) cartoon.findViewById(R.id.tv_description)).getText().toString());
        assertEquals("2", ((TextView) cartoon.findViewById(R.id.tv_total)).getText().toString());

        // a tap on the picture hides the footer
        ViewPager pictures = cartoon.findViewById(R.id.viewpager);
        // A down and an up at the same point with no move between them make a tap, not a swipe.
        // The ImageView's click therefore fires and is passed on as the pager's click, as
        // CartoonPagerAdapter sets it up.
        long now = SystemClock.uptimeMillis();
        pictures.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pictures.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        // Runs any work that the click posted to the main looper before the visibility is read.
        ShadowLooper.idleMainLooper();
        assertEquals(View.INVISIBLE, cartoon.findViewById(R.id.bottom).getVisibility());
    }

    @Test
    public void aLawDetailAddsANoteThatTheNotesListShows() {
        // Signing in first lets the save go through instead of opening the login, the path that
        // aNoteNeedsALogin covers.
        Backend.lawSignIn(server, "lawuser");
        LawDetailsActivity law = law(question());
        menu(law, R.id.tv_menu_note);
        // The note editor is a dialog, so its field and button are looked up in the latest
        // dialog's window, not in the activity.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.et_node)).setText("国家的根本制度");
        Backend.tap(dialog, "保存");
        Backend.await(() -> "笔记已保存".equals(ShadowToast.getTextOfLatestToast()));

        // Reads the saved note back directly through ApiFactory: the groups of content 301 and its
        // notes, page 1 with 10 per page.
        Map<String, Object> map = new HashMap<>();
        map.put("userAccount", "lawuser");
        map.put("contentId", 301);
        map.put("page", 1);
        map.put("pageSize", 10);
        map.put("channelCode", GlobalConstant.CHANNEL_CODE);
        // Each call fills its own slot when it answers, and await runs until both slots are set.
        String[] shown = new String[2];
        ApiFactory.doGetFNotesContentList(map).subscribe(groups -> shown[0] = new Gson().toJson(groups.getData()));
        ApiFactory.doGetFNotesList(map).subscribe(child -> shown[1] = new Gson().toJson(child.getData()));
        Backend.await(() -> shown[0] != null && shown[1] != null);
        // The group must name the law with exactly one note, so any other note already stored for
        // this user would fail this check.
        assertTrue(shown[0], shown[0].contains("\"contentName\":\"中华人民共和国宪法\",\"notesNum\":1"));
        assertTrue(shown[1], shown[1].contains("\"notesCode\""));
    }

    @Test
    public void aNoteNeedsALogin() {
        LawDetailsActivity law = law(question());
        menu(law, R.id.tv_menu_note);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.et_node)).setText("笔记");
        Backend.tap(dialog, "保存");
        // With no stored user, Save starts the law login instead of storing the note.
        assertEquals(LoginLawActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void readingALawAloudEndsAfterItsLastSegment() {
        SpeakStatusObservable.getInstance().deleteObservers(); // screens of other test classes stay registered
        LawDetailsActivity law = law(question());
        menu(law, R.id.tv_menu_speak);
        View speak = law.findViewById(R.id.iv_speak);
        assertEquals(View.VISIBLE, speak.getVisibility());
        // The speak icon shows at once. The looper is run so that reading can start, then the test
        // waits until reading ends and the icon is gone.
        ShadowLooper.idleMainLooper();
        Backend.await(() -> speak.getVisibility() == View.GONE);
        // The reader's position is expected back at 0 once reading has finished.
        assertEquals(0, LawInitialize.getInstance().manager.readPos);
    }

    @Test
    public void theReadingSettingsSetTheTextSizeOfTheLaw() {
        LawDetailsActivity law = law(question());
        menu(law, R.id.tv_menu_set);
        PopupWindow settings = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((SeekBar) settings.getContentView().findViewById(R.id.sb_text_size)).setProgress(3);
        assertEquals(140, ((WebView) law.findViewById(R.id.web_view)).getSettings().getTextZoom());
        assertEquals("2", SpUtil.getData("textSize"));
    }

    @Test
    public void aSignedInUserDownloadsADocument() {
        // The same Intent is used for the signed-out run and the signed-in run.
        Intent intent = new Intent().putExtra("title", "劳动合同范本").putExtra("url", "")
                .putExtra("downloadUrl", server.url() + "/files/law-doc-501.pdf").putExtra("relationId", 501).putExtra("shareUrl", "");
        DocunmentDetailActivity logout = Backend.open(DocunmentDetailActivity.class, intent);
        // While signed out, the download button starts the login.
        logout.findViewById(R.id.tv_download).performClick();
        assertEquals(LoginLawActivity.class.getName(), started().getComponent().getClassName());

        Backend.lawSignIn(server, "lawuser");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DocunmentDetailActivity doc = Backend.open(DocunmentDetailActivity.class, intent);
        WebView web = doc.findViewById(R.id.webview);
        // The preview URL is the downloadUrl with .pdf replaced by .html, which is what is awaited
        // here.
        Backend.await(() -> (server.url() + "/files/law-doc-501.html").equals(shadowOf(web).getLastLoadedUrl()));
        TextView download = doc.findViewById(R.id.tv_download);
        download.performClick();
        // The button's label changes to the finished text, and that change is used as the signal
        // that the download completed.
        Backend.await(() -> "下载完成".contentEquals(download.getText()));
        File file = new File(GlobalConstant.DOCUMENT_SAVE_PATH);
        // Expects exactly one non-empty file in the save folder, so a file left there earlier
        // would fail the check.
        assertTrue(file.list().length == 1 && file.listFiles()[0].length() > 0);
        // The server's access record for relation 501 with accessType 2 may come after the
        // download ends, so it is awaited.
        Backend.await(() -> server.law.access.toString().contains("\"accessType\":2,\"relationId\":501"));
    }

    @Test
    public void theSmartConsultListOpensAQuestionAndAnswerPage() {
        // The list screen stays alive under the screens opened from it, so its root is used again
        // below for the other entries.
        IntelConsListActivity list = Backend.open(IntelConsListActivity.class, new Intent().putExtra("title", "智能服务"));
        View root = list.getWindow().getDecorView();
        Backend.await(() -> Backend.find(root, "劳动纠纷、婚姻家庭") != null);
        Backend.tap(root, "智能问答");
        QAListActivity qa = Backend.next(QAListActivity.class);
        Backend.tapItem(qa.getWindow().getDecorView(), "劳动纠纷");
        QASecondListActivity second = Backend.next(QASecondListActivity.class);
        Backend.tapItem(second.getWindow().getDecorView(), "工资拖欠");
        OPQuestionActivity answer = Backend.next(OPQuestionActivity.class);
        // The answer page's URL carries the chosen question's id and name as query parameters.
        assertEquals(server.url() + "/files/law-qa-101.html?id=101&name=工资拖欠",
                shadowOf((WebView) answer.findViewById(R.id.webview)).getLastLoadedUrl());

        Backend.tap(root, "法律计算器");
        CalculatorListActivity tools = Backend.next(CalculatorListActivity.class);
        Backend.tapItem(tools.getWindow().getDecorView(), "违约金计算器");
        // Only the part up to macid= is checked, so the value after it may vary.
        assertTrue(Backend.next(InteractionWebJsActivity.class).getIntent().getStringExtra("url").contains("/files/law-tool-1.html?macid="));
        Backend.tapItem(tools.getWindow().getDecorView(), "诉讼费计算器");
        // The second calculator only shows this toast.
        assertEquals("该咨询正在建设中！", ShadowToast.getTextOfLatestToast());
        Backend.tap(root, "法律地图");
        assertEquals(BuildingActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void aTestPaperListsItsQuestionsAndOnlyAnOpenExamOpens() throws Exception {
        // The default server is stopped and replaced by one with two more exams, so @After stops
        // the new one.
        Backend.stop(server);
        server = Backend.start(seed -> { // beside the open exam, one that has ended and one not begun
            JsonArray exams = seed.getAsJsonArray("lawExams");
            // Both extra exams are copies of the first one and keep its other fields. The ended
            // copy gets a past end time, and the upcoming copy gets start and end times in the
            // future.
            JsonObject ended = exams.get(0).getAsJsonObject().deepCopy(), upcoming = ended.deepCopy();
            ended.addProperty("id", 7002);
            ended.addProperty("examName", "上期考试");
            ended.addProperty("endTime", "2026-06-30 18:00:00");
            upcoming.addProperty("id", 7003);
            upcoming.addProperty("examName", "下期考试");
            upcoming.addProperty("startTime", "2099-01-10 09:00:00");
            upcoming.addProperty("endTime", "2099-12-31 18:00:00");
            exams.add(ended);
            exams.add(upcoming);
        });
        Backend.lawSignIn(server, "lawuser");
        TestPaperActivity papers = Backend.open(TestPaperActivity.class, new Intent().putExtra("classCode", "S01").putExtra("className", "自测"));
        View list = papers.getWindow().getDecorView();
        Backend.await(() -> Backend.find(list, "宪法知识自测") != null && Backend.find(list, "下期考试") != null);
        // The open exam shows its end time and a start button, while the other two show their
        // status labels.
        assertTrue(Backend.find(list, "2027-12-31 18:00") != null && Backend.find(list, "开始考试") != null);
        assertTrue(Backend.find(list, "已结束") != null && Backend.find(list, "即将考试") != null);
        // Clears starts that are already queued, so the null check below only sees what the two
        // taps start.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Backend.tap(list, "上期考试");
        Backend.tap(list, "下期考试");
        // Runs any posted start before checking that neither closed exam opened a screen.
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        Backend.tap(list, "宪法知识自测");
        ExamDetailsActivity exam = Backend.next(ExamDetailsActivity.class);
        View root = exam.getWindow().getDecorView();
        Backend.await(() -> Backend.find(root, "我国的根本大法是？") != null);
        assertEquals(3, ((RecyclerView) exam.findViewById(R.id.rv_topic)).getAdapter().getItemCount());
        // The header shows that none of the two allowed attempts has been used yet.
        assertTrue(Backend.find(root, "宪法知识自测") != null && Backend.find(root, "已考0/2次") != null);
    }

    @Test
    public void aHandInIsScoredAgainstTheKeyAndAttemptsRunOut() {
        Backend.lawSignIn(server, "lawuser");
        // Two attempts use up the allowed count. The only difference between them is the last
        // choice on question 1: B the first time, A the second. So the score going from 5 to 10
        // comes from that question.
        for (int attempt = 0; attempt < 2; attempt++) {
            ExamDetailsActivity exam = Backend.open(ExamDetailsActivity.class, new Intent().putExtra("id", 7001L).putExtra("className", "自测"));
            View root = exam.getWindow().getDecorView();
            Backend.await(() -> Backend.find(root, "A. 宪法") != null);
            Backend.tap(root, "A. 宪法");
            Backend.tap(root, "B. 刑法");
            if (attempt == 1) Backend.tap(root, "A. 宪法");
            ((RecyclerView) exam.findViewById(R.id.rv_topic)).findViewHolderForAdapterPosition(1).itemView.performClick();
            Backend.await(() -> Backend.find(root, "A. 选举权") != null);
            Backend.tap(root, "A. 选举权");
            Backend.tap(root, "B. 受教育的权利");
            Backend.tap(root, "交卷");
            // Hand-in asks for confirmation in a dialog, and the score then appears in the newest
            // dialog.
            Backend.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
            String score = attempt == 0 ? "得分：5（不及格）" : "得分：10（及格）";
            Backend.await(() -> Backend.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), score) != null);
        }
        // A third open, with the attempts used up, only shows a toast.
        Backend.open(ExamDetailsActivity.class, new Intent().putExtra("id", 7001L));
        Backend.await(() -> "考试次数已用完".equals(ShadowToast.getTextOfLatestToast()));

        View list = Backend.open(TestPaperActivity.class, new Intent().putExtra("classCode", "S01")).getWindow().getDecorView();
        // The paper list then shows both attempts used, a retake button, and the score 10 marked
        // as passed.
        Backend.await(() -> Backend.find(list, "参加考试次数(2/2)") != null);
        assertTrue(Backend.find(list, "再考一次") != null && Backend.find(list, "10\n及格") != null);
    }

    @Test
    public void theScanScreenReportsTheRefusedLicence() {
        Backend.open(ScanActivity.class, new Intent());
        assertEquals("EasyAR is not available: the licence key was refused", ShadowToast.getTextOfLatestToast());
    }
}
