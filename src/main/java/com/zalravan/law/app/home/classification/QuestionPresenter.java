/*
 * Implements both QuestionContract requests. The class-code request sends its data list to
 * showView. The cartoon-name request, doGetContentList1, sends its single ContentInfo to
 * showView1. Errors from either go to showUnknowErr.
 */
package com.zalravan.law.app.home.classification;

import com.zalravan.law.api.ApiFactory;

public class QuestionPresenter extends QuestionContract.Presenter {

    @Override
    public void doGetContentList(int page, int pageSize, String areaCode, String classCode) {
        mCompositeSubscription.add(ApiFactory.doGetContentList(page, pageSize, areaCode, classCode)
                .subscribe(bean -> mView.showView(bean.getData()), mView::showUnknowErr));
    }

    @Override
    public void doGetContentList1(int page, int pageSize, String areaCode, String cartoonName) {
        mCompositeSubscription.add(ApiFactory.doGetContentList1(page, pageSize, areaCode, cartoonName)
                .subscribe(bean -> mView.showView1(bean.getData()), mView::showUnknowErr));
    }
}
