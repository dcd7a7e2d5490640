/*
 * Presenter for the regular-user home screen. It fetches recommended lawyers and consultations and
 * adds each subscription to the inherited mCompositeSubscription, so the view callbacks run only
 * through it.
 */
package com.zalravan.law.app.home.presenter;

import com.zalravan.law.api.ApiFactory;
import com.zalravan.law.app.home.HomeContract;
import com.zalravan.law.base.BasePresenter;

import java.util.Map;

/**
 * 首页普通用户部分：推荐律师与咨询
 */
public class UserPresenter extends BasePresenter<HomeContract.UserView> {
    @Override
    public void onAttached() {
    }

    public void doGetLawyerList(int recommend, int page, int pageSize, String areaCode, String fieldId, int sort) {
        // The seventh argument is always an empty string. A code other than 200 shows the server
        // message in a toast.
        mCompositeSubscription.add(ApiFactory.doGetLawyerList(recommend, page, pageSize, areaCode, fieldId, sort, "")
                .subscribe(bean -> {
                    if (bean.getCode() == 200) {
                        mView.showLawyerView(bean.getData());
                    } else {
                        mView.showShortToast(bean.getMsg());
                    }
                }, mView::showUnknowErr));
    }

    public void doGetConsultListApp(Map<String, Object> map) {
        mCompositeSubscription.add(ApiFactory.doGetConsultListApp(map)
                .subscribe(mView::showConsult, mView::showUnknowErr));
    }
}
