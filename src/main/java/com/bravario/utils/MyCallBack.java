/*
 * Implements xUtils' CommonCallback with empty bodies for all four callbacks, so a subclass
 * overrides only the events it handles and the rest do nothing.
 */
package com.bravario.utils;

import org.xutils.common.Callback;

/**
 * xUtils 请求回调，按需重写
 */
public class MyCallBack<ResultType> implements Callback.CommonCallback<ResultType> {

    @Override
    public void onSuccess(ResultType result) {
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
    }

    @Override
    public void onCancelled(CancelledException cex) {
    }

    @Override
    public void onFinished() {
    }
}
