/*
 * Lists CateBean entries, each with an image, a name and an action button whose label comes from
 * the public onText field. convert first applies the enabled styling: text_3_color for the name,
 * and color_app for the label and stroke. When status is "0", it then overrides the label, colours
 * and stroke with color_c.
 */
package com.bravario.wangkai.adapter

import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.bravario.R
import com.bravario.wangkai.bean.CateBean
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton

class LearningMethodsAdapter(layoutResId: Int) :
    BaseQuickAdapter<CateBean, BaseViewHolder>(layoutResId) {

    /**
     * This field is read at each bind, so rows already on screen keep the old label until they are
     * bound again.
     */
    public var onText = "进入"


    override fun convert(holder: BaseViewHolder, item: CateBean) {
        Glide.with(context).load(item.imgPath).into(holder.getView<ImageView>(R.id.img_path))
        holder.setText(R.id.cate_name, item.cateName).setText(R.id.on_text, onText)
            .setTextColorRes(R.id.cate_name, R.color.text_3_color)
            .setTextColorRes(R.id.on_text, R.color.color_app)


        val textview = holder.getView<QMUIRoundButton>(R.id.on_text)

        textview.setStrokeColors(ContextCompat.getColorStateList(context, R.color.color_app))

        // Any status other than "0" keeps the enabled styling set above. Resetting that styling on
        // every bind stops reused rows from keeping the greyed look.
        if (item.status == "0") {
            holder.setText(R.id.on_text, "未开通")
                .setTextColorRes(R.id.cate_name, R.color.color_c)
                .setTextColorRes(R.id.on_text, R.color.color_c)
            textview.setStrokeColors(
                ContextCompat.getColorStateList(
                    context, R.color.color_c
                )
            )


        }


    }


}
