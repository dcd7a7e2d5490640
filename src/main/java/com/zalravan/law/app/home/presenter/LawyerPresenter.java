/*
 * Presenter for the lawyer side of the home screen. Each method starts a request and adds the
 * subscription to the inherited mCompositeSubscription. A code of 200 sends the data to the view.
 * Any other code shows the server message in a toast. A failed request goes to showUnknowErr.
 */
package com.zalravan.law.app.home.presenter;

import com.zalravan.law.api.ApiFactory;
import com.zalravan.law.app.home.HomeContract;
import com.zalravan.law.base.BasePresenter;

/**
 * 首页律师部分：委托与待答复的咨询（爱心答复的列表）
 */
public class LawyerPresenter extends BasePresenter<HomeContract.LawyerView> {
    @Override
    public void onAttached() {
    }

    /**
     * All arguments are passed to ApiFactory unchanged. The entrustments reach the view through
     * showEntrusView.
     */
    public void doGetVOrderList(int page, int pageSize, String areaCode, String serviceId, int sort, int position) {
        mCompositeSubscription.add(ApiFactory.doGetVOrderList(page, pageSize, areaCode, serviceId, sort, position)
                .subscribe(bean -> {
                    if (bean.getCode() == 200) {
                        mView.showEntrusView(bean.getData());
                    } else {
                        mView.showShortToast(bean.getMsg());
                    }
                }, mView::showUnknowErr));
    }

    public void doGetConsultList(int page, int pageSize) {
        // The second argument is always 3, placed between page and pageSize. The caller's pageSize
        // becomes the third argument.
        mCompositeSubscription.add(ApiFactory.doGetConsultList(page, 3, pageSize)
                .subscribe(bean -> {
                    if (bean.getCode() == 200) {
                        mView.showConsult(bean.getData());
                    } else {
                        mView.showShortToast(bean.getMsg());
                    }
                }, mView::showUnknowErr));
    }
}
