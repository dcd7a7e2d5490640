/*
 * Implements doGetContentList1 by calling ApiFactory.doGetContentList2. Its data goes to showView
 * as a list of ContentInfo, and errors go to showUnknowErr.
 */
package com.zalravan.law.app.home.classification;

import com.zalravan.law.api.ApiFactory;

public class Scan2ClassificationPresenter extends Scan2ClassifiContract.Presenter {

    @Override
    public void doGetContentList1(int page, int pageSize, String areaCode, String cartoonName) {
        mCompositeSubscription.add(ApiFactory.doGetContentList2(page, pageSize, areaCode, cartoonName)
                .subscribe(bean -> mView.showView(bean.getData()), mView::showUnknowErr));
    }
}
