/*
 * Callbacks the online service presenter uses: section titles go to showTitle, the classes of a
 * section to showView, and the level below a clicked class to turn2Next.
 */
package com.zalravan.law.app.online;

import com.zalravan.law.base.BaseView;

import java.util.List;

/**
 * 在线服务：栏目标题、栏目下的服务分类、分类的下一级
 */
public interface OnLineContract {
    interface View extends BaseView {
        void showTitle(List<TitleInfo> data);

        void showView(List<OnlineListInfo> data);

        void turn2Next(List<OnlineListInfo> data);
    }
}
