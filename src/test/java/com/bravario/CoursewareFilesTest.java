/*
 * Both tests reach the course list through course, which logs in and taps one home course, and
 * open a courseware row with open. The PDF test reads the page counter and moves to another page.
 * It then reopens the courseware to see the kept page, and reopens the list to see the progress.
 * The video test checks that the player reads the served file's length and is playing.
 */
package com.bravario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bravario.activity.CurseDetailsActivity;
import com.bravario.activity.CurseListActivity;
import com.bravario.activity.MainActivity;
import com.bravario.activity.PlayVideoActivity;
import com.bravario.common.MyApplication;
import com.bravario.fragment.CoursePdfFragment;
import com.bravario.fragment.HomeCurseActivity;
import com.github.barteksc.pdfviewer.PDFView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.StandInServer;

/** Coursewares with a file, opened from the course list: a PDF in the reader, a video in the full-screen player. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class CoursewareFilesTest {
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

    /**
     * Does a later start on every call. A second call therefore builds a fresh MainActivity and a
     * fresh course list, which then show the progress kept so far.
     */
    private static CurseListActivity course() {
        MainActivity main = Backend.laterStart("zhangsan", "Zs123456");
        main.findViewById(R.id.activity_main_course).performClick();
        Backend.await(() -> Backend.find(main.getWindow().getDecorView(), "学法课程") != null);
        Backend.tap(main.getWindow().getDecorView(), "学法课程");
        HomeCurseActivity home = Backend.next(HomeCurseActivity.class);
        Backend.await(() -> Backend.find(home.getWindow().getDecorView(), "行政复议法要点") != null);
        Backend.tap(home.getWindow().getDecorView(), "行政复议法要点");
        return Backend.next(CurseListActivity.class);
    }

    private static CurseDetailsActivity open(String ware) {
        // Courseware rows are AdapterView items, so tapItem is used rather than tap.
        Backend.tapItem(course().getWindow().getDecorView(), ware);
        return Backend.next(CurseDetailsActivity.class);
    }

    @Test
    public void aPdfCoursewareShowsThePagesOfItsFile() {
        // Robolectric reports permissions as denied unless they are granted here.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CurseDetailsActivity reader = open("第二讲 行政复议申请（讲义）");
        View root = reader.getWindow().getDecorView();
        // The page-count text appears once the file is loaded; the served PDF has 3 pages.
        Backend.await(() -> Backend.find(root, "/3页") != null);
        assertTrue(reader.currentFragment instanceof CoursePdfFragment);
        // Pages are shown one-based: index 0 reads "1".
        assertEquals("1", ((TextView) reader.findViewById(R.id.tv_page)).getText().toString());
        ((PDFView) reader.findViewById(R.id.pdfView)).jumpTo(1);
        reader.finish();

        CurseDetailsActivity again = open("第二讲 行政复议申请（讲义）"); // opens on the page kept
        Backend.await(() -> Backend.find(again.getWindow().getDecorView(), "/3页") != null);
        // The earlier jumpTo(1) moved to index 1, shown as "2", and the reopened reader restores
        // it.
        assertEquals("2", ((TextView) again.findViewById(R.id.tv_page)).getText().toString());
        ((PDFView) again.findViewById(R.id.pdfView)).jumpTo(2); // the last page
        again.finish();

        View list = course().getWindow().getDecorView(); // begun: the kept progress; the others not begun
        // Reaching index 2 of 3, the last page, shows the begun courseware at 100%.
        Backend.await(() -> Backend.find(list, "100%") != null);
        assertEquals("0%", Backend.find(list, "0%").getText().toString());
    }

    @Test
    public void aVideoCoursewarePlaysInThePlayer() {
        open("第三讲 行政复议受理（视频）");
        // For a video row, CurseDetailsActivity goes on to start the player, which is taken here
        // as the next started activity.
        PlayVideoActivity video = Backend.next(PlayVideoActivity.class);
        SeekBar progress = video.findViewById(R.id.player_progress);
        // The seek bar's maximum is set from the file once the player has opened it, so this waits
        // for the file to load.
        Backend.await(() -> progress.getMax() == 95_000); // the length of the served file
        assertTrue(((io.vov.vitamio.widget.VideoView) video.findViewById(R.id.surface_view)).isPlaying());
    }
}
