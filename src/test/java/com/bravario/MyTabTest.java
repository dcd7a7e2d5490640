/*
 * Checks that the my tab of MainActivity shows the logged-in user's name, organisation and
 * account, and that its 设置 entry opens SettingActivity, each test against a fresh StandInServer.
 */
package com.bravario;

import static org.junit.Assert.assertNotNull;

import android.view.View;

import com.bravario.activity.MainActivity;
import com.bravario.activity.SettingActivity;
import com.bravario.common.MyApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.StandInServer;

/** The my tab of MainActivity: the my page of the logged-in user. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class MyTabTest {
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
    public void theMyTabShowsTheLoggedInUsersPage() {
        // Backend.laterStart logs in with the saved credentials and returns MainActivity; the my
        // tab is then chosen by clicking its view.
        MainActivity main = Backend.laterStart("zhangsan", "Zs123456");
        main.findViewById(R.id.activity_main_my).performClick();
        View root = main.getWindow().getDecorView();
        // Once the name is shown the page has loaded, so the organisation and account are checked
        // without waiting.
        Backend.await(() -> Backend.find(root, "张三") != null);
        assertNotNull(Backend.find(root, "示范市司法局"));
        assertNotNull(Backend.find(root, "zhangsan"));
        Backend.tap(root, "设置");
        Backend.next(SettingActivity.class);
    }
}
