/*
 * Feeds HotTitleBean items to a banner widget, where each page inflates adapter_home_marquee and
 * shows only the item's title in R.id.text.
 */
package com.bravario.wangkai.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bravario.R
import com.bravario.wangkai.bean.HotTitleBean
import com.youth.banner.adapter.BannerAdapter
import com.youth.banner.util.BannerUtils

class HomeMarqueeAdapter(datas: List<HotTitleBean>?) :
    BannerAdapter<HotTitleBean, HomeMarqueeAdapter.HomeBannerHolder>(datas) {


    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): HomeBannerHolder {
        val view = BannerUtils.getView(parent!!, R.layout.adapter_home_marquee)
        return HomeBannerHolder(view)
    }

    override fun onBindView(
        holder: HomeBannerHolder,
        data: HotTitleBean,
        position: Int,
        size: Int,
    ) {
        holder.text.text = data.title
    }

    /**
     * This class is nested here, so it is a separate type from HomeBannerAdapter.HomeBannerHolder
     * even though the two share a name.
     */
    class HomeBannerHolder(view: View) : RecyclerView.ViewHolder(view) {
        var text: TextView = view.findViewById(R.id.text)
    }
}
