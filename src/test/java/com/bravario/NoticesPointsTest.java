/*
 * Robolectric tests that drive the notice list and detail, the unread badge, the my-points screen
 * and the point rule screen against a local server that @Before starts fresh for each test and
 * @After stops. Each test begins with loggedIn(), which relaunches WelcomeActivity with saved
 * credentials and follows the intent it starts into MainActivity. Screens are searched by their
 * visible text through the Backend helpers. Asynchronous responses are waited for with
 * Backend.await, and server.user reads back what the app posted.
 */
package com.bravario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bravario.activity.ChangeUserInfoActivity;
import com.bravario.activity.MainActivity;
import com.bravario.activity.MyPointActivity;
import com.bravario.activity.NotifyDetailActivity;
import com.bravario.activity.NotifyListActivity;
import com.bravario.activity.WelcomeActivity;
import com.bravario.common.MyApplication;
import com.bravario.point.PointRuleActivity;
import com.bravario.utils.HttpTools;
import com.zalravan.law.utils.SpUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/**
 * Notices (list, detail, the unread badge) and points (my points, the point rule), served by the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class NoticesPointsTest {
    /**
     * Titles of the two notices in the seed user's domain; openNotices treats the list as loaded
     * once the first one is shown.
     */
    private static final String NOTICE = "关于开展2026年度学法考试的通知";
    private static final String NOTICE2 = "关于做好年度普法积分统计工作的通知";
    private StandInServer server;

    @Before
    public void laterStart() throws Exception {
        server = Backend.start();
        // Both application flags are set before any activity is built, so every test starts as a
        // later start.
        MyApplication.setIsShowPrivacy(true);
        MyApplication.isFirstStart();
    }

    @After
    public void stop() {
        Backend.stop(server);
    }

    /** A later start with saved credentials logs zhangsan in again and opens MainActivity (kept to pause and resume it). */
    private static ActivityController<MainActivity> loggedIn() {
        // The credentials are saved before WelcomeActivity is built, so it logs in with them
        // instead of showing a login form.
        MyApplication.Login("zhangsan", "Zs123456");
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        // A one-element array is used because the lambda can only capture effectively final
        // locals. getNextStartedActivity consumes the intent, so it is kept here the moment it is
        // found.
        Intent[] next = new Intent[1];
        Backend.await(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        // MainActivity is built from the captured intent so it gets the same extras, and its
        // controller is returned so a test can pause and resume it.
        return Robolectric.buildActivity(MainActivity.class, next[0]).setup();
    }

    private static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /**
     * Trimmed so the assertions do not depend on padding spaces or line breaks in the layout
     * texts.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString().trim();
    }

    private static void type(Activity activity, int id, String text) {
        EditText field = activity.findViewById(id);
        // Focus is recorded both on the view and on the shadow activity before the text changes,
        // as it would be while the user types.
        field.requestFocus();
        shadowOf(activity).setCurrentFocus(field);
        field.setText(text);
    }

    private static NotifyListActivity openNotices(MainActivity main) {
        // The click handler is called directly; null is passed as the clicked view.
        main.turn2Notify(null); // the "通知" button of the news tab
        NotifyListActivity list = Backend.next(NotifyListActivity.class);
        // Waits until the list response has arrived, which is when the first notice title appears.
        Backend.await(() -> Backend.find(root(list), NOTICE) != null);
        return list;
    }

    private static void read(NotifyListActivity list, String title) {
        Backend.tap(root(list), title);
        NotifyDetailActivity detail = Backend.next(NotifyDetailActivity.class);
        // Once the detail content view exists the detail is finished, so the next read starts
        // again from the list.
        Backend.await(() -> detail.findViewById(R.id.message_detail_content) != null);
        detail.finish();
    }

    @Test
    public void theNoticeListShowsTheDomainsNoticesAndANoticeOpensItsDetail() {
        NotifyListActivity list = openNotices(loggedIn().get());
        assertTrue(Backend.find(root(list), NOTICE2) != null);
        // A notice that belongs to another domain must not be listed, which checks the filtering
        // by the user's domain.
        assertNull(Backend.find(root(list), "示范县普法工作推进会通知")); // another domain's notice

        Backend.tap(root(list), NOTICE);
        NotifyDetailActivity detail = Backend.next(NotifyDetailActivity.class);
        Backend.await(() -> detail.findViewById(R.id.message_detail_content) != null);
        assertEquals(NOTICE, text(detail, R.id.message_detail_title));
        assertTrue(text(detail, R.id.message_detail_content).contains("2026年度学法考试定于12月举行"));
        assertEquals("2026-11-20", text(detail, R.id.message_detail_time));
    }

    @Test
    public void theUnreadBadgeGoesOnceEveryNoticeAndMessageIsRead() {
        ActivityController<MainActivity> controller = loggedIn();
        MainActivity main = controller.get();
        View badge = main.findViewById(R.id.curse_notify_red);
        // The seed holds unread notices and messages, so the badge turns visible once
        // MainActivity's check returns.
        Backend.await(() -> badge.getVisibility() == View.VISIBLE);

        NotifyListActivity list = openNotices(main);
        read(list, NOTICE);
        read(list, NOTICE2);
        // performClick is used because this is a tab of a radio group, not a list row found by
        // Backend.tap.
        Backend.find(root(list), "系统消息").performClick(); // the second tab (a RadioButton)
        Backend.await(() -> Backend.find(root(list), "系统将于本周六凌晨2时至4时升级维护") != null);
        // Marks the system messages as read; the two notices were already read by opening their
        // details.
        Backend.tap(root(list), "全部已读");
        list.finish();

        controller.pause().resume(); // back on the news tab: it checks again
        // noticeChecked covers only the first of the two requests the check makes.
        Backend.await(() -> main.noticeChecked);
        // With no flag for the second request, the main looper is idled for a second of wall time
        // so its response is handled before the badge is asserted.
        long end = System.currentTimeMillis() + 1000; // the system messages are asked after the notices
        while (System.currentTimeMillis() < end) ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, badge.getVisibility());
    }

    @Test
    public void myPointsShowTheSeedUsersPointsAndTheRaiseOfAProfileChange() {
        loggedIn(); // MainActivity posts the login point (lpoint +1)
        // lpoint goes from 30 to 31, the single point for this login.
        Backend.await(() -> server.user("zhangsan").get("lpoint").getAsString().equals("31"));
        // MyPointActivity is opened only after this preference is saved, so the screen is built
        // with it in place.
        Backend.await(() -> "积分".equals(SpUtil.getData("fx_setContent")));
        MyPointActivity points = Robolectric.buildActivity(MyPointActivity.class).setup().get();
        // 121 is the 120 points seeded before login plus today's login point; practice accounts
        // for 40 of them and profile changes for 10.
        Backend.await(() -> text(points, R.id.mypoint_all).equals("个人总积分:121"));
        assertEquals("1", text(points, R.id.login_point_today));
        assertEquals("40", text(points, R.id.lianxi_point_all));
        assertEquals("10", text(points, R.id.info_point_all));

        ChangeUserInfoActivity info = Robolectric.buildActivity(ChangeUserInfoActivity.class).setup().get();
        type(info, R.id.changeinfo_name_et, "张小三");
        // Both the name and the ID number are changed before saving, which should count as one
        // profile change.
        type(info, R.id.changeinfo_shenfenzheng_et, "520101199005011230");
        Backend.tap(root(info), "完成");
        Backend.await(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        // ipoint rises from 10 to 15: one profile change is worth 5.
        Backend.await(() -> server.user("zhangsan").get("ipoint").getAsString().equals("15"));

        MyPointActivity again = Robolectric.buildActivity(MyPointActivity.class).setup().get();
        // 126 is 121 + 5. Today's total of 6 is the login point 1 plus the profile change 5.
        Backend.await(() -> text(again, R.id.mypoint_all).equals("个人总积分:126"));
        assertEquals("5", text(again, R.id.info_point_today));
        assertEquals("15", text(again, R.id.info_point_all));
        assertEquals("今日总积分:6", text(again, R.id.mypoint_today_all));
    }

    @Test
    public void thePointRuleIsTheNearestDomainsRule() {
        loggedIn();
        MyPointActivity points = Robolectric.buildActivity(MyPointActivity.class).setup().get();
        points.findViewById(R.id.mypoint_rule_layout).performClick();
        PointRuleActivity rule = Backend.next(PointRuleActivity.class);
        // The content starts empty, so the wait needs text that has the expected prefix, not just
        // any text.
        Backend.await(() -> !text(rule, R.id.pointrule_login_content).isEmpty()
                && text(rule, R.id.pointrule_login_content).startsWith("用户每次登陆"));
        // The texts come from the rule of the nearest domain, walking up from the user's domain,
        // that has one.
        assertEquals("用户每次登陆系统得1积分，每日上限为3分", text(rule, R.id.pointrule_login_content));
        assertEquals("每天做一套练习分数不少于60分，可得1积分\n每天做一套练习分数不少于80分，可得2积分\n"
                + "每天做一套练习分数不少于90分，可得3积分，每日上限为6积分", text(rule, R.id.pointrule_exam_content));
        assertEquals("每修改一次个人信息获得5积分，每日上限为10积分", text(rule, R.id.pointrule_info_content));
    }

    /** With no rule in the user's domain nor in any domain above it, the rule screen asks up to the top and stays empty. */
    @Test
    public void aDomainWithoutAnyRuleAboveItShowsNoRule() throws Exception {
        Backend.stop(server);
        // The server is restarted with a seed that drops the second entry of pointRules, which
        // leaves no rule on the user's chain of domains.
        server = Backend.start(seed -> seed.getAsJsonArray("pointRules").remove(1));
        String[] last = new String[1];
        // Records the URL of every finished request, so last[0] always holds the most recent one.
        HttpTools.getQueen(RuntimeEnvironment.getApplication()).addRequestFinishedListener(request -> last[0] = request.getUrl());
        loggedIn();
        MyPointActivity points = Robolectric.buildActivity(MyPointActivity.class).setup().get();
        points.findViewById(R.id.mypoint_rule_layout).performClick();
        PointRuleActivity rule = Backend.next(PointRuleActivity.class);
        // The wait ends only when the last request asks the top domain, after every lower domain
        // has been asked in turn.
        Backend.await(() -> last[0] != null && last[0].endsWith("targetDomainCode=000000000000000"));
        // After the top domain also answers with no rule, the login rule text is left empty.
        assertEquals("", text(rule, R.id.pointrule_login_content));
    }
}
