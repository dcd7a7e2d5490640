/*
 * Shows exam categories for the area code stored under "AdCode" in SpUtil, loading them at start
 * and again whenever an AreaEvent arrives on the RxBus with isAreaChanged set. initView wires the
 * area button and the list adapter, then initData fills the district label, fetches the categories
 * and subscribes to area events. Tapping the area opens ChooseAreaActivity, and tapping a category
 * leads to a web page, a login popup or ExamActivity depending on the item's fields.
 */
package com.bravario.wangkai.fragment

import android.content.Intent
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.zalravan.law.app.home.ChooseAreaActivity
import com.zalravan.law.model.eventbus.AreaEvent
import com.zalravan.law.utils.RxBus
import com.zalravan.law.utils.SpUtil
import com.bravario.R
import com.bravario.activity.MainActivity
import com.bravario.activity.ShareWebViewActivity
import com.bravario.common.MyApplication
import com.bravario.databinding.FragmentExaminationBinding
import com.bravario.fragment.ExamActivity
import com.bravario.wangkai.adapter.LearningMethodsAdapter
import com.bravario.wangkai.api.ApiClient
import com.bravario.wangkai.base.BaseFragment
import com.bravario.wangkai.base.SubObserver
import com.bravario.wangkai.bean.CateBean
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class ExaminationFragment : BaseFragment<FragmentExaminationBinding>(), OnItemClickListener,View.OnClickListener {

    /**
     * Reassigned in initEvent; the subscription made there is registered against this fragment
     * through addSubscription.
     */
    private var rxBus: RxBus = RxBus.getIntanceBus()

    private val titleText = "考试"

    override fun getTitleText(): String {
        return titleText
    }

    /**
     * Built on first access in initView, with the item button text set and this fragment as the
     * item click listener.
     */
    private val adapter: LearningMethodsAdapter by lazy {
        LearningMethodsAdapter(R.layout.adapter_learning_methods).apply {
            onText = "进入考试"
            setOnItemClickListener(this@ExaminationFragment)
        }
    }

    override fun initView() {
        binding.address.setOnClickListener(this)


        binding.recyclerView.adapter = adapter
    }


    override fun initData() {

        // The label is only replaced when a district is stored, so an empty value leaves the
        // layout's text in place.
        if (SpUtil.getData("District").isNotEmpty()) {
            binding.loc.text = SpUtil.getData("District")
        }

        // An empty AdCode is still passed to the request.
        val areaCode = SpUtil.getData("AdCode")
        getHomeCateList(areaCode)

        initEvent()
    }

    override fun onClick(v: View?) {

        when(v?.id){
            R.id.address -> {
                startActivityForResult(
                        Intent(context, ChooseAreaActivity::class.java),
                        0
                )
            }
        }
    }

    override fun getContentView(): Int {
        return R.layout.fragment_examination
    }

    private fun initEvent() {
        rxBus = RxBus.getIntanceBus()
        // Only events with isAreaChanged true refresh the label and list, and errors reach an
        // empty consumer, so they are ignored.
        val disposable: Disposable =
                rxBus.doSubscribe(AreaEvent::class.java, Consumer {
                            if (it.isAreaChanged) {

                                if (SpUtil.getData("District").isNotEmpty()) {
                                    binding.loc.text = SpUtil.getData("District")
                                }

                                val areaCode = SpUtil.getData("AdCode")
                                getHomeCateList(areaCode)
                            }

                        },
                        Consumer { throwable -> })
        rxBus.addSubscription(this, disposable)
    }

    private fun getHomeCateList(areaCode: String) {
        // The request runs on the io scheduler and results come back on the main thread, where
        // setList replaces the whole list.
        ApiClient.api.getHomeCateList(areaCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SubObserver<List<CateBean>>() {
                    override fun onNextSuccess(t: List<CateBean>) {
                        adapter.setList(t)
                    }

                })
    }

    /**
     * Checks run in order: status "0" ends the handling, then a non-empty url opens
     * ShareWebViewActivity whatever the login state, then isReqLogin "0" shows the login popup
     * with true as its last argument, then a logged-out user gets the popup with false, and only
     * otherwise ExamActivity starts. For example, with status "1", an empty url, isReqLogin "1", a
     * logged-in user, cateCode "3" and a non-empty yearType, ExamActivity starts with isYearType
     * true.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

        val message = this.adapter.getItem(position)

        if (message.status == "0") {
            return//状态为0时不可点击
        }

        if(message.url.isNotEmpty()){
            val intent = Intent(context, ShareWebViewActivity::class.java)
            intent.putExtra("url", this.adapter.getItem(position).url)
            startActivity(intent)
        }else
        if (message.isReqLogin == "0") {
            (activity as MainActivity).showLoginPopup(message.cateName, message.mbrSignin == "1", true).show(requireActivity().window.decorView)
        } else if (!MyApplication.isLogin()) {//未登录
            (activity as MainActivity).showLoginPopup(message.cateName, message.mbrSignin == "1", false).show(requireActivity().window.decorView)
        } else {
            val intent = Intent(context, ExamActivity::class.java)
            // When either condition fails the extra is not added at all.
            if (message.cateCode == "3"&&message.yearType.isNotEmpty()) {//cateCode为3且yearType非空
                intent.putExtra("isYearType", true)
            }
            startActivity(intent)
        }

    }

}
