/*
 * Hosts a web game in a JavaScript-enabled BridgeWebView, loading the "link" extra with the
 * current user id appended as the id query parameter. The page can close the screen through the
 * registered bridge handler. The back key walks web history before closing, and multi-touch is
 * kept away from the WebView. onPause requests transient audio focus and onResume abandons it, and
 * the two share the audioManager field.
 */
package com.bravario.activity;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.bravario.R;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.tencent.bugly.crashreport.CrashReport;

import com.bravario.common.MyApplication;

public class GameActivity extends AppCompatActivity implements View.OnTouchListener {
    AudioManager audioManager;
    AudioManager.OnAudioFocusChangeListener focusChangeListener;

    private BridgeWebView webView;


    /**
     * Blanks the page so the game is unloaded, then finishes; the page invokes it through the
     * "CloseKaiXinPfGame" bridge handler.
     */
    private void closeGame(String data, CallBackFunction function) {
        webView.loadUrl("about:blank");
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);



        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        webView = findViewById(R.id.webView);
        webView.setOnTouchListener(this);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setUseWideViewPort(true);

        String url = getIntent().getStringExtra("link");
        String userID = MyApplication.getUserInfo().userid;
        // For example, a link ending in /game becomes /game?id= followed by the user id.
        url = url + "?id=" + userID;
        webView.setWebChromeClient(new WebChromeClient() {

            @Override

            public void onProgressChanged(WebView view, int newProgress) {

                // Re-enables the crash reporter's JavaScript monitoring on every progress update
                // of the page.
                CrashReport.setJavascriptMonitor(view, true);

                super.onProgressChanged(view, newProgress);

            }

        });

        webView.loadUrl(url);

        webView.registerHandler("CloseKaiXinPfGame", (s, d) -> {
            closeGame(s, d);
        });


        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        focusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {
            }
        };


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            // Back first steps through the game's web history; only on the first page does it
            // blank the WebView and finish.
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            } else {
                webView.loadUrl("about:blank");
                finish();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override

    protected void onPause() {

        super.onPause();

        // do html5 video pause
        if (android.os.Build.VERSION.SDK_INT >= 11) {
            webView.onPause();
        }
        // 请求音频焦点，最多尝试10次
        if (Build.VERSION.SDK_INT > 7) {
            try {
                audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                int i = 0;
                // requestAudioFocus is retried with no delay. Each refusal increments i, and the
                // tenth refusal returns, so at most ten requests are made.
                while (audioManager.requestAudioFocus(focusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT) != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                    i = i + 1;
                    if (i < 10) {

                    } else {
                        return;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override

    protected void onResume() {

        super.onResume();

        // do html5 video resume
        webView.onResume();
        if (Build.VERSION.SDK_INT <= 7) {
            return;
        }
        // audioManager is also set in onCreate, so focus is abandoned on the first resume too.
        // Nulling it leaves onPause to fetch the service again.
        if (audioManager != null) {

            audioManager.abandonAudioFocus(focusChangeListener);
            audioManager = null;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true for more than one pointer consumes the event, so pinch gestures never
        // reach the WebView. Single touches return false and pass through.
        if (event.getPointerCount() != 1)
            return true;
        else
            return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The activity reports multi-pointer events as unhandled.
        if (event.getPointerCount() == 1) {
            return super.onTouchEvent(event);
        } else {
            return false;
        }
    }
}
