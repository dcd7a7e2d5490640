/*
 * Declares the note-list screen's view callbacks, which receive a page of notes, a load failure or
 * a delete result, and the abstract presenter that sends list and delete requests built from a
 * parameter map.
 */
package com.zalravan.law.app.mine.node.nodeChild;

import com.zalravan.law.base.BasePresenter;
import com.zalravan.law.base.BaseView;
import com.zalravan.law.model.NodeChild;

import java.util.List;
import java.util.Map;

public interface NodeChildContract {

    //目录下的笔记列表 请求数据
    interface View extends BaseView {
        void noteChildContentListResult(List<NodeChild.NoteListBean> noteList);

        void noteChildContentThrowable(Throwable throwable);

        void doDelChildNotesResult(int code, String msg, int postion);
    }

    abstract class Presenter extends BasePresenter<View> {
        //获取目录下的笔记集合
        public abstract void doGetFNotesList(Map<String, Object> map);

        //删除一个笔记
        public abstract void doDelChildNotes(Map<String, Object> map);

        @Override
        public void onAttached() {
        }
    }

}
