/*
 * Declares the view and presenter pair for a cartoon name from scanning. The presenter's
 * doGetContentList1 ends in showView with a list of ContentInfo, one per class.
 */
package com.zalravan.law.app.home.classification;

import com.zalravan.law.base.BasePresenter;
import com.zalravan.law.base.BaseView;

import java.util.List;

/**
 * 扫一扫识别出的漫画名下的各分类内容
 */
public interface Scan2ClassifiContract {

    interface View extends BaseView {
        void showView(List<ContentInfo> mList);
    }

    abstract class Presenter extends BasePresenter<View> {
        public abstract void doGetContentList1(int page, int pageSize, String areaCode, String cartoonName);

        @Override
        public void onAttached() {
        }
    }
}
