package com.bravario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.bravario.activity.MainActivity;
import com.bravario.activity.WelcomeActivity;
import com.bravario.common.MyApplication;
import com.bravario.utils.HttpTools;
import com.bravario.utils.ServerSetting;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalravan.law.app.home.model.User;
import com.zalravan.law.utils.SpUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import server.StandInServer;

/**
 * Test helper: starts the stand-in server on loopback from its seed (optionally edited) and points
 * the app's server setting at it; waits for answers; reads and taps what a screen shows.
 */
final class Backend {
    static final File SEED = new File("stubs/server/seed.json");

    static StandInServer start() throws IOException {
        return start(seed -> { });
    }

    static StandInServer start(Consumer<JsonObject> edit) throws IOException {
        JsonObject seed = JsonParser.parseString(Files.readString(SEED.toPath())).getAsJsonObject();
        edit.accept(seed);
        File file = File.createTempFile("seed", ".json");
        file.deleteOnExit();
        Files.writeString(file.toPath(), seed.toString(), StandardCharsets.UTF_8);
        StandInServer server = StandInServer.start(file);
        ServerSetting.set(server.url());
        return server;
    }

    /**
     * Ends a test's traffic: requests still queued or in flight are cancelled, so that no late answer reaches a
     * screen of this test while the next one is set up; then the stand-in stops.
     */
    static void stop(StandInServer server) {
        HttpTools.getQueen(RuntimeEnvironment.getApplication()).cancelAll(request -> true);
        server.stop();
        ShadowLooper.idleMainLooper();
    }

    /** The first shown view under root showing exactly the text, else the first whose text holds it, or null. */
    static TextView find(View root, String text) {
        TextView exact = find(root, text, true);
        return exact != null ? exact : find(root, text, false);
    }

    /** Prefers a view showing exactly the text: "法人" is not taken for "非法人组织". */
    private static TextView find(View root, String text, boolean exact) {
        if (!root.isShown()) return null;
        String shown = root instanceof TextView ? ((TextView) root).getText().toString() : null;
        if (shown != null && (exact ? shown.equals(text) : shown.contains(text))) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text, exact);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the shown text under root: clicks the nearest view that handles clicks. */
    static void tap(View root, String text) {
        View view = find(root, text);
        assertTrue("not shown: " + text, view != null);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** Taps the shown row of a list (an AdapterView) that holds the text, once it is shown. */
    static void tapItem(View root, String text) {
        await(() -> find(root, text) != null);
        View view = find(root, text);
        while (!(view.getParent() instanceof AdapterView)) {
            view = (View) view.getParent();
        }
        AdapterView<?> list = (AdapterView<?>) view.getParent();
        int position = list.getPositionForView(view);
        list.performItemClick(view, position, list.getItemIdAtPosition(position));
    }

    /** A later start with saved credentials: the splash logs in again and opens MainActivity. */
    static MainActivity laterStart(String account, String password) {
        MyApplication.Login(account, password);
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        return next(MainActivity.class);
    }

    /** Stores the law user as a login would, with a session that the stand-in has just issued. */
    static void lawSignIn(StandInServer server, String account) {
        SpUtil.setUser(new Gson().fromJson(server.law.signIn(account).toString().replace("{base}", server.url()), User.class));
    }

    /** Starts a screen with the Intent that its caller builds. */
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    /** The activity that the app started last, created as the system would. */
    static <T extends Activity> T next(Class<T> type) {
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        return Robolectric.buildActivity(type, next[0]).setup().get();
    }

    /** Runs the main looper until the condition holds (requests are answered on other threads). */
    static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Drags the content of a pull-to-refresh frame up, which asks for more. */
    static void pullUp(View frame) {
        long t = SystemClock.uptimeMillis();
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 800, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 700, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 300, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, 300, 0));
    }
}
