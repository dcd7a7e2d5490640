/*
 * Fragment that builds its presenter in initPresenter and detaches it in onDestroy. The reflective
 * creation is done by newPresenter, which CommonActivity shares.
 */
package com.zalravan.law.base;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 带 Presenter 的 Fragment：按类型参数创建 mPresenter，并与本页面关联
 */
public abstract class CommonFragment<P extends BasePresenter> extends BaseFragment {
    protected P mPresenter;

    @Override
    protected void initPresenter() {
        mPresenter = newPresenter(this, CommonFragment.class);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mPresenter is still null if initPresenter never ran.
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }

    /**
     * 取页面类在 base 处给出的 Presenter 类型，创建它并关联页面
     */
    @SuppressWarnings("unchecked")
    static <P extends BasePresenter> P newPresenter(BaseView view, Class<?> base) {
        Class<?> c = view.getClass();
        // Walks up from the concrete page class to the class that directly extends base. For
        // example, MyFragment extends CommonFragment<MyPresenter> stops at MyFragment.
        while (c.getSuperclass() != base) {
            c = c.getSuperclass();
        }
        // Takes the first type argument given at that level. It must be a concrete class with a
        // no-argument constructor, or the cast or instantiation fails and ends in
        // IllegalStateException.
        Type type = ((ParameterizedType) c.getGenericSuperclass()).getActualTypeArguments()[0];
        try {
            P presenter = (P) ((Class<?>) type).getDeclaredConstructor().newInstance();
            presenter.attachView(view);
            return presenter;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
