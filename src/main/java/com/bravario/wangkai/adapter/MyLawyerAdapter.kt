/*
 * Shows a list of image URL strings, loading each one with Glide into the row's R.id.image.
 */
package com.bravario.wangkai.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.bravario.R
import com.orhanobut.logger.Logger

class MyLawyerAdapter(layoutResId: Int) : BaseQuickAdapter<String, BaseViewHolder>(layoutResId) {
    override fun convert(holder: BaseViewHolder, item: String) {
        // Logs each URL under a fixed tag as its row is bound.
        Logger.t("111111").d(item)
        Glide.with(context).load(item).into(holder.getView<ImageView>(R.id.image))
    }
}
