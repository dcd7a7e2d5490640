/*
 * Presenter for the lawyer-side screen. It fetches a banner list and a paged list of entrustment
 * orders through ApiFactory and pushes the results into the attached LawyerView. setView must run
 * before either fetch, because both callbacks use mView, which attachView sets. Each request's
 * subscription is collected in mCompositeSubscription, inherited from BasePresenter. Only the
 * order fetch closes the loading dialog, and it does so on every outcome.
 */
package com.zalravan.law.app.lawyer;

import android.app.Activity;
import android.content.Context;

import com.zalravan.law.R;
import com.zalravan.law.api.ApiFactory;
import com.zalravan.law.base.BasePresenter;
import com.zalravan.law.utils.SpUtil;
import com.zalravan.law.utils.dialog.DialogUtils;

/**
 * 律师端：轮播图与委托列表
 */
public class LawyerPresenter extends BasePresenter<LawyerContract.LawyerView> {
    @Override
    public void onAttached() {
    }

    public void setView(LawyerContract.LawyerView view) {
        attachView(view);
    }

    public void doGetBannerList(int position) {
        mCompositeSubscription.add(ApiFactory.doGetBannerList(SpUtil.getAdCode(), position)
                .subscribe(bean -> {
                    // Non-200 responses are dropped silently; only a thrown error reaches the
                    // view, as a toast.
                    if (bean.getCode() == 200) {
                        mView.showBanner(bean.getData());
                    }
                }, e -> mView.showErrToast()));
    }

    public void doGetVOrderList(Context context, int page, int pageSize, String areaCode, String serviceId, int sort, int position) {
        mCompositeSubscription.add(ApiFactory.doGetVOrderList(page, pageSize, areaCode, serviceId, sort, position)
                .subscribe(bean -> {
                    mView.dismissLoadingDialog();
                    if (bean.getCode() == 200) {
                        mView.showEntrusView(bean.getData());
                    } else if (bean.getCode() == 502 || bean.getCode() == 301) {
                        // Codes 502 and 301 get a one-button dialog that carries the code, so
                        // context must be an Activity or the cast throws ClassCastException.
                        DialogUtils.singleBtnDialog((Activity) context, bean.getMsg(), context.getString(R.string.confirm), bean.getCode());
                    } else {
                        mView.showShortToast(bean.getMsg());
                    }
                }, e -> {
                    mView.dismissLoadingDialog();
                    mView.showErrToast();
                }));
    }
}
