/*
 * Covers the home tab and what hangs off it. The category tabs come from the server list, merged
 * with the categories kept in ObjectBox. The tests also cover news paging, the news detail and the
 * grey colour of read titles, reordering in the channels screen, a hot-word search with its
 * history, and the my-lawyer tab. Before each test the stored categories, read-news records and
 * search history are emptied, a fresh server is started and the user signs in. openHome must run
 * before any home assertion, since it switches to the tab and waits for the first news page.
 * tabs() reads the labels of the tab strip into one space-separated string, so a test can compare
 * tab order in a single assertion.
 */
package com.bravario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravario.activity.MainActivity;
import com.bravario.wangkai.activity.ChannelActivity;
import com.bravario.wangkai.activity.NewsDetailActivity;
import com.bravario.wangkai.activity.SearchActivity;
import com.bravario.wangkai.base.ObjectBox;
import com.bravario.wangkai.bean.CategoryBean;
import com.zalravan.law.utils.SpUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import server.StandInServer;

/**
 * The home tab (categories, news, detail, read titles), the channels, the search and the my-lawyer tab, against
 * the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class HomeFeedTest {
    private StandInServer server;
    /**
     * The main screen returned by sign-in; every lookup in these tests starts from its window.
     */
    private MainActivity main;

    @Before
    public void start() throws Exception {
        server = Backend.start();
        // These ObjectBox boxes outlive a single test, so they are emptied to keep stored tab
        // order, read colours and history from leaking between tests.
        ObjectBox.INSTANCE.getCategoryBean().removeAll();
        ObjectBox.INSTANCE.getHomeIdBean().removeAll();
        ObjectBox.INSTANCE.getSearchHistoryBean().removeAll();
        main = Backend.laterStart("zhangsan", "Zs123456");
    }

    private void openHome() {
        main.findViewById(R.id.activity_main_home).performClick();
        // The first news title appears only after the category and news requests have both
        // answered.
        Backend.await(() -> Backend.find(root(), "法治政府建设年度报告发布") != null);
    }

    @After
    public void stop() {
        Backend.stop(server);
    }

    private View root() {
        return main.getWindow().getDecorView();
    }

    private String tabs() {
        // Child 0 of the tab layout is the strip that holds one TextView per tab.
        ViewGroup strip = (ViewGroup) ((ViewGroup) main.findViewById(R.id.x_tab_layout)).getChildAt(0);
        StringBuilder names = new StringBuilder();
        // Each label is followed by a space; trim drops the last one, so four tabs read "要闻 普法 案例
        // 法规".
        for (int i = 0; i < strip.getChildCount(); i++) names.append(((TextView) strip.getChildAt(i)).getText()).append(' ');
        return names.toString().trim();
    }

    @Test
    public void theCategoriesAreTabsAndANewsOpensItsDetailAndReadsAsRead() {
        openHome();
        // With nothing stored, the tabs keep the server's order.
        assertEquals("要闻 普法 案例 法规", tabs());
        // An unread title is drawn in 0xFF333333; after its detail is opened it turns 0xFF888888,
        // as awaited at the end of this test.
        assertEquals(0xFF333333, Backend.find(root(), "法治政府建设年度报告发布").getCurrentTextColor());
        Backend.tap(root(), "法治政府建设年度报告发布");

        NewsDetailActivity detail = Backend.next(NewsDetailActivity.class);
        View page = detail.getWindow().getDecorView();
        Backend.await(() -> Backend.find(page, "各单位要结合实际抓好落实") != null);
        assertEquals("法治政府建设年度报告发布", ((TextView) detail.findViewById(R.id.title)).getText().toString());
        Backend.tap(page, "分享");
        // Sharing ends with the cancellation toast, and the test waits for it before looking back
        // at the list.
        Backend.await(() -> "分享取消了".equals(ShadowToast.getTextOfLatestToast()));

        // The home list is checked again, and the colour is awaited because the read state reaches
        // the list asynchronously.
        Backend.await(() -> Backend.find(root(), "法治政府建设年度报告发布").getCurrentTextColor() == 0xFF888888);
    }

    @Test
    public void theStoredCategoriesFollowTheServerInTheirStoredOrder() {
        // Stored in this order: id 4 as "旧法规", id 9 as "已停用", id 1 as "要闻". The result keeps the
        // stored ids the server still has, in stored order and under the server's names (4 becomes
        // "法规", then 1 "要闻"). Id 9, which the server lacks, is dropped, and the remaining server
        // categories "普法" and "案例" are appended in server order.
        ObjectBox.INSTANCE.getCategoryBean().put(new CategoryBean(0, 4, "旧法规", false));
        ObjectBox.INSTANCE.getCategoryBean().put(new CategoryBean(0, 9, "已停用", false));
        ObjectBox.INSTANCE.getCategoryBean().put(new CategoryBean(0, 1, "要闻", false));
        openHome();
        assertEquals("法规 要闻 普法 案例", tabs());
    }

    @Test
    public void theFirstTabPagesItsNewsUpToTheTotal() {
        openHome();
        RecyclerView list = main.findViewById(R.id.recyclerView);
        // The first page holds ten news plus one other adapter item.
        assertEquals(1 + 10, list.getAdapter().getItemCount());
        ((com.scwang.smart.refresh.layout.SmartRefreshLayout) list.getParent()).autoLoadMore();
        Backend.await(() -> list.getAdapter().getItemCount() == 1 + 11);
    }

    @Test
    public void aChannelMovedInChannelsIsTheOrderOfTheTabs() {
        openHome();
        Backend.tap(root(), "频道");
        ChannelActivity channels = Backend.next(ChannelActivity.class);
        View page = channels.getWindow().getDecorView();
        // The first tap moves "要闻" out of the user's channels into the more list; the tap on it
        // there puts it back at the end.
        Backend.tap(page, "要闻");
        View more = channels.findViewById(R.id.more_recycler_view);
        Backend.await(() -> Backend.find(more, "要闻") != null);
        Backend.tap(more, "要闻");
        channels.findViewById(R.id.close).performClick();

        // Robolectric does not deliver activity results by itself, so the channels screen's result
        // intent is handed to the main screen here.
        shadowOf(main).receiveResult(new Intent(main, ChannelActivity.class), Activity.RESULT_OK,
                shadowOf(channels).getResultIntent());
        // Waiting 300 ms of looper time lets the delayed rebuild of the tabs run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals("普法 案例 法规 要闻", tabs());

        // Leaving the tab and coming back rebuilds the tabs from ObjectBox, which shows the new
        // order was stored and not only applied.
        main.findViewById(R.id.activity_main_usage).performClick(); // away and back: the stored order again
        main.findViewById(R.id.activity_main_home).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Backend.await(() -> "普法 案例 法规 要闻".equals(tabs()));
    }

    @Test
    public void aHotWordSearchesTheNewsAndIsKeptInTheHistory() {
        openHome();
        View marquee = main.findViewById(R.id.banner);
        // The hot words in the marquee come from the server and are awaited before one is tapped.
        Backend.await(() -> Backend.find(marquee, "民法典") != null);
        Backend.tap(marquee, "民法典");

        SearchActivity search = Backend.next(SearchActivity.class);
        View page = search.getWindow().getDecorView();
        Backend.await(() -> Backend.find(page, "民法典里的婚姻家庭") != null);
        assertNotNull(Backend.find(page, "全市启动民法典宣传月"));
        assertEquals("搜索结果：2", ((TextView) search.findViewById(R.id.total)).getText().toString());
        // A news item without the word is not among the results.
        assertNull(Backend.find(page, "法治政府建设年度报告发布"));

        View query = search.findViewById(R.id.search_src_text);
        query.clearFocus(); // the history is read again whenever the field's focus changes
        query.requestFocus();
        RecyclerView history = search.findViewById(R.id.search_history);
        Backend.await(() -> history.findViewHolderForAdapterPosition(0) != null); // laid out since the list was read
        View row = history.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("民法典", ((TextView) row.findViewById(R.id.content)).getText().toString());
        // Deleting the entry and refocusing re-reads the history, which is now empty while the
        // list itself stays visible.
        Backend.tap(row, "删除");
        query.clearFocus();
        query.requestFocus();
        assertEquals(0, history.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, history.getVisibility());
    }

    @Test
    public void theMyLawyerTabShowsTheLawyersOfTheSavedArea() {
        // The area code is saved before the tab opens, since the lawyer list is requested for the
        // saved code; the server answers with one lawyer.
        SpUtil.setData("AdCode", "530102");
        main.findViewById(R.id.activity_main_my_lawyer).performClick();
        // Before the tab is laid out, the id finds nothing, and instanceof is false on null, so
        // the poll never fails on the cast.
        Backend.await(() -> main.findViewById(R.id.recyclerView) instanceof RecyclerView
                && ((RecyclerView) main.findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 1);
    }
}
