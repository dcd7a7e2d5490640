/*
 * Reads an array of text segments aloud through the SpeechSynthesizer, one utterance per segment.
 * It keeps the shared position so that reading can resume. init must run before batchSpeak, since
 * batchSpeak uses synthesizer. Each finished utterance moves readPos and readProgress, and
 * finishing the last segment posts RESPONSE_END.
 */
package com.bravario.baidutts;

import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.bravario.observable.EventType;
import com.bravario.observable.SpeakStatusObservable;

import android.content.Context;

/**
 * 语音朗读：把文字分段交给语音合成，记录读到第几段（readPos）和进度百分比（readProgress）
 */
public class SpeechController implements SpeechSynthesizerListener {
    private static SpeechController instance;
    public SpeechSynthesizer synthesizer;
    public int readPos;
    public int readProgress;
    private String[] texts = new String[0];

    /**
     * Creates the single shared instance on the first call and returns it on every later call.
     */
    public static SpeechController getInstance(Context context) {
        if (instance == null) {
            instance = new SpeechController();
        }
        return instance;
    }

    public void init() {
        synthesizer = SpeechSynthesizer.getInstance();
        synthesizer.setSpeechSynthesizerListener(this);
    }

    public void setSpeakTexts(String[] texts) {
        this.texts = texts;
        // If the saved position lies past the end of the new array, reading restarts at segment 0.
        // Otherwise it resumes where it stopped.
        if (readPos >= texts.length) {
            readPos = 0;
        }
    }

    /**
     * 从上次读到的段落开始朗读
     */
    public int batchSpeak() {
        for (int i = readPos; i < texts.length; i++) {
            // The segment index serves as the utterance id, which onSpeechFinish parses back to an
            // int.
            int result = synthesizer.speak(texts[i], String.valueOf(i));
            // A non-zero result stops queuing the remaining segments and is returned to the
            // caller.
            if (result != 0) {
                return result;
            }
        }
        return 0;
    }

    @Override
    public void onSpeechFinish(String utteranceId) {
        readPos = Integer.parseInt(utteranceId) + 1;
        // The percentage is an integer and rounds down: with 3 segments, finishing id 0 gives
        // readPos 1 and readProgress 33.
        readProgress = readPos * 100 / texts.length;
        if (readPos >= texts.length) {
            SpeakStatusObservable.getInstance().postMessage(EventType.RESPONSE_END);
        }
    }
}
