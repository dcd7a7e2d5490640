/*
 * Shows a fixed layout under an action bar titled from the launching intent's "title" extra; it
 * loads no data and sets no listeners.
 */
package com.zalravan.law.app;

import android.content.Intent;
import android.os.Bundle;

import com.zalravan.law.R;
import com.zalravan.law.base.BaseActivity;
import com.zalravan.law.utils.helper.ActionBarHelper;

public class BuildingActivity extends BaseActivity {
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_building;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // This is null when the extra is absent.
        String title = intent.getStringExtra("title");
        ActionBarHelper.setupBar(this, title, false, null);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void addListener() {

    }


}
