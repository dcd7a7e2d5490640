/*
 * Shows one question's options as rows labelled by position: A to L, or √ and × for type "3". Each
 * row's option text uses the current textSize. Every row index is then checked against the
 * comma-separated selectId. A chosen row gets its colour bar and label button filled with red when
 * result is 0 or the accent colour otherwise, and white label text. A null selectId leaves every
 * row unstyled.
 */
package com.bravario.adapter

import android.content.res.ColorStateList
import android.util.TypedValue
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.bravario.R
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton

class ViewParsingItemAdapter(
    layoutResId: Int, data: ArrayList<String>,
    private val type: String,
    private val selectId: String?,
    private val result: Int
) : BaseQuickAdapter<String, BaseViewHolder>(layoutResId, data) {

    /**
     * The parent sets this before rows bind; only the option text uses it, not the label.
     */
    var textSize = 16

    var select =
            arrayOf("A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L")
    private val determine = arrayOf("√", "×")

    override fun convert(holder: BaseViewHolder, item: String) {
        holder.getView<TextView>(R.id.content).setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize.toFloat())
        holder.setText(
            R.id.serial_number,
            if (type != "3") select[holder.layoutPosition] else determine[holder.layoutPosition]
        ).setText(
            R.id.content,
            item
        )
        val viewColor = holder.getView<View>(R.id.view_color)
        val serialNumber = holder.getView<QMUIRoundButton>(R.id.serial_number)
        getMySelectAnswer(holder.layoutPosition,viewColor,serialNumber)
    }

    /**
     * Example: selectId "1,3" with result 0 turns rows B and D red; with result 1 or 2 those rows
     * use colorAccent.
     */
    private fun getMySelectAnswer(position: Int, viewColor: View, serialNumber: QMUIRoundButton){
        if (selectId==null)return

        val c = if (result==0){
            R.color.red
        }else{
            R.color.colorAccent
        }

        if (!selectId.contains(",")){
            if (selectId.toInt()== position){
                viewColor.setBackgroundResource(c)
                serialNumber.setStrokeColors(ColorStateList.valueOf(ContextCompat.getColor(context,c)))
                serialNumber.setBackgroundColor(ContextCompat.getColor(context,c))
                serialNumber.setTextColor(ContextCompat.getColor(context,R.color.white))
            }
        }

        selectId.split(",").forEach {
            if (it.toInt() == position){
                viewColor.setBackgroundResource(c)
                serialNumber.setStrokeColors(ColorStateList.valueOf(ContextCompat.getColor(context,c)))
                serialNumber.setBackgroundColor(ContextCompat.getColor(context,c))
                serialNumber.setTextColor(ContextCompat.getColor(context,R.color.white))
            }
        }
    }

    /**
     * One view type per position means a holder styled as selected is never shown at another
     * position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

}
