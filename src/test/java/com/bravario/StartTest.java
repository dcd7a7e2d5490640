/*
 * Checks the first start, with no server: building WelcomeActivity shows the privacy dialog, and
 * each test presses confirm or cancel in it. Confirming records consent and, after 3 s of
 * main-looper time, starts GuideActivity and finishes the splash. Cancelling finishes the splash
 * with consent still unset and nothing started.
 */
package com.bravario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.bravario.activity.GuideActivity;
import com.bravario.activity.WelcomeActivity;
import com.bravario.common.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The first start: the splash asks for privacy consent before anything else.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Fails the test if the newest dialog is not showing, and otherwise returns it as the privacy
     * dialog.
     */
    private Dialog privacyDialog(WelcomeActivity activity) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void agreeingOnFirstStartOpensTheGuide() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Consent is still unset before the dialog is answered, as on a first start.
        assertFalse(MyApplication.isShowPrivacy());

        privacyDialog(welcome).findViewById(R.id.tv_confirm).performClick();
        assertTrue(MyApplication.isShowPrivacy());

        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void disagreeingClosesTheApp() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();

        privacyDialog(welcome).findViewById(R.id.tv_cancel).performClick();

        assertFalse(MyApplication.isShowPrivacy());
        assertTrue(welcome.isFinishing());
        // Idles past the delay used by the confirm path, to show that cancelling schedules no
        // later start either.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(null, shadowOf(welcome).getNextStartedActivity());
    }
}
