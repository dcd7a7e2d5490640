/*
 * Shows the activity_weibo layout under a title bar with a back icon and a fixed title. initData
 * is overridden to do nothing.
 */
package com.bravario.activity;

import android.os.Bundle;

import com.bravario.R;

/**
 * 官方微博
 */
public class WeiboActivity extends TitleBarActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMyContentView(R.layout.activity_weibo);
        setLeftDrawable(R.drawable.ic_back);
        setTitle("官方微博");
    }

    @Override
    protected void initData() {

    }
}
