/*
 * Stand-in for Baidu's speech synthesis SDK (com.baidu.tts), which no registry serves here:
 * the callbacks of the synthesizer.
 */
package com.baidu.tts.client;

public interface SpeechSynthesizerListener {
    void onSpeechFinish(String utteranceId);
}
