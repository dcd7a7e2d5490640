/*
 * BridgeWebView subclass with only the XML constructor, so it is created from layouts.
 */
package com.zalravan.law.widget.webview;

import android.content.Context;
import android.util.AttributeSet;

import com.github.lzyzsd.jsbridge.BridgeWebView;

/**
 * 本模块页面用的 JsBridge 网页视图
 */
public class MyBridgeWebView extends BridgeWebView {
    public MyBridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
