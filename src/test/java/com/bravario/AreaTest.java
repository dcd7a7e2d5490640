/*
 * Drives the exam tab after a later start as zhangsan and opens the area chooser from it. It then
 * picks a province, a city and a county in turn, and checks that the chooser closes and the tab
 * then shows the county's text. All traffic goes to the StandInServer that setup starts from the
 * unedited seed, and every wait goes through Backend.await.
 */
package com.bravario;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.bravario.activity.MainActivity;
import com.bravario.common.MyApplication;
import com.zalravan.law.app.home.ChooseAreaActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.StandInServer;

/**
 * The area row of the exam tab: ChooseAreaActivity lists the served areas, and the tab then shows
 * the categories of the picked area.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class AreaTest {
    private StandInServer server;

    @Before
    public void laterStart() throws Exception {
        // Runs before each test, so every test gets a fresh server built from the seed file.
        server = Backend.start();
        MyApplication.setIsShowPrivacy(true);
        MyApplication.isFirstStart();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void pickAnAreaAndTheExamTabShowsItsCategories() {
        MainActivity main = Backend.laterStart("zhangsan", "Zs123456");
        main.findViewById(R.id.activity_main_exam).performClick();
        View tab = main.getWindow().getDecorView();
        // The category text shows that the tab has loaded. The county's text must be absent before
        // an area is chosen, so its later appearance can only come from the pick.
        Backend.await(() -> Backend.find(tab, "法治理论考试") != null);
        assertTrue(Backend.find(tab, "示范县普法专栏") == null);
        Backend.tap(tab, "选择地区");

        ChooseAreaActivity choose = Backend.next(ChooseAreaActivity.class);
        View list = choose.getWindow().getDecorView();
        Backend.await(() -> Backend.find(list, "样例省") != null);
        assertTrue(Backend.find(list, "示范省") != null && Backend.find(list, "全国") != null);
        // Each pick goes one level down, and tapItem waits until the list shows the next name.
        // After the third level the chooser finishes itself.
        Backend.tapItem(list, "样例省");
        Backend.tapItem(list, "样例市");
        Backend.tapItem(list, "示范县");
        assertTrue(choose.isFinishing());

        Backend.await(() -> Backend.find(tab, "示范县普法专栏") != null);
        assertTrue(Backend.find(tab, "示范县") != null);
    }
}
