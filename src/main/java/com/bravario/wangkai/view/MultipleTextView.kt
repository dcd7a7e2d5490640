/*
 * TextView that keeps its layout text as a fixed prefix. Each setContentText call rebuilds prefix
 * plus content from scratch and colours only the content.
 */
package com.bravario.wangkai.view

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.bravario.R

/**
 * A label and its content in one text: the text given in the layout stays as the label, and
 * setContentText shows the content after it in the app colour.
 */
class MultipleTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    /**
     * Read once at construction, after the layout attributes are applied; later setText calls do
     * not change it.
     */
    private val label: String = text.toString()

    fun setContentText(content: String?) {
        val text = SpannableString(label + (content ?: ""))
        // The span starts where the label ends: with a 7-character label and content 90, it covers
        // offsets 7 to 9. Null content shows the label alone.
        text.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_app)),
            label.length, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        setText(text)
    }
}
