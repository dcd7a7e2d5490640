/*
 * Runs the app under Robolectric as a manual launcher and asserts nothing. It starts a server from
 * the seed file, points ServerSetting at it and builds WelcomeActivity. After the start and after
 * each tap, settle lets time pass, builds in order every activity the app asked to start, and
 * prints the current screen's name and visible texts. Taps come from the comma-separated taps
 * property; each goes to the first visible TextView with exactly that text, inside the open dialog
 * if there is one.
 */
package com.bravario;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravario.activity.WelcomeActivity;
import com.bravario.utils.ServerSetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import server.StandInServer;

/**
 * Starts the app as a phone's launcher would, under Robolectric: it does the host's part only
 * (starts the stand-in server and points the server setting at it, starts the launcher activity, opens each screen the app starts, lets time pass, taps the texts
 * given in -Dtaps=a,b,...) and prints which screen shows and its visible texts.
 * Run: see the README's start command. Not a test: Surefire runs it only when named.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    /**
     * The activity built last; settle replaces it with each started activity, so it holds the
     * newest one.
     */
    private Activity screen;

    @Test
    public void start() throws IOException {
        ServerSetting.set(StandInServer.start(new File("stubs/server/seed.json")).url());
        screen = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        settle();
        // Without the taps property the split yields one empty string, which the loop skips, so
        // only the first screen is printed.
        for (String text : System.getProperty("taps", "").split(",")) {
            if (text.isEmpty()) continue;
            View view = find(top(), text);
            System.out.println(">>> tap \"" + text + "\"" + (view == null ? ": not on the screen" : ""));
            if (view != null) {
                view.performClick();
                settle();
            }
        }
    }

    /** Lets 5 s pass, opens the screens the app started, and prints what shows. */
    private void settle() {
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        Intent next;
        // Loops because a screen built here may start another one in turn; each is built with its
        // own intent, so its extras arrive.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            try {
                screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class), next).setup().get();
            } catch (ClassNotFoundException e) {
                // A started component that cannot be loaded on the test classpath stops the run.
                throw new IllegalStateException(e);
            }
            ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        }
        System.out.println("=== screen: " + screen.getClass().getSimpleName());
        StringBuilder texts = new StringBuilder();
        collect(top(), texts);
        System.out.print(texts);
    }

    private View top() {
        // An open dialog covers the screen, so its window is searched and printed instead; if the
        // latest dialog has been dismissed, the activity's window is used.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView()
                : screen.getWindow().getDecorView();
    }

    private static void collect(View view, StringBuilder out) {
        // isShown also checks the ancestors, so hidden views and everything under them are left
        // out and only what a user could see is printed.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /**
     * Depth-first search in child order, where the first match wins; contentEquals compares
     * characters only, so styled text matches too.
     */
    private static View find(View view, String text) {
        if (!view.isShown()) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
