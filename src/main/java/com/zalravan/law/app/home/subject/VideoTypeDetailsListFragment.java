/*
 * Shows a paged list of content for one class code inside a host activity, loading pages from the
 * content-list API and adding rows on each load-more. initData opens the host's loading dialog and
 * requests page 1. The load-more listener requests the page after the last one that loaded.
 * getData's subscriber replaces or appends rows, and turns empty or failed replies into an empty
 * view or, when mType is 2, a callback to the host. The host must be a VideoTypeDetailsActivity
 * and implement CallBackListener, since both casts are made on it.
 */
package com.zalravan.law.app.home.subject;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.zalravan.law.R;
import com.zalravan.law.api.ApiFactory;
import com.zalravan.law.app.home.adapter.LectureHallAdapter;
import com.zalravan.law.app.home.model.User;
import com.zalravan.law.base.BaseFragment;
import com.zalravan.law.common.GlobalConstant;
import com.zalravan.law.model.ContentListMode;
import com.zalravan.law.utils.ClickProxy;
import com.zalravan.law.utils.NetWorkUtil;
import com.zalravan.law.utils.SpUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class VideoTypeDetailsListFragment extends BaseFragment {


    /**
     * Holds only the subscription of the most recent getData call; each call overwrites it, and
     * onDestroyView disposes whatever it holds then.
     */
    private Disposable disposable;
    private String classCode = "";
    private String classCodee = "";

    /**
     * Last page that loaded with rows; the load-more listener adds one to it to pick the next
     * request.
     */
    private int page = 1;
    private LectureHallAdapter mAdapter;

    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.mRefresh)
    SmartRefreshLayout mRefresh;
    private int displayMode;

    private int mType = 1;
    private CallBackListener callBackListener;

    // mType 2: empty and error states are reported to the host activity
    public static VideoTypeDetailsListFragment newInstance(String code, int displayMode, int mType, String classCodee) {
        VideoTypeDetailsListFragment fragment = new VideoTypeDetailsListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("classCode", code);
        bundle.putString("classCodee", classCodee);
        bundle.putInt("displayMode", displayMode);
        bundle.putInt("mType", mType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_videotypedetailslist;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
         // Throws ClassCastException if the host activity does not implement CallBackListener,
         // even though the listener is only used when mType is 2.
         callBackListener = (CallBackListener) getActivity();

    }

    @Override
    protected void initView(View view) {

        // Values come from newInstance; without arguments the field defaults stay, that is empty
        // codes and mType 1.
        Bundle arguments = getArguments();
        if (arguments != null) {
            classCode = arguments.getString("classCode");
            displayMode = arguments.getInt("displayMode");
            mType = arguments.getInt("mType");
            classCodee = arguments.getString("classCodee");
        }
        recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new LectureHallAdapter();
        recycler.setAdapter(mAdapter);


    }

    @Override
    protected void initData() {

        ((VideoTypeDetailsActivity) getActivity()).showLoadingdialog();

        // The first load always asks for page 1; page counts the pages loaded, so a failed first
        // load is asked for again by the next load-more.
        page = 0;

        getData(1);


    }

    @Override
    protected void addListener() {


        // The page counter advances only after a page loads. For example, after page 1 loads, a
        // load-more asks for page 2, and its rows are appended.
        mRefresh.setOnLoadMoreListener(refreshLayout -> getData(page + 1));

        mAdapter.setOnItemClickListener(new ClickProxy(new OnItemClickListener() {

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Rows whose content type is 1 do nothing on click; any other type opens
                // SubjectDetailActivity with the row's id and title and this fragment's class
                // code.
                if (1 != mAdapter.getData().get(position).getContentType()) {

                    Intent intent = new Intent();
                    ComponentName componentName = new ComponentName(getContext(), SubjectDetailActivity.class);
                    intent.setComponent(componentName);
                    intent.putExtra("id", mAdapter.getData().get(position).getId());
                    intent.putExtra("classCode", classCode);
                    intent.putExtra("title", mAdapter.getData().get(position).getTitle());
                    startActivity(intent);
                }

            }
        }));


    }

    private void getData(int page) {
        // Offline, no request is made, so doFinally never runs; the dialog and load-more spinner
        // are closed here, and page is left unchanged so the next load-more asks for the same
        // page.
        boolean netConnected = NetWorkUtil.isNetConnected(getContext());
        if (!netConnected) {
            ((VideoTypeDetailsActivity) getActivity()).dismissLoadingDialog();
            showShortToast(getString(R.string.net_work_err_toast));
            mRefresh.finishLoadMore();
            mAdapter.setEmptyView(getErrorView2(ERROR_NET));
            return;
        }
        // Interest ids are joined with commas and no trailing comma, so ids 3, 7 and 9 give
        // "3,7,9"; with no stored user or no interests the empty string is sent.
        String strInterestsId = "";
        User user = SpUtil.getUser();
        if (user != null) {

            List<User.Interest> interest = user.getInterest();
            if (interest != null && interest.size() > 0) {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < interest.size(); i++) {

                    if (i == interest.size() - 1) {
                        sb.append(interest.get(i).getInterestId());
                    } else {
                        sb.append(interest.get(i).getInterestId()).append(",");

                    }

                }
                strInterestsId = sb.toString();

            }


        }

        disposable = ApiFactory.doGetContentList(page, GlobalConstant.PAGESIZE, SpUtil.getAdCode(),
                classCode, 0L, strInterestsId)
                .doFinally(() -> {
                    mRefresh.finishLoadMore();
                    ((VideoTypeDetailsActivity) getActivity()).dismissLoadingDialog();

                })
                .subscribe(listContentListModeBaseBean -> {
                    if (listContentListModeBaseBean.getCode() == 200) {

                        List<ContentListMode> data = listContentListModeBaseBean.getData();
                        if (data != null && !data.isEmpty()) {
                            mRefresh.setEnableLoadMore(true);
                            // Recorded only for a non-empty page, so an empty or failed page is
                            // requested again by the next load-more.
                            this.page = page;


                            // Page 1 replaces the rows, so loading it again does not duplicate
                            // them; any later page is appended.
                            if (page == 1) {
                                mAdapter.setNewData(data);
                            } else {
                                mAdapter.addData(data);
                            }


                        } else {

                            // Load-more is not turned off on an empty page, and page was not
                            // advanced, so a further load-more repeats this same request.
                            if (2 == mType) {
                                callBackListener.callback(ERROR_NO_DATA);
                            } else {
                                mAdapter.setEmptyView(getErrorView2(ERROR_NO_DATA));
                            }

                        }

                    } else {
                        if (2 == mType) {
                            callBackListener.callback(ERROR_UNKNOW);
                        } else {
                            mAdapter.setEmptyView(getErrorView2(ERROR_UNKNOW));
                        }


                    }

                }, throwable -> {
                    // Request failures always go to the empty view, even when mType is 2, and page
                    // keeps its previous value.
                    throwable.printStackTrace();
                    mAdapter.setEmptyView(getErrorView2(throwable));

                });


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposing keeps the subscriber from touching the recycler and refresh views after they
        // are gone.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * Implemented by the host activity; getData passes ERROR_NO_DATA or ERROR_UNKNOW as errorType.
     */
    public  interface CallBackListener {


        void callback(int errorType);
    }
}
