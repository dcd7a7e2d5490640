/*
 * Hosts the same MyFragment used as a home tab, filling the whole content area.
 */
package com.bravario.fragment;

import android.os.Bundle;

import com.bravario.activity.CommonActivity;

/**
 * 我的：放首页标签页的同一页（MyFragment），供考试列表和课程首页的「我的」按钮打开
 */
public class MyActivity extends CommonActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skipped on recreation, when the fragment manager restores the existing fragment.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new MyFragment()).commit();
        }
    }
}
