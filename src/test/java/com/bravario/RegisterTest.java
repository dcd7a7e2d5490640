/*
 * Drives the registration screen end to end against a StandInServer started for each test. Setup
 * waits until the rank spinner and the first area list have been filled from the server, and each
 * test then fills the form, asks for an SMS code and submits. The first test chooses an area, a
 * unit, a rank and an avatar, reads the code the server issued for the phone, and then logs in on
 * LoginActivity with the same phone and password. The second test checks that an already
 * registered phone gets no code and that a wrong code creates no user. Every dialog choice is
 * followed by idling the main looper, so the dialog or text that the choice produces is in place
 * before the next step.
 */
package com.bravario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.bravario.activity.LoginActivity;
import com.bravario.activity.MainActivity;
import com.bravario.common.MyApplication;
import com.bravario.overal.AppStore;
import com.bravario.wangkai.activity.RegisterXJActivity;
import com.google.gson.JsonObject;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.concurrent.TimeUnit;

import server.StandInServer;

/**
 * Register (RegisterXJActivity): area, unit, rank, avatar, the SMS code; the new account then logs in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class RegisterTest {
    /**
     * Phone under which the tests register; the server's lastCode and user lookups are keyed by
     * it, so the assertions read back exactly this account.
     */
    private static final String PHONE = "13900000009";
    private StandInServer server;
    private RegisterXJActivity register;

    @Before
    public void start() throws Exception {
        // The server is started before the activity is built, so the screen's first requests for
        // ranks and areas find it running.
        server = Backend.start();
        // Sets the start state the screens read: consent already given and isFirstStart called
        // once, as a later start of the app would find it.
        MyApplication.setIsShowPrivacy(true);
        MyApplication.isFirstStart();
        register = Robolectric.buildActivity(RegisterXJActivity.class).setup().get();
        Spinner ranks = register.findViewById(R.id.rank_id);
        // Setup returns only after both server answers have been applied (3 ranks, 1 entry in the
        // first area list); clicks made earlier would meet empty lists.
        Backend.await(() -> ranks.getCount() == 3 && register.getDiqu1Items().size() == 1);
    }

    @After
    public void stop() {
        Backend.stop(server);
    }

    /**
     * Sets the text directly, without key events, on a field of the register screen.
     */
    private void type(int id, String text) {
        ((EditText) register.findViewById(id)).setText(text);
    }

    /**
     * The password goes into both password fields, so the confirmation matches it.
     */
    private void fill(String phone, String password) {
        type(R.id.user_name, "王新");
        type(R.id.user_id_card, "650102199001011234");
        type(R.id.user_phone, phone);
        type(R.id.user_password, password);
        type(R.id.user_password1, password);
    }

    /**
     * Clicks the given index in the newest alert dialog, then runs queued main-thread work, so a
     * dialog opened by that choice becomes the latest one for the next pick.
     */
    private static void pick(int item) {
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aNewUserRegistersWithAvatarAndThenLogsIn() throws Exception {
        // Confirming the area dialog with its positive button accepts whatever it has preselected;
        // the assertion below pins down what that is.
        register.findViewById(R.id.diqu).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("新疆维吾尔自治区 乌鲁木齐市 天山区", ((TextView) register.findViewById(R.id.diqu)).getText().toString());
        register.findViewById(R.id.danwei).performClick();
        // The unit chooser goes down one level per dialog: three picks of index 0 and then one of
        // index 1 make four levels, matching the four parts of the asserted text.
        pick(0);
        pick(0);
        pick(0);
        pick(1);
        assertEquals("自治区司法厅 乌鲁木齐市司法局 天山区司法局 天山区第二司法所", ((TextView) register.findViewById(R.id.danwei)).getText().toString());
        ((Spinner) register.findViewById(R.id.rank_id)).setSelection(1);
        // Idles after selecting spinner index 1 so that work queued by the selection runs; that
        // rank's name is what the server later stores as rankName.
        ShadowLooper.idleMainLooper();

        // Grants the storage permissions first, so that the avatar click is expected to open the
        // picker directly, as the assertion below checks.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the picker takes no tap within 600 ms of the clock's start
        register.findViewById(R.id.avatar_view).performClick();
        assertEquals("com.luck.picture.lib.basic.PictureSelectorSupporterActivity",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // The picker activity is not run: the test writes the decoded bytes to a temp .png file,
        // wraps its path in a LocalMedia and passes that one-item list to the result listener held
        // in the picker's shared config.
        File picture = File.createTempFile("avatar", ".png");
        Files.write(picture.toPath(), Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg=="));
        LocalMedia media = new LocalMedia();
        media.setPath(picture.getPath());
        media.setFileName(picture.getName());
        ArrayList<LocalMedia> chosen = new ArrayList<>();
        chosen.add(media);
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(chosen); // the picker's answer

        fill(PHONE, "Xj#2024ab");
        // After requesting the code, the test waits until the server has recorded a code for this
        // phone and the code button is disabled, which shows the screen has handled the answer.
        register.findViewById(R.id.code).performClick();
        Backend.await(() -> server.lastCode(PHONE) != null);
        Backend.await(() -> !register.findViewById(R.id.code).isEnabled());
        // Types exactly the code the server issued, so that the submission passes the server's
        // check.
        type(R.id.v_code, server.lastCode(PHONE));
        register.findViewById(R.id.save).performClick();
        // Success is detected by the toast text; the activity must then be finishing.
        Backend.await(() -> "注册成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(register.isFinishing());
        JsonObject user = server.user(PHONE);
        // The stored user carries the codes of the chosen unit and area and the name of rank index
        // 1.
        assertEquals("106001001002000", user.get("domainCode").getAsString());
        assertEquals("650102", user.get("areaCode").getAsString());
        assertEquals("科级", user.get("rankName").getAsString());
        // The avatar was uploaded and saved under a file name built from the new user's id.
        assertTrue(user.get("imageUrl").getAsString().endsWith("/files/avatar-" + user.get("id").getAsString() + ".png"));

        // A fresh LoginActivity signing in with the same phone and password shows that the new
        // account works.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_username_et)).setText(PHONE);
        ((EditText) login.findViewById(R.id.login_password_et)).setText("Xj#2024ab");
        shadowOf(login).setCurrentFocus(login.findViewById(R.id.login_password_et));
        ((CheckBox) login.findViewById(R.id.cb_aggrement)).setChecked(true);
        login.findViewById(R.id.login_button).performClick();
        // Backend.next is given MainActivity, the screen the login is expected to open; the checks
        // after it rely on the login having completed.
        Backend.next(MainActivity.class);
        assertTrue(MyApplication.isLogin());
        // AppStore.userInfo holds the registered name and the unit chosen at the last level.
        assertEquals("王新", AppStore.userInfo.get("userName"));
        assertEquals("天山区第二司法所", AppStore.userInfo.get("domainName"));
    }

    @Test
    public void aTakenPhoneGetsNoCodeAndAWrongCodeRegistersNobody() {
        fill("13800000002", "Xj#2024ab"); // lisi's phone
        register.findViewById(R.id.code).performClick();
        // For a phone that is already registered, the server refuses the code: a toast appears and
        // no code is recorded.
        Backend.await(() -> ShadowToast.getLatestToast() != null);
        // This toast uses a custom layout, so its text is read from tv_message and not through
        // getTextOfLatestToast.
        assertEquals("手机号已经被注册", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_message)).getText().toString());
        assertNull(server.lastCode("13800000002"));

        // This time the unit chooser ends after two levels, so registration is tried with a unit
        // one level higher up.
        register.findViewById(R.id.danwei).performClick();
        pick(0);
        pick(1); // 克拉玛依市司法局: no unit under it
        fill(PHONE, "Xj#2024ab");
        register.findViewById(R.id.code).performClick();
        Backend.await(() -> server.lastCode(PHONE) != null);
        // Picks a code sure to differ from the issued one: "111111" when the server issued
        // "000000", otherwise "000000".
        type(R.id.v_code, "000000".equals(server.lastCode(PHONE)) ? "111111" : "000000");
        register.findViewById(R.id.save).performClick();
        Backend.await(() -> "验证码输入错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong code leaves the server without a user for the phone and keeps the screen open.
        assertNull(server.user(PHONE));
        assertFalse(register.isFinishing());
    }
}
