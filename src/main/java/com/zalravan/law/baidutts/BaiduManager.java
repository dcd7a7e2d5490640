/*
 * Holds one app-wide speech reader. Texts are set as paragraphs, read from the current paragraph,
 * and restarted after more paragraphs arrive. The speaker and speed are applied to the
 * synthesizer, and the speaker is also saved.
 */
package com.zalravan.law.baidutts;

import android.content.Context;
import android.content.Intent;

import com.baidu.tts.client.SpeechSynthesizer;
import com.bravario.baidutts.SpeechController;
import com.zalravan.law.utils.SpUtil;

/**
 * 法律服务模块的语音朗读（百度语音合成）：在 SpeechController 之上按段朗读详情文字，
 * 读完最后一段时发出 "stopspeak" 广播，朗读的界面据此结束朗读。
 */
public class BaiduManager extends SpeechController {
    /**
     * Created on the first getInstance call; later calls return it and ignore their context.
     */
    private static BaiduManager instance;
    private Context context;

    public static BaiduManager getInstance(Context context) {
        if (instance == null) {
            instance = new BaiduManager();
            // Only the application context is kept, so the singleton does not hold on to the
            // calling Activity.
            instance.context = context.getApplicationContext();
            instance.init();
        }
        return instance;
    }

    /**
     * 要朗读的各段文字
     */
    public void setDatas(String[] datas) {
        setSpeakTexts(datas);
    }

    /**
     * 从 readPos 段起朗读
     */
    public void read() {
        init();
        batchSpeak();
    }

    /**
     * 加载了更多段落后，从正在读的一段接着读到新的最后一段
     */
    public void continueRead() {
        synthesizer.stop();
        read();
    }

    /**
     * 发音人："0" 女声，"1" 男声；保存在 SpUtil 中
     */
    public void setSpeaker(String speaker) {
        SpUtil.setData(SpeechSynthesizer.PARAM_SPEAKER, speaker);
        synthesizer.setParam(SpeechSynthesizer.PARAM_SPEAKER, speaker);
    }

    public void setSpeed(String speed) {
        synthesizer.setParam(SpeechSynthesizer.PARAM_SPEED, speed);
    }

    @Override
    public void onSpeechFinish(String utteranceId) {
        super.onSpeechFinish(utteranceId);
        if (readProgress >= 100) {
            // setPackage limits the broadcast to receivers in this app.
            context.sendBroadcast(new Intent("stopspeak").setPackage(context.getPackageName()));
        }
    }
}
