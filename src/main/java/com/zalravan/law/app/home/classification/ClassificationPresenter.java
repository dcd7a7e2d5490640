/*
 * Implements ClassifiContract.Presenter by passing the paging, area, class and size arguments
 * straight to ApiFactory. The response's data list goes to showView, and any error goes to
 * showUnknowErr.
 */
package com.zalravan.law.app.home.classification;

import com.zalravan.law.api.ApiFactory;

public class ClassificationPresenter extends ClassifiContract.Presenter {

    @Override
    public void doGetClassContentList(int page, int pageSize, String areaCode, String classCode, String contentsSize) {
        mCompositeSubscription.add(ApiFactory.doGetClassContentList(page, pageSize, areaCode, classCode, contentsSize)
                .subscribe(bean -> mView.showView(bean.getData()), mView::showUnknowErr));
    }
}
