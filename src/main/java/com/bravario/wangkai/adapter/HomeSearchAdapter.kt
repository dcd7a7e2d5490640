/*
 * Shows search results whose NewsBean titles hold HTML markup, rendered as styled text.
 */
package com.bravario.wangkai.adapter

import android.text.Html
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.bravario.R
import com.bravario.wangkai.bean.NewsBean

class HomeSearchAdapter(layoutResId: Int) :
    BaseQuickAdapter<NewsBean, BaseViewHolder>(layoutResId) {

    override fun convert(holder: BaseViewHolder, item: NewsBean) {
        // Every "font" substring becomes "span" before parsing, so font tags are parsed as span
        // tags; the plain replacement also changes "font" outside tags.
        holder.getView<TextView>(R.id.title).text =
            Html.fromHtml(item.title.replace("font", "span"))
    }
}
