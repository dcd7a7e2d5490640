/*
 * Shows subject columns from the serialized "listData" extra in two lists backed by the same list.
 * A horizontal header lists the columns, and a vertical list shows each column with its items.
 * Tapping a header entry scrolls the vertical list to that column. Tapping a column's "more" view
 * calls open, which picks the target screen. onDestroy posts a SubjectBannerEvent.
 */
package com.zalravan.law.app.home.subject;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalravan.law.R;
import com.zalravan.law.app.examination.TestPaperActivity;
import com.zalravan.law.app.home.subject.adapter.SubjectAdapter;
import com.zalravan.law.app.home.subject.adapter.SubjectHeaderAdapter;
import com.zalravan.law.app.login.Login.LoginLawActivity;
import com.zalravan.law.base.BaseActivity;
import com.zalravan.law.model.SubjectClassContentMode;
import com.zalravan.law.model.eventbus.SubjectBannerEvent;
import com.zalravan.law.utils.RxBus;
import com.zalravan.law.utils.SpUtil;
import com.zalravan.law.utils.helper.ActionBarHelper;

import java.util.List;

/**
 * 专题：顶部一排栏目，下面每个栏目列出前几条内容，“更多”进入该栏目（自测进入试卷列表）
 */
public class SubjectActivity extends BaseActivity {
    /**
     * Both adapters share this list instance, so a position in either list refers to the same
     * column.
     */
    private List<SubjectClassContentMode.Data> listData;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_subject;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void initView(Bundle savedInstanceState) {
        ActionBarHelper.setupBar(this, getString(R.string.law_subject), false, null);
        // This is an unchecked cast of the serializable extra. If the extra is absent, the list is
        // null.
        listData = (List<SubjectClassContentMode.Data>) getIntent().getSerializableExtra("listData");
        RecyclerView recycler = findViewById(R.id.recycler);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recycler.setLayoutManager(manager);
        SubjectAdapter adapter = new SubjectAdapter(listData);
        // Registering the id makes taps on the "more" view arrive through
        // setOnItemChildClickListener with the row position.
        adapter.addChildClickViewIds(R.id.more);
        adapter.setOnItemChildClickListener((a, view, position) -> open(listData.get(position)));
        recycler.setAdapter(adapter);
        RecyclerView header = findViewById(R.id.recycler_header);
        header.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        SubjectHeaderAdapter headerAdapter = new SubjectHeaderAdapter(listData);
        // Offset 0 puts the chosen column's row at the top of the vertical list. The header
        // position can be used directly because both adapters index the same list.
        headerAdapter.setOnItemClickListener((a, view, position) -> manager.scrollToPositionWithOffset(position, 0));
        header.setAdapter(headerAdapter);
    }

    /**
     * 栏目按展示方式进入列表或视频页；自测需要登录
     */
    private void open(SubjectClassContentMode.Data data) {
        Intent intent = new Intent();
        if (data.isExam()) {
            // Exam columns go to TestPaperActivity only when the user is logged in and a user is
            // stored. Otherwise they go to LoginLawActivity, which receives the same extras.
            intent.setComponent(new ComponentName(this, SpUtil.isLogin() && SpUtil.getUser() != null ? TestPaperActivity.class : LoginLawActivity.class));
            intent.putExtra("className", getString(R.string.self_test));
        } else {
            // displayMode 1 opens the video column page. Any other value opens the text or image
            // list page.
            intent.setComponent(new ComponentName(this, data.getDisplayMode() == 1 ? VideoTypeDetailsActivity.class : SubjectClassDetailActivity.class));
            intent.putExtra("className", data.getClassName());
        }
        // classCode is sent in both branches. Only className differs between an exam column and
        // other columns.
        intent.putExtra("classCode", data.getClassCode());
        startActivity(intent);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void addListener() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 首页的专题轮播在打开专题时停止响应点击，关闭后恢复
        RxBus.getIntanceBus().post(new SubjectBannerEvent(true, false));
    }
}
