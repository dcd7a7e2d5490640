/*
 * List adapter for search-history rows: each row's content view shows the item's stored text,
 * using whatever layout the caller passes in.
 */
package com.bravario.wangkai.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.bravario.R
import com.bravario.wangkai.bean.SearchHistoryBean

class SearchHistoryAdapter(layoutResId: Int) :
    BaseQuickAdapter<SearchHistoryBean, BaseViewHolder>(layoutResId) {

    override fun convert(holder: BaseViewHolder, item: SearchHistoryBean) {
        holder.setText(R.id.content, item.content)
    }
}
