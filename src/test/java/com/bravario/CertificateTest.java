/*
 * Checks certificates three ways against the StandInServer. Through the UI, it goes from the exam
 * area's "my" page to the certificate list, then downloads and previews one. Over plain HTTP, it
 * hands in a paper and reads the certificate list, using a session taken from the login endpoint.
 * After a later start as lisi, it checks the study-period reminder dialog.
 */
package com.bravario;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;

import com.bravario.activity.MainActivity;
import com.bravario.common.MyApplication;
import com.bravario.fragment.ExamActivity;
import com.bravario.fragment.MyActivity;
import com.bravario.wangkai.activity.CertificatePreviewActivity;
import com.bravario.wangkai.activity.MyCertificateActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import server.StandInServer;

/**
 * Certificates from the "my" page and the study-period reminder, against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class CertificateTest {
    /**
     * The certificate-list endpoint for zhangsan. The HTTP test reads it after each hand-in.
     */
    private static final String LIST = "/ess/service/mydiploma/myDiplomaAo!doGetDiplomaList.do?userAccount=zhangsan&domainCode=100012003001000";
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

    @Test
    public void theMyPageListsTheCertificatesOfPassedExamsAndPreviewsOne() {
        MainActivity main = Backend.laterStart("zhangsan", "Zs123456");
        main.findViewById(R.id.activity_main_exam).performClick();
        Backend.await(() -> Backend.find(main.getWindow().getDecorView(), "法治理论考试") != null);
        Backend.tap(main.getWindow().getDecorView(), "法治理论考试");
        ExamActivity exams = Backend.next(ExamActivity.class);
        exams.findViewById(R.id.mian_my).performClick();
        MyActivity my = Backend.next(MyActivity.class);
        my.findViewById(R.id.my_certificate).performClick();

        MyCertificateActivity certificates = Backend.next(MyCertificateActivity.class);
        View root = certificates.getWindow().getDecorView();
        Backend.await(() -> Backend.find(root, "2025年度国家工作人员学法用法合格证书") != null);
        assertNull(Backend.find(root, "民法典专题学习合格证书")); // that exam's paper failed (55)
        // The row is the title's parent. Searching only within it makes sure the download and
        // preview buttons belong to this certificate and not to another row.
        View row = (View) Backend.find(root, "2025年度国家工作人员学法用法合格证书").getParent();
        Backend.tap(row, "下载");
        // The download is confirmed only by the toast's prefix; the saved path that follows it is
        // not checked.
        Backend.await(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("证书已保存到"));
        Backend.tap(row, "预览");

        CertificatePreviewActivity preview = Backend.next(CertificatePreviewActivity.class);
        ImageView image = preview.findViewById(R.id.certificate);
        // The image loads asynchronously, so a non-null drawable shows that the preview has
        // arrived.
        Backend.await(() -> image.getDrawable() != null);
    }

    @Test
    public void aPaperHandedInGrantsTheCertificateOnlyWhenItPasses() throws Exception {
        // Restarts with an edited seed in which the first exam carries a certificate id, so that
        // passing it can grant one.
        Backend.stop(server);
        server = Backend.start(seed -> seed.getAsJsonArray("exams").get(0).getAsJsonObject().addProperty("examDiplomaId", "7001")); // exam 301, paper 9001
        // Logs in over HTTP to get the sid that the commit endpoint takes as ssid.
        JsonObject login = JsonParser.parseString(get("/bss/service/userService!doUserLogin.do?userAccount=zhangsan&userPassword=Zs123456")).getAsJsonObject();
        String commit = "/ess/service/myexam/myExamAo!doCommitExamNew.do?userAccount=zhangsan&examId=301&ssid="
                + login.getAsJsonObject("data").get("sid").getAsString() + "&userAnswer=";
        get(commit + "[]"); // nothing answered: 0 of 60
        assertFalse(get(LIST).contains("民法典专题学习合格证书"));

        // The answers are built from the seed file on disk, not from the edited copy. Questions
        // without an answerNo are skipped.
        JsonObject seed = JsonParser.parseString(Files.readString(Backend.SEED.toPath())).getAsJsonObject();
        JsonArray answers = new JsonArray();
        // Each answer pairs a questionId with the seed's answerNo. The list is sent URL-encoded as
        // the userAnswer parameter.
        for (JsonElement q : seed.getAsJsonArray("questions")) {
            if (!q.getAsJsonObject().has("answerNo") || q.getAsJsonObject().get("questionId").getAsInt() > 5004) continue; // paper 9001: 5001-5004
            JsonObject a = new JsonObject();
            a.add("questionId", q.getAsJsonObject().get("questionId"));
            a.add("answerNo", q.getAsJsonObject().get("answerNo"));
            answers.add(a);
        }
        get(commit + URLEncoder.encode(answers.toString(), "UTF-8"));
        // The same list now holds the certificate, while it was absent after the empty hand-in. A
        // pass, not the hand-in itself, grants the certificate.
        assertTrue(get(LIST).contains("民法典专题学习合格证书"));
    }

    @Test
    public void theStudyPeriodReminderShowsWhenPeriodsAreShort() {
        Backend.laterStart("lisi", "Ls123456"); // 100014 asks 20 periods a year; lisi has 10
        // Requires both the dialog and its shortfall text, so that the latest dialog is known to
        // be the reminder before it is inspected.
        Backend.await(() -> ShadowDialog.getLatestDialog() != null
                && Backend.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "还差10学时") != null);
        Dialog reminder = ShadowDialog.getLatestDialog();
        assertNotNull(Backend.find(reminder.getWindow().getDecorView(), "李四，您本年度已完成10学时"));
    }

    /**
     * Sends a plain GET to the server URL and reads the whole body as UTF-8. An error status makes
     * getInputStream throw, which fails the test.
     */
    private String get(String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path).openConnection();
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
