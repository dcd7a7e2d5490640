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
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zalravan.law.api.ApiService;
import com.zalravan.law.api.RetrofitHelper;
import com.zalravan.law.app.home.model.User;
import com.zalravan.law.app.mine.MineActivity;
import com.zalravan.law.app.mine.account.AccountActivity;
import com.zalravan.law.app.mine.account.EditUserInfoActivity;
import com.zalravan.law.app.mine.node.NodeManagerActivity;
import com.zalravan.law.app.mine.node.nodeChild.NodeChildActivity;
import com.zalravan.law.app.mine.point.MyPointActivity;
import com.zalravan.law.app.mine.setting.SettingActivity;
import com.zalravan.law.app.mine.setting.worktime.WorkTimeActivity;
import com.zalravan.law.common.GlobalConstant;
import com.zalravan.law.utils.SpUtil;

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
        SpUtil.setUser(new Gson().fromJson(server.law.session(account).toString().replace("{base}", server.url()), User.class));
        return Robolectric.buildActivity(MineActivity.class, new Intent(RuntimeEnvironment.getApplication(), MineActivity.class)).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theUserCentreShowsTheLoggedInLawUser() {
        MineActivity mine = mine("lawuser");

        Backend.await(() -> "30".equals(text(mine, R.id.tv_points)));
        assertEquals("lawuser", text(mine, R.id.tv_user_name));
        Backend.await(() -> "1".equals(text(mine, R.id.tv_attention)));
        assertEquals("2", text(mine, R.id.tv_dynamic));
        assertEquals(View.GONE, mine.findViewById(R.id.tv_login).getVisibility());
        Backend.tap(mine.getWindow().getDecorView(), "律师认证");
        Backend.next(com.zalravan.law.app.mine.lawyer.Lawyer1Activity.class);
    }

    @Test
    public void anEditedNameShowsAfter() {
        MineActivity mine = mine("lawuser");
        Backend.tap(mine.getWindow().getDecorView(), "账号管理");
        AccountActivity account = Backend.next(AccountActivity.class);
        Backend.tap(account.getWindow().getDecorView(), "编辑资料");
        Intent request = shadowOf(account).getNextStartedActivityForResult().intent;
        EditUserInfoActivity edit = Robolectric.buildActivity(EditUserInfoActivity.class, request).setup().get();
        ((EditText) edit.findViewById(R.id.et_change_nickname)).setText("王大明");
        edit.findViewById(R.id.iv_bar_right).performClick();
        Backend.await(edit::isFinishing);
        shadowOf(account).receiveResult(request, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());

        assertEquals("王大明", text(account, R.id.tv_nickname));
        assertEquals("王大明", server.law.user("lawuser").get("nickName").getAsString());
    }

    @Test
    public void aSignInAddsTheDaysPointsOnce() {
        MineActivity mine = mine("lawuser");
        mine.findViewById(R.id.container_points).performClick();
        MyPointActivity points = Robolectric.buildActivity(MyPointActivity.class,
                shadowOf(mine).getNextStartedActivityForResult().intent).setup().get();
        Backend.await(() -> "30".equals(text(points, R.id.point)));
        points.findViewById(R.id.sign).performClick();

        Backend.await(() -> "35".equals(text(points, R.id.point)));
        assertEquals(View.GONE, points.findViewById(R.id.sign).getVisibility());
        assertEquals("已连续签到1天", text(points, R.id.signtv));
        User user = SpUtil.getUser();
        assertNotEquals(200, RetrofitHelper.getInstance().create(ApiService.class)
                .doSignIn(user.getUserAccount(), user.getSid(), GlobalConstant.CHANNEL_CODE).blockingFirst().getCode());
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
        notes.deleteItemClick(0);

        Backend.await(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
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
        Backend.await(() -> "09:00".equals(text(workTime, R.id.start_time)));
        workTime.findViewById(R.id.ll_repeat).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_freestyle).performClick();
        ViewGroup days = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        days.getChildAt(0).performClick();
        days.getChildAt(2).performClick();
        days.getChildAt(7).performClick();
        workTime.findViewById(R.id.tv_bar_right).performClick();
        Backend.await(workTime::isFinishing);

        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Backend.await(() -> "09:00—18:00".equals(text(again, R.id.worktime)));
        assertEquals(" 周一 周三", text(again, R.id.worktday));
    }

    @Test
    public void logoutClearsTheUser() {
        MineActivity mine = mine("lawyer01");
        mine.findViewById(R.id.iv_setting).performClick();
        SettingActivity settings = Backend.next(SettingActivity.class);
        Backend.tap(settings.getWindow().getDecorView(), "退出登录");
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();

        Backend.await(settings::isFinishing);
        assertFalse(SpUtil.isLogin());
        assertEquals("mainrefresh", shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
        Backend.await(() -> mine.findViewById(R.id.tv_login).getVisibility() == View.VISIBLE);
    }
}
