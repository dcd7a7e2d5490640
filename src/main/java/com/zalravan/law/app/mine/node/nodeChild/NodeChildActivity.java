/*
 * Shows the notes inside one note group passed in by the previous screen, loading them ten per
 * page through the presenter, with pull-to-refresh and load-more, opening a note on tap and
 * deleting one from the swipe menu. The page counter is shared by the refresh handler, the request
 * builder and the result callbacks: load-more raises it, and an offline check or a failed request
 * lowers it again. Results arrive in noteChildContentListResult and doDelChildNotesResult, which
 * change childList and then notify the adapter. An empty first page, or a DeleteMessage on the
 * RxBus with its reset flag set, closes the screen.
 */
package com.zalravan.law.app.mine.node.nodeChild;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalravan.law.R;
import com.zalravan.law.app.mine.node.DragRecyclerUtil;
import com.zalravan.law.app.mine.node.childDetail.NodeChildDetailActivity;
import com.zalravan.law.app.mine.node.listener.DeleteItemListener;
import com.zalravan.law.app.mine.node.nodeChild.adapter.NodeChildRecyclerAdapter;
import com.zalravan.law.base.CommonActivity;
import com.zalravan.law.common.GlobalConstant;
import com.zalravan.law.common.LawInitialize;
import com.zalravan.law.model.NodeChild;
import com.zalravan.law.model.NodeGroup;
import com.zalravan.law.model.eventbus.DeleteMessage;
import com.zalravan.law.utils.NetWorkUtil;
import com.zalravan.law.utils.RxBus;
import com.zalravan.law.utils.SpUtil;
import com.zalravan.law.utils.dialog.DialogUtils;
import com.zalravan.law.utils.helper.ActionBarHelper;
import com.yanzhenjie.recyclerview.swipe.SwipeItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NodeChildActivity extends CommonActivity<NodeChildPresenter> implements NodeChildContract.View,
        SwipeItemClickListener, DeleteItemListener {
    @BindView(R.id.iv_bar_back)
    ImageView ivBarBack;
    @BindView(R.id.tv_bar_title)
    TextView tvBarTitle;
    @BindView(R.id.noderecycleradapter_item_title)
    TextView nodeTitleTv;
    @BindView(R.id.nodechildactivity_note_num_tv)
    TextView nodeNumTv;
    @BindView(R.id.nodechildactivity_recyclerview)
    SwipeMenuRecyclerView recyclerview;
    @BindView(R.id.nodechildactivity_refresh)
    PtrClassicFrameLayout refreshLayout;

    /**
     * Rows handed to the adapter when it is created; later loads clear, append to and remove from
     * this same list and then notify the adapter.
     */
    private List<NodeChild.NoteListBean> childList = new ArrayList<>();
    /**
     * One-based page number sent with each list request; initData resets it to 1 and load-more
     * raises it.
     */
    private int page = 1;

    private NodeChildRecyclerAdapter adapter;
    private NodeGroup nodeGroup;
    private DragRecyclerUtil recyclerUtil;

    /**
     * Subscription made in addListener and disposed in onDestroy.
     */
    private Disposable disposable;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_node_child;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ActionBarHelper.setupBar(this, getString(R.string.mine_note), false, null);
        // getChildNodeList and removeChildNode read nodeGroup's contentId, so it must be set
        // before they run.
        setIntentData();
        recyclerUtil = new DragRecyclerUtil(this);
        setRecyclerviewAdapter();
    }

    private void setIntentData() {
        // There is no null check, so the starting Intent must carry a NodeGroup under the key
        // nodeGroup.
        nodeGroup = getIntent().getParcelableExtra("nodeGroup");
        nodeTitleTv.setText(nodeGroup.getContentName());
        // A group with five notes shows 5个笔记.
        nodeNumTv.setText(nodeGroup.getNotesNum() + "个笔记");

    }

    /**
     * The first call wires the refresh handler, the click listener and the adapter; later calls
     * only tell the existing adapter that the data changed.
     */
    private void setRecyclerviewAdapter() {
        if (adapter == null) {
            refreshLayout.setPtrHandler(new PtrDefaultHandler2() {
                @Override
                public void onRefreshBegin(PtrFrameLayout frame) {
                    // Pull-down always reloads from page 1.
                    initData();
                }

                @Override
                public void onLoadMoreBegin(PtrFrameLayout frame) {
                    // The page is raised before the request and lowered again if the request
                    // fails or is not sent.
                    page++;
                    getChildNodeList();
                }
            });

            recyclerview.setSwipeItemClickListener(this);
            adapter = new NodeChildRecyclerAdapter(getLayoutInflater(), childList);
            // This activity is passed as the DeleteItemListener, so swipe-menu deletes arrive in
            // deleteItemClick.
            recyclerUtil.setRecyclerviewAdapter(recyclerview, adapter, this);
        } else {
            adapter.notifyDataChanged();
        }
    }

    @Override
    protected void initData() {
        // With page back at 1, the list callback clears childList before adding the new rows.
        page = 1;
        getChildNodeList();
    }

    private void getChildNodeList() {
        // When offline, no request is sent and a raised page number is rolled back.
        if (!NetWorkUtil.isNetConnected(LawInitialize.getContext())) {
            // Only a raised page is lowered, so page never drops below 1.
            if (page > 1) {
                page--;
            }
            showNetErr();
            return;
        }
        showLoadingdialog();
        Map<String, Object> map = new HashMap<>();
        map.put("userAccount", SpUtil.getUser().getUserAccount());
        map.put("contentId", nodeGroup.getContentId());
        map.put("page", page);
        // The page size is fixed at 10; the list callback never compares the returned count with
        // it, so the end of the data is found only through an empty later page.
        map.put("pageSize", 10);
        map.put("channelCode", GlobalConstant.CHANNEL_CODE);
        mPresenter.doGetFNotesList(map);
    }

    @Override
    public void noteChildContentListResult(List<NodeChild.NoteListBean> noteList) {
        // On the first page, a null or empty result dismisses the loading dialog and closes the
        // screen without touching the list; otherwise the old rows are dropped before the new ones
        // are added.
        if (page == 1) {
            if (noteList == null || noteList.size() == 0) {
                dismissLoadingDialog();
                finish();          //返回上个页面
                return;
            }
            childList.clear();
        } else {
            if (noteList == null || noteList.size() == 0) {
                refreshLayout.loadAll(); //没有更多数据
            }
        }
        // The later-page branch lets a null list through, so null is skipped here.
        if (noteList != null) {
            childList.addAll(noteList);
        }
        setRecyclerviewAdapter();
        dismissLoadingDialog();
        // Ends either the pull-to-refresh or the load-more animation.
        refreshLayout.refreshComplete();
    }

    @Override
    public void noteChildContentThrowable(Throwable throwable) {
        // Undoes the load-more increment so the next load-more asks for the same page again; for
        // example, a failed page 3 sets page back to 2.
        if (page > 1) {
            page--;
        }
        dismissLoadingDialog();
        refreshLayout.refreshComplete();
    }

    @Override
    protected void addListener() {
        disposable = RxBus.getIntanceBus().doSubscribe(DeleteMessage.class, new Consumer<DeleteMessage>() {
            @Override
            public void accept(DeleteMessage message) throws Exception {
                // Messages whose reset flag is false are ignored here.
                if (message.getResetData()) {
                    finish();
                }
            }
        }, throwable -> {

        });
    }

    @OnClick({R.id.iv_bar_back})
    public void onViewClicked() {
        finish();
    }

    @Override
    public void onItemClick(View view, int i) {
        // The adapter position indexes childList directly, so the rows and the list entries must
        // stay in the same order.
        NodeChild.NoteListBean bean = childList.get(i);
        Intent intent = new Intent(this, NodeChildDetailActivity.class);
        intent.putExtra("nodeChildBean", bean);
        startActivity(intent);
    }

    @Override
    public void deleteItemClick(int postion) {
        removeChildNode(postion);
    }

    private void removeChildNode(int postion) {
        // An offline delete is refused with a toast before the loading dialog is shown.
        if (!NetWorkUtil.isNetConnected(LawInitialize.getContext())) {
            showShortToast("当前网络连接不可用");
            return;
        }
        showLoadingdialog();
        NodeChild.NoteListBean bean = childList.get(postion);
        Map<String, Object> map = new HashMap<>();
        map.put("userAccount", SpUtil.getUser().getUserAccount());
        map.put("sid", SpUtil.getUser().getSid());
        map.put("contentId", nodeGroup.getContentId());  //分组ID
        map.put("notesCode", bean.getNotesCode());       //子笔记编码
        // The position travels in the map only so the presenter can hand it back with the result;
        // the presenter removes it before the request is sent.
        map.put("postion", postion);
        map.put("channelCode", GlobalConstant.CHANNEL_CODE);
        mPresenter.doDelChildNotes(map);
    }

    @Override
    public void doDelChildNotesResult(int code, String msg, int postion) {
        // 200 means the note was deleted: other subscribers are told through the RxBus, the row at
        // the returned position is dropped, and the count label goes down by one, so 5个笔记 becomes
        // 4个笔记.
        if (code == 200) {
            showShortToast("删除成功");
            RxBus.getIntanceBus().post(new DeleteMessage(-1, "删除一个笔记"));

            childList.remove(postion);
            //移除最后一条，请求数据
            if (childList.size() == 0) {
                // Reloading page 1 when the last row is gone lets the list callback close the
                // screen if the server also returns no notes.
                initData();
            } else {
                adapter.notifyDataChanged(postion);
            }
            nodeGroup.setNotesNum(nodeGroup.getNotesNum() - 1);
            nodeNumTv.setText(nodeGroup.getNotesNum() + "个笔记");
        } else if (code == 502
                || code == 301) {
            // For 502 and 301 the server message is shown in a single-button dialog that also
            // receives the code; any other code only dismisses the loading dialog.
            DialogUtils.singleBtnDialog(getActivity(), msg, getString(R.string.confirm), code);
        }

        dismissLoadingDialog();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops DeleteMessage delivery once the activity is destroyed, and clears the field.
        if (disposable != null) {
            if (!disposable.isDisposed()) {
                disposable.dispose();
            }
            disposable = null;
        }
    }
}
