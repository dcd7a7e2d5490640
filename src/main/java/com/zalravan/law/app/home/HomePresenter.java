/*
 * Fetches home data for a HomeContract.View: category buttons, banners and subject classes. Each
 * request adds its subscription to the mCompositeSubscription inherited from BasePresenter. Data
 * goes to the matching view method and errors go to showUnknowErr.
 */
package com.zalravan.law.app.home;

import com.zalravan.law.api.ApiFactory;
import com.zalravan.law.base.BasePresenter;

/**
 * 首页与分类页的数据：分类、轮播图、专题
 */
public class HomePresenter extends BasePresenter<HomeContract.View> {

    @Override
    public void onAttached() {
    }

    public void doGetClassList(Integer pageSize, String classCode, String type, String areaCode) {
        mCompositeSubscription.add(ApiFactory.doGetClassList(pageSize, classCode, type, areaCode)
                .subscribe(bean -> mView.showView(bean.getData()), mView::showUnknowErr));
    }

    public void doGetBannerList(String areaCode, int position) {
        mCompositeSubscription.add(ApiFactory.doGetBannerList(areaCode, position)
                .subscribe(bean -> {
                    // A null banner list is skipped, so showBanner never receives null; the other
                    // two calls pass their data through unchecked.
                    if (bean.getData() != null) {
                        mView.showBanner(bean.getData());
                    }
                }, mView::showUnknowErr));
    }

    public void getSubjectClassList(String areaCode, int page, int pageSize, String classCode) {
        // The last argument is always an empty string here.
        mCompositeSubscription.add(ApiFactory.doGetSubjectClassList(areaCode, page, pageSize, classCode, "")
                .subscribe(bean -> mView.showSubjcetClass(bean.getData()), mView::showUnknowErr));
    }
}
