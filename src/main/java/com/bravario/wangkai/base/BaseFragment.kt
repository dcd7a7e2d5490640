/*
 * Gives fragments a shared frame: an optional header stacked above a data-bound content layout,
 * plus a helper that swaps child fragments by hiding and showing them. Arguments are read in
 * onCreate through getArgument. initView and initData run inside onCreateView only after binding
 * is assigned, so binding is usable from that point on.
 */
package com.bravario.wangkai.base

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import com.bravario.R
import com.qmuiteam.qmui.layout.QMUILinearLayout
import com.qmuiteam.qmui.util.QMUIStatusBarHelper

abstract class BaseFragment<V : ViewDataBinding> : Fragment() {
    protected lateinit var binding: V
    protected abstract fun getContentView(): Int
    protected open fun getArgument() {}
    protected open fun getHead(): Boolean = true
    protected open fun getTitleText(): String = ""
    private var currentFragment: Fragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getArgument()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val linearLayout = LinearLayout(context)
        linearLayout.orientation = LinearLayout.VERTICAL
        if (getHead()) {
            // With a root given, View.inflate attaches the header to linearLayout and returns that
            // root, so the lookups below search the whole container.
            val headView = View.inflate(context, R.layout.fragment_base_head, linearLayout)
            // The header is pushed below the status bar; when the reported status bar height is 0,
            // a fixed 100 pixels is used instead.
            val view = headView.findViewById<View>(R.id.head_view_top)
            (view.layoutParams as ViewGroup.MarginLayoutParams).topMargin =
                if (QMUIStatusBarHelper.getStatusbarHeight(context) == 0) 100 else QMUIStatusBarHelper.getStatusbarHeight(
                    context
                )
            initHeadView(headView)
        }
        // Takes its layout parameters from container without attaching to it, because it is added
        // under the header on the next line.
        binding = DataBindingUtil.inflate(
            layoutInflater,
            getContentView(),
            container,
            false
        )
        linearLayout.addView(binding.root)
        initView()
        initData()
        return linearLayout
    }

    private fun initHeadView(view: View) {
        val search = view.findViewById<QMUILinearLayout>(R.id.search)
        val title = view.findViewById<TextView>(R.id.title)
        // An empty title shows the search bar; any other title hides search and shows the text
        // instead.
        if (getTitleText().isEmpty()) {
            search.visibility = View.VISIBLE
            title.visibility = View.GONE
        } else {
            search.visibility = View.GONE
            title.visibility = View.VISIBLE
            title.text = getTitleText()
        }
        val mianMy = view.findViewById<LinearLayout>(R.id.mian_my)
        setUpHeadView(mianMy)
    }

    protected open fun setUpHeadView(mianMy: LinearLayout) {}

    protected abstract fun initView()

    protected abstract fun initData()


    /**
     * Shows target in container fid, adding it on first use and only showing it on later calls.
     * The previous fragment is hidden and capped at STARTED, so it pauses without being destroyed,
     * while the target may reach RESUMED.
     */
    @SuppressLint("CommitTransaction")
    protected fun replaceFragment(fid: Int, targetFragment: Fragment) {
        val transaction = childFragmentManager.beginTransaction()
        if (!targetFragment.isAdded) {
            currentFragment?.let {
                transaction.hide(it)
                transaction.setMaxLifecycle(it, Lifecycle.State.STARTED)
            }
            transaction.add(fid, targetFragment)
            transaction.setMaxLifecycle(targetFragment, Lifecycle.State.RESUMED)
            transaction.commit()
        } else {
            currentFragment?.let {
                transaction.hide(it)
                transaction.setMaxLifecycle(it, Lifecycle.State.STARTED)
            }
            transaction.show(targetFragment)
            transaction.setMaxLifecycle(targetFragment, Lifecycle.State.RESUMED)
            transaction.commit()
        }
        currentFragment = targetFragment
    }

}
