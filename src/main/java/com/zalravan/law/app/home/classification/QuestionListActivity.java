/*
 * Lists question items for either a class code or a cartoon name in a pull-to-refresh list with
 * load-more, and opens a question's details on tap. cartoonName chooses the mode. When it is null,
 * getData fetches by class code and the reply arrives in showView. Otherwise it fetches by cartoon
 * name and the reply arrives in showView1, which also sets the bar title from the reply. Both
 * replies are stored in mList, which the item click listener reads; pageSize grows on load-more
 * and resets on refresh, always requesting page 1.
 */
package com.zalravan.law.app.home.classification;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalravan.law.R;
import com.zalravan.law.app.home.details.QuestionDetailActivity;
import com.zalravan.law.app.home.search.SearshActivity;
import com.zalravan.law.base.CommonActivity;
import com.zalravan.law.common.GlobalConstant;
import com.zalravan.law.common.LawInitialize;
import com.zalravan.law.utils.NetWorkUtil;
import com.zalravan.law.utils.ToastUtil;
import com.zalravan.law.utils.helper.ActionBarHelper;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

public class QuestionListActivity extends CommonActivity<QuestionPresenter> implements QuestionContract.View {
    private String classCode;
    private String title;
    private String cartoonName;
    private String areaCode;
    private boolean isFromClass;
    @BindView(R.id.cpt_refresh)
    PtrClassicFrameLayout refresh;
    @BindView(R.id.rv_testlist)
    RecyclerView recycler;
    @BindView(R.id.error_lay)
    TextView errorNet;
    @BindView(R.id.tv_bar_title)
    TextView tvBarTitle;
    private QuestionListAdapter mAdapter;
    private final String TAG = "QuestionListActivity";
    private int pageSize = GlobalConstant.PAGESIZE;
    /**
     * Last list handed to the adapter; item positions index into it, and its size is compared with
     * the next reply to decide when load-more ends.
     */
    private List<ContentInfo.ContentsEntity> mList;

    /**
     * Launches in cartoon-name mode; classCode and isFromClass are not set, so isFromClass reads
     * false and the bar gets the menu icon.
     */
    public static void start(Activity activity, String title, String areaCode, String cartoonName) {
        Intent intent = new Intent(activity, QuestionListActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("cartoonName", cartoonName);
        intent.putExtra("areaCode", areaCode);
        activity.startActivity(intent);
    }

    @Override
    public void showView(List<ContentInfo.ContentsEntity> mList) {
        if (refresh != null) {
            refresh.refreshComplete();
        }
                dismissLoadingDialog();
        // Compared with the previous reply only: after a load-more, a reply no longer than the last
        // means nothing new, so load-more stops. The first reply never stops it because mList is still null.
        if (pageSize > GlobalConstant.PAGESIZE && this.mList != null && this.mList.size() == mList.size()) {
            refresh.loadAll();
        }
        this.mList = mList;
        mAdapter.updateRes(mList);

    }

    @Override
    public void showView1(ContentInfo contentInfo) {
        if (refresh != null) {
            refresh.refreshComplete();
        }
                dismissLoadingDialog();
        // Applies the same end-of-list rule as showView, to the contents of the reply.
        if (pageSize > GlobalConstant.PAGESIZE && mList != null && mList.size() == contentInfo.getContents().size()) {
            refresh.loadAll();
        }
        mList = contentInfo.getContents();
        mAdapter.updateRes(contentInfo.getContents());
        // The bar title comes from the reply's class name, which matters because in cartoon mode
        // the bar was set up with an empty title.
        tvBarTitle.setText(contentInfo.getClassName());
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_question_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        classCode = getIntent().getStringExtra("classCode");
        title = getIntent().getStringExtra("title");
        areaCode = getIntent().getStringExtra("areaCode");
        cartoonName = getIntent().getStringExtra("cartoonName");
        isFromClass = getIntent().getBooleanExtra("isFromClass", false);
        Log.e(this.TAG, "classCode: " + this.classCode + ", title: , areaCode: , cartoonName: , isFromClass: " + this.isFromClass);
        mAdapter = new QuestionListAdapter(this,null);
        recycler.setAdapter(mAdapter);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        // There are four bar layouts. From the class browser the bar is plain: an empty title in
        // cartoon mode, or else the title with a menu that shows a toast. Otherwise a menu icon
        // leads to the class browser, with an empty title in cartoon mode.
        if (isFromClass) {
            if (cartoonName != null) {
                ActionBarHelper.setupBar(this, "", false, null);
            } else {
                ActionBarHelper.setupBar(this, title, true, new ActionBarHelper.MenuOnClickListener() {
                    @Override
                    public void onMenuClick(View view) {
                        ToastUtil.show("test");
                    }
                });

            }
        } else {
            if (cartoonName != null) {
                ActionBarHelper.setupBarWithRightImage(this, "", R.mipmap.menu, view -> startActivity(new Intent(QuestionListActivity.this, ClassificationActivity.class)), false, null);
            } else {
                ActionBarHelper.setupBarWithRightImage(this, title, R.mipmap.menu, view -> startActivity(new Intent(QuestionListActivity.this, ClassificationActivity.class)), false, null);
            }
        }
    }

    @Override
    protected void initData() {
        showLoadingdialog();
        getData();
    }

    public void getData() {
        // When offline during a pull, the inline error is shown and the pull ended; otherwise the
        // full net-error view appears, and no request is made in either case.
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
        } else {
            errorNet.setVisibility(View.GONE);
        }

        // A null cartoonName fetches by classCode; otherwise the list is fetched by cartoonName
        // and answered through showView1.
        if (cartoonName == null) {
            Log.e("111", "getData: 普通跳转");
            mPresenter.doGetContentList(1, pageSize, areaCode, classCode);
        } else {
            Log.e("111", "getData: 从扫一扫跳转");
            mPresenter.doGetContentList1(1, pageSize, areaCode, cartoonName);
        }
    }

    @Override
    protected void addListener() {
        refresh.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // Load-more asks again for page 1 with PAGESIZE more rows, so the reply replaces
                // the list; two load-mores request three times PAGESIZE.
                pageSize = pageSize + GlobalConstant.PAGESIZE;
                getData();

            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                pageSize = GlobalConstant.PAGESIZE;
                getData();

            }
        });
        // The position maps into mList, which holds the same list the adapter was last given, to
        // get the content name and id for the details screen.
        mAdapter.setListener((postion, view) -> QuestionDetailActivity.start(QuestionListActivity.this, mList.get(postion).getContentName(), mList.get(postion).getContentId()));
    }

    @OnClick(R.id.tv_searsh)
    public void turn2Seach() {
        startActivity(new Intent(QuestionListActivity.this, SearshActivity.class));
    }
}
