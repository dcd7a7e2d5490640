/*
 * Covers the law module's user centre and the screens reached from it under Robolectric, each test
 * signing a seeded account in through Backend.lawSignIn before MineActivity is built. Tests open
 * screens by tapping row labels or clicking ids, take the started activity with Backend.next, and
 * check TextView text through the text helper. Screens started for a result are built by hand from
 * the recorded intent, and their result is passed back with receiveResult. Some tests also call
 * ApiService through RetrofitHelper directly, either to set up data that a screen needs or to
 * check what the server answers afterwards.
 */
package com.bravario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zalravan.law.api.ApiService;
import com.zalravan.law.api.RetrofitHelper;
import com.zalravan.law.app.home.model.User;
import com.zalravan.law.app.mine.MineActivity;
import com.zalravan.law.app.mine.account.AccountActivity;
import com.zalravan.law.app.home.details.QuestionDetailActivity;
import com.zalravan.law.app.mine.account.EditUserInfoActivity;
import com.zalravan.law.app.mine.download.DownloadActivity;
import com.zalravan.law.app.mine.income.IncomeActivity;
import com.zalravan.law.app.mine.income.QuestionActivity;
import com.zalravan.law.app.mine.invitefriend.InviteFriendActivity;
import com.zalravan.law.app.mine.lawyer.Lawyer1Activity;
import com.zalravan.law.app.mine.lawyer.Lawyer2Activity;
import com.zalravan.law.app.mine.lawyer.Lawyer3Activity;
import com.zalravan.law.app.mine.lawyer.Lawyer4Activity;
import com.zalravan.law.app.mine.lawyer.bean.ImageInfo;
import com.zalravan.law.app.mine.node.NodeManagerActivity;
import com.zalravan.law.app.mine.node.nodeChild.NodeChildActivity;
import com.zalravan.law.app.mine.point.MyPointActivity;
import com.zalravan.law.app.mine.setting.SettingActivity;
import com.zalravan.law.app.mine.setting.worktime.WorkTimeActivity;
import com.zalravan.law.app.mine.viewd.ViewedActivity;
import com.zalravan.law.base.Event;
import com.zalravan.law.common.GlobalConstant;
import com.zalravan.law.utils.SpUtil;

import org.greenrobot.eventbus.EventBus;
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

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import server.StandInServer;

/**
 * The law-service module's user centre (MineActivity, opened from the lawyer tab's head) and the screens it
 * opens, for a law user signed in at the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class LawMineTest {
    private StandInServer server;

    @Before
    public void start() throws Exception {
        server = Backend.start();
    }

    @After
    public void stop() {
        Backend.stop(server);
    }

    /** The user centre as the lawyer tab's head opens it, for the account signed in. */
    private MineActivity mine(String account) {
        // The sign-in happens before MineActivity is built, so the activity starts with a user
        // already stored; its intent carries no extras.
        Backend.lawSignIn(server, account);
        return Robolectric.buildActivity(MineActivity.class, new Intent(RuntimeEnvironment.getApplication(), MineActivity.class)).setup().get();
    }

    private static String text(Activity activity, int id) {
        // Throws ClassCastException if the id is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theUserCentreShowsTheLoggedInLawUser() {
        MineActivity mine = mine("lawuser");

        // The seeded lawuser has 30 points, one followed and two counted in the dynamic field.
        Backend.await(() -> "30".equals(text(mine, R.id.tv_points)));
        assertEquals("lawuser", text(mine, R.id.tv_user_name));
        Backend.await(() -> "1".equals(text(mine, R.id.tv_attention)));
        assertEquals("2", text(mine, R.id.tv_dynamic));
        // The user name and the counters must be drawn with different typefaces.
        assertNotEquals("the counters' own font", ((TextView) mine.findViewById(R.id.tv_user_name)).getTypeface(),
                ((TextView) mine.findViewById(R.id.tv_attention)).getTypeface());
        // tv_login is hidden while a user is signed in.
        assertEquals(View.GONE, mine.findViewById(R.id.tv_login).getVisibility());
        Backend.tap(mine.getWindow().getDecorView(), "律师认证");
        Backend.next(Lawyer1Activity.class);
    }

    @Test
    public void theServerSwitchHidesTheLawyerRow() {
        // The sticky event is posted before MineActivity exists, so EventBus delivers it when the
        // activity registers; the finally removes it so that no later test receives it.
        EventBus.getDefault().postSticky(new Event(1, "0"));
        try {
            MineActivity mine = mine("lawuser");
            Backend.await(() -> Backend.find(mine.getWindow().getDecorView(), "我的笔记") != null);
            // With that event the 律师认证 row must be missing, while 我的笔记 still opens the note
            // manager.
            assertNull(Backend.find(mine.getWindow().getDecorView(), "律师认证"));
            Backend.tap(mine.getWindow().getDecorView(), "我的笔记");
            Backend.next(NodeManagerActivity.class);
        } finally {
            EventBus.getDefault().removeAllStickyEvents();
        }
    }

    @Test
    public void anEditedNameShowsAfter() {
        MineActivity mine = mine("lawuser");
        Backend.tap(mine.getWindow().getDecorView(), "账号管理");
        AccountActivity account = Backend.next(AccountActivity.class);
        Backend.tap(account.getWindow().getDecorView(), "编辑资料");
        // The edit screen was started for a result, so it is built from the recorded request, and
        // its result is passed back by hand below.
        Intent request = shadowOf(account).getNextStartedActivityForResult().intent;
        EditUserInfoActivity edit = Robolectric.buildActivity(EditUserInfoActivity.class, request).setup().get();
        ((EditText) edit.findViewById(R.id.et_change_nickname)).setText("王大明");
        edit.findViewById(R.id.iv_bar_right).performClick();
        Backend.await(edit::isFinishing);
        shadowOf(account).receiveResult(request, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());

        assertEquals("王大明", text(account, R.id.tv_nickname));
        // The new nickname must also be stored in the server's record of the user.
        assertEquals("王大明", server.law.user("lawuser").get("nickName").getAsString());
    }

    @Test
    public void aSignInAddsTheDaysPointsOnce() {
        MineActivity mine = mine("lawuser");
        mine.findViewById(R.id.container_points).performClick();
        // The points screen is started for a result as well, so it is built from the recorded
        // intent.
        MyPointActivity points = Robolectric.buildActivity(MyPointActivity.class,
                shadowOf(mine).getNextStartedActivityForResult().intent).setup().get();
        Backend.await(() -> "30".equals(text(points, R.id.point)));
        Backend.await(() -> Backend.find(points.getWindow().getDecorView(), "注册奖励") != null);
        points.findViewById(R.id.sign).performClick();

        // Signing in adds 5 to the 30 points; the sign button then hides and the streak reads one
        // day.
        Backend.await(() -> "35".equals(text(points, R.id.point)));
        assertEquals(View.GONE, points.findViewById(R.id.sign).getVisibility());
        assertEquals("已连续签到1天", text(points, R.id.signtv));
        User user = SpUtil.getUser();
        // A second sign-in on the same day, sent straight through the API, must not get code 200.
        assertNotEquals(200, RetrofitHelper.getInstance().create(ApiService.class)
                .doSignIn(user.getUserAccount(), user.getSid(), GlobalConstant.CHANNEL_CODE).blockingFirst().getCode());
    }

    @Test
    public void theInvitationListShowsTheFriendsInvited() {
        MineActivity mine = mine("lawuser");
        Backend.tap(mine.getWindow().getDecorView(), "邀请好友");
        InviteFriendActivity invite = Backend.next(InviteFriendActivity.class);

        // One friend invited earns 10 points in this seed.
        Backend.await(() -> "已邀请1人，获得10积分".equals(text(invite, R.id.tv_invite_result)));
        Backend.await(() -> Backend.find(invite.getWindow().getDecorView(), "friend01") != null);
    }

    @Test
    public void viewedAndDownloadedContentsAreListedApart() {
        MineActivity mine = mine("lawuser");
        mine.findViewById(R.id.container_dynamic).performClick();
        ViewedActivity viewed = Backend.next(ViewedActivity.class);
        Backend.await(() -> Backend.find(viewed.getWindow().getDecorView(), "劳动合同纠纷案例") != null);
        // The downloaded item must not appear among the viewed ones, and the viewed item must not
        // appear among the downloads.
        assertNull(Backend.find(viewed.getWindow().getDecorView(), "房屋租赁合同范本"));
        Backend.tap(viewed.getWindow().getDecorView(), "劳动合同纠纷案例");
        assertEquals(QuestionDetailActivity.class.getName(),
                shadowOf(viewed).getNextStartedActivity().getComponent().getClassName());

        // The user centre is still alive, so its row is tapped again for the downloads.
        Backend.tap(mine.getWindow().getDecorView(), "我的下载");
        DownloadActivity downloads = Backend.next(DownloadActivity.class);
        Backend.await(() -> Backend.find(downloads.getWindow().getDecorView(), "房屋租赁合同范本") != null);
        assertNull(Backend.find(downloads.getWindow().getDecorView(), "劳动合同纠纷案例"));
    }

    @Test
    public void theCommonQuestionsAreListed() {
        // Settings and income are reached as lawyer01, not lawuser.
        MineActivity mine = mine("lawyer01");
        mine.findViewById(R.id.iv_setting).performClick();
        SettingActivity settings = Backend.next(SettingActivity.class);
        Backend.tap(settings.getWindow().getDecorView(), "常见问题");
        QuestionActivity questions = Backend.next(QuestionActivity.class);

        Backend.await(() -> Backend.find(questions.getWindow().getDecorView(), "收入什么时候到账？") != null);
    }

    @Test
    public void aLawyersIncomeSumsTheLawyersBills() {
        MineActivity mine = mine("lawyer01");
        Backend.await(() -> SpUtil.getUser().getTotalIncome() > 0); // the user's details, as the user centre keeps them
        mine.findViewById(R.id.container_btn_income).performClick();
        IncomeActivity income = Backend.next(IncomeActivity.class);
        // The total is shown with two decimals and the unit 元.
        assertEquals("50.00元", text(income, R.id.tv_total_income));
        assertEquals("0.00元", text(income, R.id.tv_month_income)); // the bill is of 2025-10
    }

    @Test
    public void aDeletedNoteIsGoneFromTheList() {
        MineActivity mine = mine("lawuser");
        Backend.tap(mine.getWindow().getDecorView(), "我的笔记");
        NodeManagerActivity groups = Backend.next(NodeManagerActivity.class);
        Backend.await(() -> Backend.find(groups.getWindow().getDecorView(), "民法典·合同编") != null);
        Backend.tap(groups.getWindow().getDecorView(), "民法典·合同编");
        NodeChildActivity notes = Backend.next(NodeChildActivity.class);
        Backend.await(() -> Backend.find(notes.getWindow().getDecorView(), "定金不得超过主合同标的额的百分之二十") != null);
        // Deletes the note at position 0 by calling the activity's method directly.
        notes.deleteItemClick(0);

        Backend.await(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        // Two notes become one, both in the counter text and in the list below.
        assertEquals("1个笔记", text(notes, R.id.nodechildactivity_note_num_tv));
        ViewGroup list = notes.findViewById(R.id.nodechildactivity_recyclerview);
        Backend.await(() -> list.getChildCount() == 1);
        assertNull(Backend.find(list, "定金不得超过主合同标的额的百分之二十"));
    }

    @Test
    public void theWorkTimeSavedIsReadBack() {
        MineActivity mine = mine("lawyer01");
        mine.findViewById(R.id.iv_setting).performClick();
        SettingActivity settings = Backend.next(SettingActivity.class);
        Backend.tap(settings.getWindow().getDecorView(), "工作时间");
        WorkTimeActivity workTime = Backend.next(WorkTimeActivity.class);
        // The saved start time 09:00 must be loaded before the days are changed.
        Backend.await(() -> "09:00".equals(text(workTime, R.id.start_time)));
        workTime.findViewById(R.id.ll_repeat).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_freestyle).performClick();
        // After freestyle, the latest popup's content view holds the day entries, and its children
        // 0, 2 and 7 are clicked.
        ViewGroup days = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        days.getChildAt(0).performClick();
        days.getChildAt(2).performClick();
        days.getChildAt(7).performClick();
        workTime.findViewById(R.id.tv_bar_right).performClick();
        Backend.await(workTime::isFinishing);

        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Backend.await(() -> "09:00—18:00".equals(text(again, R.id.worktime)));
        // The day text begins with a space, since each day is written with a space before it.
        assertEquals(" 周一 周三", text(again, R.id.worktday));
    }

    @Test
    public void logoutClearsTheUser() {
        MineActivity mine = mine("lawyer01");
        mine.findViewById(R.id.iv_setting).performClick();
        SettingActivity settings = Backend.next(SettingActivity.class);
        Backend.tap(settings.getWindow().getDecorView(), "退出登录");
        // The positive button confirms the logout dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();

        Backend.await(settings::isFinishing);
        assertFalse(SpUtil.isLogin());
        // The first broadcast sent is mainrefresh, and the user centre shows its login entry again
        // afterwards.
        assertEquals("mainrefresh", shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
        Backend.await(() -> mine.findViewById(R.id.tv_login).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aSubmittedCertificationIsReadBackUnderReview() {
        MineActivity mine = mine("lawuser");
        Backend.tap(mine.getWindow().getDecorView(), "律师认证");
        Lawyer1Activity step1 = Backend.next(Lawyer1Activity.class);
        User user = SpUtil.getUser();
        ApiService api = RetrofitHelper.getInstance().create(ApiService.class);
        // A three-byte JPEG body serves for every upload below.
        RequestBody photo = RequestBody.create(MediaType.parse("image/jpeg"), new byte[] {1, 2, 3});
        // The images are uploaded directly through the API, and their server names are stored in
        // SpUtil, so the steps find them without picking photos on screen.
        SpUtil.setData("selfImgName", api.doUploadImageSingle(user.getUserAccount(), 1, null, user.getSid(), GlobalConstant.CHANNEL_CODE, photo)
                .blockingFirst().getData().get(0).getImageName());
        // The ID card upload returns two entries in order, stored as id1Name and id2Name.
        List<ImageInfo.DataBean> ids = api.doUploadIdCard(user.getUserAccount(), 2, null, user.getSid(), GlobalConstant.CHANNEL_CODE, photo, photo)
                .blockingFirst().getData();
        SpUtil.setData("id1Name", ids.get(0).getImageName());
        SpUtil.setData("id2Name", ids.get(1).getImageName());
        SpUtil.setData("licenseImgName", api.doUploadImageSingle(user.getUserAccount(), 3, null, user.getSid(), GlobalConstant.CHANNEL_CODE, photo)
                .blockingFirst().getData().get(0).getImageName());
        ((EditText) step1.findViewById(R.id.et_real_name)).setText("王小明");
        ((EditText) step1.findViewById(R.id.et_lawfirm)).setText("示范市法律服务所");
        ((EditText) step1.findViewById(R.id.et_id_card)).setText("520102199203150022");
        ((EditText) step1.findViewById(R.id.et_license_number)).setText("15201201510002");
        ((TextView) step1.findViewById(R.id.tv_start_time)).setText("2015-07-01");
        // The specialty options load from the server, so 合同纠纷 is awaited before it is clicked.
        Backend.await(() -> Backend.find(step1.getWindow().getDecorView(), "合同纠纷") != null);
        Backend.find(step1.getWindow().getDecorView(), "合同纠纷").performClick();
        step1.findViewById(R.id.btn_next).performClick();
        Lawyer2Activity step2 = Backend.next(Lawyer2Activity.class);
        Backend.await(() -> Backend.find(step2.getWindow().getDecorView(), "图文咨询") != null);
        Backend.find(step2.getWindow().getDecorView(), "图文咨询").performClick();
        ((EditText) step2.findViewById(R.id.tv_pay_account)).setText("lawuser@example.org");
        ((CheckBox) step2.findViewById(R.id.cb)).setChecked(true);
        // The second step needs a service type, a pay account and the ticked box before next leads
        // to the third step.
        step2.findViewById(R.id.btn_next).performClick();
        Backend.next(Lawyer3Activity.class);

        // The stored user is replaced by the server's record, so the status checked next is the
        // one the submission left there, 0.
        SpUtil.setUser(new Gson().fromJson(server.law.user("lawuser"), User.class));
        assertEquals(0, SpUtil.getUser().getIdentificationStatus());
        // With the submission stored, the same row now opens the fourth step, which reads the data
        // back and shows 审核中.
        Backend.tap(mine.getWindow().getDecorView(), "律师认证");
        Lawyer4Activity submitted = Backend.next(Lawyer4Activity.class);
        Backend.await(() -> "王小明".equals(text(submitted, R.id.tv_lawyer_name)));
        assertEquals("示范市法律服务所", text(submitted, R.id.tv_lawyer_address));
        assertEquals("审核中", text(submitted, R.id.btn));
    }
}
