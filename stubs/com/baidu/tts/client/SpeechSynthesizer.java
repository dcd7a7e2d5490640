/*
 * Stand-in for Baidu's speech synthesis SDK (com.baidu.tts), which no registry serves here.
 * A plain stand-in: it makes no sound; each queued text is reported done in turn, on the main
 * thread, and pause / resume hold and continue the queue; a new speak after a pause reads; stop
 * drops the queue. The voice settings (setParam) are taken and change nothing, as there is no sound.
 */
package com.baidu.tts.client;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayDeque;

public class SpeechSynthesizer {
    public static final String PARAM_SPEAKER = "per";
    public static final String PARAM_SPEED = "spd";
    private static SpeechSynthesizer instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ArrayDeque<String> queue = new ArrayDeque<>();
    private SpeechSynthesizerListener listener;
    private boolean paused;

    public static SpeechSynthesizer getInstance() {
        if (instance == null) {
            instance = new SpeechSynthesizer();
        }
        return instance;
    }

    public void setSpeechSynthesizerListener(SpeechSynthesizerListener listener) {
        this.listener = listener;
    }

    /**
     * The text is dropped and only the id is queued, and 0 comes back whatever happens, where
     * Baidu's SDK returns an error code when a call fails.
     */
    public int speak(String text, String utteranceId) {
        queue.add(utteranceId);
        paused = false;
        next();
        return 0;
    }

    private void next() {
        handler.post(() -> {
            if (paused || queue.isEmpty()) return;
            String id = queue.poll();
            if (listener != null) listener.onSpeechFinish(id);
            next();
        });
    }

    public int pause() {
        paused = true;
        return 0;
    }

    public int resume() {
        paused = false;
        next();
        return 0;
    }

    public int setParam(String key, String value) {
        return 0;
    }

    public int stop() {
        queue.clear();
        paused = false;
        return 0;
    }

    public int release() {
        queue.clear();
        listener = null;
        return 0;
    }
}
