/*
 * FragmentPagerAdapter that serves a fixed list of fragments as pages, with tab titles taken by
 * the same index from an array.
 */
package com.zalravan.law.app.home.details;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 页签页面：每页一个 Fragment，页签文字依次取 titles
 */
public class DetailFragmentAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments;
    private final String[] titles;

    public DetailFragmentAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // titles must have at least as many entries as fragments, or asking for a later tab's
        // title throws. For example, QuestionDetailActivity passes six fragments, so its title
        // array needs six entries.
        return titles[position];
    }
}
