/*
 * Checks TakedExamActivity against a StandInServer. With consent given and the first start passed
 * in setup, the test logs in through Backend.laterStart, builds the screen and waits for the list
 * to load from the server.
 */
package com.bravario;

import static org.junit.Assert.assertNull;

import android.view.View;

import com.bravario.activity.TakedExamActivity;
import com.bravario.common.MyApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.StandInServer;

/** The taken-exams list (TakedExamActivity, registered; nothing in the program starts it). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class TakenExamsTest {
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
    public void theListShowsTheExamsHandedInOnly() {
        Backend.laterStart("zhangsan", "Zs123456");
        TakedExamActivity taken = Robolectric.buildActivity(TakedExamActivity.class).setup().get();
        View root = taken.getWindow().getDecorView();
        Backend.await(() -> Backend.find(root, "2025年度国家工作人员学法考试") != null); // handed in (seed record)
        // Checked only after the handed-in exam has appeared, so its absence cannot be a list that
        // is still loading.
        assertNull(Backend.find(root, "2024年度学法用法考试")); // open to the user, not taken
    }
}
