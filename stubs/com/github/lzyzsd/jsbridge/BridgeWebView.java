/*
 * Stand-in for JsBridge (com.github.lzyzsd.jsbridge), which no registry serves here.
 * A WebView whose page calls registered Java handlers through
 * WebViewJavascriptBridge.callHandler(name, data, callbackName); the answer is passed to the
 * page's function callbackName.
 */
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class BridgeWebView extends WebView {
    private final Map<String, BridgeHandler> handlers = new HashMap<>();

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void callHandler(String name, String data, String callbackName) {
                post(() -> dispatch(name, data, callbackName));
            }
        }, "WebViewJavascriptBridge");
    }

    public void registerHandler(String name, BridgeHandler handler) {
        handlers.put(name, handler);
    }

    private void dispatch(String name, String data, String callbackName) {
        BridgeHandler handler = handlers.get(name);
        if (handler == null) {
            return;
        }
        handler.handler(data, answer -> {
            if (callbackName != null && !callbackName.isEmpty()) {
                evaluateJavascript(callbackName + "(" + JSONObject.quote(answer) + ")", null);
            }
        });
    }
}
