/*
 * Feeds NewsBean items to a banner widget, one page per item showing its cover image and title.
 * onCreateHolder inflates adapter_home_banner, and the holder looks up its two views once.
 * onBindView then only loads the image with Glide, using the context passed to the constructor,
 * and sets the title text.
 */
package com.bravario.wangkai.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bravario.R
import com.bravario.wangkai.bean.NewsBean
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.youth.banner.adapter.BannerAdapter
import com.youth.banner.util.BannerUtils

class HomeBannerAdapter(datas: List<NewsBean>?, val context: Context) :
    BannerAdapter<NewsBean, HomeBannerAdapter.HomeBannerHolder>(datas) {

    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): HomeBannerHolder {
        // parent is forced non-null, so a null parent throws a NullPointerException.
        val view = BannerUtils.getView(parent!!, R.layout.adapter_home_banner)
        return HomeBannerHolder(view)
    }

    override fun onBindView(
        holder: HomeBannerHolder,
        data: NewsBean,
        position: Int,
        size: Int,
    ) {
        Glide.with(context).load(data.coverImage).into(holder.coverImage)
        holder.title.text = data.title
    }


    /**
     * R.id.title must be a QMUIRoundButton in the layout, or the typed lookup fails when the
     * holder is built.
     */
    class HomeBannerHolder(view: View) : RecyclerView.ViewHolder(view) {
        var coverImage: ImageView = view.findViewById(R.id.cover_image)
        var title: QMUIRoundButton = view.findViewById(R.id.title)

    }
}
