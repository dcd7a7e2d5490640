/*
 * Shows a list of content items reached from a scan, filtered by the stored area code and the
 * "cartoonName" intent extra. initView reads both values and attaches an initially empty
 * ClassAdapter, and initData shows a loading dialog before the first getData call. getData checks
 * the network and asks the presenter for page 1 with the current pageSize. The presenter answers
 * through showView, which ends any refresh, dismisses the dialog and hands the items to the
 * adapter. Pull-to-refresh resets pageSize and load-more enlarges it, and both go back through
 * getData.
 */
package com.zalravan.law.app.home.classification;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zalravan.law.R;
import com.zalravan.law.app.home.search.SearshActivity;
import com.zalravan.law.base.CommonActivity;
import com.zalravan.law.common.GlobalConstant;
import com.zalravan.law.common.LawInitialize;
import com.zalravan.law.utils.NetWorkUtil;
import com.zalravan.law.utils.SpUtil;
import com.zalravan.law.utils.helper.ActionBarHelper;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

public class Scan2ClassificationListActivity
        extends CommonActivity<Scan2ClassificationPresenter>
        implements Scan2ClassifiContract.View {
    @BindView(R.id.home_title_layout)
    LinearLayout home_title_layout;
    private final String TAG = Scan2ClassificationListActivity.class.getSimpleName();
    @BindView(R.id.searsh_tv)
    TextView searshTv;
    @BindView(R.id.parent)
    RelativeLayout parent;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    ClassAdapter adapter;
    /**
     * Number of items requested. It is always sent as page 1, so each load re-fetches the whole
     * list from the start with a larger size instead of fetching only the next page.
     */
    private int pageSize = GlobalConstant.PAGESIZE;
    private String areaCode;
    private String cartoonName;
    @BindView(R.id.error_net)
    TextView errorNet;
    // RecyclerView滚动辅助类
    private LinearLayoutManager mLinearLayoutManager;
    @BindView(R.id.refresh)
    PtrClassicFrameLayout refresh;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_classification_list2;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ActionBarHelper.setupBarWithRightImage(this, "分类", R.mipmap.menu, v -> startActivity(new Intent(this, ClassificationActivity.class)), false, null);
        cartoonName=getIntent().getStringExtra("cartoonName");
        areaCode=SpUtil.getAdCode();
        adapter = new ClassAdapter(this, null);
        recycler.setAdapter(adapter);
        // RecyclerView滚动辅助类
        mLinearLayoutManager = new LinearLayoutManager(this);
        recycler.setLayoutManager(mLinearLayoutManager);
    }

    @Override
    protected void initData() {
        showLoadingdialog();
        getData();
    }

    public void getData() {
        // When offline during a pull-to-refresh, the inline error text is shown and the spinner is
        // stopped. Otherwise, as on the first load, the full network-error view is shown. No
        // request is made in either case.
        if (!NetWorkUtil.isNetConnected(LawInitialize.getContext())) {
            if (refresh.isRefreshing()) {
                errorNet.setVisibility(View.VISIBLE);
                if (refresh != null) {
                    refresh.refreshComplete();
                }
            } else {
                showNetErr();
            }
            return;
        }
        // Hides an inline error left over from an earlier offline attempt once the network is
        // back.
        errorNet.setVisibility(View.GONE);
        Log.e(TAG, "getData: 从扫一扫跳转");
        mPresenter.doGetContentList1(1, pageSize, areaCode,cartoonName);
    }

    @Override
    public void showView(List<ContentInfo> mList) {
        if (refresh != null) {
            refresh.refreshComplete();
        }
        dismissLoadingDialog();
        // This check runs before updateRes replaces the list. If fewer items came back than were
        // requested, the end has been reached and load-more is stopped.
        if (mList.size() == 0) {
            // An empty result shows the no-data view and leaves the adapter's current items
            // untouched.
            showNodata();
        }else {
            // For example, with pageSize 20 and 15 items returned, loadAll is called so no further
            // load-more is offered.
            if (mList.size() < pageSize){
                refresh.loadAll();
            }
            adapter.updateRes(mList);
        }
    }


    @Override
    protected void addListener() {
        searshTv.setOnClickListener(v -> startActivity(new Intent(this, SearshActivity.class)));
        refresh.setPtrHandler(new PtrDefaultHandler2() {

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // For example, if PAGESIZE were 10, two load-mores give pageSize 30, and page 1 is
                // requested with 30 items.
                pageSize = pageSize + GlobalConstant.PAGESIZE;
                getData();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Refresh goes back to the base size so the list shrinks to its first page again.
                pageSize = GlobalConstant.PAGESIZE;
                getData();
            }

        });
    }

}
