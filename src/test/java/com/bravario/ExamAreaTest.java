/*
 * Covers two routes into the exam area. A known user goes from a later start through the category,
 * the exam list and the "my" page to settings. A user without a login reaches the category from
 * the guide, gets a popup instead and opens LoginActivity from its button.
 */
package com.bravario;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.bravario.activity.GuideActivity;
import com.bravario.activity.LoginActivity;
import com.bravario.activity.MainActivity;
import com.bravario.activity.SettingActivity;
import com.bravario.common.MyApplication;
import com.bravario.fragment.ExamActivity;
import com.bravario.fragment.MyActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.StandInServer;

/**
 * The exam tab of MainActivity: categories, the exam list and the "my" page, served by the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class ExamAreaTest {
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
    public void examTabCategoryExamListMyPageAndSettings() {
        MainActivity main = Backend.laterStart("zhangsan", "Zs123456");
        main.findViewById(R.id.activity_main_exam).performClick();
        // The category is filled in from the server, so it is awaited before the tap.
        Backend.await(() -> Backend.find(main.getWindow().getDecorView(), "法治理论考试") != null);
        Backend.tap(main.getWindow().getDecorView(), "法治理论考试");

        ExamActivity exams = Backend.next(ExamActivity.class);
        Backend.await(() -> Backend.find(exams.getWindow().getDecorView(), "2024年度学法用法考试") != null);
        exams.findViewById(R.id.mian_my).performClick();

        MyActivity my = Backend.next(MyActivity.class);
        // The name is checked without a wait, so it must be shown as soon as the page is set up.
        assertTrue(Backend.find(my.getWindow().getDecorView(), "张三") != null);
        Backend.tap(my.getWindow().getDecorView(), "设置");
        Backend.next(SettingActivity.class);
    }

    @Test
    public void aCategoryAsksAnUnknownUserToLogIn() {
        // Built directly with no credentials stored, and its button leads to MainActivity.
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        Backend.tap(guide.getWindow().getDecorView(), "立即登录");
        MainActivity main = Backend.next(MainActivity.class);
        main.findViewById(R.id.activity_main_exam).performClick();
        Backend.await(() -> Backend.find(main.getWindow().getDecorView(), "法治理论考试") != null);
        Backend.tap(main.getWindow().getDecorView(), "法治理论考试");

        // The prompt is a PopupWindow, not an activity or a dialog, so it is taken from the
        // application's shadow.
        android.view.View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(Backend.find(popup, "法治理论考试") != null);
        popup.findViewById(R.id.login_popup_button).performClick();
        Backend.next(LoginActivity.class);
    }
}
