/*
 * Declares the view callbacks for the two roles on the lawyer page. The lawyer view receives
 * entrustments. The user view receives the full lawyer-list response and the consultation info.
 * Both also receive banners and a request to show the error toast.
 */
package com.zalravan.law.app.lawyer;

import com.bravario.wangkai.bean.BaseBean;
import com.zalravan.law.app.home.model.BannerInfo;
import com.zalravan.law.base.BaseView;
import com.zalravan.law.model.ConsultInfo;
import com.zalravan.law.model.EntrustmentInfo;
import com.zalravan.law.model.LawyerInfo;

import java.util.List;

/**
 * 律师页：律师端（委托列表）与用户端（律师列表、咨询）的页面
 */
public interface LawyerContract {
    interface LawyerView extends BaseView {
        void showEntrusView(List<EntrustmentInfo> data);

        void showBanner(List<BannerInfo> bannerInfos);

        void showErrToast();
    }

    interface UserView extends BaseView {
        /**
         * The whole BaseBean is passed in, so any code or message check is left to the
         * implementer.
         */
        void showView(BaseBean<List<LawyerInfo>> data);

        /**
         * Receives a single ConsultInfo object, not a list.
         */
        void showConsult(ConsultInfo list);

        void showBanner(List<BannerInfo> bannerInfos);

        void showErrToast();
    }
}
