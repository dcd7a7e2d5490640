/*
 * Activity that builds and attaches its presenter from its own type argument, and detaches it once
 * the page is destroyed.
 */
package com.zalravan.law.base;

import android.os.Bundle;

/**
 * 带 Presenter 的 Activity：按类型参数创建 mPresenter，并与本页面关联
 */
public abstract class CommonActivity<P extends BasePresenter> extends BaseActivity {
    protected P mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This runs before super.onCreate, so mPresenter is already set and attached while the
        // base setup runs.
        mPresenter = CommonFragment.newPresenter(this, CommonActivity.class);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.detachView();
    }
}
