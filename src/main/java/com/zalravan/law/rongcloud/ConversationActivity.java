/*
 * Conversation screen shell: the action bar shows the title extra without a back arrow, and
 * initData puts the no-conversation placeholder in the body.
 */
package com.zalravan.law.rongcloud;

import android.os.Bundle;

import com.zalravan.law.R;
import com.zalravan.law.base.BaseActivity;
import com.zalravan.law.utils.helper.ActionBarHelper;

/**
 * 与律师（extra targetId，标题 title）的会话；融云的替身收不到消息，会话为空
 */
public class ConversationActivity extends BaseActivity {
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_conversation;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // If the title extra is absent, getStringExtra returns null and setupBar receives null as
        // the title.
        ActionBarHelper.setupBar(this, getIntent().getStringExtra("title"), false, null);
    }

    @Override
    protected void initData() {
        showNodataWithTxt(getString(R.string.no_conversation));
    }

    @Override
    protected void addListener() {
    }
}
