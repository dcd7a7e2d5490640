/*
 * Shows NewsBean items in a list with one of three row layouts. The delegate set in init picks a
 * layout for each position from the item's coverImage and imagePosition. convert fills the title,
 * full title and update time, colours the title by matching the item against ObjectBox.homeIdBean
 * entries, and then loads one or three covers with Glide according to the row type.
 */
package com.bravario.wangkai.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseDelegateMultiAdapter
import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.bravario.R
import com.bravario.wangkai.base.ObjectBox
import com.bravario.wangkai.bean.NewsBean

class HomeAdapter :
    BaseDelegateMultiAdapter<NewsBean, BaseViewHolder>() {

    companion object {
        private const val TYPE1 = 1
        private const val TYPE2 = 2
        private const val TYPE3 = 3
    }

    init {

        setMultiTypeDelegate(object : BaseMultiTypeDelegate<NewsBean>() {
            override fun getItemType(data: List<NewsBean>, position: Int): Int {
                //根据数据和位置，判断具体类型
                var viewType = if (data[position].coverImage.contains(";")) {
                    TYPE1
                } else if (data[position].imagePosition == 0 || data[position].imagePosition == 1) {
                    TYPE3
                } else {
                    TYPE2
                }
                return viewType
            }
        })
        //获取多数据模板管理类


        getMultiTypeDelegate()?.addItemType(TYPE1, R.layout.home_item_1)
            ?.addItemType(TYPE2, R.layout.home_item_2)
            ?.addItemType(TYPE3, R.layout.home_item_3)

        //多数据模板管理类关联实体类type对应关系

        //设置布局对应type , RecyclerView会根据type加载布局
    }

    override fun convert(holder: BaseViewHolder, item: NewsBean) {
        holder.setText(R.id.title, item.title)
            .setText(R.id.complete_title, item.completeTitle)
            .setText(R.id.update_time, item.updateTime)


        // The colour is reset first because row views are reused; without the reset, a reused row
        // would keep text_8_color from an earlier item.
        holder.setTextColorRes(R.id.title, R.color.text_3_color)

        ObjectBox.homeIdBean.all.forEach {
            if (it.serviceId == item.id) {
                holder.setTextColorRes(R.id.title, R.color.text_8_color)
            }
        }

        when (holder.itemViewType) {
            TYPE1 -> {
                // getOrNull keeps a cover string with fewer than three parts from throwing. For
                // example, "a.jpg;b.jpg" fills image1 and image2 and passes null for image3.
                val coverImgs = item.coverImage.split(";")
                Glide.with(context).load(coverImgs.getOrNull(0)).into(holder.getView<ImageView>(R.id.image1))
                Glide.with(context).load(coverImgs.getOrNull(1)).into(holder.getView<ImageView>(R.id.image2))
                Glide.with(context).load(coverImgs.getOrNull(2)).into(holder.getView<ImageView>(R.id.image3))
            }
            TYPE2 -> Glide.with(context).load(item.coverImage).into(holder.getView<ImageView>(R.id.cover_image))
            TYPE3 -> Glide.with(context).load(item.coverImage).into(holder.getView<ImageView>(R.id.cover_image))
        }


    }


}
