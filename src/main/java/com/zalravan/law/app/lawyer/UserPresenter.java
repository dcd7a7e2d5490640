/*
 * Presenter for the user-side screen. It loads banners, a filtered lawyer list and consultation
 * lists through ApiFactory and delivers each result to the attached UserView. setView has to be
 * called first, since every callback uses mView. Subscriptions are kept in the inherited
 * mCompositeSubscription.
 */
package com.zalravan.law.app.lawyer;

import com.zalravan.law.api.ApiFactory;
import com.zalravan.law.base.BasePresenter;
import com.zalravan.law.utils.SpUtil;

import java.util.Map;

/**
 * 用户端：轮播图、律师列表与咨询列表
 */
public class UserPresenter extends BasePresenter<LawyerContract.UserView> {
    @Override
    public void onAttached() {
    }

    public void setView(LawyerContract.UserView view) {
        attachView(view);
    }

    public void doGetBannerList(int position) {
        mCompositeSubscription.add(ApiFactory.doGetBannerList(SpUtil.getAdCode(), position)
                .subscribe(bean -> {
                    // Non-200 banner responses are dropped without any feedback.
                    if (bean.getCode() == 200) {
                        mView.showBanner(bean.getData());
                    }
                }, e -> mView.showErrToast()));
    }

    /**
     * Shorter overload that searches with an empty lawyerName by delegating to the full version.
     */
    public void doGetLawyerList(int recommend, int page, int pageSize, String areaCode, String fieldId, int sort) {
        doGetLawyerList(recommend, page, pageSize, areaCode, fieldId, sort, "");
    }

    public void doGetLawyerList(int recommend, int page, int pageSize, String areaCode, String fieldId, int sort, String lawyerName) {
        mCompositeSubscription.add(ApiFactory.doGetLawyerList(recommend, page, pageSize, areaCode, fieldId, sort, lawyerName)
                .subscribe(bean -> {
                    // The loading dialog is closed before the code is checked, so it never stays
                    // up, whether the response succeeds, fails or errors.
                    mView.dismissLoadingDialog();
                    if (bean.getCode() == 200) {
                        mView.showView(bean);
                    } else {
                        mView.showShortToast(bean.getMsg());
                    }
                }, e -> {
                    mView.dismissLoadingDialog();
                    mView.showErrToast();
                }));
    }

    public void doGetConsultListApp(Map<String, Object> map) {
        mCompositeSubscription.add(ApiFactory.doGetConsultListApp(map)
                .subscribe(info -> mView.showConsult(info), e -> mView.showErrToast()));
    }
}
