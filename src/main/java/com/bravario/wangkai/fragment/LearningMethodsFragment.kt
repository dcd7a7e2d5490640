/*
 * Shows a list of learning categories for the area code stored in SpUtil and reloads it whenever
 * an AreaEvent reports an area change on the RxBus. initView attaches the lazily built adapter,
 * and initData fills the location label, requests the list and registers the bus listener. Each
 * reply replaces the adapter's contents. A tap on a row is routed by the item's status, url,
 * isReqLogin and login state to a web page, a login popup on MainActivity or the course screen.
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
import com.bravario.databinding.FragmentLearningMethodsBinding
import com.bravario.fragment.HomeCurseActivity
import com.bravario.wangkai.adapter.LearningMethodsAdapter
import com.bravario.wangkai.api.ApiClient
import com.bravario.wangkai.base.BaseFragment
import com.bravario.wangkai.base.SubObserver
import com.bravario.wangkai.bean.CateBean

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class LearningMethodsFragment : BaseFragment<FragmentLearningMethodsBinding>(), OnItemClickListener, View.OnClickListener {


    private var rxBus = RxBus.getIntanceBus()

    /**
     * The adapter is built on first use, gives every row the same action label, and sends row taps
     * back to this fragment's onItemClick.
     */
    private val adapter: LearningMethodsAdapter by lazy {
        LearningMethodsAdapter(R.layout.adapter_learning_methods).apply {
            onText =
                "进入学习"
            setOnItemClickListener(this@LearningMethodsFragment)
        }
    }

    private val titleText: String =
        "学法"

    override fun getContentView(): Int {
        return R.layout.fragment_learning_methods
    }

    override fun getTitleText(): String {
        return titleText
    }

    override fun initView() {
        binding.address.setOnClickListener(this)
        binding.recyclerView.adapter = adapter

    }

    override fun initData() {
        // The label is only overwritten when a district is stored, so the layout's own text stays
        // otherwise; the AdCode is sent as stored, even when empty.
        if (SpUtil.getData("District").length > 0) {
            binding.loc.text = SpUtil.getData("District")
        }
        getHomeCateList(SpUtil.getData("AdCode"))
        //注册总线
        initEvent()

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Request code 0 opens the area chooser; the list refresh is driven by the AreaEvent
            // handled in initEvent.
            R.id.address -> startActivityForResult(
                Intent(
                    context,
                    ChooseAreaActivity::class.java
                ), 0
            )
        }
    }

    /**
     * 初始化RxBus
     */
    private fun initEvent() {
        rxBus = RxBus.getIntanceBus()
        // The handler ignores events whose isAreaChanged is false, and it reads District and
        // AdCode back from SpUtil rather than from the event, so those values must be saved before
        // the event is posted.
        registerRxBus(AreaEvent::class.java, Consumer { event ->
            if (event.isAreaChanged) {
                if (SpUtil.getData("District").length > 0) {
                    binding.loc.text = SpUtil.getData("District")
                }
                getHomeCateList(SpUtil.getData("AdCode"))
            }
        })
    }

    private fun <T : Any> registerRxBus(eventType: Class<T>, action: Consumer<T>) {
        rxBus
            .doSubscribe(eventType, action, Consumer<Throwable> {

            })
            .let {
                // The subscription is stored under this fragment as its key in the bus.
                rxBus.addSubscription(this, it)
            }
    }


    /**
     * The request runs on the io scheduler and its result is delivered on the main thread, where
     * setList replaces the whole list rather than appending.
     */
    private fun getHomeCateList(adCode: String) {
        ApiClient.api.getHomeCateList(adCode)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SubObserver<List<CateBean>>() {
                override fun onNextSuccess(t: List<CateBean>) {
                    adapter.setList(t)
                }
            })
    }

    override fun onItemClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        // The checks run in order: status "0" ignores the tap; a non-empty url opens the web page;
        // isReqLogin "0" shows the login popup with true as the last argument; a logged-out user
        // gets the popup with false; otherwise the course screen opens. For example, status "1",
        // an empty url, isReqLogin "1" and no login give the popup with false. The casts require
        // the host activity to be MainActivity.
        if (this.adapter.getItem(position).status == "0") {
            return
        }

        if (this.adapter.getItem(position).url.isNotEmpty()) {
            startActivity(
                Intent(
                    context,
                    ShareWebViewActivity::class.java
                ).apply {
                    putExtra("url", this@LearningMethodsFragment.adapter.getItem(position).url)
                })
        } else if  (this.adapter.getItem(position).isReqLogin=="0"){
            (getActivity() as MainActivity).showLoginPopup(
                this.adapter.getItem(position).cateName,
                this.adapter.getItem(position).mbrSignin == "1" ,
                true

            ).show(requireActivity().window.decorView)

        }
        else if (!MyApplication.isLogin()){
            (getActivity() as MainActivity).showLoginPopup(
                this.adapter.getItem(position).cateName,
                this.adapter.getItem(position).mbrSignin == "1" ,
                false

            ).show(requireActivity().window.decorView)
       }
        else {
            startActivity(Intent(context, HomeCurseActivity::class.java).apply {
            })

        }
    }
}
