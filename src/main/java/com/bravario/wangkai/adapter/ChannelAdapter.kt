/*
 * Binds each CategoryBean's name into the row's R.id.name view, and implementing DraggableModule
 * gives this adapter the library's drag-and-reorder support.
 */
package com.bravario.wangkai.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.DraggableModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.bravario.R
import com.bravario.wangkai.bean.CategoryBean

class ChannelAdapter(layoutResId: Int) :
    BaseQuickAdapter<CategoryBean, BaseViewHolder>(layoutResId), DraggableModule {

    override fun convert(holder: BaseViewHolder, item: CategoryBean) {
        holder.setText(R.id.name, item.name)

    }

}
