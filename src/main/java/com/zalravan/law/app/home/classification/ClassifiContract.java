/*
 * Declares the view and presenter pair for loading the contents of one class by sub-class. The
 * presenter's request ends in View.showView with a list of ContentInfo, one per sub-class.
 */
package com.zalravan.law.app.home.classification;

import com.zalravan.law.base.BasePresenter;
import com.zalravan.law.base.BaseView;

import java.util.List;

/**
 * 一个分类下各子分类的内容
 */
public interface ClassifiContract {

    interface View extends BaseView {
        void showView(List<ContentInfo> mList);
    }

    abstract class Presenter extends BasePresenter<View> {
        public abstract void doGetClassContentList(int page, int pageSize, String areaCode, String classCode, String contentsSize);

        /**
         * Nothing is loaded on attach; loading starts only when the screen calls
         * doGetClassContentList.
         */
        @Override
        public void onAttached() {
        }
    }
}
