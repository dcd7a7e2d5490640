/*
 * Callback for passing a new text size into the answer tab.
 */
package com.zalravan.law.listener;

/**
 * 详情页的解答页签：阅读设置改变字号时由宿主页面通知
 */
public interface AnswerFragmentListener {
    void onTextSizeChanged(int size);
}
