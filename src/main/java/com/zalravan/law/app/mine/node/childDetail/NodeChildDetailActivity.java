/*
 * Shows one note on its own: the quoted content, the note text and when it was written, all taken
 * from the NoteListBean in the starting Intent. Nothing is loaded from the server and there are no
 * listeners.
 */
package com.zalravan.law.app.mine.node.childDetail;

import android.os.Bundle;
import android.widget.TextView;

import com.zalravan.law.R;
import com.zalravan.law.base.BaseActivity;
import com.zalravan.law.model.NodeChild;
import com.zalravan.law.utils.helper.ActionBarHelper;

import butterknife.BindView;

/**
 * 一条笔记：所引的内容、笔记内容、记录时间
 */
public class NodeChildDetailActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvQuote;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_value)
    TextView tvTime;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_node_child_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ActionBarHelper.setupBar(this, getString(R.string.mine_note), false, null);
        // The starter must put a NoteListBean under "nodeChildBean"; if the extra is missing, bean
        // is null and the following lines fail.
        NodeChild.NoteListBean bean = (NodeChild.NoteListBean) getIntent().getSerializableExtra("nodeChildBean");
        tvQuote.setText(bean.getQuoteName());
        tvContent.setText(bean.getNotesContent());
        tvTime.setText(bean.getCreateTime());
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void addListener() {
    }
}
