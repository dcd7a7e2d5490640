/*
 * Starts the law module's MainActivity directly with a saved area, follows its entries to the
 * screens they open, and checks what the server sends for that area. Each test gets a fresh
 * server. @Before stores the area code, the district name and the first_position flag, and grants
 * location permissions, all before any screen starts. home() waits only for a fixed class label,
 * so checks on served content still await their own texts. Screens started by a click are taken
 * through Backend.next or read as raw Intents, and clickable finds the view inside a banner that
 * handles clicks.
 */
package com.bravario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bravario.activity.GameActivity;
import com.zalravan.law.app.MainActivity;
import com.zalravan.law.app.discovery2.AroundSthDetailsActivity;
import com.zalravan.law.app.home.classification.ClassificationActivity;
import com.zalravan.law.app.home.classification.ClassificationListActivity;
import com.zalravan.law.app.home.classification.QuestionListActivity;
import com.zalravan.law.app.home.details.QuestionDetailActivity;
import com.zalravan.law.app.home.newshot.NewsHotActivity;
import com.zalravan.law.app.home.newshot.NewsHotDetailsActivity;
import com.zalravan.law.app.home.pointmall.PointMallActivity;
import com.zalravan.law.app.home.search.SearshActivity;
import com.zalravan.law.app.home.subject.SubjectActivity;
import com.zalravan.law.app.home.subject.SubjectDetailActivity;
import com.zalravan.law.app.home.subject.VideoTypeDetailsActivity;
import com.zalravan.law.app.login.Login.LoginLawActivity;
import com.zalravan.law.utils.MMKVUtils;
import com.zalravan.law.utils.SpUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.annotation.Config;

import server.StandInServer;

/**
 * The law-service module's home tab (its MainActivity, as a login with "enterOrder" opens it) in the
 * saved area 示范市: banners, classes, hot news and subjects of the area; a class's contents page by
 * page; the search; an around item of the discovery tab, liked and collected.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class LawHomeTest {
    private StandInServer server;

    @Before
    public void savedArea() throws Exception {
        server = Backend.start();
        SpUtil.setData("AdCode", "520100");
        // The district saved here is the name that the first test expects to see shown on the
        // home.
        SpUtil.setData("District", "示范市");
        MMKVUtils.getInstance().encode("first_position", true);
        // Both location permissions are granted before the home starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @After
    public void stop() {
        Backend.stop(server);
    }

    /**
     * Returns the home's window once the fixed class label is shown. Served lists may still be
     * loading at that point.
     */
    private static View home() {
        View home = Robolectric.buildActivity(MainActivity.class).setup().get().getWindow().getDecorView();
        Backend.await(() -> Backend.find(home, "法律法规") != null);
        return home;
    }

    @Test
    public void homeShowsTheAreasBannersClassesAndHotNews() {
        View home = home();
        assertTrue(Backend.find(home, "以案释法") != null && Backend.find(home, "法律问答") != null);
        Backend.await(() -> Backend.find(home, "示范市") != null && Backend.find(home, "法律知识闯关") != null);
        // ConvenientBanner keeps its pages in a ViewPager as its first child, and this cast
        // depends on that layout.
        ViewPager banners = (ViewPager) ((ConvenientBanner<?>) home.findViewById(R.id.banner_home)).getChildAt(0);
        // Three banner pages are expected for the area.
        Backend.await(() -> banners.getAdapter() != null); // the banners come in an answer of their own
        assertEquals(3, banners.getAdapter().getCount());
        Backend.await(() -> Backend.find(home, "示范市开展宪法宣传周活动") != null);

        // The more link opens the full hot news list, and a news item there opens its detail with
        // the served body.
        home.findViewById(R.id.more).performClick();
        View news = Backend.next(NewsHotActivity.class).getWindow().getDecorView();
        Backend.await(() -> Backend.find(news, "全国普法办部署年末普法工作") != null);
        Backend.tap(news, "全国普法办部署年末普法工作");
        View detail = Backend.next(NewsHotDetailsActivity.class).getWindow().getDecorView();
        Backend.await(() -> Backend.find(detail, "各地普法办围绕群众关心的问题开展普法。") != null);
    }

    @Test
    public void theHomeButtonsOpenThePointsMallAndTheGameAfterLogin() {
        View home = home();
        // Waits until the mall button has a listener and the game button is shown.
        Backend.await(() -> home.findViewById(R.id.view4).hasOnClickListeners() && home.findViewById(R.id.view2).isShown());
        // While signed out, the game button starts the login. After lawSignIn, the same button
        // starts GameActivity with the game page's URL.
        home.findViewById(R.id.view2).performClick();
        assertEquals(LoginLawActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        Backend.lawSignIn(server, "lawuser");
        home.findViewById(R.id.view2).performClick();
        Intent game = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
        assertEquals(server.url() + "/files/game.html", game.getStringExtra("link"));
        home.findViewById(R.id.view4).performClick();
        View mall = Backend.next(PointMallActivity.class).getWindow().getDecorView();
        Backend.await(() -> Backend.find(mall, "普法图书一本") != null);
        assertTrue(Backend.find(mall, "200 积分") != null && Backend.find(mall, "积分商城") != null);
    }

    @Test
    public void theAppMessageShowsOnTheHomeAndOpensItsHotNews() {
        View main = home();
        // Switching to the discovery tab and back to the home is what brings up the message dialog
        // awaited below.
        main.findViewWithTag(MainActivity.TAG_DISCOVERY2).performClick();
        main.findViewWithTag(MainActivity.TAG_HOME).performClick();
        Backend.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_msg).performClick();
        View news = Backend.next(NewsHotDetailsActivity.class).getWindow().getDecorView();
        Backend.await(() -> Backend.find(news, "示范市各区县在广场、社区和学校开展宪法宣传活动。") != null);
        // Opening the message marks the stored message as read.
        assertTrue(SpUtil.getAppMsg().isRead());
    }

    @Test
    public void aClassListsItsContentsPageByPageAndOpensOne() {
        Backend.tap(home(), "法律法规");
        View groups = Backend.next(ClassificationListActivity.class).getWindow().getDecorView();
        Backend.await(() -> Backend.find(groups, "民法典第三条 民事权益受保护") != null);
        // The class page shows only part of each group, so a later content of the same group is
        // absent here.
        assertTrue(Backend.find(groups, "宪法第三十三条 公民") != null && Backend.find(groups, "宪法第三十四条 选举权") == null);
        // Searching under rv_testlist limits the tap to the 更多 link of that list.
        Backend.tap(groups.findViewById(R.id.rv_testlist), "更多");

        QuestionListActivity list = Backend.next(QuestionListActivity.class);
        View contents = list.getWindow().getDecorView();
        Backend.await(() -> Backend.find(contents, "宪法第四十六条 教育") != null);
        assertTrue(Backend.find(contents, "宪法第五十二条 国家统一") == null);
        // The last awaited item is missing from the first page and appears only after pullUp asks
        // for the next one.
        Backend.pullUp(list.findViewById(R.id.cpt_refresh));
        Backend.await(() -> Backend.find(contents, "宪法第五十二条 国家统一") != null);
        Backend.tap(contents, "宪法第五十二条 国家统一");
        // The Intent is read raw: only its target class is checked, and the detail is not started.
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(QuestionDetailActivity.class.getName(), detail.getComponent().getClassName());
    }

    @Test
    public void theCategoryScreenBrowsesClassesInTwoLevels() {
        Backend.tap(home(), "法律问答");
        // The title bar's right icon on the class list opens the category screen.
        Backend.next(ClassificationListActivity.class).findViewById(R.id.iv_bar_right).performClick();
        View classes = Backend.next(ClassificationActivity.class).getWindow().getDecorView();
        Backend.await(() -> Backend.find(classes, "民法典") != null);
        // Tapping a first-level class replaces the second level in place, so the entries of the
        // earlier class disappear.
        Backend.tapItem(classes, "以案释法");
        Backend.await(() -> Backend.find(classes, "刑事案例") != null);
        assertTrue(Backend.find(classes, "民法典") == null);
        Backend.tapItem(classes, "刑事案例");
        View list = Backend.next(QuestionListActivity.class).getWindow().getDecorView();
        Backend.await(() -> Backend.find(list, "醉酒驾驶案") != null);
    }

    @Test
    public void aSubjectOfTheHomeOpensItsSectionsAndContents() {
        View home = home();
        Backend.await(() -> home.findViewById(R.id.subject_container).isShown());
        // clickable finds the shown page inside the banner, since the banner itself is not the
        // view that handles the click.
        clickable(home.findViewById(R.id.banner_subject)).performClick();
        View subject = Backend.next(SubjectActivity.class).getWindow().getDecorView();
        Backend.await(() -> Backend.find(subject, "宪法宣传周") != null);
        assertTrue(Backend.find(subject, "宪法知识自测") != null && Backend.find(subject, "学习宪法 尊崇宪法") != null);
        ((View) Backend.find(subject.findViewById(R.id.recycler), "普法短视频").getParent()).findViewById(R.id.more).performClick();
        View videos = Backend.next(VideoTypeDetailsActivity.class).getWindow().getDecorView();
        Backend.await(() -> Backend.find(videos, "一分钟读懂宪法") != null);
        Backend.tap(videos, "一分钟读懂宪法");
        View detail = Backend.next(SubjectDetailActivity.class).getWindow().getDecorView();
        Backend.await(() -> Backend.find(detail, "宪法规定了国家的根本制度和根本任务。") != null);
        assertTrue(Backend.find(detail, "来源：示范市司法局") != null);
    }

    @Test
    public void theSubjectEntryAnswersAgainOnceTheSubjectIsClosed() {
        View home = home();
        Backend.await(() -> home.findViewById(R.id.subject_container).isShown());
        clickable(home.findViewById(R.id.banner_subject)).performClick();
        // The first Intent is kept and started here as a controller, so that the subject screen
        // can be destroyed.
        Intent[] first = new Intent[1];
        Backend.await(() -> (first[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        ActivityController<SubjectActivity> subject = Robolectric.buildActivity(SubjectActivity.class, first[0]).setup();
        subject.destroy();
        // Runs what the destroy posted, so the home has seen the subject close before the next
        // click.
        ShadowLooper.idleMainLooper();
        // This time the container itself is clicked, not the banner page, and it must open a new
        // subject screen.
        home.findViewById(R.id.subject_container).performClick();
        View again = Backend.next(SubjectActivity.class).getWindow().getDecorView();
        Backend.await(() -> Backend.find(again, "宪法宣传周") != null);
    }

    @Test
    public void theSearchFindsTheAreasContents() {
        Backend.tap(home(), "请输入关键字");
        Activity search = Backend.next(SearshActivity.class);
        ((EditText) search.findViewById(R.id.et_search)).setText("抚养费");
        search.findViewById(R.id.tv_search).performClick();
        View results = search.getWindow().getDecorView();
        Backend.await(() -> Backend.find(results, "离婚后孩子抚养费如何确定") != null);
        // The result also shows its class name next to the title.
        assertTrue(Backend.find(results, "婚姻家庭") != null);
        Backend.tap(results, "离婚后孩子抚养费如何确定");
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(QuestionDetailActivity.class.getName(), detail.getComponent().getClassName());
    }

    @Test
    public void anAroundItemIsLikedAndCollectedBySignedInUser() {
        // The user is signed in before the home starts, so the like and collect on the discovery
        // item go through.
        Backend.lawSignIn(server, "lawuser");
        View main = home();
        main.findViewWithTag(MainActivity.TAG_DISCOVERY2).performClick();
        Backend.await(() -> Backend.find(main, "小区门口新开了法律服务站") != null);
        Backend.tap(main, "小区门口新开了法律服务站");
        AroundSthDetailsActivity around = Backend.next(AroundSthDetailsActivity.class);
        View detail = around.getWindow().getDecorView();
        Backend.await(() -> Backend.find(detail, "王小明") != null);
        // 5 is the like count before the like, and 6 after it.
        assertTrue(Backend.find(detail, "5") != null);
        detail.findViewById(R.id.around_img_btn_like).performClick();
        Backend.await(() -> Backend.find(detail, "6") != null);
        detail.findViewById(R.id.around_img_btn_collect).performClick();
        // The collected state is checked through the drawable resource that the button's
        // background was created from.
        Backend.await(() -> shadowOf(around.findViewById(R.id.around_img_btn_collect).getBackground()).getCreatedFromResId() == R.mipmap.ic_collect);

        // Reopening with the item's id and account checks that the server kept both the like count
        // and the collected state.
        Intent again = new Intent(around, AroundSthDetailsActivity.class).putExtra("id", 901L).putExtra("userAccount", "lawuser");
        AroundSthDetailsActivity reopened = Robolectric.buildActivity(AroundSthDetailsActivity.class, again).setup().get();
        Backend.await(() -> Backend.find(reopened.getWindow().getDecorView(), "6") != null);
        assertEquals(R.mipmap.ic_collect, shadowOf(reopened.findViewById(R.id.around_img_btn_collect).getBackground()).getCreatedFromResId());
    }

    @Test
    public void aLikeWithoutLoginOpensTheLogin() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AroundSthDetailsActivity.class).putExtra("id", 902L).putExtra("userAccount", "");
        AroundSthDetailsActivity around = Robolectric.buildActivity(AroundSthDetailsActivity.class, intent).setup().get();
        // The served like count is awaited as the sign that the item has loaded.
        Backend.await(() -> Backend.find(around.getWindow().getDecorView(), "12") != null);
        // With no user signed in, the like starts the login instead of counting.
        around.findViewById(R.id.around_img_btn_like).performClick();
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginLawActivity.class.getName(), login.getComponent().getClassName());
    }

    /** The first view under root that handles clicks (a banner's shown page). */
    private static View clickable(View root) {
        // A view that handles clicks is returned before its children are searched, so the search
        // is depth first in child order and the outermost handling view wins.
        if (root.hasOnClickListeners()) return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = clickable(((ViewGroup) root).getChildAt(i));
            if (found != null) return found;
        }
        // Returns null when no view under root handles clicks.
        return null;
    }
}
