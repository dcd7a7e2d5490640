/*
 * Shows the content items of one class in a pull-to-refresh list with load-more. Intent extras
 * give the class code, area code, title and whether the caller was the class browser. Every fetch
 * asks the presenter for page 1, with a size that grows by GlobalConstant.PAGESIZE on each
 * load-more and resets on refresh, so each reply replaces the whole list. showView ends the
 * refresh and turns load-more off once a reply is shorter than what was asked for.
 */
package com.zalravan.law.app.home.classification;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.zalravan.law.utils.helper.ActionBarHelper;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

public class ClassificationListActivity extends CommonActivity<ClassificationPresenter> implements ClassifiContract.View {
    /**
     * Number of rows asked for in one request; after two load-mores it is three times PAGESIZE,
     * still on page 1.
     */
    private int pageSize = GlobalConstant.PAGESIZE;
    private String classCode;
    private String title;
    private boolean isFromClass;
    @BindView(R.id.cpt_refresh)
    PtrClassicFrameLayout refresh;
    @BindView(R.id.rv_testlist)
    RecyclerView recycler;
    @BindView(R.id.error_lay)
    TextView errorNet;
    @BindView(R.id.tv_searsh)
    TextView searshTv;
    @BindView(R.id.home_title_layout)
    LinearLayout home_title_layout;
    @BindView(R.id.home_toolbar_layout)
    RelativeLayout parent;
    ClassAdapter adapter;
    private LinearLayoutManager mLinearLayoutManager;
    private String areaCode;


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_classification_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        classCode = getIntent().getStringExtra("classCode");
        // Read under the key AdCode, which is the key ClassificationActivity's header click
        // writes.
        areaCode = getIntent().getStringExtra("AdCode");
        title = getIntent().getStringExtra("title");
        isFromClass = getIntent().getBooleanExtra("isFromClass", false);
        adapter = new ClassAdapter(this,null);
        recycler.setAdapter(adapter);
        mLinearLayoutManager = new LinearLayoutManager(this);
        recycler.setLayoutManager(mLinearLayoutManager);
        if (TextUtils.isEmpty(title)) {
            title = getString(R.string.classificatoin);
        }
        // When opened from the class browser, the bar has no extra button; otherwise a menu icon
        // leads to the class browser.
        if (isFromClass) {
            ActionBarHelper.setupBar(this, title, false, null);
        } else {
            ActionBarHelper.setupBarWithRightImage(this, title, R.mipmap.menu, view -> startActivity(new Intent(this, ClassificationActivity.class)), false, null);
        }
    }

    @Override
    protected void initData() {
        showLoadingdialog();
        getData();

    }

    public void getData() {
        if (!NetWorkUtil.isNetConnected(LawInitialize.getContext())) {
            // When offline during a pull, an inline error shows and the pull is ended; on first
            // load the full net-error view is used instead.
            if (refresh.isRefreshing()) {
                errorNet.setVisibility(View.VISIBLE);
                if (refresh != null) {
                    refresh.refreshComplete();
                }
            } else {
                showNetErr();
            }
            return;
        } else {
            errorNet.setVisibility(View.GONE);
        }
        // The page is always 1, so pageSize alone decides how many rows come back.
        mPresenter.doGetClassContentList(1, pageSize, areaCode, classCode,"4");
    }

    @Override
    protected void addListener() {
        searshTv.setOnClickListener(v -> {
            startActivity(new Intent(this, SearshActivity.class));
        });
        refresh.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // Grows the request rather than moving to page 2: if PAGESIZE were 10, the sizes
                // asked for would be 10, then 20, then 30.
                pageSize = pageSize + GlobalConstant.PAGESIZE;
                getData();

            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                pageSize = GlobalConstant.PAGESIZE;
                getData();

            }
        });
    }

    @Override
    public void showView(List<ContentInfo> mList) {
        //刷新完成
        if (refresh != null) {
            refresh.refreshComplete();
        }
        dismissLoadingDialog();
        // An empty reply shows the no-data state and leaves the adapter as it was.
        if (mList.size() == 0) {
            showNodata();

        } else {
            // If fewer items came back than were requested, the end has been reached and
            // load-more is turned off.
            if (mList.size() < pageSize) {
                refresh.loadAll();
            }
            adapter.updateRes(mList);
        }
    }

}
