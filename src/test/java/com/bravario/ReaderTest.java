/*
 * Robolectric tests of reading a courseware in CurseDetailsActivity against a local server started
 * fresh for each test. The course helper logs in, goes through the course tab to the course list
 * by name, and the open helper taps a courseware and waits for a text of it. The tests check
 * read-aloud running to its end twice, a text size that is kept between openings, and a picture
 * courseware that reopens on the picture last shown.
 */
package com.bravario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bravario.activity.CurseDetailsActivity;
import com.bravario.activity.CurseListActivity;
import com.bravario.activity.MainActivity;
import com.bravario.common.MyApplication;
import com.bravario.fragment.CurseTexTFragmentEx;
import com.bravario.fragment.HomeCurseActivity;
import com.bravario.observable.SpeakStatusObservable;
import com.bravario.utils.SizeUtils;
import com.bravario.view.widget.MTextView;
import com.bravario.view.widget.dragview.MyDragView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.StandInServer;

/**
 * Reading a course: a courseware of the course list opens in CurseDetailsActivity, served by the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class ReaderTest {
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

    private CurseListActivity course(String name) {
        // Each call logs in again, then goes through the course tab and the course entry to the
        // named course's list.
        MainActivity main = Backend.laterStart("zhangsan", "Zs123456");
        main.findViewById(R.id.activity_main_course).performClick();
        Backend.await(() -> Backend.find(main.getWindow().getDecorView(), "学法课程") != null);
        Backend.tap(main.getWindow().getDecorView(), "学法课程");
        HomeCurseActivity home = Backend.next(HomeCurseActivity.class);
        Backend.await(() -> Backend.find(home.getWindow().getDecorView(), name) != null);
        Backend.tap(home.getWindow().getDecorView(), name);
        return Backend.next(CurseListActivity.class);
    }

    private CurseDetailsActivity open(CurseListActivity course, String ware, String text) {
        Backend.tapItem(course.getWindow().getDecorView(), ware);
        CurseDetailsActivity reader = Backend.next(CurseDetailsActivity.class);
        Backend.await(() -> Backend.find(reader.getWindow().getDecorView(), text) != null);
        return reader;
    }

    @Test
    public void aCoursewareOpensAndShowsItsTextWhichIsReadAloudAgainAfterTheEnd() {
        SpeakStatusObservable.getInstance().deleteObservers(); // screens of other tests stay registered
        CurseDetailsActivity reader = open(course("宪法基础知识"), "第一讲 宪法是国家的根本法", "规定国家的根本制度和根本任务");
        View root = reader.getWindow().getDecorView();
        assertNotNull(Backend.find(root, "第一讲 宪法是国家的根本法"));
        Backend.await(() -> Backend.find(root, "朗读") != null);
        MyDragView read = reader.findViewById(R.id.readBtn);
        // Two rounds check that reading starts again after it has run to the end. isPlay is true
        // right after the click and false once reading ends.
        for (int time = 0; time < 2; time++) {
            read.performClick();
            assertTrue(read.isPlay);
            Backend.await(() -> !read.isPlay); // read to its end
        }
    }

    @Test
    public void theTextSizeIsKeptForTheNextOpening() {
        CurseListActivity course = course("宪法基础知识");
        CurseDetailsActivity reader = open(course, "第二讲 公民的基本权利和义务", "在法律面前一律平等");
        Backend.tap(reader.getWindow().getDecorView(), "设置");
        // The seek bar inside the settings popup is reached through the fragment's fields.
        SeekBar size = ((CurseTexTFragmentEx) reader.currentFragment).mSettingPopup.mTextsizeSeekBar.findViewById(R.id.curse_item_progress_tv);
        size.setProgress(30);
        // setProgress alone does not call onStopTrackingTouch, so the listener is called through
        // the shadow to apply and keep the size.
        shadowOf(size).getOnSeekBarChangeListener().onStopTrackingTouch(size);
        reader.onBackPressed();

        CurseDetailsActivity again = open(course, "第二讲 公民的基本权利和义务", "在法律面前一律平等");
        MTextView page = (MTextView) Backend.find(again.getWindow().getDecorView(), "在法律面前一律平等");
        // A progress of 30 is expected to give 24sp on the next opening; the tolerance allows for
        // pixel rounding.
        assertEquals(SizeUtils.sp2px(again, 24), page.getTextSize(), 0.5f);
    }

    @Test
    public void aPictureCoursewareShowsItsPicturesWithTheirTextsAndReopensOnTheKeptOne() {
        CurseListActivity course = course("民法典总则编解读");
        CurseDetailsActivity reader = open(course, "第二讲 民事法律行为图解", "基于双方或者多方的意思表示一致成立");
        View root = reader.getWindow().getDecorView();
        // The page indicator starts at picture 1, and pager_num2 holds the total of 2.
        assertNotNull(Backend.find(root, "1/"));
        assertEquals("2", ((TextView) reader.findViewById(R.id.pager_num2)).getText().toString());
        reader.finish();

        // Reopening shows the kept picture 1 together with its own text.
        CurseDetailsActivity again = open(course, "第二讲 民事法律行为图解", "1/"); // on the kept picture 1, with its text
        assertEquals("民事法律行为可以基于双方或者多方的意思表示一致成立。",
                ((TextView) again.findViewById(R.id.picture_iv_index)).getText().toString());
        ((ViewPager) again.findViewById(R.id.photo_vp)).setCurrentItem(1);
        again.finish();
        CurseDetailsActivity last = open(course, "第二讲 民事法律行为图解", "2/");
        assertTrue(((TextView) last.findViewById(R.id.picture_iv_index)).getText().toString().startsWith("行为人具有相应的民事行为能力"));
    }
}
