package com.zalravan.law.app.examination.listener;

/**
 * 权限申请的结果
 */
public interface ResponseAuthListener {
}
