/*
 * Builds each screen as a vertical stack: an optional header with a back arrow and title, above a
 * data-bound content layout that fills the rest of the window. onCreate makes the status bar
 * translucent and light-mode, installs that stack, then calls initView and initData, so both can
 * use binding. Subclasses override titleText, backgroundContent and getHead to adjust the frame.
 */
package com.bravario.wangkai.base

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.bravario.R
import com.bravario.activity.CommonActivity
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.util.QMUIStatusBarHelper

abstract class BaseTestActivity<V : ViewDataBinding> : CommonActivity() {
    protected abstract fun getContentView(): Int
    lateinit var binding: V
        protected set

    protected open fun getHead() = true
    protected open val titleText = ""


    protected open val backgroundContent = R.color.color_bg_app

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        setContentView(initContentView())
        initView()
        initData()
    }

    private fun initContentView(): View {
        val linearLayout = LinearLayout(this)
        linearLayout.orientation = LinearLayout.VERTICAL
        if (getHead()) {
            val headView = View.inflate(this, R.layout.activity_base_test_head, linearLayout)
            val view = headView.findViewById<View>(R.id.head_view)
            setActionBarHeight(view)
            initHeadView(headView)
        }
        binding = DataBindingUtil.inflate(
            layoutInflater,
            getContentView(),
            null,
            false
        )

        binding.root.setBackgroundColor(ContextCompat.getColor(this, backgroundContent))
        // The content is inflated without a parent. A zero height with weight 1 makes it take all
        // the space left under the header, and -1 gives it MATCH_PARENT width.
        val layoutParams = LinearLayout.LayoutParams(-1, 0)
        layoutParams.weight = 1f
        linearLayout.addView(binding.root, layoutParams)
        return linearLayout
    }

    fun setActionBarHeight(headView: View) {
        val layoutParams = headView.layoutParams as ViewGroup.MarginLayoutParams
        // Places the header below the status bar, falling back to 80 pixels when the reported
        // height is 0. Its height is set to the action bar height that QMUIDisplayHelper reports.
        layoutParams.topMargin =
            if (QMUIStatusBarHelper.getStatusbarHeight(this) == 0) 80 else QMUIStatusBarHelper.getStatusbarHeight(this)
        layoutParams.height = QMUIDisplayHelper.getActionBarHeight(this)
        headView.requestLayout()
    }

    private fun initHeadView(view: View) {
        view.findViewById<ImageView>(R.id.back)
            .setOnClickListener {
                // The back arrow simply finishes this activity.
                finish()
            }
        val title = view.findViewById<TextView>(R.id.title_text)
        title.text = titleText
    }

    protected abstract fun initView()

    protected abstract fun initData()

}
