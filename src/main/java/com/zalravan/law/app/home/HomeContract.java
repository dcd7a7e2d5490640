/*
 * Groups the view interfaces the home screens implement. View receives category buttons, banners
 * and subject classes. UserView, for regular users, receives lawyers and a consult result, and
 * LawyerView receives entrustments and consult items. Each extends BaseView, which provides the
 * showUnknowErr that presenters call on errors.
 */
package com.zalravan.law.app.home;

import com.zalravan.law.app.home.model.BannerInfo;
import com.zalravan.law.app.home.model.HomeBtnInfo;
import com.zalravan.law.base.BaseView;
import com.zalravan.law.model.ConsultInfo;
import com.zalravan.law.model.EntrustmentInfo;
import com.zalravan.law.model.LawyerInfo;
import com.zalravan.law.model.SubjectClassMode;

import java.util.List;

/**
 * 首页与分类页（View）、普通用户与律师的首页下半部分（UserView、LawyerView）
 */
public interface HomeContract {

    interface View extends BaseView {
        //分类按钮组
        void showView(List<HomeBtnInfo> list);

        void showBanner(List<BannerInfo> bannerInfos);

        //专题
        void showSubjcetClass(List<SubjectClassMode> subjectClassModes);
    }

    interface UserView extends BaseView {
        void showLawyerView(List<LawyerInfo> data);

        void showConsult(ConsultInfo info);
    }

    interface LawyerView extends BaseView {
        void showEntrusView(List<EntrustmentInfo> data);

        void showConsult(List<ConsultInfo.DataBean> data);
    }
}
