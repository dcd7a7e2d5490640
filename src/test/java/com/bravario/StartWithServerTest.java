/*
 * Checks the splash screen with a StandInServer answering its requests, each test starting the
 * server from a seed changed as needed. Setup marks consent as given and clears AppStore's static
 * version info and dialog flag, so every test starts without them. startToGuide builds the splash,
 * waits for its answers, advances 3 s and builds the GuideActivity it started, where the version
 * dialog or grey mode is then checked.
 */
package com.bravario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.ColorMatrix;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravario.activity.GuideActivity;
import com.bravario.activity.WelcomeActivity;
import com.bravario.common.MyApplication;
import com.bravario.overal.AppStore;
import com.zalravan.law.utils.SpUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import server.StandInServer;

/**
 * The start with its server: the splash's requests are answered by the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class StartWithServerTest {
    private StandInServer server;

    @Before
    public void consented() {
        MyApplication.setIsShowPrivacy(true);
        AppStore.verssionInfo = null;
        AppStore.isShowingVersionDialog = false;
    }

    @After
    public void stop() {
        Backend.stop(server);
    }

    /** The splash, then (once the splash's answers are in) the guide it opens 3 s later on a first start. */
    private GuideActivity startToGuide(BooleanSupplier answered) {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The caller's condition is awaited before time is advanced, so the server's answers are
        // in place when the delayed start runs.
        Backend.await(answered);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        // The guide is built with the splash's own intent, so it sees the same extras.
        return Robolectric.buildActivity(GuideActivity.class, next).setup().get();
    }

    @Test
    public void splashShowsTheLeadPictureAndStoresTheVersionInfo() throws Exception {
        server = Backend.start();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ImageView lead = welcome.findViewById(R.id.welcome_imageview);

        // Both the lead picture and the stored version come from the server; 3.0.9 is the
        // maxVersion of the unchanged seed.
        Backend.await(() -> lead.getDrawable() != null && AppStore.verssionInfo != null);
        assertEquals("3.0.9", AppStore.verssionInfo.data.maxVersion);
    }

    @Test
    public void aNewerForcedVersionShowsTheUpdateDialog() throws Exception {
        // A maxVersion above the app's together with updateMethod 1 makes the dialog's negative
        // button offer exiting the app, as asserted below.
        server = Backend.start(seed -> {
            seed.getAsJsonObject("version").addProperty("maxVersion", "3.3.0");
            seed.getAsJsonObject("version").addProperty("updateMethod", "1");
        });
        startToGuide(() -> AppStore.verssionInfo != null);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(((TextView) dialog.findViewById(R.id.textView1)).getText().toString().contains("3.3.0"));
        assertEquals("退出应用", ((TextView) dialog.findViewById(R.id.negativeButton)).getText().toString());
    }

    @Test
    public void theCurrentVersionShowsNoUpdateDialog() throws Exception {
        server = Backend.start();
        startToGuide(() -> AppStore.verssionInfo != null);
        // A null latest dialog means that no dialog of any kind was shown during the start.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void greyModeTurnsTheScreensGrey() throws Exception {
        // greyMode 1 in the seed ends up in the OpenGrey preference, which the wait below polls
        // before the guide is checked.
        server = Backend.start(seed -> seed.addProperty("greyMode", "1"));
        GuideActivity guide = startToGuide(() -> SpUtil.getBoolean("OpenGrey"));

        View decor = guide.getWindow().getDecorView();
        assertEquals(View.LAYER_TYPE_HARDWARE, decor.getLayerType());
        // The grey effect is checked on the decor view's hardware layer paint and its colour
        // filter's matrix, both read by reflection because View and the filter expose no getter
        // for them.
        Paint paint = ReflectionHelpers.getField(decor, "mLayerPaint");
        ColorMatrix matrix = ReflectionHelpers.getField(paint.getColorFilter(), "mMatrix");
        // saturation 0: red comes from all three colours
        assertTrue(matrix.getArray()[1] > 0);
    }

    /** Versions compare part by part: "3.1" is newer than the app's 3.0.9. */
    @Test
    public void aForcedVersionWithFewerPartsIsStillNewer() throws Exception {
        // updateMethod 1 as in the forced-update test, so a showing dialog means "3.1" was judged
        // newer than the app's version.
        server = Backend.start(seed -> {
            seed.getAsJsonObject("version").addProperty("maxVersion", "3.1");
            seed.getAsJsonObject("version").addProperty("updateMethod", "1");
        });
        startToGuide(() -> AppStore.verssionInfo != null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
