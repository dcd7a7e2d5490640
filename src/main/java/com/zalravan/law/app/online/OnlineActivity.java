/*
 * Hosts OnlineFragment in the container view under the online service title; the fragment holds
 * all of the page's content.
 */
package com.zalravan.law.app.online;

import android.os.Bundle;

import com.zalravan.law.R;
import com.zalravan.law.base.BaseActivity;
import com.zalravan.law.utils.helper.ActionBarHelper;

/**
 * 在线服务：栏目页 OnlineFragment（办事大厅、司法为民、便民服务，用户另有我要咨询）
 */
public class OnlineActivity extends BaseActivity {
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_online;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ActionBarHelper.setupBar(this, getString(R.string.online_service), false, null);
    }

    @Override
    protected void initData() {
        // replace rather than add, so if initData runs again the old fragment is swapped out
        // instead of stacked.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, new OnlineFragment()).commit();
    }

    @Override
    protected void addListener() {
    }
}
