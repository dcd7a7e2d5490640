package com.bravario;

import static org.junit.Assert.assertTrue;

import com.bravario.utils.ServerSetting;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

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
 * the app's server setting at it.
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
}
