/*
 * Checks the settings screen and the screens reached from it. In setup, each test gets a
 * StandInServer whose seed is changed to offer version 3.3.0, and an account logged in through
 * MyApplication.Login. Screens are built with Robolectric and driven by clicks and by Backend.tap
 * on visible texts, and Backend.await waits for server answers to show. The test for the current
 * version replaces that server with one started from the unchanged seed.
 */
package com.bravario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import com.bravario.activity.AboutUs;
import com.bravario.activity.ContactUsActivity;
import com.bravario.activity.FeedBackActivity;
import com.bravario.activity.SettingActivity;
import com.bravario.activity.UpdateVersionActivity;
import com.bravario.activity.WeiXinActivity;
import com.bravario.common.MyApplication;
import com.bravario.utils.PreferenceHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import server.StandInServer;

/**
 * The settings screen and the screens it opens, against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class SettingsTest {
    private StandInServer server;

    @Before
    public void loggedIn() throws Exception {
        // Raises the seed's maxVersion above the app's, so the update screen finds a newer
        // version.
        server = Backend.start(seed -> seed.getAsJsonObject("version").addProperty("maxVersion", "3.3.0"));
        // Logs in with a seeded account, so the feedback sent later carries its account name.
        MyApplication.Login("zhangsan", "Zs123456");
    }

    @After
    public void stop() {
        Backend.stop(server);
    }

    @Test
    public void theNightSwitchStoresTheDarkTheme() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // A single click on the switch stores the dark theme, which PreferenceHelper then reports
        // without a restart.
        settings.findViewById(R.id.switch_btn).performClick();

        assertEquals(R.style.AppTheme_Dark, PreferenceHelper.getTheme(settings));
    }

    @Test
    public void clearingTheCacheEmptiesTheCacheDirectory() throws Exception {
        // Puts a file in the cache directory first, so the test shows that clearing removes
        // content and does not just find an empty directory.
        assertTrue(new File(RuntimeEnvironment.getApplication().getCacheDir(), "page.html").createNewFile());
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Backend.tap(settings.getWindow().getDecorView(), "清除缓存");
        // Clearing goes through a confirmation dialog, accepted here with its positive button.
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();

        // Both the shown size and the directory contents are checked, so resetting the label
        // without deleting anything would fail.
        assertEquals("0KB", ((TextView) settings.findViewById(R.id.cachesize)).getText().toString());
        assertEquals(0, RuntimeEnvironment.getApplication().getCacheDir().list().length);
    }

    @Test
    public void feedbackReachesTheServer() {
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        ((EditText) feedback.findViewById(R.id.feedback_content)).setText("希望增加更多案例");
        feedback.findViewById(R.id.feedback_commit).performClick();

        // The first feedback entry the server recorded holds the typed text and the logged-in
        // account.
        Backend.await(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("希望增加更多案例", server.feedback().get(0).get("content").getAsString());
        assertEquals("zhangsan", server.feedback().get(0).get("userAccount").getAsString());
    }

    @Test
    public void theUpdateScreenOffersTheServersNewerVersion() {
        UpdateVersionActivity update = Robolectric.buildActivity(UpdateVersionActivity.class).setup().get();

        // The version comes from the server, so the test waits until the new-version text shows
        // before it checks the version label and the update button.
        Backend.await(() -> Backend.find(update.getWindow().getDecorView(), "发现新版本") != null);
        assertTrue(Backend.find(update.getWindow().getDecorView(), "法宣在线3.3.0") != null);
        assertTrue(update.findViewById(R.id.update_btn).isShown());
    }

    @Test
    public void theUpdateScreenOffersNoUpdateWhenTheAppIsCurrent() throws Exception {
        // Replaces the server from setup, whose seed was raised to 3.3.0, with one started from
        // the unchanged seed.
        Backend.stop(server);
        server = Backend.start();                                     // the seed's version is the app's
        UpdateVersionActivity update = Robolectric.buildActivity(UpdateVersionActivity.class).setup().get();
        Backend.await(() -> Backend.find(update.getWindow().getDecorView(), "您的应用当前是最新版本") != null);
        // With no newer version, the update button stays hidden.
        assertFalse(update.findViewById(R.id.update_btn).isShown());
    }

    @Test
    public void aboutUsOpensTheWeChatAndContactPages() {
        AboutUs about = Robolectric.buildActivity(AboutUs.class).setup().get();
        // Each tap starts an activity; getNextStartedActivity takes it off the queue, so the
        // second assertion sees only the second start.
        Backend.tap(about.getWindow().getDecorView(), "微信公众号");
        assertEquals(WeiXinActivity.class.getName(),
                shadowOf(about).getNextStartedActivity().getComponent().getClassName());
        Backend.tap(about.getWindow().getDecorView(), "联系我们");
        assertEquals(ContactUsActivity.class.getName(),
                shadowOf(about).getNextStartedActivity().getComponent().getClassName());
    }
}
