/*
 * Exercises MainActivity's news, laws, cases and game entries in Robolectric on a 1600dp-high
 * screen, against a StandInServer started before and stopped after every test. The @Before method
 * also sets MyApplication's privacy flag and calls isFirstStart before any screen is built.
 * loggedIn then logs in with saved credentials and waits for the first news title. Tests find rows
 * by their text under the decor view and tap them. They check the detail, video and game screens
 * that open, the read state kept in the xUtils database, the failure views and the timing of the
 * binding reminder.
 */
package com.bravario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.android.volley.RequestQueue;
import com.bravario.activity.GameActivity;
import com.bravario.activity.GuideActivity;
import com.bravario.activity.MainActivity;
import com.bravario.activity.MessageDetailActivity;
import com.bravario.activity.MessageVideoActivity;
import com.bravario.common.MyApplication;
import com.bravario.dbmode.BindingNotifyDBMode;
import com.bravario.fragment.MessageFragment;
import com.bravario.utils.HttpTools;
import com.bravario.utils.ServerSetting;
import com.bravario.view.widget.dragview.MyDragView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.xutils.DbManager;
import org.xutils.x;

import server.StandInServer;

/**
 * The news and laws tab of MainActivity, served by the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class NewsTest {
    /**
     * Title of the first seeded news item. loggedIn waits for it, so each test starts with the
     * news list filled.
     */
    private static final String FIRST_NEWS = "全市启动新一轮普法宣传月活动";
    private StandInServer server;

    @Before
    public void laterStart() throws Exception {
        server = Backend.start();
        // Set before each test so that every screen built afterwards starts with these application
        // flags.
        MyApplication.setIsShowPrivacy(true);
        MyApplication.isFirstStart();
    }

    @After
    public void stop() {
        Backend.stop(server);
    }

    /** A later start with saved credentials logs in again and opens MainActivity on the news tab. */
    private MainActivity loggedIn() {
        // Waits for the first news title, so a test never taps a row before the list has loaded.
        MainActivity main = Backend.laterStart("zhangsan", "Zs123456");
        Backend.await(() -> Backend.find(root(main), FIRST_NEWS) != null);
        return main;
    }

    private static android.view.View root(MainActivity main) {
        return main.getWindow().getDecorView();
    }

    @Test
    public void theGuidesLoginButtonOpensMainOnTheNewsTab() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        // The guide's login button leads to MainActivity, which must open with MessageFragment in
        // base_activty_layout.
        Backend.tap(guide.getWindow().getDecorView(), "立即登录");

        MainActivity main = Backend.next(MainActivity.class);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.base_activty_layout) instanceof MessageFragment);
    }

    @Test
    public void newsItemOpensItsDetail() {
        MainActivity main = loggedIn();
        Backend.tap(root(main), FIRST_NEWS);

        MessageDetailActivity detail = Backend.next(MessageDetailActivity.class);
        Backend.await(() -> detail.findViewById(R.id.message_detail_title) != null);
        assertEquals(FIRST_NEWS, ((TextView) detail.findViewById(R.id.message_detail_title)).getText().toString());
        WebView content = detail.findViewById(R.id.message_detail_content);
        // The article body is loaded into the WebView as data, so the check reads the last
        // loadDataWithBaseURL call rather than a loaded URL.
        assertTrue(shadowOf(content).getLastLoadDataWithBaseURL().data.contains("全市各单位围绕宪法和民法典开展普法宣传"));
    }

    @Test
    public void lawsListAndLawDetail() {
        MainActivity main = loggedIn();
        // ll_law switches the tab to the laws list, whose rows open the same MessageDetailActivity
        // as news items.
        main.findViewById(R.id.ll_law).performClick();
        Backend.await(() -> Backend.find(root(main), "中华人民共和国民法典（总则编摘要）") != null);
        Backend.tap(root(main), "中华人民共和国民法典（总则编摘要）");

        MessageDetailActivity detail = Backend.next(MessageDetailActivity.class);
        Backend.await(() -> detail.findViewById(R.id.message_detail_title) != null);
        assertEquals("中华人民共和国民法典（总则编摘要）",
                ((TextView) detail.findViewById(R.id.message_detail_title)).getText().toString());
    }

    /** Read-aloud reads a law to the end (the button turns off), also on a second law after the first screen paused. */
    @Test
    public void readAloudReadsASecondLawAfterTheFirst() {
        MainActivity main = loggedIn();
        main.findViewById(R.id.ll_law).performClick();
        // Pauses the first detail screen before the second law is opened; read-aloud on the second
        // law must still run to its end.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(readAloud(main, "中华人民共和国民法典（总则编摘要）"));
        readAloud(main, "中华人民共和国行政处罚法（摘要）");
    }

    private static MessageDetailActivity readAloud(MainActivity main, String law) {
        Backend.await(() -> Backend.find(root(main), law) != null);
        Backend.tap(root(main), law);
        MessageDetailActivity detail = Backend.next(MessageDetailActivity.class);
        Backend.await(() -> detail.findViewById(R.id.readBtn) != null);
        MyDragView read = detail.findViewById(R.id.readBtn);
        read.performClick();
        // isPlay turns true on the tap and back to false when reading reaches the end, so the
        // await below waits for the whole text to be read.
        assertTrue(read.isPlay);
        Backend.await(() -> !read.isPlay);
        return detail;
    }

    @Test
    public void videoItemOpensTheVideoScreen() {
        MainActivity main = loggedIn();
        Backend.tap(root(main), "视频：三分钟了解民法典");

        MessageVideoActivity video = Backend.next(MessageVideoActivity.class);
        assertNotNull(video.getIntent());
        // The video row must pass its id, 4, as the intent extra; 0 is the default when the extra
        // is missing.
        assertEquals(4, video.getIntent().getIntExtra("id", 0));
    }

    @Test
    public void anOpenedItemShowsAsReadAfterReturning() {
        MainActivity main = loggedIn();
        TextView title = Backend.find(root(main), FIRST_NEWS);
        // Read and unread titles differ in colour, so the unread colour is captured before the
        // item is opened.
        int unread = title.getCurrentTextColor();
        Backend.tap(root(main), FIRST_NEWS);
        Backend.next(MessageDetailActivity.class).finish();

        // the list read again from the server keeps the read state from the database
        main.findViewById(R.id.ll_news).performClick();
        Backend.await(() -> Backend.find(root(main), FIRST_NEWS) != null);
        int read = Backend.find(root(main), FIRST_NEWS).getCurrentTextColor();
        assertTrue(read != unread);
        // A read title must use text_8_color.
        assertEquals(main.getResources().getColor(R.color.text_8_color), read);
    }

    @Test
    public void theGameEntryOpensTheServedGame() {
        MainActivity main = loggedIn();
        Backend.await(() -> Backend.find(root(main), "法律知识闯关") != null);
        Backend.tap(root(main), "法律知识闯关");

        GameActivity game = Backend.next(GameActivity.class);
        WebView page = game.findViewById(R.id.webView);
        // The game page must be loaded from the server's files path with an id query.
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("/files/game.html?id="));
    }

    /** A game list answered after MainActivity was closed is dropped, not shown on the closed screen. */
    @Test
    public void aGameListAnsweredAfterTheScreenClosedIsDropped() {
        MainActivity main = loggedIn();
        RequestQueue queue = HttpTools.getQueen(main);
        boolean[] answered = new boolean[1];
        // Sets the flag once a finished request's URL contains doGetGameList, whatever its result.
        RequestQueue.RequestEventListener gameList = (request, event) -> answered[0] |=
                event == RequestQueue.RequestEvent.REQUEST_FINISHED && request.getUrl().contains("doGetGameList");
        queue.addRequestEventListener(gameList);
        queue.stop(); // the requests of the screen below wait until it is closed
        // A second MainActivity built from the same intent runs through to destroy while the queue
        // is stopped. After the queue restarts, the game-list answer arrives for a closed screen,
        // and the test only needs it to finish without an exception.
        Robolectric.buildActivity(MainActivity.class, main.getIntent()).setup().pause().stop().destroy();
        queue.start();
        Backend.await(() -> answered[0]);
        queue.removeRequestEventListener(gameList); // the queue outlives this test
    }

    /** A reload that fails after the list was shown leaves the retry button and no "no data" text. */
    @Test
    public void aFailedReloadKeepsTheRetryButton() {
        MainActivity main = loggedIn();
        // Points requests at port 1 on the local host, so reloading the news tab fails.
        ServerSetting.set("http://127.0.0.1:1");
        main.findViewById(R.id.ll_news).performClick();
        // Waits for either view, so a wrong outcome ends the wait and fails the asserts below
        // instead of timing out.
        Backend.await(() -> main.findViewById(R.id.message_refresh_button).getVisibility() == View.VISIBLE
                || main.findViewById(R.id.nodata_tv).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, main.findViewById(R.id.message_refresh_button).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.nodata_tv).getVisibility());
    }

    /** A category without entries shows the "no data" text in place of the list shown before. */
    @Test
    public void anEmptyCaseListShowsNoData() throws Exception {
        MainActivity main = loggedIn();
        Backend.stop(server);
        // Restarts the server without the laws of classify 1, so the case tab has no entries and
        // must show the no-data text.
        server = Backend.start(seed -> seed.getAsJsonArray("laws").asList()
                .removeIf(law -> "1".equals(law.getAsJsonObject().get("classify").getAsString())));
        main.findViewById(R.id.ll_case).performClick();
        Backend.await(() -> main.findViewById(R.id.nodata_tv).getVisibility() == View.VISIBLE);
    }

    /** Closing the binding reminder that came back after seven days hides it for seven days more. */
    @Test
    public void closingTheReturnedBindingReminderRestartsItsWeek() throws Exception {
        MainActivity first = Backend.laterStart("admin", "Admin123");
        // admin's first start shows the binding reminder; closing it writes a BindingNotifyDBMode
        // row that holds the close time.
        Backend.await(() -> first.findViewById(R.id.message_tixing_layout).getVisibility() == View.VISIBLE);
        first.findViewById(R.id.message_tixing_button).performClick();
        DbManager db = x.getDb(((MyApplication) RuntimeEnvironment.getApplication()).getDaoConfig());
        BindingNotifyDBMode closed = db.selector(BindingNotifyDBMode.class).findFirst();
        // Moves the close time back eight days, 8 × 24 × 60 × 60 × 1000 = 691,200,000 ms, past the
        // seven-day window, so the reminder shows again on the next start.
        closed.time -= 8L * 24 * 60 * 60 * 1000;
        db.saveOrUpdate(closed);

        MainActivity main = Backend.laterStart("admin", "Admin123");
        Backend.await(() -> main.findViewById(R.id.message_tixing_layout).getVisibility() == View.VISIBLE);
        main.findViewById(R.id.message_tixing_button).performClick();
        // The row's time must fall within the last minute, which shows that the second close wrote
        // a fresh time.
        assertTrue(System.currentTimeMillis() - db.selector(BindingNotifyDBMode.class).findFirst().time < 60_000);
    }
}
