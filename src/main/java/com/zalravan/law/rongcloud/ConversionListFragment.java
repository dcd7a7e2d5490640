/*
 * Conversation list fragment shell; it binds no views and initData shows the empty placeholder
 * with the no-conversation text.
 */
package com.zalravan.law.rongcloud;

import android.view.View;

import com.zalravan.law.R;
import com.zalravan.law.base.BaseFragment;

/**
 * 会话列表：列出融云的会话；融云的替身不连接、收不到消息，所以没有会话
 */
public class ConversionListFragment extends BaseFragment {
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_conversion_list;
    }

    @Override
    protected void initView(View view) {
    }

    @Override
    protected void initData() {
        showNodataWithTxt(getString(R.string.no_conversation));
    }

    @Override
    protected void addListener() {
    }
}
