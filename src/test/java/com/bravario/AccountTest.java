/*
 * Robolectric tests that drive the account screens through their real views and check both the
 * app's stored state and the server's records. A server is started before each test and stopped
 * after it, so no accounts, codes or sessions carry over. Tests pass a condition to Backend.await
 * and the expected next screen class to Backend.next. fillLogin builds a fresh LoginActivity on
 * every call, so tests that log in twice use separate instances.
 */
package com.bravario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.bravario.activity.ChangePwdActivity;
import com.bravario.activity.ChangeUserInfoActivity;
import com.bravario.activity.ForgetPwdActivity;
import com.bravario.activity.ForgetPwdChangeOkActivity;
import com.bravario.activity.ForgetPwdChangePwdActivity;
import com.bravario.activity.LoginActivity;
import com.bravario.activity.MainActivity;
import com.bravario.activity.SettingActivity;
import com.bravario.activity.WelcomeActivity;
import com.bravario.common.MyApplication;
import com.bravario.overal.AppStore;
import com.bravario.wangkai.activity.WebActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import server.StandInServer;

/**
 * Log in, trial login, auto-login, forgotten and changed passwords, and logout, against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class AccountTest {
    private StandInServer server;

    @Before
    public void laterStart() throws Exception {
        // A new server for each test keeps password changes and sessions from leaking into later
        // tests.
        server = Backend.start();
        MyApplication.setIsShowPrivacy(true);
        MyApplication.isFirstStart();
    }

    @After
    public void stop() {
        Backend.stop(server);
    }

    private static void type(Activity activity, int id, String text) {
        EditText field = activity.findViewById(id);
        field.requestFocus();
        shadowOf(activity).setCurrentFocus(field); // Robolectric tracks the focused view apart from the window
        field.setText(text);
    }

    /**
     * Returns right after the click without waiting for any result; callers wait afterwards with
     * Backend.await or Backend.next.
     */
    private static LoginActivity fillLogin(String account, String password, boolean agree) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.login_username_et, account);
        type(login, R.id.login_password_et, password);
        ((CheckBox) login.findViewById(R.id.cb_aggrement)).setChecked(agree);
        login.findViewById(R.id.login_button).performClick();
        return login;
    }

    /**
     * Relies on Backend.next to yield the MainActivity that a successful login starts.
     */
    private static MainActivity login(String account, String password) {
        fillLogin(account, password, true);
        return Backend.next(MainActivity.class);
    }

    @Test
    public void aGoodLoginOpensMainWithTheUsersDetails() {
        login("zhangsan", "Zs123456");

        assertTrue(MyApplication.isLogin());
        assertEquals("张三", AppStore.userInfo.get("userName"));
        // Checks that the sid saved locally maps, on the server, to the same account, so the
        // session really belongs to this login.
        assertEquals("zhangsan", server.userOfSid(com.zalravan.law.utils.SpUtil.getData("sid")).get("userAccount").getAsString());
    }

    @Test
    public void aWrongPasswordOrAnAdminAccountStaysOnLogin() {
        fillLogin("zhangsan", "Wrong999", true);
        // Each attempt waits for its own toast text before the next one starts, so the two
        // messages cannot be mixed up.
        Backend.await(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));

        fillLogin("admin", "Admin123", true);
        Backend.await(() -> "管理员帐号不可登录移动端".equals(ShadowToast.getTextOfLatestToast()));
        // After both attempts no activity has been started and the app is not logged in.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(MyApplication.isLogin());
    }

    @Test
    public void anUntickedAgreementBlocksTheLogin() {
        fillLogin("zhangsan", "Zs123456", false);

        // The toast uses a custom view, so the message is read from its tv_message text rather
        // than from the plain toast text.
        TextView message = ShadowToast.getLatestToast().getView().findViewById(R.id.tv_message);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.please_read_and_agreement_toast), message.getText().toString());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(MyApplication.isLogin());
    }

    @Test
    public void theAgreementLinkOpensTheTermsPage() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The first ClickableSpan in the checkbox label is the agreement link; clicking it must
        // open WebActivity with the terms page loaded.
        CheckBox agreement = login.findViewById(R.id.cb_aggrement);
        ((Spanned) agreement.getText()).getSpans(0, agreement.length(), ClickableSpan.class)[0].onClick(agreement);

        WebActivity page = Backend.next(WebActivity.class);
        assertEquals("http://www.learncloud.example/bps/mobile/t/yhfw_1_t.html",
                shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void theTrialLoginKeepsTheTrialLimits() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The trial button logs in without credentials; afterwards the app is in trial mode under
        // the fixed appuser id, and settings hides the logout button.
        login.findViewById(R.id.login_shiyong).performClick();
        Backend.next(MainActivity.class);

        assertTrue(AppStore.isShiYong);
        assertEquals("appuser", MyApplication.getUserInfo().userid);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(View.INVISIBLE, settings.findViewById(R.id.loginout_btn).getVisibility());
    }

    @Test
    public void aFailedAutoLoginLogsOut() {
        // Stores credentials whose password the server rejects, so the welcome screen's automatic
        // login fails.
        MyApplication.Login("zhangsan", "Changed999");
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS); // the splash's 3 s timer

        // The app still reaches MainActivity but ends up logged out.
        Backend.next(MainActivity.class);
        assertFalse(MyApplication.isLogin());
    }

    @Test
    public void aForgottenPasswordIsResetWithTheSmsCode() {
        ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        type(forget, R.id.forgetpwd_num_et, "13800000002");
        forget.findViewById(R.id.forgetpwd_code_btn).performClick();
        // Waits until the server has recorded a code for this number, then types that exact code.
        Backend.await(() -> server.lastCode("13800000002") != null);
        type(forget, R.id.forgetpwd_code_et, server.lastCode("13800000002"));
        forget.findViewById(R.id.forgetpwd_next_btn).performClick();

        ForgetPwdChangePwdActivity change = Backend.next(ForgetPwdChangePwdActivity.class);
        // The reset screen shows the account bound to the phone number.
        assertEquals("lisi", ((TextView) change.findViewById(R.id.forget_change_userid_tv)).getText().toString());
        type(change, R.id.forget_change_pwd1_tv, "Ls#2026ab");
        type(change, R.id.forget_change_pwd2_tv, "Ls#2026ab");
        change.findViewById(R.id.forget_change_sure_btn).performClick();
        Backend.next(ForgetPwdChangeOkActivity.class);

        // The old password must now fail and the new one must succeed.
        fillLogin("lisi", "Ls123456", true);
        Backend.await(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        login("lisi", "Ls#2026ab");
    }

    @Test
    public void aChangedPasswordIsNeededForTheNextLogin() {
        login("zhangsan", "Zs123456");
        ChangePwdActivity change = Robolectric.buildActivity(ChangePwdActivity.class).setup().get();
        type(change, R.id.oldpsw, "Zs123456");
        type(change, R.id.new_pwd1_tv, "Zs654321");
        type(change, R.id.new_pwd2_tv, "Zs654321");
        change.findViewById(R.id.forget_change_sure_btn).performClick();
        Backend.next(ForgetPwdChangeOkActivity.class);

        // Read directly from the server's user record and compared as plain text.
        assertEquals("Zs654321", server.user("zhangsan").get("password").getAsString());
        login("zhangsan", "Zs654321");
    }

    @Test
    public void logoutEndsTheSession() {
        login("zhangsan", "Zs123456");
        // Captured before logout so the server-side session can be checked afterwards.
        String sid = com.zalravan.law.utils.SpUtil.getData("sid");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.loginout_btn).performClick();
        // Confirms the logout dialog by tapping the button with that label.
        Backend.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");

        Backend.next(MainActivity.class);
        assertFalse(MyApplication.isLogin());
        // The server no longer knows the old sid.
        assertNull(server.userOfSid(sid));
    }

    @Test
    public void anEditedNameIsStoredAndReadBack() {
        login("zhangsan", "Zs123456");
        ChangeUserInfoActivity info = Robolectric.buildActivity(ChangeUserInfoActivity.class).setup().get();
        type(info, R.id.changeinfo_name_et, "张小三");
        type(info, R.id.changeinfo_shenfenzheng_et, "520101199005011230");
        // The finish action is found by its label in the window rather than by id.
        Backend.tap(info.getWindow().getDecorView(), "完成");

        Backend.await(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        // Both the server record and the in-app user info hold the new name, and the screen closes
        // itself.
        assertEquals("张小三", server.user("zhangsan").get("userName").getAsString());
        assertEquals("张小三", AppStore.userInfo.get("userName"));
        assertTrue(info.isFinishing());
    }
}
