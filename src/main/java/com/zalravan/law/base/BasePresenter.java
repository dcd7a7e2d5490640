/*
 * Keeps the page a presenter works for and collects its RxJava subscriptions. attachView stores
 * the page and then calls onAttached; detachView clears every collected subscription.
 */
package com.zalravan.law.base;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Presenter 基类：持有页面，页面销毁时取消请求
 */
public abstract class BasePresenter<V extends BaseView> {
    protected V mView;
    protected CompositeDisposable mCompositeSubscription = new CompositeDisposable();

    public void attachView(V view) {
        mView = view;
        onAttached();
    }

    public abstract void onAttached();

    public void detachView() {
        mCompositeSubscription.clear();
    }
}
