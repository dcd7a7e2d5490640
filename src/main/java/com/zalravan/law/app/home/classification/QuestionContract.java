/*
 * Declares the view and presenter pair for one content list, which can be loaded two ways.
 * doGetContentList loads a class's entries by class code into showView. doGetContentList1 looks up
 * by cartoon name and hands a whole ContentInfo to showView1.
 */
package com.zalravan.law.app.home.classification;

import com.zalravan.law.base.BasePresenter;
import com.zalravan.law.base.BaseView;

import java.util.List;

/**
 * 一个分类（或扫一扫识别出的漫画名）下的内容列表
 */
public interface QuestionContract {

    interface View extends BaseView {
        void showView(List<ContentInfo.ContentsEntity> mList);

        void showView1(ContentInfo contentInfo);
    }

    abstract class Presenter extends BasePresenter<View> {
        public abstract void doGetContentList(int page, int pageSize, String areaCode, String classCode);

        public abstract void doGetContentList1(int page, int pageSize, String areaCode, String cartoonName);

        @Override
        public void onAttached() {
        }
    }
}
