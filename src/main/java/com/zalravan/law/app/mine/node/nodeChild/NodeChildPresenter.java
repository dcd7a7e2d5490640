/*
 * Sends the note-list and delete requests through ApiFactory and passes each outcome to the
 * attached view, adding each subscription to mCompositeSubscription. List failures go to both
 * showUnknowErr and noteChildContentThrowable, so the view can roll back its page number; delete
 * failures reach only showUnknowErr.
 */
package com.zalravan.law.app.mine.node.nodeChild;

import com.zalravan.law.api.ApiFactory;
import com.bravario.wangkai.bean.BaseBean;
import com.zalravan.law.model.NodeChild;

import io.reactivex.functions.Consumer;

import java.util.Map;

public class NodeChildPresenter extends NodeChildContract.Presenter {

    @Override//获取目录下面的笔记集合
    public void doGetFNotesList(Map<String, Object> map) {
        mCompositeSubscription.add(ApiFactory.doGetFNotesList(map)
                .subscribe(new Consumer<BaseBean<NodeChild>>() {
                    @Override
                    public void accept(BaseBean<NodeChild> bean) throws Exception {
                        // Only the note list inside the response data reaches the view, which
                        // handles a null or empty list itself.
                        mView.noteChildContentListResult(bean.getData().getNoteList());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showUnknowErr(throwable);
                        mView.noteChildContentThrowable(throwable);
                    }
                }));
    }

    @Override
    public void doDelChildNotes(Map<String, Object> map) {
        // The position is taken out of the map so it is not sent, and the cast unboxes the Integer
        // the activity put in. The callback below captures it and returns it unchanged, so
        // deleting row 2 reports postion 2 along with the server's code and message.
        int postion = (int) map.remove("postion");
        mCompositeSubscription.add(ApiFactory.doDelChildNotes(map)
                .subscribe(new Consumer<BaseBean>() {
                    @Override
                    public void accept(BaseBean bean) throws Exception {
                        mView.doDelChildNotesResult(bean.getCode(), bean.getMsg(), postion);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showUnknowErr(throwable);
                    }
                }));
    }

}
