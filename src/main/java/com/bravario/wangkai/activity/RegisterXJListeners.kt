/*
 * Callbacks that RegisterXJActivity hands to its pickers and countdown. They write the chosen area
 * or unit into the activity's fields and labels, and switch the code button between counting and
 * idle.
 */
package com.bravario.wangkai.activity

import android.view.View
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bravario.wangkai.bean.DomainBean
import com.gklee.regionselector.OnRegionDataSetListener
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

/** The area chosen in the picker (province, city, county): its code is registered. */
class DiquOptionSelectListener(private val act: RegisterXJActivity) : OnOptionsSelectListener {
    override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
        // If no province exists at options1, nothing is recorded.
        val province = act.diqu1Items.getOrNull(options1) ?: return
        // listOfNotNull drops levels the picker did not reach, so an area with only two levels
        // keeps just the province and the city.
        val chosen = listOfNotNull(province, act.diqu2Items[options1].getOrNull(options2),
            act.diqu3Items[options1].getOrNull(options2)?.getOrNull(options3))
        // The deepest level chosen supplies the code, and the label joins all chosen names with
        // spaces.
        act.areaCode = chosen.last().areaCode
        act.binding.diqu.text = chosen.joinToString(" ") { it.areaName }
    }
}

/** The unit tree for the unit dialog: the unit chosen (the last level reached) is registered. */
class DomainRegionDataSetListener(private val domains: List<DomainBean>, private val act: RegisterXJActivity) :
    OnRegionDataSetListener {
    /**
     * Walks the tree: each index picks a node at the current level, and that node's children
     * become the next level. For example, chosen [2, 0] yields domains[2], then
     * domains[2].children[0].
     */
    private fun path(chosen: List<Int>): List<DomainBean> {
        var level = domains
        return chosen.map { level[it].also { bean -> level = bean.children } }
    }

    /**
     * With nothing chosen the top level is listed; otherwise the children of the last node reached
     * are listed.
     */
    override fun getRegions(chosen: List<Int>): List<String> =
        (path(chosen).lastOrNull()?.children ?: domains).map { it.label }

    override fun onRegionSelected(chosen: List<Int>) {
        val path = path(chosen)
        // The labels are padded to four with empty strings, so the deeper fields are cleared when
        // fewer levels are chosen: a path of two gives [a, b, empty, empty].
        val labels = path.map { it.label } + List(4 - path.size) { "" }
        act.danwei1 = labels[0]
        act.danwei2 = labels[1]
        act.danwei3 = labels[2]
        act.danwei4 = labels[3]
        // The registered code is the value of the last node on the path.
        act.domainCode = path.last().value
        act.binding.danwei.text = path.joinToString(" ") { it.label }
    }
}

/** The code button shows the seconds left and takes no tap meanwhile. */
class CountDownTick(private val act: RegisterXJActivity) : Consumer<Long> {
    override fun accept(left: Long) {
        // Runs on every tick: the button stays disabled and shows the seconds left, for example 42
        // followed by the seconds suffix.
        act.binding.code.isEnabled = false
        act.binding.code.text = "${left}秒"
    }
}

class CountDownFinish(private val act: RegisterXJActivity) : Action {
    override fun run() {
        act.binding.code.isEnabled = true
        act.binding.code.text = "获取验证码"
    }
}

class CountDownError(private val act: RegisterXJActivity) : Consumer<Throwable> {
    /**
     * An error ends the countdown the same way completion does, so the button becomes usable
     * again.
     */
    override fun accept(t: Throwable) = CountDownFinish(act).run()
}
