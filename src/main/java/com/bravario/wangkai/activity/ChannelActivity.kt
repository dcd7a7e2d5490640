/*
 * Two grids of categories from the ObjectBox store: items with type false sit in the draggable top
 * grid, items with type true in the lower one. A tap moves an item across and sets its flag. On
 * finish, the id and flag sequence is compared with the one loaded; only if it changed is the
 * store rewritten and HomeFragment's shared list refilled.
 */
package com.bravario.wangkai.activity

import android.content.Intent
import androidx.recyclerview.widget.GridLayoutManager
import com.bravario.R
import com.bravario.databinding.ActivityChannelBinding
import com.bravario.wangkai.adapter.ChannelAdapter
import com.bravario.wangkai.base.BaseTestActivity
import com.bravario.wangkai.base.ObjectBox
import com.bravario.wangkai.bean.CategoryBean
import com.bravario.wangkai.fragment.HomeFragment

/**
 * 频道管理：我的频道（拖动排序，点击移到更多频道）与更多频道（点击加入我的频道）；
 * 关闭时若有改动，按新顺序存回 categoryBean，并以 shuaxin = 0 通知首页重建标签
 */
class ChannelActivity : BaseTestActivity<ActivityChannelBinding>() {

    private val myAdapter by lazy { ChannelAdapter(R.layout.adapter_channel) }
    private val moreAdapter by lazy { ChannelAdapter(R.layout.adapter_channel) }
    /**
     * Snapshot of the loaded order as id and type pairs; finish compares the current order against
     * it.
     */
    private var before = listOf<Pair<Int, Boolean>>()

    override fun getContentView() = R.layout.activity_channel

    override fun getHead() = false

    override fun initView() {
        setActionBarHeight(binding.headView)
        binding.close.setOnClickListener { finish() }
        binding.recyclerView.layoutManager = GridLayoutManager(this, 4)
        binding.moreRecyclerView.layoutManager = GridLayoutManager(this, 4)
        binding.recyclerView.adapter = myAdapter
        binding.moreRecyclerView.adapter = moreAdapter
        myAdapter.draggableModule.isDragEnabled = true
        // A tap in the top grid sets type true and a tap below sets false; the item is appended at
        // the end of the other grid.
        myAdapter.setOnItemClickListener { _, _, position -> move(myAdapter, moreAdapter, position, true) }
        moreAdapter.setOnItemClickListener { _, _, position -> move(moreAdapter, myAdapter, position, false) }
    }

    override fun initData() {
        val all = ObjectBox.categoryBean.all
        before = all.map { it.id to it.type }
        myAdapter.setList(all.filter { !it.type })
        moreAdapter.setList(all.filter { it.type })
    }

    private fun move(from: ChannelAdapter, to: ChannelAdapter, position: Int, type: Boolean) {
        val cate = from.getItem(position)
        cate.type = type
        from.removeAt(position)
        to.addData(cate)
    }

    override fun finish() {
        val after: List<CategoryBean> = myAdapter.data + moreAdapter.data
        // List equality is ordered, so a drag alone counts as a change: before
        // [(1,false),(2,false)] against after [(2,false),(1,false)] differs and triggers the save.
        // Moving an item down and back can also differ, because it returns at the end.
        if (after.map { it.id to it.type } != before) {
            ObjectBox.categoryBean.removeAll()
            // onid is zeroed on every item before the rewrite, and the list goes back in
            // top-grid-then-lower-grid order.
            after.forEach { it.onid = 0 }
            ObjectBox.categoryBean.put(after)
            HomeFragment.categoryBeans.clear()
            HomeFragment.categoryBeans.addAll(ObjectBox.categoryBean.all)
            // The result is set only when something changed; otherwise the caller gets the default
            // cancelled result.
            setResult(RESULT_OK, Intent().putExtra("shuaxin", 0))
        }
        // super.finish runs in both cases, after any result is set, so the result reaches the
        // caller.
        super.finish()
    }
}
