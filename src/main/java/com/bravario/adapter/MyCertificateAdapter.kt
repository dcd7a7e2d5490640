/*
 * Binds certificate items to list rows, setting each row's title view to the item's diplomaName;
 * the row layout and the data list come from the caller.
 */
package com.bravario.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.bravario.R
import com.bravario.wangkai.bean.MyCertificateItemBean

class MyCertificateAdapter (layoutResId: Int, data: ArrayList<MyCertificateItemBean>)
    : BaseQuickAdapter<MyCertificateItemBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(holder: BaseViewHolder, item: MyCertificateItemBean) {
        holder.setText(R.id.title,item.diplomaName)
    }

}
