/*
 * Speaks text aloud through a shared SpeechController and remembers, for each readId and readType
 * pair, where listening stopped, using a ReadMode table opened through the xUtils DbManager.
 * onCreate opens the database and controller, observes SpeakStatusObservable and listens for a
 * "stopspeak" broadcast that is turned into message 2. setVoiceInit needs the db and player set up
 * in onCreate, so it must be called after it. When message 2 arrives in update, the saved record
 * is discarded; otherwise onDestroy writes the current position back before releasing the
 * synthesizer.
 */
package com.bravario.baidutts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.Toast;

import com.bravario.activity.TitleBarActivity;
import com.bravario.common.MyApplication;
import com.bravario.mode.ReadMode;
import com.bravario.observable.SpeakStatusObservable;
import com.bravario.utils.HTMLUtils;

import java.util.Observable;
import java.util.Observer;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

public class BaseVoiceActivity extends TitleBarActivity implements Observer {
    StopSpeakReceiver stopReceiver;
    protected SpeechController player;
    public boolean reading = false;
    protected int readId;
    protected int readType;
    ReadMode currentMode;
    public boolean recordCleared = false;
    DbManager db;

    /**
     * Any nonzero code from the controller counts as failure: the toast goes through runOnUiThread
     * and the code is printed with the calling method's name.
     */
    private void reportError(int errorCode, String method) {
        if (errorCode != 0) {
            runOnUiThread(() -> showNetworkError());
            System.out.println("error code :" + errorCode + " method:" + method);
        }
    }

    private void showNetworkError() {
        Toast.makeText(BaseVoiceActivity.this, "当前网络连接不可用，请检查你的网络设置", Toast.LENGTH_SHORT).show();
    }

    private void showNetworkErrorOnUi() {
        Toast.makeText(BaseVoiceActivity.this, "当前网络连接不可用，请检查你的网络设置", Toast.LENGTH_SHORT).show();
    }

    public boolean isReading() {
        return reading;
    }

    public void read(String content) {
        if (player == null) {
            player = SpeechController.getInstance(this);
            player.init();
        }
        // An empty string returns here without speaking, even though the controller may already
        // have been created above.
        if (content.length() <= 0) return;
        //控制字符数
        String[] strings;
        // Text over 60 characters is handed to HTMLUtils.splitText with a limit of 60. Shorter
        // text, such as a 50-character string, is spoken as a one-element array.
        if (content.length() > 60) {
            strings = HTMLUtils.splitText(content, 60);
        } else {
            strings = new String[]{content};
        }
        player.setSpeakTexts(strings);
        int result = player.batchSpeak();
        reportError(result, "batchSpeak");
    }

    public void setReading(boolean reading) {
        this.reading = reading;
    }

    /**
     * Looks up the first ReadMode row matching both ids and copies its position and progress into
     * the player, or resets both to 0 when there is no row. On DbException the player fields are
     * left unchanged.
     */
    public void setVoiceInit(int readId, int readType) {
        this.readId = readId;
        this.readType = readType;
        //加载是听完还是听了一半
        try {
            currentMode = db.selector(ReadMode.class).where("readId", "=", readId).and("readType", "=", readType).findFirst();
            if (currentMode != null) {
                player.readPos = currentMode.getReadPos();
                player.readProgress = currentMode.getReadProgress();
            } else {
                player.readPos = 0;
                player.readProgress = 0;
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SpeakStatusObservable.getInstance().addObserver(this);
        //获取数据库
        db = x.getDb(MyApplication.getInstance().getDaoConfig());
        //启动语音服务
        player = SpeechController.getInstance(this);
        player.init();
        stopReceiver = new StopSpeakReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("stopspeak");
        registerReceiver(stopReceiver, filter);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onDestroy() {
        // Progress is saved only when the synthesizer exists and no stop message has cleared the
        // record. An existing row is updated; otherwise a new row is inserted. The synthesizer is
        // released only after the save.
        if (player != null && player.synthesizer != null) {
            if (!recordCleared) {
                //保存收听进度
                try {
                    if (currentMode != null) {//更新之前的记录
                        currentMode.setReadId(readId);
                        currentMode.setReadPos(player.readPos);
                        currentMode.setReadProgress(player.readProgress);
                        currentMode.setReadType(readType);
                        db.saveOrUpdate(currentMode);
                    } else {//增加新的记录
                        ReadMode c = new ReadMode();
                        c.setReadId(readId);
                        c.setReadPos(player.readPos);
                        c.setReadProgress(player.readProgress);
                        c.setReadType(readType);
                        db.save(c);
                    }
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
            //释放语音学习资源
            player.synthesizer.release();
        }
        SpeakStatusObservable.getInstance().deleteObserver(this);
        unregisterReceiver(stopReceiver);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        //判断语音已经初始化的情况下暂停语音播放
        if (player != null) {
            // Pausing is attempted whenever a controller exists, and a nonzero result is reported
            // as a network error.
            int result = player.synthesizer.pause();
            reportError(result, "pause");
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Speech resumes only when the reading flag, set through setReading, is true.
        if (reading) {
            int result = player.synthesizer.resume();
            reportError(result, "resume");
        }
        super.onResume();
    }

    /**
     * Turns the "stopspeak" broadcast into message 2 on the shared observable, so every observing
     * activity handles the stop in update.
     */
    private class StopSpeakReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            SpeakStatusObservable.getInstance().postMessage(2);
        }

    }

    @Override
    public void update(Observable o, Object arg) {
        // Message 2 sets recordCleared so that onDestroy skips saving, zeroes the position and
        // deletes any stored row. Any other value pauses speech and shows the network toast.
        if ((Integer) arg == 2) {//停止语音
            recordCleared = true;
            player.readPos = 0;
            player.readProgress = 0;
            try {
                if (currentMode != null) {
                    db.delete(currentMode);
                }

            } catch (DbException e) {
                e.printStackTrace();
            }
        } else {
            player.synthesizer.pause();
            runOnUiThread(() -> showNetworkErrorOnUi());
        }
    }
}
