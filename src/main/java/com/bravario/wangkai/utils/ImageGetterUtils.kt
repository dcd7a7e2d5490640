/*
 * Image getter for Html.fromHtml: each image tag gets an empty LevelListDrawable at once. Glide
 * later fills it with the bitmap scaled to the TextView's inner width and sets the text again, so
 * the new size is laid out.
 */
package com.bravario.wangkai.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LevelListDrawable
import android.text.Html
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

object ImageGetterUtils {

    /**
     * Html.fromHtml 的图片：先返回空白占位，图片下载后按文字宽度缩放，再刷新文字
     */
    class MyImageGetter(private val context: Context, private val textView: TextView) : Html.ImageGetter {
        override fun getDrawable(source: String?): Drawable {
            // No level has a drawable yet, so the placeholder draws nothing until level 1 is
            // added.
            val drawable = LevelListDrawable()
            Glide.with(context).asBitmap().load(source).into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    val width = textView.width - textView.paddingLeft - textView.paddingRight
                    // Keeps the aspect ratio with integer maths: an 800×600 bitmap in a
                    // 400-pixel-wide text gives 600*400/800 = 300. If the view is not measured yet
                    // (width 0 or less), the bitmap's own size is used.
                    val height = if (width > 0) resource.height * width / resource.width else resource.height
                    drawable.addLevel(1, 1, BitmapDrawable(context.resources, resource))
                    drawable.setBounds(0, 0, if (width > 0) width else resource.width, height)
                    drawable.level = 1
                    // Setting the same text again makes the TextView lay out anew and pick up the
                    // changed bounds.
                    textView.text = textView.text
                }

                override fun onLoadCleared(placeholder: Drawable?) {}
            })
            return drawable
        }
    }
}
