/*
 * Checks the usage tab of MainActivity. After logging in through Backend.laterStart, it opens the
 * tab, reads the URL the WebView loaded, and fetches the same path from the StandInServer to find
 * the page's first backClickHref call. It then invokes that method on the JavaScript interface
 * registered as fztps, as the page's script would, and checks the activity this starts and the
 * extras it passes.
 */
package com.bravario;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.bravario.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.StandInServer;

/**
 * The usage tab: its page (served by the stand-in) lists consultations; a link opens OPQuestionActivity.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class UsageTabTest {
    private StandInServer server;

    @Before
    public void start() throws Exception {
        server = Backend.start();
    }

    @After
    public void stop() {
        Backend.stop(server);
    }

    @Test
    public void aLinkOfTheUsagePageOpensTheConsultation() throws Exception {
        MainActivity main = Backend.laterStart("zhangsan", "Zs123456");
        main.findViewById(R.id.activity_main_usage).performClick();
        ShadowLooper.idleMainLooper();
        WebView web = main.findViewById(R.id.web_view);
        // The loaded URL points at the app's configured host; only its path is reused below,
        // against server.url().
        String page = shadowOf(web).getLastLoadedUrl();
        assertEquals("https://app.example/fztps/intelligenceList.html", page);

        // The WebView runs no script here: the test calls the page's first link as the page would.
        String html = new String(new URL(server.url() + new URL(page).getPath()).openStream().readAllBytes(), StandardCharsets.UTF_8);
        // find() moves to the first backClickHref call in the page; group(1) and group(2) then
        // hold its two quoted arguments.
        Matcher link = Pattern.compile("fztps\\.backClickHref\\('([^']*)','([^']*)'\\)").matcher(html);
        link.find();
        Object fztps = shadowOf(web).getJavascriptInterface("fztps");
        // Reflection is used because the interface object belongs to an app class that the test
        // sees only as Object.
        fztps.getClass().getMethod("backClickHref", String.class, String.class).invoke(fztps, link.group(1), link.group(2));

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.zalravan.law.app.home.intelcons.OPQuestionActivity", next.getComponent().getClassName());
        assertEquals("劳动争议", next.getStringExtra("title"));
        assertEquals("https://app.example/fztps/labor.html", next.getStringExtra("url"));
    }
}
