/*
 * Gives a ViewPager2 one HomeTabFragment per CategoryBean, keyed by category id rather than by
 * position.
 */
package com.bravario.wangkai.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.bravario.wangkai.bean.CategoryBean
import com.bravario.wangkai.fragment.HomeTabFragment

class HomeTabViewPager2Adapter(
    val tabBeanList: List<CategoryBean>,
    fm: FragmentManager,
    lifecycle: Lifecycle
) : FragmentStateAdapter(fm, lifecycle) {


    /**
     * The ids keep each fragment tied to its category when the list changes. For ids [3, 7],
     * position 1 yields 7; two categories with the same id would share one key.
     */
    override fun getItemId(position: Int): Long {
        return tabBeanList[position].id.toLong()
    }


    /**
     * This must agree with getItemId, so the adapter can tell which saved fragments still belong
     * to the current list.
     */
    override fun containsItem(itemId: Long): Boolean {
        return tabBeanList.any { it.id.toLong() == itemId }
    }

    override fun getItemCount(): Int {
        return tabBeanList.size
    }

    override fun createFragment(position: Int): Fragment {
        return HomeTabFragment(tabBeanList[position].id)
    }
}
