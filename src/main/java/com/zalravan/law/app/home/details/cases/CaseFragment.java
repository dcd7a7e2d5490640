/*
 * Lists, page by page inside QuestionDetailActivity, the cases related to one content item and
 * feeds their names to that activity's reader. initData reads contentId and loads page 1. Pulling
 * up increments page and loads the next page, and a failed request decrements it again. After each
 * response the adapter's whole list is rebuilt into alternating label and name strings for the
 * parent, and reading continues if it was playing. Tapping a case opens CaseDetailsActivity with
 * the parent's note, asking for confirmation first when reading mode is on.
 */
package com.zalravan.law.app.home.details.cases;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zalravan.law.R;
import com.zalravan.law.api.ApiFactory;
import com.zalravan.law.app.home.details.ContentDetailInfo;
import com.zalravan.law.app.home.details.QuestionDetailActivity;
import com.zalravan.law.base.BaseFragment;
import com.zalravan.law.common.LawInitialize;
import com.zalravan.law.model.CommitNode;
import com.zalravan.law.utils.NetWorkUtil;
import com.zalravan.law.utils.dialog.DialogUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class CaseFragment extends BaseFragment {


    @BindView(R.id.recycler)
    RecyclerView mRecycler;

    @BindView(R.id.refresh)
    PtrClassicFrameLayout mRefresh;

    /**
     * The cast requires the host to be a QuestionDetailActivity; the reading flags, the speech
     * manager and the note dialog are taken from it.
     */
    private QuestionDetailActivity parentActivity;

    /**
     * Sent with each request to select the related items. The same value 4 is later set as the
     * note's quote type.
     */
    private int relationType = 4;
    private String contentId;
    /**
     * 1-based page number, also used to decide between replacing and appending.
     */
    private int page = 1;
    private List<ContentDetailInfo.DataBean>data;
    List<String> datas;
    private CaseAdapter mAdapter;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_case;
    }


    @Override
    protected void initView(View rootView) {
        parentActivity = (QuestionDetailActivity) getActivity();
        page = 1;
        mRefresh.setLastUpdateTimeRelateObject(getContext());
        mRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new CaseAdapter(getContext(),null);
        mRecycler.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        contentId = getArguments().getString("contentId");
        if (!NetWorkUtil.isNetConnected(LawInitialize.getContext())) {
            showNetErr();
            // The next load more then requests the first page.
            page = 0;
            return;
        }
        page = 1;
        getData();

    }

    private void getData() {
        ApiFactory.doGetContentDetailByTypeAndPage(page,contentId,relationType).subscribe(data -> {

            // Ends the pull indicator on every successful response.
            if (mRefresh!=null){
                mRefresh.refreshComplete();
                }

            this.data = data.getData();

            // Page 1 replaces the list, and an empty result shows the no-data view. Later pages
            // append, and an empty page calls loadAll.
            if (page == 1){
                if (this.data.size() == 0){
                    showNodata();
                } else {
                    if (this.data.size() == 0){
                        mRefresh.loadAll();
                    }
                    mAdapter.updateRes(this.data);
                }
            } else {
                if (data.getData().size() == 0 && mRefresh != null){
                    mRefresh.loadAll();
                }
                mAdapter.addRes(this.data);
            }

            datas = new ArrayList<>();

            // For adapter items A and B this produces "案例1 ", "A", "案例2 ", "B": even indexes hold
            // a numbered label and odd indexes hold item i/2's name.
            for (int i = 0;i<mAdapter.data.size()*2;i++){
                if (i%2==0){
                    datas.add("案例"+(i/2+1)+" ");
                }
                else {
                    datas.add(""+mAdapter.data.get(i/2).getRelationName());
                }
            }

            parentActivity.setDatas(datas);

            // After loading a later page, reading continues only while reading mode is on and
            // playback is not paused.
            if (page!= 1){
                if (parentActivity.showSpeakSetting){
                    if (parentActivity.isSpeaking){
                        parentActivity.manager.continueRead();
                    }
                }
            }
        }, throwable -> {
            if (mRefresh != null) {
                mRefresh.refreshComplete();
            }
            // Retry the same page on the next load.
            page--;
        });
    }

    @Override
    protected void addListener() {
        mRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                // While in reading mode, the speak buttons stay hidden during scrolling and return
                // when the list comes to rest.
                if (parentActivity.showSpeakSetting) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        parentActivity.showSpeakView();
                    } else {
                        parentActivity.hideSpeakView();
                    }
                }
            }
        });
        mRefresh.setPtrHandler(new PtrDefaultHandler2() {

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                page++;
                getData();
            }

            // Pull-to-refresh does nothing; only load-more fetches data.
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {

            }
        });

        mAdapter.setListener((position, view) -> {
            if (parentActivity.showSpeakSetting) {
                // Pauses reading and asks for confirmation. Confirming opens the case and stops
                // reading; cancelling resumes it.
                parentActivity.onSpeakPause();
                DialogUtils.doubleBtnConfirm(parentActivity,
                        "是否结束语音朗读并跳转？", getString(R.string.confirm),
                        getString(R.string.cancel),() -> {
                            // Takes the parent's current note and sets its quote type to 4 before
                            // passing it with the case's name and id.
                            CommitNode node =  ((QuestionDetailActivity)getActivity()).getNodeDialogUtil().getNode();
                            node.setQuoteType(4);
                            CaseDetailsActivity.start(getActivity(),mAdapter.getItem(position).getRelationName(),mAdapter.getItem(position).getRelationId(),node);
                            parentActivity.stop();
                        },() -> {
                            parentActivity.onSpeakResume();
                        });
            }else {
                CommitNode node =  ((QuestionDetailActivity)getActivity()).getNodeDialogUtil().getNode();
                node.setQuoteType(4);
                CaseDetailsActivity.start(getActivity(),mAdapter.getItem(position).getRelationName(),mAdapter.getItem(position).getRelationId(),node);
            }

        });
    }


}
