/*
 * Display callbacks a presenter calls on its page: toasts, a loading dialog, empty-data views and
 * error views.
 */
package com.zalravan.law.base;

/**
 * 页面（Activity、Fragment）的公共显示方法
 */
public interface BaseView {
    void showShortToast(String message);

    void showLoadingdialog();

    void dismissLoadingDialog();

    void showNodata();

    void showNodataWithTxt(String txt);

    void showNetErr();

    void showUnknowErr(Throwable throwable);
}
