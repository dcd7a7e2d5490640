/*
 * Loads online service data and routes each answer to the view: titles go to showTitle, a class
 * list requested without a class code goes to showView, and one requested with a class code goes
 * to turn2Next. Every answer first removes the loading overlay of the given context, and any code
 * other than 200 is shown as a toast instead.
 */
package com.zalravan.law.app.online;

import android.content.Context;

import com.zalravan.law.api.ApiFactory;
import com.zalravan.law.base.BasePresenter;
import com.zalravan.law.base.BaseView;

/**
 * 在线服务：取栏目标题；按栏目取分类（showView），按分类取下一级（turn2Next）。context 是显示加载框的页面
 */
public class OnLinePresenter extends BasePresenter<OnLineContract.View> {
    @Override
    public void onAttached() {
    }

    public void doGetOnlineTitleList(Context context) {
        mCompositeSubscription.add(ApiFactory.doGetOnlineTitleList().subscribe(bean -> {
            dismiss(context);
            if (bean.getCode() == 200) {
                mView.showTitle(bean.getData());
            } else {
                mView.showShortToast(bean.getMsg());
            }
        }, e -> {
            dismiss(context);
            mView.showUnknowErr(e);
        }));
    }

    public void doGetOnlineList(Context context, String titleId, String areaCode, String classCode) {
        mCompositeSubscription.add(ApiFactory.doGetOnlineList(titleId, areaCode, classCode).subscribe(bean -> {
            dismiss(context);
            if (bean.getCode() != 200) {
                mView.showShortToast(bean.getMsg());
            } else if (classCode == null) {
                mView.showView(bean.getData());
            } else {
                mView.turn2Next(bean.getData());
            }
        }, e -> {
            dismiss(context);
            mView.showUnknowErr(e);
        }));
    }

    private void dismiss(Context context) {
        // A context that is not a BaseView is skipped, and any overlay it shows is left in place.
        if (context instanceof BaseView) {
            ((BaseView) context).dismissLoadingDialog();
        }
    }
}
