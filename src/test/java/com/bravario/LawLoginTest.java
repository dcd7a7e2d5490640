/*
 * Drives the law-service screens in Robolectric against a StandInServer that each test starts with
 * its own seed. Every test builds activities, types into their fields and clicks, then checks
 * toasts, dialogs, the next started activity and the user stored by SpUtil. The helpers share the
 * Robolectric application state: nextStarted consumes the queued start intent, so each start can
 * be read only once. The server field is set by start and passed to Backend.stop after every test,
 * and a test that restarts the server stops the old one first. Requests go to whatever address
 * ServerSetting holds, which one test points elsewhere and then back to server.url().
 */
package com.bravario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bravario.activity.MainActivity;
import com.bravario.common.MyApplication;
import com.bravario.utils.ServerSetting;
import com.bravario.wangkai.fragment.LawyerMainTabFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zalravan.law.app.lawyer.LawyerLoginFragment;
import com.zalravan.law.app.lawyer.UserLoginFragment;
import com.zalravan.law.app.login.ForgetPwd.ForgetPwdActivity;
import com.zalravan.law.app.login.GuideActivity;
import com.zalravan.law.app.login.Login.LoginLawActivity;
import com.zalravan.law.app.login.Register.RegisterActivity;
import com.zalravan.law.app.login.Register.SetUserNamePwdActivity;
import com.zalravan.law.app.login.SMSVerificationCodeActivity;
import com.zalravan.law.app.login.WelcomeActivity;
import com.zalravan.law.app.mine.MineActivity;
import com.zalravan.law.app.mine.account.InterestActivity;
import com.zalravan.law.model.UpdateInfo;
import com.zalravan.law.utils.SpUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.function.Consumer;

import server.StandInServer;

/**
 * The law-service module: the lawyer tab, login, register, the password reset and the module's own start, against
 * the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LawLoginTest {
    /**
     * Set by start and released in stop; a test that calls start again replaces it, so the server
     * passed to stop after the test is the one started last.
     */
    private StandInServer server;

    /**
     * The seed callback edits the server's starting JSON before it serves, for example adding
     * orders to lawOrders or setting status on a lawUsers entry; it has to run before any screen
     * that sends requests is built.
     */
    private void start(Consumer<JsonObject> seed) throws IOException {
        server = Backend.start(seed);
    }

    /**
     * Runs after every test, failed ones included, so no server from one test is left for the
     * next.
     */
    @After
    public void stop() {
        Backend.stop(server);
    }

    /** The login screen, started as the lawyer tab's "mine" screen starts it. */
    private static LoginLawActivity login() {
        // Builds the screen from an explicit intent naming LoginLawActivity and runs setup, so the
        // screen is created and resumed before any field is typed into.
        return Robolectric.buildActivity(LoginLawActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginLawActivity.class)).setup().get();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void logIn(LoginLawActivity login, String account, String password) {
        type(login, R.id.et_login_user_name, account);
        type(login, R.id.et_login_user_pwd, password);
        // Ticks the agreement box before the login click, because without it the click only shows
        // the agreement toast. Callers pass a freshly built screen each time, since a second click
        // on the same box would untick it.
        login.findViewById(R.id.cb_aggrement).performClick();
        login.findViewById(R.id.btn_login).performClick();
    }

    private static void awaitToast(String text) {
        // Compares against the latest toast only, so an earlier toast with the same text stops
        // counting once a newer one appears.
        Backend.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The newest message dialog shown (the home tab may show the location question above it). */
    private static Dialog messageDialog() {
        Dialog found = null;
        // Keeps the last match in the shown order, so a dialog opened later wins over an earlier
        // one still showing; the result is null when no showing dialog has textView2.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing() && d.findViewById(R.id.textView2) != null) found = d;
        return found;
    }

    private static String dialogText() {
        Dialog dialog = messageDialog();
        return dialog == null ? null : ((TextView) dialog.findViewById(R.id.textView2)).getText().toString();
    }

    private static String nextStarted() {
        // getNextStartedActivity removes the intent it returns, so a second call yields the start
        // after it, or null when none is queued.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    private static Fragment shown(Fragment tab) {
        // Returns the first visible child fragment of the tab, or null while none is visible yet;
        // the awaits in the tests wait until it is the expected type.
        for (Fragment f : tab.getChildFragmentManager().getFragments()) if (f.isVisible()) return f;
        return null;
    }

    @Test
    public void theLawyerTabShowsTheUserFragmentThenTheLawyerFragmentAfterALawyerLogsIn() throws IOException {
        start(seed -> { });
        // Stores the account before the welcome screen runs; the activity that screen then starts
        // is taken from its intent and built as MainActivity.
        MyApplication.Login("zhangsan", "Zs123456");
        Robolectric.buildActivity(com.bravario.activity.WelcomeActivity.class).setup();
        // peekNextStartedActivity leaves the intent queued, so the getNextStartedActivity call
        // below can still use it to build MainActivity.
        Backend.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.activity_main_lawyer).performClick();
        Backend.await(() -> main.getSupportFragmentManager().findFragmentById(R.id.base_activty_layout) instanceof LawyerMainTabFragment);
        Fragment tab = main.getSupportFragmentManager().findFragmentById(R.id.base_activty_layout);
        // Before any law login, the tab is expected to show UserLoginFragment.
        Backend.await(() -> shown(tab) instanceof UserLoginFragment);

        // The tab's mian_my button starts MineActivity; the test then builds the login screen
        // itself and logs the lawyer in there.
        tab.getView().findViewById(R.id.mian_my).performClick();
        assertEquals(MineActivity.class.getName(), nextStarted());
        logIn(login(), "lawyer01", "Law123456");
        Backend.await(() -> SpUtil.getUser() != null);
        // Simulates returning from the login screen; the tab is only expected to switch to the
        // lawyer fragment after this resume.
        controller.pause().resume(); // back from the login
        Backend.await(() -> shown(tab) instanceof LawyerLoginFragment);
        Backend.await(() -> Backend.find(tab.getView(), "找委托") != null); // the lawyer's own buttons
        // Once the lawyer fragment shows, the user-side button text must be gone from the tab.
        assertNull(Backend.find(tab.getView(), "找律师"));
        // Leaving for another tab and coming back must again show LawyerLoginFragment, checked on
        // whichever fragment now fills base_activty_layout.
        main.findViewById(R.id.activity_main_my_lawyer).performClick();
        main.findViewById(R.id.activity_main_lawyer).performClick();
        Backend.await(() -> shown(main.getSupportFragmentManager().findFragmentById(R.id.base_activty_layout)) instanceof LawyerLoginFragment);
    }

    /** A load-more of the lawyer's entrustments that failed asks for the same page on the next pull. */
    @Test
    public void aFailedLoadMoreOfEntrustmentsAsksForTheSamePageAgain() throws IOException {
        // Adds ten copies of the first seeded order, each given its own orderNo from LO80 to LO89.
        start(seed -> { // eleven open entrustments: the oldest is on page 2
            JsonArray orders = seed.getAsJsonArray("lawOrders");
            for (int i = 0; i < 10; i++) {
                JsonObject order = orders.get(0).getAsJsonObject().deepCopy();
                order.addProperty("orderNo", "LO8" + i);
                orders.add(order);
            }
        });
        // Signs lawyer01 in on the server side before MainActivity starts, so the tab is awaited
        // on LawyerLoginFragment and not on the user fragment.
        Backend.lawSignIn(server, "lawyer01");
        MainActivity main = Backend.laterStart("zhangsan", "Zs123456");
        main.findViewById(R.id.activity_main_lawyer).performClick();
        Backend.await(() -> main.getSupportFragmentManager().findFragmentById(R.id.base_activty_layout) instanceof LawyerMainTabFragment);
        Fragment tab = main.getSupportFragmentManager().findFragmentById(R.id.base_activty_layout);
        Backend.await(() -> shown(tab) instanceof LawyerLoginFragment);
        View refresh = shown(tab).getView().findViewById(R.id.refresh);
        RecyclerView list = refresh.findViewById(R.id.recycler);
        // Eleven items are one header plus a first page of ten orders. The eleventh order is left
        // for page 2, so a successful load-more brings the count to 12.
        Backend.await(() -> list.getAdapter().getItemCount() == 11); // the header and page 1

        // Points requests at port 1 on the local host, so the load-more below fails and the
        // network-error toast is shown.
        ServerSetting.set("http://127.0.0.1:1");
        // Scrolls past the end of page 1 so that the pull-up below asks for the next page.
        list.scrollBy(0, 100_000); // to the end of page 1
        Backend.pullUp(refresh);
        awaitToast(main.getString(R.string.net_work_err_toast));
        // With server.url() restored, the second pull must bring the count to 12. Had it asked for
        // page 3 instead, nothing would come back and the count would stay at 11.
        ServerSetting.set(server.url());
        Backend.pullUp(refresh);
        Backend.await(() -> list.getAdapter().getItemCount() == 12);
    }

    @Test
    public void aGoodLoginStoresTheUserAndAWrongPasswordShowsTheServersMessage() throws IOException {
        start(seed -> { });
        LoginLawActivity login = login();
        // The login button stays disabled until both the account and password fields have text.
        assertFalse(login.findViewById(R.id.btn_login).isEnabled());
        type(login, R.id.et_login_user_name, "lawuser");
        type(login, R.id.et_login_user_pwd, "Law123456");
        assertTrue(login.findViewById(R.id.btn_login).isEnabled());
        // Clicked without ticking the agreement box, so the expected outcome is the agreement
        // toast.
        login.findViewById(R.id.btn_login).performClick();
        awaitToast("请先阅读并勾选同意《用户服务协议》和《隐私政策》");

        // A wrong password shows the message from the server and leaves SpUtil without a user.
        logIn(login(), "lawuser", "Wrong1234");
        awaitToast("用户名或密码错误");
        assertNull(SpUtil.getUser());

        logIn(login(), "lawuser", "Law123456");
        // A good login for lawuser leads to InterestActivity. Saving the tapped interest must
        // finish that screen and store interestId 2 as the user's first interest on the server.
        InterestActivity interest = Backend.next(InterestActivity.class);
        assertEquals("lawuser", SpUtil.getUser().getUserAccount());
        ((TextView) Backend.find(interest.getWindow().getDecorView(), "劳动用工")).performClick();
        interest.findViewById(R.id.btn_interest_save).performClick();
        Backend.await(interest::isFinishing);
        assertEquals("2", server.law.user("lawuser").getAsJsonArray("interest").get(0).getAsJsonObject().get("interestId").getAsString());

        // a later login from an order entry ("enterOrder") opens the module's MainActivity
        SpUtil.setData("enterOrder", true);
        // Logs in with a phone number this time; the flag is expected to be cleared once handled,
        // with the module's MainActivity as the next start.
        logIn(login(), "13800000011", "Law123456");
        Backend.await(() -> !SpUtil.getBoolean("enterOrder"));
        assertEquals(com.zalravan.law.app.MainActivity.class.getName(), nextStarted());
    }

    @Test
    public void aLockedAccountGetsTheLockDialog() throws IOException {
        // Gives the first seeded law user status 1, which the test expects to produce the lock
        // dialog.
        start(seed -> seed.getAsJsonArray("lawUsers").get(0).getAsJsonObject().addProperty("status", 1));
        LoginLawActivity login = login();
        logIn(login, "lawuser", "Law123456");
        Backend.await(() -> "您的账号已被封停，如有疑问请联系客服".equals(dialogText()));
        // The login screen stays open behind the lock dialog.
        assertFalse(login.isFinishing());
    }

    @Test
    public void aSessionTheServerNoLongerHoldsGetsItsDialogAndTheLogin() throws IOException {
        start(seed -> { });
        logIn(login(), "lawyer01", "Law123456");
        Backend.await(() -> SpUtil.getUser() != null);
        // Restarting the server while SpUtil still holds the user leaves the module's MainActivity
        // with a session that the new server does not hold.
        Backend.stop(server);
        start(seed -> { });
        Robolectric.buildActivity(com.zalravan.law.app.MainActivity.class).setup();
        Backend.await(() -> "登录已失效，请重新登录".equals(dialogText()));
        // Confirming the dialog must clear the stored user and start the login screen.
        Backend.tap(messageDialog().getWindow().getDecorView(), "确定");
        assertNull(SpUtil.getUser());
        assertEquals(LoginLawActivity.class.getName(), nextStarted());
    }

    @Test
    public void aNewAccountRegistersWithTheSmsCodeAndThenLogsIn() throws IOException {
        start(seed -> { });
        login().findViewById(R.id.tv_register).performClick();
        RegisterActivity register = Backend.next(RegisterActivity.class);
        type(register, R.id.et_register_phone, "13900000099");
        register.findViewById(R.id.cb_aggrement).performClick();
        register.findViewById(R.id.btn_register_next_button).performClick();

        SMSVerificationCodeActivity sms = Backend.next(SMSVerificationCodeActivity.class);
        // lastCode returns null until the server has recorded an SMS code for the number, so this
        // waits for the code to be sent.
        Backend.await(() -> server.law.login.lastCode("13900000099") != null);
        type(sms, R.id.et_code, "x");
        sms.findViewById(R.id.btn_verify_code).performClick();
        awaitToast("验证码错误");
        // Waits 1100 ms, a little past the one-second limit; a tap sooner would be ignored and the
        // next screen never reached.
        long later = System.currentTimeMillis() + 1100; // the button takes one tap a second
        Backend.await(() -> System.currentTimeMillis() > later);
        type(sms, R.id.et_code, server.law.login.lastCode("13900000099"));
        sms.findViewById(R.id.btn_verify_code).performClick();

        SetUserNamePwdActivity names = Backend.next(SetUserNamePwdActivity.class);
        type(names, R.id.et_register_next_username, "newlaw01");
        type(names, R.id.et_register_next_new_pwd, "abc12345");
        names.findViewById(R.id.btn_register).performClick();
        // Setting a name and password logs the new account in at once and then leads to
        // InterestActivity.
        Backend.await(() -> SpUtil.getUser() != null);
        assertEquals("newlaw01", SpUtil.getUser().getUserAccount());
        Backend.next(InterestActivity.class);

        // Clears the stored user, so the checks below see only the user stored by this login; the
        // phone number entered at registration must come back with it.
        SpUtil.setUser(null);
        logIn(login(), "newlaw01", "abc12345");
        Backend.await(() -> SpUtil.getUser() != null);
        assertEquals("13900000099", SpUtil.getUser().getUserPhone());
    }

    @Test
    public void aForgottenPasswordIsResetWithTheSmsCode() throws IOException {
        start(seed -> { });
        login().findViewById(R.id.tv_login_find_pwd).performClick();
        ForgetPwdActivity forget = Backend.next(ForgetPwdActivity.class);
        type(forget, R.id.et_forget_phone, "13800000012");
        // Asks for a code for the phone number, then types the code the server recorded together
        // with the new password.
        forget.findViewById(R.id.btn_register_verifi_code).performClick();
        Backend.await(() -> server.law.login.lastCode("13800000012") != null);
        type(forget, R.id.et_code, server.law.login.lastCode("13800000012"));
        type(forget, R.id.et_forget_new_pwd, "New12345");
        forget.findViewById(R.id.btn_forget_confirm).performClick();

        // The reset ends on a new LoginLawActivity; logging in with the new password must succeed
        // and store role 2.
        logIn(Backend.next(LoginLawActivity.class), "lawyer01", "New12345");
        Backend.await(() -> SpUtil.getUser() != null);
        assertEquals(2, SpUtil.getUser().getRoleId());
    }

    @Test
    public void theModuleStartsThroughPrivacyAndGuideToItsTabs() throws IOException {
        start(seed -> { });
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        // The privacy dialog comes first, and confirming it leads to GuideActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        GuideActivity guide = Backend.next(GuideActivity.class);
        Backend.tap(guide.getWindow().getDecorView(), "立即试用");
        // The try button must store not_first as true.
        assertTrue(SpUtil.getBoolean("not_first"));

        com.zalravan.law.app.MainActivity main = Backend.next(com.zalravan.law.app.MainActivity.class);
        assertEquals(View.VISIBLE, main.findViewById(R.id.rb_lawyer).getVisibility());
        // The mine tab starts MineActivity instead of switching tabs, so home stays checked.
        main.findViewById(R.id.rb_mine).performClick();
        assertEquals(MineActivity.class.getName(), nextStarted());
        assertTrue(((RadioButton) main.findViewById(R.id.rb_home)).isChecked());
    }

    @Test
    public void theUpdateCheckOffersNoUpdateForThisVersionAndAForeignPackageIsNotInstalled() throws IOException {
        start(seed -> { });
        com.zalravan.law.app.MainActivity main = Robolectric.buildActivity(com.zalravan.law.app.MainActivity.class).setup().get();
        // Saves an empty update info that the first check must clear, because the server's default
        // version offers no update.
        SpUtil.setUpdateInfo(new UpdateInfo.DataBean());
        main.onShowDialog(true);
        Backend.await(() -> SpUtil.getUpdateInfo() == null);
        Backend.stop(server);

        // Setting maxVersion to 3.1.0 makes the restarted server offer an update.
        start(seed -> seed.getAsJsonObject("lawVersion").addProperty("maxVersion", "3.1.0"));
        // Granting storage permissions first lets the download start without a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        main.onShowDialog(true);
        Backend.await(() -> "新版本：修正若干问题".equals(dialogText()));
        // Update, then continue the download, then install once it has finished; because the
        // package is not this app's, the install tap must start no activity.
        Backend.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "立即更新");
        Backend.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "继续下载");
        Backend.await(() -> "新版本已下载完成".equals(dialogText()));
        Backend.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "立即安装");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
